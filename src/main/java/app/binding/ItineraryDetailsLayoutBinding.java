/*
 * Holds typed references to the views of the itinerary details page. The views include the
 * passenger itinerary info view, the responsibility statement texts and their container, a safety
 * icon, and the top bar. The two inflate overloads create the layout and pass its root to bind.
 * bind resolves eight children by ID and exposes the root twice, as rootView and as container. If
 * any required child is missing, bind throws with that child's resource name, and no binding is
 * built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.fragmentactivity.view.CommonTopBarView;
import com.braravel.driver.fragmentactivity.view.EmptyTopLayout;
import com.braravel.driver.fragmentactivity.view.PassengerItineraryInfoView;
import com.braravel.driver.xuanxuanchuxing.R;

public final class ItineraryDetailsLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final PassengerItineraryInfoView passengerItineraryContainer;

  @NonNull
  public final TextView responsibilityImpact;

  @NonNull
  public final TextView responsibilityStatement;

  @NonNull
  public final LinearLayout responsibilityStatementContainer;

  @NonNull
  public final ImageView safeCenter;

  @NonNull
  public final CommonTopBarView topBar;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final EmptyTopLayout topEmpty;

  /**
   * Always the same object as rootView, because bind passes the root view for both. A change made
   * through either field shows through the other.
   */
  @NonNull
  public final RelativeLayout container;

  public ItineraryDetailsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull PassengerItineraryInfoView passengerItineraryContainer,
      @NonNull TextView responsibilityImpact, @NonNull TextView responsibilityStatement,
      @NonNull LinearLayout responsibilityStatementContainer, @NonNull ImageView safeCenter,
      @NonNull CommonTopBarView topBar, @NonNull LinearLayout topContainer,
      @NonNull EmptyTopLayout topEmpty, @NonNull RelativeLayout container) {
    // The constructor stores the views without checking them; bind is the path that verifies each
    // one is present.
    this.rootView = rootView;
    this.passengerItineraryContainer = passengerItineraryContainer;
    this.responsibilityImpact = responsibilityImpact;
    this.responsibilityStatement = responsibilityStatement;
    this.responsibilityStatementContainer = responsibilityStatementContainer;
    this.safeCenter = safeCenter;
    this.topBar = topBar;
    this.topContainer = topContainer;
    this.topEmpty = topEmpty;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItineraryDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout detached, with no parent and no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItineraryDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching and added by hand afterwards. When attachToParent
    // is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.page_itinerary_details_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItineraryDetailsLayoutBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a break out of the labelled block leaves it holding the ID
    // that was not found. If several are missing, the earliest one in this order is reported.
    int id;
    missingId: {
      id = R.id.passengerItineraryContainer;
      PassengerItineraryInfoView passengerItineraryContainer = ViewBindings.findChildViewById(rootView, id);
      if (passengerItineraryContainer == null) {
        break missingId;
      }

      id = R.id.responsibilityImpact;
      TextView responsibilityImpact = ViewBindings.findChildViewById(rootView, id);
      if (responsibilityImpact == null) {
        break missingId;
      }

      id = R.id.responsibilityStatement;
      TextView responsibilityStatement = ViewBindings.findChildViewById(rootView, id);
      if (responsibilityStatement == null) {
        break missingId;
      }

      id = R.id.responsibilityStatementContainer;
      LinearLayout responsibilityStatementContainer = ViewBindings.findChildViewById(rootView, id);
      if (responsibilityStatementContainer == null) {
        break missingId;
      }

      id = R.id.safeCenter;
      ImageView safeCenter = ViewBindings.findChildViewById(rootView, id);
      if (safeCenter == null) {
        break missingId;
      }

      // topBar and topEmpty are checked after the content views, so a layout missing both a
      // content view and the bar reports the content view.
      id = R.id.topBar;
      CommonTopBarView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topContainer;
      LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.topEmpty;
      EmptyTopLayout topEmpty = ViewBindings.findChildViewById(rootView, id);
      if (topEmpty == null) {
        break missingId;
      }

      // The root layout is also exposed as the page container.
      RelativeLayout container = (RelativeLayout) rootView;

      // The root is cast here and for container. A root that is not a RelativeLayout throws
      // ClassCastException before any binding is built.
      return new ItineraryDetailsLayoutBinding((RelativeLayout) rootView,
          passengerItineraryContainer, responsibilityImpact, responsibilityStatement,
          responsibilityStatementContainer, safeCenter, topBar, topContainer, topEmpty, container);
    }
    // Maps the failing ID to a package:id/entry name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

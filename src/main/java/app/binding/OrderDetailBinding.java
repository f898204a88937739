/*
 * Gives typed access to the views of the order detail page: the top bar area, the title, the
 * price, a passenger itinerary view, a safety icon, and rows for the customer service phone, trip
 * complaints, trip report and other functions. The inflate overloads create
 * page_order_detail_layout and pass its root to bind. bind checks twenty-two children in a fixed
 * order and throws on the first one that is absent. The root is stored twice, as rootView and
 * rootLayout, and bind passes the same RelativeLayout for both.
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
import com.braravel.driver.fragmentactivity.view.activity.FullActivityView;
import com.braravel.driver.xuanxuanchuxing.R;

/**
 * All fields are public and final, so callers read the views directly, and the set of views is
 * fixed once bind has built the instance.
 */
public final class OrderDetailBinding implements ViewBinding {
  /**
   * When the instance comes from bind, this is the same object as rootLayout; getRoot returns this
   * field.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView backHomePage;

  /**
   * The phone, complaints and report rows are each exposed as a container, an icon and a text, so
   * the whole row or a single part of it can be reached separately.
   */
  @NonNull
  public final TextView customerServicePhone;

  @NonNull
  public final LinearLayout customerServicePhoneContainer;

  @NonNull
  public final ImageView customerServicePhoneIcon;

  @NonNull
  public final FullActivityView fullActivityView;

  @NonNull
  public final TextView otherFunction;

  @NonNull
  public final RelativeLayout otherFunctionContainer;

  /**
   * Although the name says container, the type is PassengerItineraryInfoView, so that class's own
   * methods are reachable without a cast.
   */
  @NonNull
  public final PassengerItineraryInfoView passengerItineraryContainer;

  @NonNull
  public final RelativeLayout priceContainer;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final ImageView safeCenter;

  @NonNull
  public final ImageView titleIv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final CommonTopBarView topBar;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final EmptyTopLayout topEmpty;

  @NonNull
  public final TextView tripComplaints;

  @NonNull
  public final LinearLayout tripComplaintsContainer;

  @NonNull
  public final ImageView tripComplaintsIcon;

  @NonNull
  public final TextView tripReport;

  @NonNull
  public final LinearLayout tripReportContainer;

  @NonNull
  public final ImageView tripReportIcon;

  // The root layout again, exposed as its own field.
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Takes the root twice, as the first and the last argument; bind passes one cast root for both,
   * but a direct caller could pass two different layouts, and getRoot would then return only the
   * first.
   */
  public OrderDetailBinding(@NonNull RelativeLayout rootView, @NonNull TextView backHomePage,
      @NonNull TextView customerServicePhone,
      @NonNull LinearLayout customerServicePhoneContainer,
      @NonNull ImageView customerServicePhoneIcon, @NonNull FullActivityView fullActivityView,
      @NonNull TextView otherFunction, @NonNull RelativeLayout otherFunctionContainer,
      @NonNull PassengerItineraryInfoView passengerItineraryContainer,
      @NonNull RelativeLayout priceContainer, @NonNull TextView priceTv,
      @NonNull ImageView safeCenter, @NonNull ImageView titleIv, @NonNull TextView titleTv,
      @NonNull CommonTopBarView topBar, @NonNull LinearLayout topContainer,
      @NonNull EmptyTopLayout topEmpty, @NonNull TextView tripComplaints,
      @NonNull LinearLayout tripComplaintsContainer, @NonNull ImageView tripComplaintsIcon,
      @NonNull TextView tripReport, @NonNull LinearLayout tripReportContainer,
      @NonNull ImageView tripReportIcon, @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.backHomePage = backHomePage;
    this.customerServicePhone = customerServicePhone;
    this.customerServicePhoneContainer = customerServicePhoneContainer;
    this.customerServicePhoneIcon = customerServicePhoneIcon;
    this.fullActivityView = fullActivityView;
    this.otherFunction = otherFunction;
    this.otherFunctionContainer = otherFunctionContainer;
    this.passengerItineraryContainer = passengerItineraryContainer;
    this.priceContainer = priceContainer;
    this.priceTv = priceTv;
    this.safeCenter = safeCenter;
    this.titleIv = titleIv;
    this.titleTv = titleTv;
    this.topBar = topBar;
    this.topContainer = topContainer;
    this.topEmpty = topEmpty;
    this.tripComplaints = tripComplaints;
    this.tripComplaintsContainer = tripComplaintsContainer;
    this.tripComplaintsIcon = tripComplaintsIcon;
    this.tripReport = tripReport;
    this.tripReportContainer = tripReportContainer;
    this.tripReportIcon = tripReportIcon;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns rootView, not rootLayout; the two match only when the instance was built by bind.
    return rootView;
  }

  @NonNull
  public static OrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no layout params built from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false lets the parent shape the root's layout
    // params while attaching is decided below; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.page_order_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws while the root is already attached to
    // the parent.
    return bind(root);
  }

  @NonNull
  public static OrderDetailBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing one is reported.
    int id;
    // Each failed lookup breaks out of this block and skips construction; because id is reassigned
    // before every lookup, after a break it names exactly the view that was not found.
    missingId: {
      id = R.id.backHomePage;
      TextView backHomePage = ViewBindings.findChildViewById(rootView, id);
      if (backHomePage == null) {
        break missingId;
      }

      id = R.id.customerServicePhone;
      TextView customerServicePhone = ViewBindings.findChildViewById(rootView, id);
      if (customerServicePhone == null) {
        break missingId;
      }

      id = R.id.customerServicePhoneContainer;
      LinearLayout customerServicePhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (customerServicePhoneContainer == null) {
        break missingId;
      }

      id = R.id.customerServicePhoneIcon;
      ImageView customerServicePhoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (customerServicePhoneIcon == null) {
        break missingId;
      }

      id = R.id.fullActivityView;
      FullActivityView fullActivityView = ViewBindings.findChildViewById(rootView, id);
      if (fullActivityView == null) {
        break missingId;
      }

      id = R.id.otherFunction;
      TextView otherFunction = ViewBindings.findChildViewById(rootView, id);
      if (otherFunction == null) {
        break missingId;
      }

      id = R.id.otherFunctionContainer;
      RelativeLayout otherFunctionContainer = ViewBindings.findChildViewById(rootView, id);
      if (otherFunctionContainer == null) {
        break missingId;
      }

      id = R.id.passengerItineraryContainer;
      // The type of the found view comes from this assignment, so a view of a different class
      // under this id would fail with ClassCastException here rather than return null.
      PassengerItineraryInfoView passengerItineraryContainer =
          ViewBindings.findChildViewById(rootView, id);
      if (passengerItineraryContainer == null) {
        break missingId;
      }

      id = R.id.priceContainer;
      RelativeLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.priceTv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.safeCenter;
      ImageView safeCenter = ViewBindings.findChildViewById(rootView, id);
      if (safeCenter == null) {
        break missingId;
      }

      id = R.id.titleIv;
      ImageView titleIv = ViewBindings.findChildViewById(rootView, id);
      if (titleIv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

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

      id = R.id.tripComplaints;
      TextView tripComplaints = ViewBindings.findChildViewById(rootView, id);
      if (tripComplaints == null) {
        break missingId;
      }

      id = R.id.tripComplaintsContainer;
      LinearLayout tripComplaintsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripComplaintsContainer == null) {
        break missingId;
      }

      id = R.id.tripComplaintsIcon;
      ImageView tripComplaintsIcon = ViewBindings.findChildViewById(rootView, id);
      if (tripComplaintsIcon == null) {
        break missingId;
      }

      id = R.id.tripReport;
      TextView tripReport = ViewBindings.findChildViewById(rootView, id);
      if (tripReport == null) {
        break missingId;
      }

      id = R.id.tripReportContainer;
      LinearLayout tripReportContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripReportContainer == null) {
        break missingId;
      }

      id = R.id.tripReportIcon;
      ImageView tripReportIcon = ViewBindings.findChildViewById(rootView, id);
      if (tripReportIcon == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; otherwise it throws
      // ClassCastException, even though all twenty-two lookups passed.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // rootLayout is passed both first and last, which makes rootView and rootLayout one object.
      return new OrderDetailBinding(rootLayout, backHomePage, customerServicePhone,
          customerServicePhoneContainer, customerServicePhoneIcon, fullActivityView, otherFunction,
          otherFunctionContainer, passengerItineraryContainer, priceContainer, priceTv, safeCenter,
          titleIv, titleTv, topBar, topContainer, topEmpty, tripComplaints, tripComplaintsContainer,
          tripComplaintsIcon, tripReport, tripReportContainer, tripReportIcon, rootLayout);
    }
    // Converts the failing numeric id to its full resource name; for example, if the report icon
    // is the first view missing, the message ends in id/tripReportIcon.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means a binding with unset views never reaches a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

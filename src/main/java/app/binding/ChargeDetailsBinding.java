/*
 * Ties the page_charge_details_layout layout to typed references for its root and seventeen
 * descendant views, so callers use fields instead of repeated id lookups. Either inflate overload
 * creates the view tree and hands it to bind. bind searches the root's children for each required
 * id in turn and builds the object only when all of them are present. A missing id ends in a
 * NullPointerException naming that id, and a root that is not a RelativeLayout ends in a
 * ClassCastException. All fields are final and set once in the constructor, so one instance
 * reflects one view tree.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.fragmentactivity.view.CommonTopBarView;
import com.braravel.driver.fragmentactivity.view.EmptyTopLayout;
import com.braravel.driver.widget.MaxHeightScrollView;
import com.braravel.driver.xuanxuanchuxing.R;

/**
 * Holds no state beyond the view references, so calling bind twice on the same tree gives two
 * instances that point at the same views.
 */
public final class ChargeDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns; it is the same object as
   * contentRoot.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout costDetailsContainer;

  @NonNull
  public final RecyclerView costDetailsRecyclerView;

  @NonNull
  public final TextView driverTotalIncome;

  /**
   * The view under this id must be an AppCompatTextView instance, or the assignment in bind throws
   * ClassCastException, since the lookup's result type comes only from the assignment.
   */
  @NonNull
  public final AppCompatTextView orderInstructions1;

  @NonNull
  public final TextView orderInstructions2;

  @NonNull
  public final LinearLayout orderInstructions2Container;

  @NonNull
  public final TextView orderInstructions3;

  @NonNull
  public final LinearLayout orderInstructions3Container;

  @NonNull
  public final ImageView orderStatusIv;

  @NonNull
  public final TextView orderTypeDesc;

  @NonNull
  public final LinearLayout revenueAnalysisContainer;

  @NonNull
  public final TextView revenueAnalysisDesc;

  @NonNull
  public final RecyclerView revenueAnalysisRecyclerView;

  @NonNull
  public final MaxHeightScrollView scrollView;

  @NonNull
  public final CommonTopBarView topBar;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final EmptyTopLayout topEmpty;

  /**
   * Not a looked-up child but the root itself cast to RelativeLayout, because the child search
   * never matches the root view.
   */
  @NonNull
  public final RelativeLayout contentRoot;

  /**
   * Only stores the given views; bind is the path that checks them, so calling this directly skips
   * every id and type check.
   */
  public ChargeDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout costDetailsContainer, @NonNull RecyclerView costDetailsRecyclerView,
      @NonNull TextView driverTotalIncome, @NonNull AppCompatTextView orderInstructions1,
      @NonNull TextView orderInstructions2, @NonNull LinearLayout orderInstructions2Container,
      @NonNull TextView orderInstructions3, @NonNull LinearLayout orderInstructions3Container,
      @NonNull ImageView orderStatusIv, @NonNull TextView orderTypeDesc,
      @NonNull LinearLayout revenueAnalysisContainer, @NonNull TextView revenueAnalysisDesc,
      @NonNull RecyclerView revenueAnalysisRecyclerView, @NonNull MaxHeightScrollView scrollView,
      @NonNull CommonTopBarView topBar, @NonNull LinearLayout topContainer,
      @NonNull EmptyTopLayout topEmpty, @NonNull RelativeLayout contentRoot) {
    this.rootView = rootView;
    this.costDetailsContainer = costDetailsContainer;
    this.costDetailsRecyclerView = costDetailsRecyclerView;
    this.driverTotalIncome = driverTotalIncome;
    this.orderInstructions1 = orderInstructions1;
    this.orderInstructions2 = orderInstructions2;
    this.orderInstructions2Container = orderInstructions2Container;
    this.orderInstructions3 = orderInstructions3;
    this.orderInstructions3Container = orderInstructions3Container;
    this.orderStatusIv = orderStatusIv;
    this.orderTypeDesc = orderTypeDesc;
    this.revenueAnalysisContainer = revenueAnalysisContainer;
    this.revenueAnalysisDesc = revenueAnalysisDesc;
    this.revenueAnalysisRecyclerView = revenueAnalysisRecyclerView;
    this.scrollView = scrollView;
    this.topBar = topBar;
    this.topContainer = topContainer;
    this.topEmpty = topEmpty;
    this.contentRoot = contentRoot;
  }

  /**
   * Returns the narrowed RelativeLayout type rather than View, so callers can use RelativeLayout
   * methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not turned into layout params
   * from a container; the three-argument form covers a known ViewGroup.
   */
  @NonNull
  public static ChargeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChargeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the root's layout params are built for that container; attachToRoot
    // stays false so the view is not added yet.
    View root = inflater.inflate(R.layout.page_charge_details_layout, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it; with
    // false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child still throws even though the view is already
    // inside parent.
    return bind(root);
  }

  /**
   * Works on any inflated tree whose root is a ViewGroup holding every required id among its
   * descendants; for a root that is not a group, the first search returns null and the error names
   * costDetailsContainer.
   */
  @NonNull
  public static ChargeDetailsBinding bind(@NonNull View rootView) {
    // Each missing required child breaks out to the error below with its id.
    int id;
    // Seventeen children are looked up in this fixed order. The first one missing ends the block, so
    // one error reports only one absent id.
    missingId: {
      // The search walks the root's direct children in order and returns the first match in any
      // child's subtree, so if two children hold this id the earlier child wins.
      id = R.id.costDetailsContainer;
      // A view with this id but of another class causes a ClassCastException here rather than a
      // null.
      LinearLayout costDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (costDetailsContainer == null) {
        break missingId;
      }

      id = R.id.costDetailsRecyclerView;
      RecyclerView costDetailsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (costDetailsRecyclerView == null) {
        break missingId;
      }

      id = R.id.driverTotalIncome;
      TextView driverTotalIncome = ViewBindings.findChildViewById(rootView, id);
      if (driverTotalIncome == null) {
        break missingId;
      }

      // The resource id is spelled with underscores while the field is camel case, so a search for
      // the field name among the ids misses this lookup.
      id = R.id.order_instructions1;
      AppCompatTextView orderInstructions1 = ViewBindings.findChildViewById(rootView, id);
      if (orderInstructions1 == null) {
        break missingId;
      }

      id = R.id.order_instructions2;
      TextView orderInstructions2 = ViewBindings.findChildViewById(rootView, id);
      if (orderInstructions2 == null) {
        break missingId;
      }

      id = R.id.order_instructions2_container;
      LinearLayout orderInstructions2Container = ViewBindings.findChildViewById(rootView, id);
      if (orderInstructions2Container == null) {
        break missingId;
      }

      id = R.id.order_instructions3;
      TextView orderInstructions3 = ViewBindings.findChildViewById(rootView, id);
      if (orderInstructions3 == null) {
        break missingId;
      }

      id = R.id.order_instructions3_container;
      LinearLayout orderInstructions3Container = ViewBindings.findChildViewById(rootView, id);
      if (orderInstructions3Container == null) {
        break missingId;
      }

      id = R.id.orderStatusIv;
      ImageView orderStatusIv = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusIv == null) {
        break missingId;
      }

      id = R.id.orderTypeDesc;
      TextView orderTypeDesc = ViewBindings.findChildViewById(rootView, id);
      if (orderTypeDesc == null) {
        break missingId;
      }

      id = R.id.revenueAnalysisContainer;
      LinearLayout revenueAnalysisContainer = ViewBindings.findChildViewById(rootView, id);
      if (revenueAnalysisContainer == null) {
        break missingId;
      }

      id = R.id.revenueAnalysisDesc;
      TextView revenueAnalysisDesc = ViewBindings.findChildViewById(rootView, id);
      if (revenueAnalysisDesc == null) {
        break missingId;
      }

      id = R.id.revenueAnalysisRecyclerView;
      RecyclerView revenueAnalysisRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (revenueAnalysisRecyclerView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      MaxHeightScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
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

      // Cast rather than searched, and placed after all seventeen lookups, so a missing child is
      // reported before a wrong root type.
      RelativeLayout contentRoot = (RelativeLayout) rootView;

      // rootView is cast a second time for the first argument, so rootView and contentRoot end up
      // holding the same object.
      return new ChargeDetailsBinding((RelativeLayout) rootView, costDetailsContainer,
          costDetailsRecyclerView, driverTotalIncome, orderInstructions1, orderInstructions2,
          orderInstructions2Container, orderInstructions3, orderInstructions3Container,
          orderStatusIv, orderTypeDesc, revenueAnalysisContainer, revenueAnalysisDesc,
          revenueAnalysisRecyclerView, scrollView, topBar, topContainer, topEmpty, contentRoot);
    }
    // Reached only by a break, so id holds the last id tried; getResourceName gives the
    // package:type/entry form, for example a name ending in id/topBar when only that lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of bind and inflate need no throws clause; the message is the fixed
    // prefix joined to the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

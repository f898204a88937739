/*
 * Holds typed references to the views of the more-actions page so callers can skip repeated
 * lookups. inflate builds the tree from page_more_actions_layout, adds it to a parent if asked,
 * and hands the root to bind. bind looks up each required child by ID in a fixed order. It then
 * either builds the binding or throws an exception that names the first missing ID. Every field is
 * final and set once, so a binding always reflects the tree it was bound to.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.braravel.driver.fragmentactivity.view.FunctionTabView;
import com.braravel.driver.fragmentactivity.view.PassengerTripInfoView;
import com.braravel.driver.xuanxuanchuxing.R;

/**
 * 更多功能 对应的Binding
 */
public final class MoreActionsBinding implements ViewBinding {
  /**
   * Root of the tree, also returned by getRoot; bind casts the root to RelativeLayout, so a root
   * of any other type fails with ClassCastException before a binding exists.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout dialogContainer;

  @NonNull
  public final FunctionTabView functionBit;
  @NonNull
  public final TextView orderRemark;
  @NonNull
  public final RelativeLayout orderRemarkContainer;
  @NonNull
  public final ImageView orderRemarkSwitch;

  /**
   * 行程信息
   */
  @NonNull
  public final PassengerTripInfoView passengerTripInfo;

  /**
   * 标题栏
   */
  @NonNull
  public final CommonTopBarView topBar;
  @NonNull
  public final LinearLayout topContainer;
  @NonNull
  public final EmptyTopLayout topEmpty;
  /**
   * Same object as rootView: bind casts the root instead of looking it up, because
   * findChildViewById only searches below the root and would never match the root itself.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  /**
   * Stores the views exactly as given, with no checks; only bind guarantees that none of them is
   * null.
   */
  public MoreActionsBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout dialogContainer, @NonNull FunctionTabView functionBit,
      @NonNull TextView orderRemark, @NonNull RelativeLayout orderRemarkContainer,
      @NonNull ImageView orderRemarkSwitch, @NonNull PassengerTripInfoView passengerTripInfo,
      @NonNull CommonTopBarView topBar, @NonNull LinearLayout topContainer,
      @NonNull EmptyTopLayout topEmpty, @NonNull RelativeLayout rootContainer) {
    this.rootView = rootView;
    this.dialogContainer = dialogContainer;
    this.functionBit = functionBit;
    this.orderRemark = orderRemark;
    this.orderRemarkContainer = orderRemarkContainer;
    this.orderRemarkSwitch = orderRemarkSwitch;
    this.passengerTripInfo = passengerTripInfo;
    this.topBar = topBar;
    this.topContainer = topContainer;
    this.topEmpty = topEmpty;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view afterwards, so root is the
    // layout's own top view rather than parent. When attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.page_more_actions_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreActionsBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block to the shared error path while id still
    // holds the ID that failed. Because lookups run in this order, the first missing view is the
    // one reported.
    missingId: {
      id = R.id.dialogContainer;
      // findChildViewById searches the children of rootView and returns null when rootView is not
      // a ViewGroup, so such a root fails on this first lookup.
      FrameLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.functionBit;
      FunctionTabView functionBit = ViewBindings.findChildViewById(rootView, id);
      if (functionBit == null) {
        break missingId;
      }

      id = R.id.orderRemark;
      TextView orderRemark = ViewBindings.findChildViewById(rootView, id);
      if (orderRemark == null) {
        break missingId;
      }

      id = R.id.orderRemarkContainer;
      RelativeLayout orderRemarkContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderRemarkContainer == null) {
        break missingId;
      }

      id = R.id.orderRemarkSwitch;
      ImageView orderRemarkSwitch = ViewBindings.findChildViewById(rootView, id);
      if (orderRemarkSwitch == null) {
        break missingId;
      }

      id = R.id.passengerTripInfo;
      PassengerTripInfoView passengerTripInfo = ViewBindings.findChildViewById(rootView, id);
      if (passengerTripInfo == null) {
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

      RelativeLayout rootContainer = (RelativeLayout) rootView;

      return new MoreActionsBinding((RelativeLayout) rootView, dialogContainer, functionBit,
          orderRemark, orderRemarkContainer, orderRemarkSwitch, passengerTripInfo, topBar,
          topContainer, topEmpty, rootContainer);
    }
    // Turns the failed ID into its full resource name. For example, a missing topBar gives
    // "Missing required view with ID: " followed by the package, then ":id/topBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

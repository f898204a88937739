/*
 * Binds the view_main_bottom_order_status_layout layout to a RelativeLayout root, six child views
 * found by id, and a second reference to the root itself. inflate builds the tree and passes it to
 * bind. bind searches each id in a fixed order and throws a NullPointerException naming the first
 * missing one. The container field and the root field hold the same object.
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

import com.braravel.driver.xuanxuanchuxing.R;

public final class OrderStatusBottomBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView orderStatusAction;

  /**
   * Same object as rootView; bind fills it by casting the root, not by a search.
   */
  @NonNull
  public final RelativeLayout orderStatusCommonBottomContainer;

  @NonNull
  public final TextView orderStatusDesc;

  @NonNull
  public final ImageView orderStatusLeftIcon;

  @NonNull
  public final ImageView orderStatusRightIcon;

  @NonNull
  public final TextView orderStatusTitle;

  @NonNull
  public final LinearLayout orderStatusTitleContainer;

  public OrderStatusBottomBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView orderStatusAction, @NonNull RelativeLayout orderStatusCommonBottomContainer,
      @NonNull TextView orderStatusDesc, @NonNull ImageView orderStatusLeftIcon,
      @NonNull ImageView orderStatusRightIcon, @NonNull TextView orderStatusTitle,
      @NonNull LinearLayout orderStatusTitleContainer) {
    this.rootView = rootView;
    this.orderStatusAction = orderStatusAction;
    this.orderStatusCommonBottomContainer = orderStatusCommonBottomContainer;
    this.orderStatusDesc = orderStatusDesc;
    this.orderStatusLeftIcon = orderStatusLeftIcon;
    this.orderStatusRightIcon = orderStatusRightIcon;
    this.orderStatusTitle = orderStatusTitle;
    this.orderStatusTitleContainer = orderStatusTitleContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderStatusBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root gets parent's layout params; it is added only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_main_bottom_order_status_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderStatusBottomBinding bind(@NonNull View rootView) {
    // Each missing required child breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.orderStatusAction;
      TextView orderStatusAction = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusAction == null) {
        break missingId;
      }

      // Cast instead of searched because the child search never matches the root. If the root has
      // the wrong type and orderStatusAction is missing, the error is a NullPointerException. If
      // orderStatusAction is present, this cast throws ClassCastException before the later ids are
      // checked.
      RelativeLayout orderStatusCommonBottomContainer = (RelativeLayout) rootView;

      id = R.id.orderStatusDesc;
      TextView orderStatusDesc = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusDesc == null) {
        break missingId;
      }

      id = R.id.orderStatusLeftIcon;
      ImageView orderStatusLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusLeftIcon == null) {
        break missingId;
      }

      id = R.id.orderStatusRightIcon;
      ImageView orderStatusRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusRightIcon == null) {
        break missingId;
      }

      id = R.id.orderStatusTitle;
      TextView orderStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusTitle == null) {
        break missingId;
      }

      id = R.id.orderStatusTitleContainer;
      LinearLayout orderStatusTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusTitleContainer == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, so rootView and
      // orderStatusCommonBottomContainer are the same object.
      return new OrderStatusBottomBinding((RelativeLayout) rootView, orderStatusAction,
          orderStatusCommonBottomContainer, orderStatusDesc, orderStatusLeftIcon,
          orderStatusRightIcon, orderStatusTitle, orderStatusTitleContainer);
    }
    // id holds the last lookup tried, for example the orderStatusDesc id when only that view is
    // absent; the cast of the root never sets id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

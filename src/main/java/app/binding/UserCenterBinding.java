/*
 * Binds the page_user_center_layout layout to typed references: a RelativeLayout root, a
 * background image, a content container, driver function and info views, loading and error views,
 * and the top bar area. The inflate overloads build the tree and hand its root to bind. bind looks
 * up nine children by id in declaration order, then casts the root for rootContainer and calls the
 * constructor. If a lookup fails, it throws NullPointerException with the first missing id's
 * resource name. rootLayout and rootContainer end up as the same view, and getRoot returns it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.fragmentactivity.view.CommonErrorView;
import com.braravel.driver.fragmentactivity.view.CommonLoadingView;
import com.braravel.driver.fragmentactivity.view.CommonTopBarView;
import com.braravel.driver.fragmentactivity.view.EmptyTopLayout;
import com.braravel.driver.fragmentactivity.view.usercenter.DriverFunctionView;
import com.braravel.driver.fragmentactivity.view.usercenter.DriverInfoView;
import com.braravel.driver.xuanxuanchuxing.R;

public final class UserCenterBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView bgImageView;

  /**
   * A child found by id contentContainer, separate from the root; it must be a RelativeLayout or
   * the generic lookup throws.
   */
  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final DriverFunctionView driverFunctionView;

  @NonNull
  public final DriverInfoView driverInfoView;

  @NonNull
  public final CommonErrorView errorView;

  @NonNull
  public final CommonLoadingView loadingView;

  @NonNull
  public final CommonTopBarView topBar;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final EmptyTopLayout topEmpty;

  /**
   * Not looked up: bind fills it with the root view itself, so it is identical to rootLayout.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  /**
   * Takes the views as given, without checks; bind is the path that confirms each exists first.
   */
  public UserCenterBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView bgImageView,
      @NonNull RelativeLayout contentContainer, @NonNull DriverFunctionView driverFunctionView,
      @NonNull DriverInfoView driverInfoView, @NonNull CommonErrorView errorView,
      @NonNull CommonLoadingView loadingView, @NonNull CommonTopBarView topBar,
      @NonNull LinearLayout topContainer, @NonNull EmptyTopLayout topEmpty,
      @NonNull RelativeLayout rootContainer) {
    this.rootLayout = rootLayout;
    this.bgImageView = bgImageView;
    this.contentContainer = contentContainer;
    this.driverFunctionView = driverFunctionView;
    this.driverInfoView = driverInfoView;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.topBar = topBar;
    this.topContainer = topContainer;
    this.topEmpty = topEmpty;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static UserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; parent, if any, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.page_user_center_layout, parent, false);
    if (attachToParent) {
      // A null parent here throws at addView, so attaching requires a container.
      parent.addView(root);
    }
    // bind runs after the add, so a missing child throws while the root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static UserCenterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves the failing one in place; if only
      // driverInfoView is missing, id ends at R.id.driverInfoView.
      id = R.id.bgImageView;
      ImageView bgImageView = ViewBindings.findChildViewById(rootView, id);
      if (bgImageView == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.driverFunctionView;
      DriverFunctionView driverFunctionView = ViewBindings.findChildViewById(rootView, id);
      if (driverFunctionView == null) {
        break missingId;
      }

      id = R.id.driverInfoView;
      DriverInfoView driverInfoView = ViewBindings.findChildViewById(rootView, id);
      if (driverInfoView == null) {
        break missingId;
      }

      id = R.id.errorView;
      CommonErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      CommonLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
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

      // The cast comes after all nine lookups, so a wrong root type is reported as
      // ClassCastException only once every child exists.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      // rootView is cast a second time for rootLayout, so both root fields hold one object.
      return new UserCenterBinding((RelativeLayout) rootView, bgImageView, contentContainer,
          driverFunctionView, driverInfoView, errorView, loadingView, topBar, topContainer, topEmpty,
          rootContainer);
    }
    // Only reached by a break, so getResourceName always receives the first id whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the page_rewards_center_layout layout to typed references: a RelativeLayout root, two
 * RecyclerViews, a background image, loading and error views, and a top bar area. The inflate
 * overloads build the tree and pass its root to bind. bind checks each required child by id in
 * declaration order and builds the object once all are found. If any child is absent it throws
 * NullPointerException carrying the resource name of the first missing id. getRoot returns the
 * root view given to bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.fragmentactivity.view.CommonErrorView;
import com.braravel.driver.fragmentactivity.view.CommonLoadingView;
import com.braravel.driver.fragmentactivity.view.CommonTopBarView;
import com.braravel.driver.fragmentactivity.view.EmptyTopLayout;
import com.braravel.driver.xuanxuanchuxing.R;

public final class RewardsCenterBinding implements ViewBinding {
  /**
   * The view bind received, cast to RelativeLayout; getRoot hands this back to callers such as a
   * fragment or activity setting its content.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView bannerRecyclerView;

  @NonNull
  public final ImageView bgImageView;

  @NonNull
  public final CommonErrorView errorView;

  @NonNull
  public final CommonLoadingView loadingView;

  @NonNull
  public final RecyclerView tabRecyclerView;

  @NonNull
  public final CommonTopBarView topBar;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final EmptyTopLayout topEmpty;

  public RewardsCenterBinding(@NonNull RelativeLayout rootLayout,
      @NonNull RecyclerView bannerRecyclerView, @NonNull ImageView bgImageView,
      @NonNull CommonErrorView errorView, @NonNull CommonLoadingView loadingView,
      @NonNull RecyclerView tabRecyclerView, @NonNull CommonTopBarView topBar,
      @NonNull LinearLayout topContainer, @NonNull EmptyTopLayout topEmpty) {
    this.rootLayout = rootLayout;
    this.bannerRecyclerView = bannerRecyclerView;
    this.bgImageView = bgImageView;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.tabRecyclerView = tabRecyclerView;
    this.topBar = topBar;
    this.topContainer = topContainer;
    this.topEmpty = topEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RewardsCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardsCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent, when given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.page_rewards_center_layout, parent, false);
    // Attaching needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is added before bind runs, so a missing child throws after the root is already in
    // parent.
    return bind(root);
  }

  @NonNull
  public static RewardsCenterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // Each lookup first records its id, so the error path can name the one that failed; with
      // bannerRecyclerView present but bgImageView absent, the message names R.id.bgImageView.
      id = R.id.bannerRecyclerView;
      RecyclerView bannerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerRecyclerView == null) {
        break missingId;
      }

      id = R.id.bgImageView;
      ImageView bgImageView = ViewBindings.findChildViewById(rootView, id);
      if (bgImageView == null) {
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

      // The resource id here is tab_recyclerView while the field is tabRecyclerView; the layout
      // must use the id spelling.
      id = R.id.tab_recyclerView;
      RecyclerView tabRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tabRecyclerView == null) {
        break missingId;
      }

      id = R.id.topBar;
      // A view with this id that is not a CommonTopBarView fails with ClassCastException through
      // the generic return, not with the missing-view message.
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

      // Reached only after all eight lookups succeed; the root cast happens last, so a wrong root
      // type shows up only when every child exists.
      return new RewardsCenterBinding((RelativeLayout) rootView, bannerRecyclerView, bgImageView,
          errorView, loadingView, tabRecyclerView, topBar, topContainer, topEmpty);
    }
    // Only the break path gets here, so id is the first missing child's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

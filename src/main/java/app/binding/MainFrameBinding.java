/*
 * Holds typed references to the home page's views. inflate builds main_frame, bind finds each
 * required child by id, and the constructor stores them all. A caller inflates once and then reads
 * the public fields, which never change after construction. bind fails on the first absent id, so
 * a layout edit that drops or renames one of these views fails at binding rather than later at
 * use.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.fragmentactivity.view.activity.FullActivityView;
import com.braravel.driver.fragmentactivity.view.main.CheckInfoView;
import com.braravel.driver.fragmentactivity.view.main.ErrorTipsView;
import com.braravel.driver.fragmentactivity.view.main.MainBannerView;
import com.braravel.driver.fragmentactivity.view.main.MainBottomView;
import com.braravel.driver.fragmentactivity.view.main.MainDriverAttendanceView;
import com.braravel.driver.fragmentactivity.view.main.MainRewardsCenterView;
import com.braravel.driver.fragmentactivity.view.main.MainTopBar;
import com.braravel.driver.widget.refresh.PullRefreshLayout;
import com.braravel.driver.xuanxuanchuxing.R;

/**
 * Binding for main_frame, the home page, with a FrameLayout root. dialogContainer and
 * termsContainer are the FrameLayouts the mode-settings dialog and the terms popup are shown in.
 */
public final class MainFrameBinding implements ViewBinding {
  /**
   * The layout's top view, also returned by getRoot; every other field lies inside it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MainDriverAttendanceView attendanceView;

  @NonNull
  public final MainBannerView bannerView;

  @NonNull
  public final MainBottomView bottomView;

  @NonNull
  public final CheckInfoView checkInfoView;

  @NonNull
  public final FrameLayout dialogContainer;

  @NonNull
  public final ErrorTipsView errorTipsView;

  @NonNull
  public final FullActivityView fullActivityView;

  @NonNull
  public final TextView helpView;

  @NonNull
  public final TextView modeSettingsView;

  /**
   * The pull-to-refresh container; like every field here it is final and non-null once bind
   * returns.
   */
  @NonNull
  public final PullRefreshLayout refreshLayout;

  @NonNull
  public final MainRewardsCenterView rewardsCenterView;

  @NonNull
  public final FrameLayout termsContainer;

  @NonNull
  public final MainTopBar topBar;

  /**
   * Stores the views as given without checking them; bind is the path that proves each one exists.
   */
  public MainFrameBinding(@NonNull FrameLayout rootView,
      @NonNull MainDriverAttendanceView attendanceView, @NonNull MainBannerView bannerView,
      @NonNull MainBottomView bottomView, @NonNull CheckInfoView checkInfoView,
      @NonNull FrameLayout dialogContainer, @NonNull ErrorTipsView errorTipsView,
      @NonNull FullActivityView fullActivityView, @NonNull TextView helpView,
      @NonNull TextView modeSettingsView, @NonNull PullRefreshLayout refreshLayout,
      @NonNull MainRewardsCenterView rewardsCenterView, @NonNull FrameLayout termsContainer,
      @NonNull MainTopBar topBar) {
    this.rootView = rootView;
    this.attendanceView = attendanceView;
    this.bannerView = bannerView;
    this.bottomView = bottomView;
    this.checkInfoView = checkInfoView;
    this.dialogContainer = dialogContainer;
    this.errorTipsView = errorTipsView;
    this.fullActivityView = fullActivityView;
    this.helpView = helpView;
    this.modeSettingsView = modeSettingsView;
    this.refreshLayout = refreshLayout;
    this.rewardsCenterView = rewardsCenterView;
    this.termsContainer = termsContainer;
    this.topBar = topBar;
  }

  /**
   * Returns rootView, typed as FrameLayout rather than the plain View that ViewBinding declares.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent. The result is not attached and carries no parent-derived layout
   * params.
   */
  @NonNull
  public static MainFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent throws a NullPointerException at addView.
   */
  @NonNull
  public static MainFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false still gives the root layout params from parent, and leaves
    // attaching to the next step.
    View root = inflater.inflate(R.layout.main_frame, parent, false);
    if (attachToParent) {
      // The root is added only when asked; otherwise the caller places it later.
      parent.addView(root);
    }
    // bind gets root, not parent, so lookups stay inside this layout even after it is attached.
    return bind(root);
  }

  /**
   * Lookups run attendanceView, bannerView, bottomView, checkInfoView, dialogContainer,
   * errorTipsView, fullActivityView, helpView, modeSettingsView, refreshLayout, rewardsCenterView,
   * termsContainer, topBar. A missing view throws NullPointerException with its resource name, and
   * a root that is not a FrameLayout throws ClassCastException.
   */
  @NonNull
  public static MainFrameBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the throw.
    int id;
    // The block's end is reached only by a break; a full run returns from inside it.
    missingId: {
      // id is set before each lookup so that, on a break, it still holds the id that failed. If
      // bannerView and helpView are both absent, only bannerView is reported.
      id = R.id.attendanceView;
      // The generic result is cast on assignment, so a view with this id but another class throws
      // ClassCastException here instead of giving null.
      MainDriverAttendanceView attendanceView = ViewBindings.findChildViewById(rootView, id);
      if (attendanceView == null) {
        break missingId;
      }

      id = R.id.bannerView;
      MainBannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.bottomView;
      MainBottomView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.checkInfoView;
      CheckInfoView checkInfoView = ViewBindings.findChildViewById(rootView, id);
      if (checkInfoView == null) {
        break missingId;
      }

      id = R.id.dialogContainer;
      FrameLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.errorTipsView;
      ErrorTipsView errorTipsView = ViewBindings.findChildViewById(rootView, id);
      if (errorTipsView == null) {
        break missingId;
      }

      id = R.id.fullActivityView;
      FullActivityView fullActivityView = ViewBindings.findChildViewById(rootView, id);
      if (fullActivityView == null) {
        break missingId;
      }

      id = R.id.helpView;
      // helpView and modeSettingsView only need to be TextViews, so any subclass in the layout
      // passes.
      TextView helpView = ViewBindings.findChildViewById(rootView, id);
      if (helpView == null) {
        break missingId;
      }

      id = R.id.modeSettingsView;
      TextView modeSettingsView = ViewBindings.findChildViewById(rootView, id);
      if (modeSettingsView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      PullRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rewardsCenterView;
      MainRewardsCenterView rewardsCenterView = ViewBindings.findChildViewById(rootView, id);
      if (rewardsCenterView == null) {
        break missingId;
      }

      id = R.id.termsContainer;
      FrameLayout termsContainer = ViewBindings.findChildViewById(rootView, id);
      if (termsContainer == null) {
        break missingId;
      }

      id = R.id.topBar;
      MainTopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups have succeeded; the cast of rootView is the last
      // check.
      return new MainFrameBinding((FrameLayout) rootView, attendanceView, bannerView, bottomView,
          checkInfoView, dialogContainer, errorTipsView, fullActivityView, helpView,
          modeSettingsView, refreshLayout, rewardsCenterView, termsContainer, topBar);
    }
    // Turns the failing id into its full resource name, so the message names the view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

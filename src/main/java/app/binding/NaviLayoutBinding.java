/*
 * Holds typed references to the views of the navigation page layout, so callers reach the map
 * containers, the light navigation panels, the safety, location and route buttons and the slide
 * bar without doing their own lookups. Both inflate overloads inflate the layout and pass its root
 * to bind. bind looks up each required child in a fixed order, binds the nested slide bar through
 * SlideToggleBinding, and throws on the first child that is absent. The constructor only stores
 * what it is given, so bind is what guarantees that every stored view exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.fragmentactivity.view.LightNaviBottomPanel;
import com.braravel.driver.fragmentactivity.view.LightNaviTopPanel;
import com.braravel.driver.fragmentactivity.view.OrderPlayCard;
import com.braravel.driver.fragmentactivity.view.activity.FullActivityView;
import com.braravel.driver.xuanxuanchuxing.R;

/**
 * All fields are final and set once by the constructor, so a re-inflated layout needs a new
 * binding instance rather than an update of this one.
 */
public final class NaviLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * A nested binding, not a view: its getRoot gives the slide bar's FrameLayout, and its own
   * children were already checked by SlideToggleBinding.bind before this binding was built.
   */
  @NonNull
  public final SlideToggleBinding bottomSlideBar;

  @NonNull
  public final FullActivityView fullActivityView;

  @NonNull
  public final ImageView imGuide;

  @NonNull
  public final LightNaviBottomPanel lightNaviBottomPanel;

  @NonNull
  public final ImageView lightNaviMapLocIv;

  @NonNull
  public final ImageView lightNaviRefreshRoute;

  @NonNull
  public final ImageView lightNaviSafeCenter;

  @NonNull
  public final LightNaviTopPanel lightNaviTopPanel;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final FrameLayout naviViewContainer;

  @NonNull
  public final OrderPlayCard orderPlayCard;

  @NonNull
  public final ImageView proNaviSafeCenter;

  @NonNull
  public final Button switchNaviBtn;

  /**
   * Performs no checks itself; only bind ensures each argument was found, so a direct caller takes
   * on that duty.
   */
  public NaviLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull SlideToggleBinding bottomSlideBar, @NonNull FullActivityView fullActivityView,
      @NonNull ImageView imGuide, @NonNull LightNaviBottomPanel lightNaviBottomPanel,
      @NonNull ImageView lightNaviMapLocIv, @NonNull ImageView lightNaviRefreshRoute,
      @NonNull ImageView lightNaviSafeCenter, @NonNull LightNaviTopPanel lightNaviTopPanel,
      @NonNull FrameLayout mapContainer, @NonNull FrameLayout naviViewContainer,
      @NonNull OrderPlayCard orderPlayCard, @NonNull ImageView proNaviSafeCenter,
      @NonNull Button switchNaviBtn) {
    this.rootView = rootView;
    this.bottomSlideBar = bottomSlideBar;
    this.fullActivityView = fullActivityView;
    this.imGuide = imGuide;
    this.lightNaviBottomPanel = lightNaviBottomPanel;
    this.lightNaviMapLocIv = lightNaviMapLocIv;
    this.lightNaviRefreshRoute = lightNaviRefreshRoute;
    this.lightNaviSafeCenter = lightNaviSafeCenter;
    this.lightNaviTopPanel = lightNaviTopPanel;
    this.mapContainer = mapContainer;
    this.naviViewContainer = naviViewContainer;
    this.orderPlayCard = orderPlayCard;
    this.proNaviSafeCenter = proNaviSafeCenter;
    this.switchNaviBtn = switchNaviBtn;
  }

  /**
   * The return type is narrowed to RelativeLayout, so callers can use RelativeLayout methods on
   * the page root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NaviLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not build layout params for the root from a container, and
    // the caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NaviLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build the root's layout params
    // from the parent but leaves attaching to the next step; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.page_navi_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child still throws even though the root is already
    // attached to the parent.
    return bind(root);
  }

  @NonNull
  public static NaviLayoutBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing one is reported.
    int id;
    // Every failed lookup breaks out of this block and skips the constructor call; id is
    // reassigned before each lookup, so after a break it holds exactly the id that was not found.
    missingId: {
      id = R.id.bottomSlideBar;
      View bottomSlideBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomSlideBar == null) {
        break missingId;
      }
      // Binding the included bar at once means a missing child inside it throws from
      // SlideToggleBinding.bind, naming that inner view, before fullActivityView and the later
      // views are checked.
      SlideToggleBinding bottomSlideBarBinding = SlideToggleBinding.bind(bottomSlideBar);

      id = R.id.fullActivityView;
      FullActivityView fullActivityView = ViewBindings.findChildViewById(rootView, id);
      if (fullActivityView == null) {
        break missingId;
      }

      id = R.id.imGuide;
      ImageView imGuide = ViewBindings.findChildViewById(rootView, id);
      if (imGuide == null) {
        break missingId;
      }

      id = R.id.lightNaviBottomPanel;
      LightNaviBottomPanel lightNaviBottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (lightNaviBottomPanel == null) {
        break missingId;
      }

      id = R.id.lightNaviMapLocIv;
      ImageView lightNaviMapLocIv = ViewBindings.findChildViewById(rootView, id);
      if (lightNaviMapLocIv == null) {
        break missingId;
      }

      id = R.id.lightNaviRefreshRoute;
      ImageView lightNaviRefreshRoute = ViewBindings.findChildViewById(rootView, id);
      if (lightNaviRefreshRoute == null) {
        break missingId;
      }

      id = R.id.lightNaviSafeCenter;
      ImageView lightNaviSafeCenter = ViewBindings.findChildViewById(rootView, id);
      if (lightNaviSafeCenter == null) {
        break missingId;
      }

      id = R.id.lightNaviTopPanel;
      LightNaviTopPanel lightNaviTopPanel = ViewBindings.findChildViewById(rootView, id);
      if (lightNaviTopPanel == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.naviViewContainer;
      FrameLayout naviViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (naviViewContainer == null) {
        break missingId;
      }

      id = R.id.orderPlayCard;
      OrderPlayCard orderPlayCard = ViewBindings.findChildViewById(rootView, id);
      if (orderPlayCard == null) {
        break missingId;
      }

      id = R.id.proNaviSafeCenter;
      ImageView proNaviSafeCenter = ViewBindings.findChildViewById(rootView, id);
      if (proNaviSafeCenter == null) {
        break missingId;
      }

      id = R.id.switchNaviBtn;
      Button switchNaviBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchNaviBtn == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type would throw
      // ClassCastException here, after every lookup had passed.
      return new NaviLayoutBinding((RelativeLayout) rootView, bottomSlideBarBinding,
          fullActivityView, imGuide, lightNaviBottomPanel, lightNaviMapLocIv, lightNaviRefreshRoute,
          lightNaviSafeCenter, lightNaviTopPanel, mapContainer, naviViewContainer, orderPlayCard,
          proNaviSafeCenter, switchNaviBtn);
    }
    // getResourceName turns the numeric id into the full package:type/entry name; for example, if
    // only the switch button is absent, the message ends in id/switchNaviBtn.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind or inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the slide toggle layout: a FrameLayout root with a SlideToggleView and a FrameLayout
 * container. There is no inflate here, so it is reached through bind on an existing view, as
 * NaviLayoutBinding does for its bottom slide bar. bind requires both children and throws, naming
 * the first one absent.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.widget.slidetoggleview.SlideToggleView;
import com.braravel.driver.xuanxuanchuxing.R;

public final class SlideToggleBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SlideToggleView slideToggleView;

  @NonNull
  public final FrameLayout slideToggleViewContainer;

  public SlideToggleBinding(@NonNull FrameLayout rootView,
      @NonNull SlideToggleView slideToggleView,
      @NonNull FrameLayout slideToggleViewContainer) {
    this.rootView = rootView;
    this.slideToggleView = slideToggleView;
    this.slideToggleViewContainer = slideToggleViewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideToggleBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.slideToggleView;
      SlideToggleView slideToggleView = ViewBindings.findChildViewById(rootView, id);
      if (slideToggleView == null) {
        break missingId;
      }

      id = R.id.slideToggleViewContainer;
      FrameLayout slideToggleViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (slideToggleViewContainer == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; under NaviLayoutBinding, this root is the view found
      // under the bottomSlideBar id.
      return new SlideToggleBinding((FrameLayout) rootView, slideToggleView,
          slideToggleViewContainer);
    }
    // An error here also escapes from NaviLayoutBinding.bind and names the inner view, for example
    // a name ending in id/slideToggleView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the bottom slide-bar layout, whose only bound view is its RelativeLayout root. inflate
 * builds the tree and passes it to bind, which does no child lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.braravel.driver.xuanxuanchuxing.R;

/**
 * 导航 底部slidebar
 */
public final class NaviBottomSlideBarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  public NaviBottomSlideBarBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NaviBottomSlideBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NaviBottomSlideBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.page_navi_bottom_slide_bar_fack_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NaviBottomSlideBarBinding bind(@NonNull View rootView) {
    // Fails with a NullPointerException named "rootView" before the cast. A non-null root that is
    // not a RelativeLayout fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NaviBottomSlideBarBinding((RelativeLayout) rootView);
  }
}

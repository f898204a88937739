/*
 * Binds the pro navigation top bar layout: a FrameLayout root holding a more button and a tips
 * text, both typed as TextView. inflate builds page_pro_navi_top_bar_layout and passes the root to
 * bind. bind requires both children and throws, naming the first one that is missing.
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

import com.braravel.driver.xuanxuanchuxing.R;

public final class ProNaviTopBarBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * The more button is typed as a TextView, not a Button, so only TextView methods apply without a
   * cast.
   */
  @NonNull
  public final TextView naviTopBarMoreBtn;

  @NonNull
  public final TextView naviTopBarTipsTv;

  public ProNaviTopBarBinding(@NonNull FrameLayout rootView, @NonNull TextView naviTopBarMoreBtn,
      @NonNull TextView naviTopBarTipsTv) {
    this.rootView = rootView;
    this.naviTopBarMoreBtn = naviTopBarMoreBtn;
    this.naviTopBarTipsTv = naviTopBarTipsTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProNaviTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProNaviTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attaching is done below and requires a non-null parent
    // when requested.
    View root = inflater.inflate(R.layout.page_pro_navi_top_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProNaviTopBarBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing one is reported.
    int id;
    // Lookups stop at the first failure, so if both children are absent only the more button is
    // reported.
    missingId: {
      id = R.id.naviTopBarMoreBtn;
      TextView naviTopBarMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (naviTopBarMoreBtn == null) {
        break missingId;
      }

      id = R.id.naviTopBarTipsTv;
      TextView naviTopBarTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (naviTopBarTipsTv == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws ClassCastException.
      return new ProNaviTopBarBinding((FrameLayout) rootView, naviTopBarMoreBtn, naviTopBarTipsTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

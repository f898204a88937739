/*
 * Binds a top bar whose layout is inflated straight into a caller's ViewGroup, so the binding's
 * root is that parent rather than a view of its own. inflate adds the bar's views to parent, then
 * bind looks up the title text and the user-center image among parent's children. If either is
 * absent, bind throws with its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.xuanxuanchuxing.R;

public final class MainTopBarBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView userCenter;

  public MainTopBarBinding(@NonNull View rootView, @NonNull TextView title,
      @NonNull ImageView userCenter) {
    this.rootView = rootView;
    this.title = title;
    this.userCenter = userCenter;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not block null at run time. This check fails fast with the message
    // "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate attaches the views to parent. Its return
    // value is ignored because bind works from parent.
    inflater.inflate(R.layout.view_main_top_bar_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static MainTopBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.userCenter;
      ImageView userCenter = ViewBindings.findChildViewById(rootView, id);
      if (userCenter == null) {
        break missingId;
      }

      // rootView here is whatever view was bound; via inflate, that is the caller's parent.
      return new MainTopBarBinding(rootView, title, userCenter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

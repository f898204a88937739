/*
 * Binds the developer_crash_item layout to typed fields for its root and three children. inflate
 * builds the tree and passes the root to bind. bind finds btnDetail, tvDevice and tvTitle by id in
 * that order and builds the object, or throws an exception carrying the first missing id's
 * resource name. bind casts the root to LinearLayout, so any tree passed to it must have that root
 * type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.xuanxuanchuxing.R;

public final class DeveloperCrashItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final Button btnDetail;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvTitle;

  public DeveloperCrashItemBinding(@NonNull LinearLayout rootLayout, @NonNull Button btnDetail,
      @NonNull TextView tvDevice, @NonNull TextView tvTitle) {
    this.rootLayout = rootLayout;
    this.btnDetail = btnDetail;
    this.tvDevice = tvDevice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DeveloperCrashItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done manually below so that bind
    // always gets the inflated layout's own root.
    View root = inflater.inflate(R.layout.developer_crash_item, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeveloperCrashItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // The id of the current lookup is kept in id, so a break leaves it pointing at the missing
      // view, such as R.id.tvDevice when only that child is absent.
      id = R.id.btnDetail;
      Button btnDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnDetail == null) {
        break missingId;
      }

      id = R.id.tvDevice;
      TextView tvDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after all three children were found, so a wrong root type surfaces
      // as ClassCastException, never as the missing-view error.
      return new DeveloperCrashItemBinding((LinearLayout) rootView, btnDetail, tvDevice, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

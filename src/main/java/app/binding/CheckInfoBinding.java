/*
 * Binds the view_main_check_info_layout layout to a RelativeLayout root and five child views found
 * by id. inflate builds the tree and passes it to bind. bind checks each id in a fixed order and
 * throws a NullPointerException naming the first one absent, building the instance only when all
 * five are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.xuanxuanchuxing.R;

public final class CheckInfoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlCheckInfo;

  @NonNull
  public final AppCompatTextView txtInfoLeft;

  @NonNull
  public final AppCompatTextView txtInfoRight;

  @NonNull
  public final AppCompatTextView txtInfoStatus;

  @NonNull
  public final AppCompatTextView txtInfoSupplement;

  public CheckInfoBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlCheckInfo,
      @NonNull AppCompatTextView txtInfoLeft, @NonNull AppCompatTextView txtInfoRight,
      @NonNull AppCompatTextView txtInfoStatus, @NonNull AppCompatTextView txtInfoSupplement) {
    this.rootView = rootView;
    this.rlCheckInfo = rlCheckInfo;
    this.txtInfoLeft = txtInfoLeft;
    this.txtInfoRight = txtInfoRight;
    this.txtInfoStatus = txtInfoStatus;
    this.txtInfoSupplement = txtInfoSupplement;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root receive layout params from parent;
    // the view is added only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_main_check_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckInfoBinding bind(@NonNull View rootView) {
    // Each missing required child breaks out to the error below with its id.
    int id;
    missingId: {
      // rlCheckInfo is searched among the root's children, so it is a separate view from rootView
      // even though both are RelativeLayouts.
      id = R.id.rlCheckInfo;
      RelativeLayout rlCheckInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlCheckInfo == null) {
        break missingId;
      }

      id = R.id.txtInfoLeft;
      AppCompatTextView txtInfoLeft = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoLeft == null) {
        break missingId;
      }

      id = R.id.txtInfoRight;
      AppCompatTextView txtInfoRight = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoRight == null) {
        break missingId;
      }

      id = R.id.txtInfoStatus;
      AppCompatTextView txtInfoStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoStatus == null) {
        break missingId;
      }

      id = R.id.txtInfoSupplement;
      AppCompatTextView txtInfoSupplement = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoSupplement == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, and it runs only
      // after all five lookups succeed.
      return new CheckInfoBinding((RelativeLayout) rootView, rlCheckInfo, txtInfoLeft, txtInfoRight,
          txtInfoStatus, txtInfoSupplement);
    }
    // id still holds the id of the lookup that failed, for example that of txtInfoRight when the
    // first two were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

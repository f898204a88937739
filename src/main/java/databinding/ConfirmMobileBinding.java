/*
 * Holds typed references to the views of the confirm_mobile layout: a LinearLayout root with two
 * digit inputs, a top bar and four text views. inflate builds the layout and hands its root to
 * bind, which finds each child by id and builds the holder only when all of them are present. The
 * fields are final, so callers read views through them rather than looking them up again.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.fragmentactivity.view.CommonTopBarView;
import com.braravel.driver.xuanxuanchuxing.R;

/**
 * Binding for confirm_mobile with a LinearLayout root.
 */
public final class ConfirmMobileBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etDigit1;

  @NonNull
  public final EditText etDigit2;

  @NonNull
  public final CommonTopBarView topBar;

  @NonNull
  public final TextView tvTailDigit1;

  @NonNull
  public final TextView tvTailDigit2;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  /**
   * Does no checks of its own; bind calls it only after every lookup has succeeded.
   */
  public ConfirmMobileBinding(@NonNull LinearLayout rootView, @NonNull EditText etDigit1,
      @NonNull EditText etDigit2, @NonNull CommonTopBarView topBar, @NonNull TextView tvTailDigit1,
      @NonNull TextView tvTailDigit2, @NonNull TextView tvTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etDigit1 = etDigit1;
    this.etDigit2 = etDigit2;
    this.topBar = topBar;
    this.tvTailDigit1 = tvTailDigit1;
    this.tvTailDigit2 = tvTailDigit2;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmMobileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached and added afterwards, so bind sees the same root either way;
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.confirm_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run etDigit1, etDigit2, topBar, tvTailDigit1, tvTailDigit2, tvTip, tvTitle. A missing
   * view throws NullPointerException with its resource name, and a root that is not a LinearLayout
   * throws ClassCastException.
   */
  @NonNull
  public static ConfirmMobileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the throw.
    int id;
    // A break leaves this block, skips the return and reaches the throw below, with id still
    // naming the view that was not found.
    missingId: {
      // id is set before each lookup so a failure can report it; if only tvTip is missing, id
      // holds R.id.tvTip at the throw.
      id = R.id.etDigit1;
      EditText etDigit1 = ViewBindings.findChildViewById(rootView, id);
      if (etDigit1 == null) {
        break missingId;
      }

      id = R.id.etDigit2;
      EditText etDigit2 = ViewBindings.findChildViewById(rootView, id);
      if (etDigit2 == null) {
        break missingId;
      }

      id = R.id.topBar;
      CommonTopBarView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvTailDigit1;
      TextView tvTailDigit1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTailDigit1 == null) {
        break missingId;
      }

      id = R.id.tvTailDigit2;
      TextView tvTailDigit2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTailDigit2 == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only after every lookup, so a wrong root type shows up only when all
      // children are present.
      return new ConfirmMobileBinding((LinearLayout) rootView, etDigit1, etDigit2, topBar,
          tvTailDigit1, tvTailDigit2, tvTip, tvTitle);
    }
    // getResourceName gives the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of fragment_confirm_bill, among them two EditTexts, the
 * TextViews paired with them, a top bar and a full-activity view. inflate builds the layout, and
 * bind resolves every required child by id before the constructor stores them. The fields never
 * change once the binding is built.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.fragmentactivity.view.CommonTopBarView;
import com.braravel.driver.fragmentactivity.view.activity.FullActivityView;
import com.braravel.driver.xuanxuanchuxing.R;

/**
 * Binding for fragment_confirm_bill with a FrameLayout root. billContainer is the FrameLayout the
 * fee-check dialog is shown in.
 */
public final class FragmentConfirmBillBinding implements ViewBinding {
  /**
   * The layout's top FrameLayout, also returned by getRoot.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout billContainer;

  @NonNull
  public final TextView continueButton;

  @NonNull
  public final TextView firstAmountError;

  @NonNull
  public final EditText firstAmountInput;

  @NonNull
  public final FullActivityView fullActivityView;

  @NonNull
  public final TextView secondAmountError;

  @NonNull
  public final EditText secondAmountInput;

  @NonNull
  public final CommonTopBarView topBar;

  @NonNull
  public final TextView totalAmount;

  /**
   * Assigns without checks; only bind proves each view exists.
   */
  public FragmentConfirmBillBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout billContainer, @NonNull TextView continueButton,
      @NonNull TextView firstAmountError, @NonNull EditText firstAmountInput,
      @NonNull FullActivityView fullActivityView, @NonNull TextView secondAmountError,
      @NonNull EditText secondAmountInput, @NonNull CommonTopBarView topBar,
      @NonNull TextView totalAmount) {
    this.rootView = rootView;
    this.billContainer = billContainer;
    this.continueButton = continueButton;
    this.firstAmountError = firstAmountError;
    this.firstAmountInput = firstAmountInput;
    this.fullActivityView = fullActivityView;
    this.secondAmountError = secondAmountError;
    this.secondAmountInput = secondAmountInput;
    this.topBar = topBar;
    this.totalAmount = totalAmount;
  }

  /**
   * Narrows ViewBinding's getRoot to FrameLayout.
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
  public static FragmentConfirmBillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent throws a NullPointerException at addView.
   */
  @NonNull
  public static FragmentConfirmBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so the root still gets parent's layout params; attaching, if asked,
    // happens next.
    View root = inflater.inflate(R.layout.fragment_confirm_bill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups start from root, so with attachToParent true they never reach parent's other
    // children.
    return bind(root);
  }

  /**
   * Lookups run billContainer, continueButton, firstAmountError, firstAmountInput,
   * fullActivityView, secondAmountError, secondAmountInput, topBar, totalAmount. A missing view
   * throws NullPointerException with its resource name, and a root that is not a FrameLayout throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentConfirmBillBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the throw.
    int id;
    // The end of this block is reached only by a break; a full run returns from inside it.
    missingId: {
      // id is updated before every lookup, so on a break it names the first absent view. If
      // firstAmountError and totalAmount are both absent, only firstAmountError is reported.
      id = R.id.billContainer;
      FrameLayout billContainer = ViewBindings.findChildViewById(rootView, id);
      if (billContainer == null) {
        break missingId;
      }

      id = R.id.continueButton;
      TextView continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.firstAmountError;
      TextView firstAmountError = ViewBindings.findChildViewById(rootView, id);
      if (firstAmountError == null) {
        break missingId;
      }

      id = R.id.firstAmountInput;
      // findChildViewById is generic and casts on assignment, so a view with this id that is not
      // an EditText throws ClassCastException.
      EditText firstAmountInput = ViewBindings.findChildViewById(rootView, id);
      if (firstAmountInput == null) {
        break missingId;
      }

      id = R.id.fullActivityView;
      FullActivityView fullActivityView = ViewBindings.findChildViewById(rootView, id);
      if (fullActivityView == null) {
        break missingId;
      }

      id = R.id.secondAmountError;
      TextView secondAmountError = ViewBindings.findChildViewById(rootView, id);
      if (secondAmountError == null) {
        break missingId;
      }

      id = R.id.secondAmountInput;
      EditText secondAmountInput = ViewBindings.findChildViewById(rootView, id);
      if (secondAmountInput == null) {
        break missingId;
      }

      id = R.id.topBar;
      CommonTopBarView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.totalAmount;
      TextView totalAmount = ViewBindings.findChildViewById(rootView, id);
      if (totalAmount == null) {
        break missingId;
      }

      // Reached only when all nine lookups have succeeded; the FrameLayout cast on rootView is
      // checked last.
      return new FragmentConfirmBillBinding((FrameLayout) rootView, billContainer, continueButton,
          firstAmountError, firstAmountInput, fullActivityView, secondAmountError,
          secondAmountInput, topBar, totalAmount);
    }
    // The resource name of the failing id goes into the message, so the log shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

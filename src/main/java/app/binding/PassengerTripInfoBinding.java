/*
 * Binds the passenger trip-info views: start and end names, the phone row, the IM entry with its
 * unread marker, and the cancel and drunk notices. inflate adds the layout's views straight into
 * the caller's parent and binds that parent, so the parent becomes rootView. bind checks ten
 * required children in a fixed order. It constructs the binding only when all ten are found, and
 * otherwise throws with the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.xuanxuanchuxing.R;

/**
 * 乘客的行程信息（电话，IM 等）
 */
public final class PassengerTripInfoBinding implements ViewBinding {
  /**
   * Set from the view given to bind; after inflate it is the parent container, so getRoot does not
   * return a view created here.
   */
  @NonNull
  public final View rootView;

  /**
   * Filled from R.id.iM; the field name and the resource ID differ in case, so searches for one
   * spelling will not find the other.
   */
  @NonNull
  public final ImageView im;

  @NonNull
  public final RelativeLayout imContainer;

  /**
   * Declared as a plain View, so any widget type with the imUnread ID satisfies bind.
   */
  @NonNull
  public final View imUnread;

  /**
   * 乘客取消行程
   */
  @NonNull
  public final TextView passengerCancelOrder;

  /**
   * 乘客醉酒信息
   */
  @NonNull
  public final TextView passengerDrunk;

  @NonNull
  public final AppCompatTextView passengerEndName;

  @NonNull
  public final ImageView passengerPhone;
  @NonNull
  public final LinearLayout passengerPhoneContainer;
  @NonNull
  public final TextView passengerPhoneNumber;
  @NonNull
  public final AppCompatTextView passengerStartName;

  public PassengerTripInfoBinding(@NonNull View rootView, @NonNull ImageView im,
      @NonNull RelativeLayout imContainer, @NonNull View imUnread,
      @NonNull TextView passengerCancelOrder, @NonNull TextView passengerDrunk,
      @NonNull AppCompatTextView passengerEndName, @NonNull ImageView passengerPhone,
      @NonNull LinearLayout passengerPhoneContainer, @NonNull TextView passengerPhoneNumber,
      @NonNull AppCompatTextView passengerStartName) {
    this.rootView = rootView;
    this.im = im;
    this.imContainer = imContainer;
    this.imUnread = imUnread;
    this.passengerCancelOrder = passengerCancelOrder;
    this.passengerDrunk = passengerDrunk;
    this.passengerEndName = passengerEndName;
    this.passengerPhone = passengerPhone;
    this.passengerPhoneContainer = passengerPhoneContainer;
    this.passengerPhoneNumber = passengerPhoneNumber;
    this.passengerStartName = passengerStartName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PassengerTripInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent in one step; binding parent afterwards lets bind
    // search them as parent's children.
    inflater.inflate(R.layout.view_passenger_trip_info_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static PassengerTripInfoBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null breaks to the error path, with id holding the failed ID.
    missingId: {
      id = R.id.iM;
      // findChildViewById only searches below rootView and finds nothing if rootView is not a
      // ViewGroup, so such a root is reported as missing iM.
      ImageView im = ViewBindings.findChildViewById(rootView, id);
      if (im == null) {
        break missingId;
      }

      // Resource ID iMContainer fills the field imContainer; the casing differs here as well.
      id = R.id.iMContainer;
      RelativeLayout imContainer = ViewBindings.findChildViewById(rootView, id);
      if (imContainer == null) {
        break missingId;
      }

      id = R.id.imUnread;
      View imUnread = ViewBindings.findChildViewById(rootView, id);
      if (imUnread == null) {
        break missingId;
      }

      id = R.id.passengerCancelOrder;
      TextView passengerCancelOrder = ViewBindings.findChildViewById(rootView, id);
      if (passengerCancelOrder == null) {
        break missingId;
      }

      id = R.id.passengerDrunk;
      TextView passengerDrunk = ViewBindings.findChildViewById(rootView, id);
      if (passengerDrunk == null) {
        break missingId;
      }

      id = R.id.passengerEndName;
      AppCompatTextView passengerEndName = ViewBindings.findChildViewById(rootView, id);
      if (passengerEndName == null) {
        break missingId;
      }

      id = R.id.passengerPhone;
      ImageView passengerPhone = ViewBindings.findChildViewById(rootView, id);
      if (passengerPhone == null) {
        break missingId;
      }

      id = R.id.passengerPhoneContainer;
      LinearLayout passengerPhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (passengerPhoneContainer == null) {
        break missingId;
      }

      id = R.id.passengerPhoneNumber;
      TextView passengerPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (passengerPhoneNumber == null) {
        break missingId;
      }

      // Checked last, so it is reported only when all nine earlier views were present.
      id = R.id.passengerStartName;
      AppCompatTextView passengerStartName = ViewBindings.findChildViewById(rootView, id);
      if (passengerStartName == null) {
        break missingId;
      }

      return new PassengerTripInfoBinding(rootView, im, imContainer, imUnread,
          passengerCancelOrder, passengerDrunk, passengerEndName, passengerPhone,
          passengerPhoneContainer, passengerPhoneNumber, passengerStartName);
    }
    // Converts the ID into its full resource name. A missing passengerDrunk, for example, produces
    // a message ending in ":id/passengerDrunk".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

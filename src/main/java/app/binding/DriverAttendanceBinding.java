/*
 * Maps the view_main_driver_attendance_layout layout onto a LinearLayout root and twenty-six typed
 * descendant views, listed alphabetically. inflate creates the tree under an optional parent and
 * passes it to bind. bind searches each id in that alphabetical order and stops at the first one
 * absent with a NullPointerException naming it. Only when every view is found with its expected
 * class does bind cast the root and call the constructor. The constructor stores each reference
 * once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.xuanxuanchuxing.R;

public final class DriverAttendanceBinding implements ViewBinding {
  /**
   * Root of the layout and the value getRoot returns; unlike the other fields it is never searched
   * for, only cast.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView contactServiceIv;

  @NonNull
  public final LinearLayout contactServiceLayout;

  @NonNull
  public final TextView contactServiceTv;

  /**
   * Typed as plain View, so any class the layout uses under this id is accepted without a
   * ClassCastException.
   */
  @NonNull
  public final View divideLine;

  @NonNull
  public final TextView flow;

  @NonNull
  public final LinearLayout flowLayout;

  @NonNull
  public final TextView flowTip;

  @NonNull
  public final ImageView heatmapIv;

  @NonNull
  public final LinearLayout heatmapLayout;

  @NonNull
  public final TextView heatmapTv;

  @NonNull
  public final TextView onlineTime;

  @NonNull
  public final LinearLayout onlineTimeLayout;

  @NonNull
  public final TextView onlineTimeTip;

  @NonNull
  public final TextView orderNum;

  @NonNull
  public final LinearLayout orderNumLayout;

  @NonNull
  public final TextView orderNumTip;

  @NonNull
  public final ImageView scheduleIv;

  @NonNull
  public final LinearLayout scheduleLayout;

  @NonNull
  public final TextView scheduleTv;

  @NonNull
  public final LinearLayout secondContainer;

  @NonNull
  public final TextView serviceScore;

  @NonNull
  public final LinearLayout serviceScoreLayout;

  @NonNull
  public final TextView serviceScoreTip;

  @NonNull
  public final ImageView walletIv;

  @NonNull
  public final LinearLayout walletLayout;

  @NonNull
  public final TextView walletTv;

  /**
   * bind is the normal caller and passes the references in this parameter order, which matches the
   * field order, so adding a field means changing both the signature and the call in bind.
   */
  public DriverAttendanceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView contactServiceIv, @NonNull LinearLayout contactServiceLayout,
      @NonNull TextView contactServiceTv, @NonNull View divideLine, @NonNull TextView flow,
      @NonNull LinearLayout flowLayout, @NonNull TextView flowTip, @NonNull ImageView heatmapIv,
      @NonNull LinearLayout heatmapLayout, @NonNull TextView heatmapTv,
      @NonNull TextView onlineTime, @NonNull LinearLayout onlineTimeLayout,
      @NonNull TextView onlineTimeTip, @NonNull TextView orderNum,
      @NonNull LinearLayout orderNumLayout, @NonNull TextView orderNumTip,
      @NonNull ImageView scheduleIv, @NonNull LinearLayout scheduleLayout,
      @NonNull TextView scheduleTv, @NonNull LinearLayout secondContainer,
      @NonNull TextView serviceScore, @NonNull LinearLayout serviceScoreLayout,
      @NonNull TextView serviceScoreTip, @NonNull ImageView walletIv,
      @NonNull LinearLayout walletLayout, @NonNull TextView walletTv) {
    this.rootView = rootView;
    this.contactServiceIv = contactServiceIv;
    this.contactServiceLayout = contactServiceLayout;
    this.contactServiceTv = contactServiceTv;
    this.divideLine = divideLine;
    this.flow = flow;
    this.flowLayout = flowLayout;
    this.flowTip = flowTip;
    this.heatmapIv = heatmapIv;
    this.heatmapLayout = heatmapLayout;
    this.heatmapTv = heatmapTv;
    this.onlineTime = onlineTime;
    this.onlineTimeLayout = onlineTimeLayout;
    this.onlineTimeTip = onlineTimeTip;
    this.orderNum = orderNum;
    this.orderNumLayout = orderNumLayout;
    this.orderNumTip = orderNumTip;
    this.scheduleIv = scheduleIv;
    this.scheduleLayout = scheduleLayout;
    this.scheduleTv = scheduleTv;
    this.secondContainer = secondContainer;
    this.serviceScore = serviceScore;
    this.serviceScoreLayout = serviceScoreLayout;
    this.serviceScoreTip = serviceScoreTip;
    this.walletIv = walletIv;
    this.walletLayout = walletLayout;
    this.walletTv = walletTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrowed to LinearLayout, so callers can use LinearLayout methods without casting.
    return rootView;
  }

  @NonNull
  public static DriverAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to build layout params; attachToRoot is false so inflation never adds
    // the view and leaves that to the check below.
    View root = inflater.inflate(R.layout.view_main_driver_attendance_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws before bind
      // runs.
      parent.addView(root);
    }
    // bind runs after the view is attached, so a failed bind leaves the view inside parent while
    // the exception propagates.
    return bind(root);
  }

  /**
   * Needs rootView to be a ViewGroup whose descendants hold all twenty-six ids; any other View
   * makes the first search return null, so the error names contactServiceIv.
   */
  @NonNull
  public static DriverAttendanceBinding bind(@NonNull View rootView) {
    // Each missing required child breaks out to the error below with its id.
    int id;
    missingId: {
      // If three ids are missing, for example flowTip, orderNum and walletTv, only flowTip is
      // reported, since its break skips every later lookup.
      id = R.id.contactServiceIv;
      // The search visits the root's children in order and returns the first match in any child's
      // subtree, so a duplicated id resolves to the earliest child.
      ImageView contactServiceIv = ViewBindings.findChildViewById(rootView, id);
      if (contactServiceIv == null) {
        break missingId;
      }

      id = R.id.contactServiceLayout;
      LinearLayout contactServiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactServiceLayout == null) {
        break missingId;
      }

      id = R.id.contactServiceTv;
      TextView contactServiceTv = ViewBindings.findChildViewById(rootView, id);
      if (contactServiceTv == null) {
        break missingId;
      }

      // Because the target is a plain View, only absence can fail this step; no class mismatch is
      // possible.
      id = R.id.divideLine;
      View divideLine = ViewBindings.findChildViewById(rootView, id);
      if (divideLine == null) {
        break missingId;
      }

      id = R.id.flow;
      TextView flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.flowLayout;
      LinearLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.flowTip;
      TextView flowTip = ViewBindings.findChildViewById(rootView, id);
      if (flowTip == null) {
        break missingId;
      }

      id = R.id.heatmapIv;
      ImageView heatmapIv = ViewBindings.findChildViewById(rootView, id);
      if (heatmapIv == null) {
        break missingId;
      }

      id = R.id.heatmapLayout;
      LinearLayout heatmapLayout = ViewBindings.findChildViewById(rootView, id);
      if (heatmapLayout == null) {
        break missingId;
      }

      id = R.id.heatmapTv;
      TextView heatmapTv = ViewBindings.findChildViewById(rootView, id);
      if (heatmapTv == null) {
        break missingId;
      }

      id = R.id.onlineTime;
      TextView onlineTime = ViewBindings.findChildViewById(rootView, id);
      if (onlineTime == null) {
        break missingId;
      }

      id = R.id.onlineTimeLayout;
      LinearLayout onlineTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (onlineTimeLayout == null) {
        break missingId;
      }

      id = R.id.onlineTimeTip;
      TextView onlineTimeTip = ViewBindings.findChildViewById(rootView, id);
      if (onlineTimeTip == null) {
        break missingId;
      }

      id = R.id.orderNum;
      TextView orderNum = ViewBindings.findChildViewById(rootView, id);
      if (orderNum == null) {
        break missingId;
      }

      id = R.id.orderNumLayout;
      LinearLayout orderNumLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderNumLayout == null) {
        break missingId;
      }

      id = R.id.orderNumTip;
      TextView orderNumTip = ViewBindings.findChildViewById(rootView, id);
      if (orderNumTip == null) {
        break missingId;
      }

      id = R.id.scheduleIv;
      ImageView scheduleIv = ViewBindings.findChildViewById(rootView, id);
      if (scheduleIv == null) {
        break missingId;
      }

      id = R.id.scheduleLayout;
      LinearLayout scheduleLayout = ViewBindings.findChildViewById(rootView, id);
      if (scheduleLayout == null) {
        break missingId;
      }

      id = R.id.scheduleTv;
      TextView scheduleTv = ViewBindings.findChildViewById(rootView, id);
      if (scheduleTv == null) {
        break missingId;
      }

      id = R.id.secondContainer;
      LinearLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = R.id.serviceScore;
      TextView serviceScore = ViewBindings.findChildViewById(rootView, id);
      if (serviceScore == null) {
        break missingId;
      }

      id = R.id.serviceScoreLayout;
      LinearLayout serviceScoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceScoreLayout == null) {
        break missingId;
      }

      id = R.id.serviceScoreTip;
      TextView serviceScoreTip = ViewBindings.findChildViewById(rootView, id);
      if (serviceScoreTip == null) {
        break missingId;
      }

      id = R.id.walletIv;
      ImageView walletIv = ViewBindings.findChildViewById(rootView, id);
      if (walletIv == null) {
        break missingId;
      }

      id = R.id.walletLayout;
      LinearLayout walletLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletLayout == null) {
        break missingId;
      }

      // This is the last lookup; reaching the constructor below means all twenty-six views were
      // found with the expected classes.
      id = R.id.walletTv;
      TextView walletTv = ViewBindings.findChildViewById(rootView, id);
      if (walletTv == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only here, so a root of another class passes all the
      // searches and then fails at this line with ClassCastException.
      return new DriverAttendanceBinding((LinearLayout) rootView, contactServiceIv,
          contactServiceLayout, contactServiceTv, divideLine, flow, flowLayout, flowTip, heatmapIv,
          heatmapLayout, heatmapTv, onlineTime, onlineTimeLayout, onlineTimeTip, orderNum,
          orderNumLayout, orderNumTip, scheduleIv, scheduleLayout, scheduleTv, secondContainer,
          serviceScore, serviceScoreLayout, serviceScoreTip, walletIv, walletLayout, walletTv);
    }
    // id was last set by the failing lookup, so the name is that view's, such as one ending in
    // id/walletTv when only the final lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is only the fixed prefix plus the resource name, with no other detail.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

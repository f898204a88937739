/*
 * Gives typed access to an order summary view: start and end names, distance, total distance,
 * estimated price, and a status label with its text. inflate adds the layout's views directly into
 * the caller's parent and binds against that parent, so no separate root view exists. bind checks
 * eight IDs in a fixed order and returns an instance only when all are found; otherwise it throws,
 * naming the first absent ID. getRoot returns the bound view unchanged.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.fragmentactivity.view.OrderPlayLabelBubbleView;
import com.braravel.driver.xuanxuanchuxing.R;

/**
 * Binding for a layout inflated straight into a caller's parent, so rootView is that parent.
 */
public final class OrderPlayLayoutBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView distance;

  @NonNull
  public final AppCompatTextView endName;

  @NonNull
  public final TextView estimatedPrice;

  @NonNull
  public final LinearLayout rlTop;

  @NonNull
  public final AppCompatTextView startName;

  @NonNull
  public final OrderPlayLabelBubbleView topTextStatusLabel;

  @NonNull
  public final TextView topTextStatusLabelText;

  @NonNull
  public final TextView totalDistance;

  public OrderPlayLayoutBinding(@NonNull View rootView, @NonNull TextView distance,
      @NonNull AppCompatTextView endName, @NonNull TextView estimatedPrice,
      @NonNull LinearLayout rlTop, @NonNull AppCompatTextView startName,
      @NonNull OrderPlayLabelBubbleView topTextStatusLabel,
      @NonNull TextView topTextStatusLabelText, @NonNull TextView totalDistance) {
    // The constructor stores the views without checking them. bind is what ensures that each one
    // exists.
    this.rootView = rootView;
    this.distance = distance;
    this.endName = endName;
    this.estimatedPrice = estimatedPrice;
    this.rlTop = rlTop;
    this.startName = startName;
    this.topTextStatusLabel = topTextStatusLabel;
    this.topTextStatusLabelText = topTextStatusLabelText;
    this.totalDistance = totalDistance;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderPlayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Enforces the non-null contract at run time, throwing a NullPointerException with message
    // "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, this overload attaches the inflated views to it. The returned
    // view is not kept, since bind searches parent itself.
    inflater.inflate(R.layout.view_order_play_layout, parent);
    // Binding against parent means every lookup below searches the parent's children. Views
    // already under parent are searched along with the new ones.
    return bind(parent);
  }

  @NonNull
  public static OrderPlayLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so when a break exits the labelled block, id names the
    // view that was not found. With several missing, the first in this sequence, e.g. distance
    // before totalDistance, is reported.
    missingId: {
      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.endName;
      AppCompatTextView endName = ViewBindings.findChildViewById(rootView, id);
      if (endName == null) {
        break missingId;
      }

      id = R.id.estimatedPrice;
      TextView estimatedPrice = ViewBindings.findChildViewById(rootView, id);
      if (estimatedPrice == null) {
        break missingId;
      }

      id = R.id.rl_top;
      LinearLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.startName;
      AppCompatTextView startName = ViewBindings.findChildViewById(rootView, id);
      if (startName == null) {
        break missingId;
      }

      // The bubble view and its text are looked up separately by their own IDs. Both must be
      // present even if one sits inside the other.
      id = R.id.topTextStatusLabel;
      OrderPlayLabelBubbleView topTextStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (topTextStatusLabel == null) {
        break missingId;
      }

      id = R.id.topTextStatusLabelText;
      TextView topTextStatusLabelText = ViewBindings.findChildViewById(rootView, id);
      if (topTextStatusLabelText == null) {
        break missingId;
      }

      id = R.id.totalDistance;
      TextView totalDistance = ViewBindings.findChildViewById(rootView, id);
      if (totalDistance == null) {
        break missingId;
      }

      // Several parameters are TextView or AppCompatTextView, so swapping, e.g., distance and
      // totalDistance would compile but show values in the wrong places. The order must match the
      // constructor.
      return new OrderPlayLayoutBinding(rootView, distance, endName, estimatedPrice, rlTop,
          startName, topTextStatusLabel, topTextStatusLabelText, totalDistance);
    }
    // Resolves the failing numeric ID to its package:id/entry name, so the exception message says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

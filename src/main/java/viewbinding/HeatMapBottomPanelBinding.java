package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.xuanxuanchuxing.R;

/**
 * Binding for heat_map_bottom_panel, a <merge> layout inflated straight into HeatMapBottomPanel, so
 * rootView is that view.
 */
public final class HeatMapBottomPanelBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView switchProNaviButton;

  @NonNull
  public final TextView titleText;

  public HeatMapBottomPanelBinding(@NonNull View rootView, @NonNull TextView hintText,
      @NonNull TextView subtitleText, @NonNull TextView switchProNaviButton,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.hintText = hintText;
    this.subtitleText = subtitleText;
    this.switchProNaviButton = switchProNaviButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HeatMapBottomPanelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so the check is explicit.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout's root is <merge>: its views are added to parent, and bind searches parent.
    inflater.inflate(R.layout.heat_map_bottom_panel, parent);
    return bind(parent);
  }

  /**
   * Lookups run hintText, subtitleText, switchProNaviButton, titleText. A missing view throws
   * NullPointerException with its resource name.
   */
  @NonNull
  public static HeatMapBottomPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the throw.
    int id;
    missingId: {
      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.switchProNaviButton;
      TextView switchProNaviButton = ViewBindings.findChildViewById(rootView, id);
      if (switchProNaviButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new HeatMapBottomPanelBinding(rootView, hintText, subtitleText, switchProNaviButton,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the heat-map page layout, so callers can reach them
 * without repeated lookups. Either inflate overload creates the layout and hands its root to bind.
 * bind resolves each required child by ID and builds the instance only when all seven are found;
 * otherwise it throws, naming the first missing ID. The fields are final and set once in the
 * constructor, so an instance stays tied to one inflated tree, and getRoot returns the
 * RelativeLayout at its top.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.MapView;
import com.braravel.driver.fragmentactivity.view.HeatMapBottomPanel;
import com.braravel.driver.xuanxuanchuxing.R;

public final class HeatMapLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View anchorPoint;

  @NonNull
  public final ImageView heatMapExample;

  @NonNull
  public final ImageView heatMapLoc;

  @NonNull
  public final HeatMapBottomPanel heatMapPanel;

  @NonNull
  public final ImageView heatMapRefresh;

  /**
   * Resolved from the mMapView ID, even though the field is named mapView.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final ImageView mapBackIcon;

  public HeatMapLayoutBinding(@NonNull RelativeLayout rootView, @NonNull View anchorPoint,
      @NonNull ImageView heatMapExample, @NonNull ImageView heatMapLoc,
      @NonNull HeatMapBottomPanel heatMapPanel, @NonNull ImageView heatMapRefresh,
      @NonNull MapView mapView, @NonNull ImageView mapBackIcon) {
    this.rootView = rootView;
    this.anchorPoint = anchorPoint;
    this.heatMapExample = heatMapExample;
    this.heatMapLoc = heatMapLoc;
    this.heatMapPanel = heatMapPanel;
    this.heatMapRefresh = heatMapRefresh;
    this.mapView = mapView;
    this.mapBackIcon = mapBackIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeatMapLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeatMapLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand below. Parent is still passed
    // so that the root's layout params are built for it. When attachToParent is true, parent must
    // be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.page_heat_map_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeatMapLayoutBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so when a break leaves the labelled block it still
    // holds the ID that failed. If several views are absent, the first one in this order is the
    // one reported.
    int id;
    missingId: {
      id = R.id.anchorPoint;
      View anchorPoint = ViewBindings.findChildViewById(rootView, id);
      if (anchorPoint == null) {
        break missingId;
      }

      id = R.id.heatMapExample;
      ImageView heatMapExample = ViewBindings.findChildViewById(rootView, id);
      if (heatMapExample == null) {
        break missingId;
      }

      id = R.id.heatMapLoc;
      ImageView heatMapLoc = ViewBindings.findChildViewById(rootView, id);
      if (heatMapLoc == null) {
        break missingId;
      }

      id = R.id.heatMapPanel;
      HeatMapBottomPanel heatMapPanel = ViewBindings.findChildViewById(rootView, id);
      if (heatMapPanel == null) {
        break missingId;
      }

      id = R.id.heatMapRefresh;
      ImageView heatMapRefresh = ViewBindings.findChildViewById(rootView, id);
      if (heatMapRefresh == null) {
        break missingId;
      }

      id = R.id.mMapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.mapBackIcon;
      ImageView mapBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (mapBackIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout.
      return new HeatMapLayoutBinding((RelativeLayout) rootView, anchorPoint, heatMapExample,
          heatMapLoc, heatMapPanel, heatMapRefresh, mapView, mapBackIcon);
    }
    // Turns the numeric ID into a name of the form package:id/entry, so the exception says which
    // view is missing rather than giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

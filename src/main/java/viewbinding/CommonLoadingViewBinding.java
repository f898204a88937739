package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.xuanxuanchuxing.R;

/**
 * Binding for common_loading_view, a <merge> layout inflated straight into CommonLoadingView, so
 * rootView is that view.
 */
public final class CommonLoadingViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView loadingImage;

  public CommonLoadingViewBinding(@NonNull View rootView, @NonNull ImageView loadingImage) {
    this.rootView = rootView;
    this.loadingImage = loadingImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so the check is explicit.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout's root is <merge>: its views are added to parent, and bind searches parent.
    inflater.inflate(R.layout.common_loading_view, parent);
    return bind(parent);
  }

  /**
   * Lookups run loadingImage. A missing view throws NullPointerException with its resource name.
   */
  @NonNull
  public static CommonLoadingViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the throw.
    int id;
    missingId: {
      id = R.id.loadingImage;
      ImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      return new CommonLoadingViewBinding(rootView, loadingImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

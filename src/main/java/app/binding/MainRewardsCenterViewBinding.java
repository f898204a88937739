package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.xuanxuanchuxing.R;

/**
 * Binding for main_rewards_center_view, a <merge> layout inflated straight into
 * MainRewardsCenterView, so rootView is that view.
 */
public final class MainRewardsCenterViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final TextView title;

  public MainRewardsCenterViewBinding(@NonNull View rootView, @NonNull ImageView backgroundImage,
      @NonNull ImageView bannerImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.bannerImage = bannerImage;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainRewardsCenterViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so the check is explicit.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout's root is <merge>: its views are added to parent, and bind searches parent.
    inflater.inflate(R.layout.main_rewards_center_view, parent);
    return bind(parent);
  }

  /**
   * Lookups run backgroundImage, bannerImage, title. A missing view throws NullPointerException
   * with its resource name.
   */
  @NonNull
  public static MainRewardsCenterViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the throw.
    int id;
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.bannerImage;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MainRewardsCenterViewBinding(rootView, backgroundImage, bannerImage, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.braravel.driver.widget.viewpager.BannerIndicator;
import com.braravel.driver.xuanxuanchuxing.R;

/**
 * Binding for main_banner, a <merge> layout inflated straight into MainBannerView, so rootView is
 * that view.
 */
public final class MainBannerBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final BannerIndicator indicator;

  @NonNull
  public final ViewPager pager;

  public MainBannerBinding(@NonNull View rootView, @NonNull BannerIndicator indicator,
      @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.pager = pager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so the check is explicit.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout's root is <merge>: its views are added to parent, and bind searches parent.
    inflater.inflate(R.layout.main_banner, parent);
    return bind(parent);
  }

  /**
   * Lookups run indicator, pager. A missing view throws NullPointerException with its resource
   * name.
   */
  @NonNull
  public static MainBannerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the throw.
    int id;
    missingId: {
      id = R.id.indicator;
      BannerIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new MainBannerBinding(rootView, indicator, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_network_log layout, whose root is a CoordinatorLayout holding a scroll-to-top
 * button, a RecyclerView and a Toolbar. Both inflate overloads end in bind. bind looks up the
 * three children by id in order and passes them to the constructor, or throws NullPointerException
 * naming the first one it cannot find. getRoot returns the cast root view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.braravel.driver.xuanxuanchuxing.R;

public final class NetworkLogBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final FloatingActionButton fabScrollToTop;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  public NetworkLogBinding(@NonNull CoordinatorLayout rootLayout,
      @NonNull FloatingActionButton fabScrollToTop, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.fabScrollToTop = fabScrollToTop;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static NetworkLogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind can be called on the layout's own root; the optional
    // add to parent follows.
    View root = inflater.inflate(R.layout.activity_network_log, parent, false);
    // A true flag with a null parent would fail at addView, so callers that attach must supply a
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkLogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // Lookups run fabScrollToTop, recyclerView, toolbar; if only recyclerView is missing, id
      // still holds R.id.recyclerView when the break jumps out.
      id = R.id.fabScrollToTop;
      FloatingActionButton fabScrollToTop = ViewBindings.findChildViewById(rootView, id);
      if (fabScrollToTop == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only here, after the children were found; another
      // root type throws ClassCastException.
      return new NetworkLogBinding((CoordinatorLayout) rootView, fabScrollToTop, recyclerView,
          toolbar);
    }
    // Only reachable via break, so getResourceName always receives the id whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

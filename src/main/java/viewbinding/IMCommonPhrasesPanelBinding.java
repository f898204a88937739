package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.xuanxuanchuxing.R;

/**
 * Binding for im_common_phrases_panel, a <merge> layout inflated straight into
 * IMCommonPhrasesPanel, so rootView is that view. The list's layout manager comes from the layout.
 */
public final class IMCommonPhrasesPanelBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final RecyclerView phrasesList;

  public IMCommonPhrasesPanelBinding(@NonNull View rootView, @NonNull RecyclerView phrasesList) {
    this.rootView = rootView;
    this.phrasesList = phrasesList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IMCommonPhrasesPanelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so the check is explicit.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout's root is <merge>: its views are added to parent, and bind searches parent.
    inflater.inflate(R.layout.im_common_phrases_panel, parent);
    return bind(parent);
  }

  /**
   * Lookups run phrasesList. A missing view throws NullPointerException with its resource name.
   */
  @NonNull
  public static IMCommonPhrasesPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the throw.
    int id;
    missingId: {
      id = R.id.phrasesList;
      RecyclerView phrasesList = ViewBindings.findChildViewById(rootView, id);
      if (phrasesList == null) {
        break missingId;
      }

      return new IMCommonPhrasesPanelBinding(rootView, phrasesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the page_terms_layout layout to typed views: an agreements text, agree and disagree text
 * views, a divider, the agreement content, and the root. inflate builds the tree and calls bind.
 * bind checks the children in a fixed order and builds the object, or throws naming the first
 * missing id. The root is held twice, as rootLayout and rootContainer.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.xuanxuanchuxing.R;

public final class TermsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView agreements;

  @NonNull
  public final TextView btnAgree;

  @NonNull
  public final TextView btnDisAgree;

  @NonNull
  public final View divider;

  /**
   * The same object as rootLayout; bind takes it from the cast root, not from a child lookup.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final TextView tvAgreementContent;

  public TermsBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView agreements,
      @NonNull TextView btnAgree, @NonNull TextView btnDisAgree, @NonNull View divider,
      @NonNull RelativeLayout rootContainer, @NonNull TextView tvAgreementContent) {
    this.rootLayout = rootLayout;
    this.agreements = agreements;
    this.btnAgree = btnAgree;
    this.btnDisAgree = btnDisAgree;
    this.divider = divider;
    this.rootContainer = rootContainer;
    this.tvAgreementContent = tvAgreementContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static TermsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params; attaching is handled just below so that bind gets the
    // inflated root.
    View root = inflater.inflate(R.layout.page_terms_layout, parent, false);
    // attachToParent true needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.agreements;
      TextView agreements = ViewBindings.findChildViewById(rootView, id);
      if (agreements == null) {
        break missingId;
      }

      id = R.id.btnAgree;
      TextView btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btnDisAgree;
      TextView btnDisAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnDisAgree == null) {
        break missingId;
      }

      // Declared as plain View, so any view type with this id satisfies the lookup.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root fills rootContainer directly, so it needs no null check. A non-RelativeLayout
      // root throws ClassCastException here, after the four lookups above have passed but before
      // tvAgreementContent is checked.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.tvAgreementContent;
      TextView tvAgreementContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreementContent == null) {
        break missingId;
      }

      // rootView is cast again for rootLayout, so both root fields reference one view.
      return new TermsBinding((RelativeLayout) rootView, agreements, btnAgree, btnDisAgree, divider,
          rootContainer, tvAgreementContent);
    }
    // Only a break leads here, so id is the first missing child, for example R.id.divider when
    // every view before it was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

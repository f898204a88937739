/*
 * Holds typed references to the twenty-one required child views of the chat page layout, plus its
 * RelativeLayout root. These cover the top bar, the message list and its pull-refresh wrapper, the
 * network-status strip, the text input with its send button, and the common-phrase list and panel.
 * Either inflate overload creates the layout and passes the root to bind, the only place that
 * resolves views and calls the constructor with verified references. If any view is absent, bind
 * throws before an instance exists, so a caller never gets a partly filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.fragmentactivity.view.CommonTopBarView;
import com.braravel.driver.fragmentactivity.view.EmptyTopLayout;
import com.braravel.driver.fragmentactivity.view.IMCommonPhrasesPanel;
import com.braravel.driver.im.view.ConstraintInputRelativeLayout;
import com.braravel.driver.im.view.ImPullRefreshLayout;
import com.braravel.driver.widget.RoundCornerFrameLayout;
import com.braravel.driver.xuanxuanchuxing.R;

public final class ImLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Field names are camel-case forms of the layout IDs, e.g. bottom_rl becomes bottomRl, so a
   * search for the field name will not find the ID in the layout.
   */
  @NonNull
  public final RoundCornerFrameLayout bottomRl;

  @NonNull
  public final ImageView commonUseBt;

  @NonNull
  public final RecyclerView commonUseRv;

  @NonNull
  public final RelativeLayout commonUseRvContainer;

  @NonNull
  public final View commonUseRvLine;

  @NonNull
  public final LinearLayout editAndCommonInput;

  @NonNull
  public final ConstraintInputRelativeLayout editContainer;

  @NonNull
  public final EditText editMsg;

  @NonNull
  public final RelativeLayout imCloseContainer;

  @NonNull
  public final IMCommonPhrasesPanel imCommonPhrasesPanel;

  @NonNull
  public final ImPullRefreshLayout imPullRefreshLayout;

  @NonNull
  public final RelativeLayout messageContainer;

  @NonNull
  public final View messageMaskView;

  @NonNull
  public final RecyclerView messageRv;

  @NonNull
  public final RelativeLayout netStatusContainer;

  @NonNull
  public final TextView netStatusContent;

  @NonNull
  public final RelativeLayout pageContainer;

  @NonNull
  public final CommonTopBarView topBar;

  @NonNull
  public final EmptyTopLayout topEmptyLayout;

  @NonNull
  public final View topLine;

  @NonNull
  public final ImageView wordSendBt;

  public ImLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundCornerFrameLayout bottomRl, @NonNull ImageView commonUseBt,
      @NonNull RecyclerView commonUseRv, @NonNull RelativeLayout commonUseRvContainer,
      @NonNull View commonUseRvLine, @NonNull LinearLayout editAndCommonInput,
      @NonNull ConstraintInputRelativeLayout editContainer, @NonNull EditText editMsg,
      @NonNull RelativeLayout imCloseContainer,
      @NonNull IMCommonPhrasesPanel imCommonPhrasesPanel,
      @NonNull ImPullRefreshLayout imPullRefreshLayout, @NonNull RelativeLayout messageContainer,
      @NonNull View messageMaskView, @NonNull RecyclerView messageRv,
      @NonNull RelativeLayout netStatusContainer, @NonNull TextView netStatusContent,
      @NonNull RelativeLayout pageContainer, @NonNull CommonTopBarView topBar,
      @NonNull EmptyTopLayout topEmptyLayout, @NonNull View topLine,
      @NonNull ImageView wordSendBt) {
    // The constructor stores each view as given and checks nothing. A direct caller must supply
    // non-null views itself, which bind guarantees by verifying every lookup first.
    this.rootView = rootView;
    this.bottomRl = bottomRl;
    this.commonUseBt = commonUseBt;
    this.commonUseRv = commonUseRv;
    this.commonUseRvContainer = commonUseRvContainer;
    this.commonUseRvLine = commonUseRvLine;
    this.editAndCommonInput = editAndCommonInput;
    this.editContainer = editContainer;
    this.editMsg = editMsg;
    this.imCloseContainer = imCloseContainer;
    this.imCommonPhrasesPanel = imCommonPhrasesPanel;
    this.imPullRefreshLayout = imPullRefreshLayout;
    this.messageContainer = messageContainer;
    this.messageMaskView = messageMaskView;
    this.messageRv = messageRv;
    this.netStatusContainer = netStatusContainer;
    this.netStatusContent = netStatusContent;
    this.pageContainer = pageContainer;
    this.topBar = topBar;
    this.topEmptyLayout = topEmptyLayout;
    this.topLine = topLine;
    this.wordSendBt = wordSendBt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root object that bind received, not a copy or a wrapper.
    return rootView;
  }

  @NonNull
  public static ImLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller places getRoot() in the hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and then added explicitly. Passing parent still lets
    // the root receive layout params suited to it. If attachToParent is true, parent must not be
    // null, or addView throws.
    View root = inflater.inflate(R.layout.page_im_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImLayoutBinding bind(@NonNull View rootView) {
    // Each lookup writes its ID into id before searching. A break therefore leaves id naming the
    // view that was not found, and the code after the block reports it.
    int id;
    missingId: {
      // The lookups run in this fixed order. The order matters only for which ID is reported when
      // more than one view is missing; e.g. if both bottom_rl and word_send_bt are absent,
      // bottom_rl is named.
      id = R.id.bottom_rl;
      RoundCornerFrameLayout bottomRl = ViewBindings.findChildViewById(rootView, id);
      if (bottomRl == null) {
        break missingId;
      }

      id = R.id.common_use_bt;
      ImageView commonUseBt = ViewBindings.findChildViewById(rootView, id);
      if (commonUseBt == null) {
        break missingId;
      }

      id = R.id.common_use_rv;
      RecyclerView commonUseRv = ViewBindings.findChildViewById(rootView, id);
      if (commonUseRv == null) {
        break missingId;
      }

      id = R.id.common_use_rv_container;
      RelativeLayout commonUseRvContainer = ViewBindings.findChildViewById(rootView, id);
      if (commonUseRvContainer == null) {
        break missingId;
      }

      id = R.id.common_use_rv_line;
      View commonUseRvLine = ViewBindings.findChildViewById(rootView, id);
      if (commonUseRvLine == null) {
        break missingId;
      }

      id = R.id.editAndCommonInput;
      LinearLayout editAndCommonInput = ViewBindings.findChildViewById(rootView, id);
      if (editAndCommonInput == null) {
        break missingId;
      }

      id = R.id.edit_container;
      ConstraintInputRelativeLayout editContainer = ViewBindings.findChildViewById(rootView, id);
      if (editContainer == null) {
        break missingId;
      }

      id = R.id.edit_msg;
      // The type is taken from the variable, so if this ID marks a view that is not an EditText,
      // the assignment fails with ClassCastException instead of returning null.
      EditText editMsg = ViewBindings.findChildViewById(rootView, id);
      if (editMsg == null) {
        break missingId;
      }

      id = R.id.im_close_container;
      RelativeLayout imCloseContainer = ViewBindings.findChildViewById(rootView, id);
      if (imCloseContainer == null) {
        break missingId;
      }

      id = R.id.imCommonPhrasesPanel;
      IMCommonPhrasesPanel imCommonPhrasesPanel = ViewBindings.findChildViewById(rootView, id);
      if (imCommonPhrasesPanel == null) {
        break missingId;
      }

      id = R.id.imPullRefreshLayout;
      ImPullRefreshLayout imPullRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (imPullRefreshLayout == null) {
        break missingId;
      }

      id = R.id.message_container;
      RelativeLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.message_mask_view;
      View messageMaskView = ViewBindings.findChildViewById(rootView, id);
      if (messageMaskView == null) {
        break missingId;
      }

      id = R.id.message_rv;
      RecyclerView messageRv = ViewBindings.findChildViewById(rootView, id);
      if (messageRv == null) {
        break missingId;
      }

      id = R.id.net_status_container;
      RelativeLayout netStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (netStatusContainer == null) {
        break missingId;
      }

      id = R.id.net_status_content;
      TextView netStatusContent = ViewBindings.findChildViewById(rootView, id);
      if (netStatusContent == null) {
        break missingId;
      }

      id = R.id.page_container;
      RelativeLayout pageContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageContainer == null) {
        break missingId;
      }

      id = R.id.topBar;
      CommonTopBarView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topEmptyLayout;
      EmptyTopLayout topEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (topEmptyLayout == null) {
        break missingId;
      }

      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.word_send_bt;
      ImageView wordSendBt = ViewBindings.findChildViewById(rootView, id);
      if (wordSendBt == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several parameters share a type
      // (RelativeLayout, View, RecyclerView, ImageView), so a swapped pair, e.g. messageContainer
      // and pageContainer, would still compile but bind the wrong view. The cast of rootView fails
      // if the root is not a RelativeLayout.
      return new ImLayoutBinding((RelativeLayout) rootView, bottomRl, commonUseBt, commonUseRv,
          commonUseRvContainer, commonUseRvLine, editAndCommonInput, editContainer, editMsg,
          imCloseContainer, imCommonPhrasesPanel, imPullRefreshLayout, messageContainer,
          messageMaskView, messageRv, netStatusContainer, netStatusContent, pageContainer, topBar,
          topEmptyLayout, topLine, wordSendBt);
    }
    // Converts the failing numeric ID into its resource name, so the exception message identifies
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a view tree built from the developer_activity layout in one object of typed view
 * references. Either inflate overload builds the tree and hands its root to bind. bind looks up
 * each required child by id in a fixed order and passes them to the constructor, or throws naming
 * the first id it could not find. The root view is stored twice, as rootLayout and as
 * constraintRoot, and getRoot returns it. A caller that already holds a matching tree can call
 * bind directly, as long as its root is a ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.xuanxuanchuxing.R;

public final class DeveloperActivityBinding implements ViewBinding {
  /**
   * Top of the bound tree; getRoot returns this view.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Button appExportData;

  @NonNull
  public final Button appDownload;

  @NonNull
  public final Button appStore;

  @NonNull
  public final Button btnWxShare;

  @NonNull
  public final LinearLayout checkboxContainer;

  @NonNull
  public final Button crashInfo;

  /**
   * Same object as rootLayout: bind fills it by casting the root view, not by searching for a
   * child.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final Button netWorkLog;

  @NonNull
  public final Button openLogFloat;

  @NonNull
  public final Button openWebPage;

  @NonNull
  public final TextView packInfo;

  @NonNull
  public final Button restartLocClient;

  @NonNull
  public final Button testAddress;

  @NonNull
  public final EditText webUrl;

  /**
   * Stores the views exactly as given, with no checks; only bind confirms that each one exists
   * before calling this.
   */
  public DeveloperActivityBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull Button appExportData, @NonNull Button appDownload, @NonNull Button appStore,
      @NonNull Button btnWxShare, @NonNull LinearLayout checkboxContainer,
      @NonNull Button crashInfo, @NonNull ConstraintLayout constraintRoot,
      @NonNull Button netWorkLog, @NonNull Button openLogFloat, @NonNull Button openWebPage,
      @NonNull TextView packInfo, @NonNull Button restartLocClient, @NonNull Button testAddress,
      @NonNull EditText webUrl) {
    this.rootLayout = rootLayout;
    this.appExportData = appExportData;
    this.appDownload = appDownload;
    this.appStore = appStore;
    this.btnWxShare = btnWxShare;
    this.checkboxContainer = checkboxContainer;
    this.crashInfo = crashInfo;
    this.constraintRoot = constraintRoot;
    this.netWorkLog = netWorkLog;
    this.openLogFloat = openLogFloat;
    this.openWebPage = openWebPage;
    this.packInfo = packInfo;
    this.restartLocClient = restartLocClient;
    this.testAddress = testAddress;
    this.webUrl = webUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and no attachment, so the inflater has no container to build the
   * root's layout params from.
   */
  @NonNull
  public static DeveloperActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeveloperActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params for the root; attaching, when
    // asked for, is done by the addView call below.
    View root = inflater.inflate(R.layout.developer_activity, parent, false);
    // Passing true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the add, so if a child is missing the exception is thrown while the root is
    // already inside parent.
    return bind(root);
  }

  @NonNull
  public static DeveloperActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed. For
      // example, if appdownload is absent, id stays R.id.appdownload and the message names that
      // resource.
      id = R.id.appExportData;
      // findChildViewById is generic, so a view found under this id but of another type fails with
      // ClassCastException on assignment, not with the missing-view error.
      Button appExportData = ViewBindings.findChildViewById(rootView, id);
      if (appExportData == null) {
        break missingId;
      }

      id = R.id.appdownload;
      Button appDownload = ViewBindings.findChildViewById(rootView, id);
      if (appDownload == null) {
        break missingId;
      }

      id = R.id.appstore;
      Button appStore = ViewBindings.findChildViewById(rootView, id);
      if (appStore == null) {
        break missingId;
      }

      id = R.id.btn_wx_share;
      Button btnWxShare = ViewBindings.findChildViewById(rootView, id);
      if (btnWxShare == null) {
        break missingId;
      }

      id = R.id.checkboxContainer;
      LinearLayout checkboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkboxContainer == null) {
        break missingId;
      }

      id = R.id.crashInfo;
      Button crashInfo = ViewBindings.findChildViewById(rootView, id);
      if (crashInfo == null) {
        break missingId;
      }

      // The root itself fills constraintRoot, so no lookup or null check is needed. A root that is
      // not a ConstraintLayout throws ClassCastException here, and only after the six lookups
      // above have succeeded.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.netWorkLog;
      Button netWorkLog = ViewBindings.findChildViewById(rootView, id);
      if (netWorkLog == null) {
        break missingId;
      }

      id = R.id.openLogFloat;
      Button openLogFloat = ViewBindings.findChildViewById(rootView, id);
      if (openLogFloat == null) {
        break missingId;
      }

      id = R.id.openWebPage;
      Button openWebPage = ViewBindings.findChildViewById(rootView, id);
      if (openWebPage == null) {
        break missingId;
      }

      id = R.id.packInfo;
      TextView packInfo = ViewBindings.findChildViewById(rootView, id);
      if (packInfo == null) {
        break missingId;
      }

      id = R.id.restartLocClient;
      Button restartLocClient = ViewBindings.findChildViewById(rootView, id);
      if (restartLocClient == null) {
        break missingId;
      }

      id = R.id.testAddress;
      Button testAddress = ViewBindings.findChildViewById(rootView, id);
      if (testAddress == null) {
        break missingId;
      }

      id = R.id.webUrl;
      EditText webUrl = ViewBindings.findChildViewById(rootView, id);
      if (webUrl == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; rootView is cast again for rootLayout,
      // giving the same object as constraintRoot.
      return new DeveloperActivityBinding((ConstraintLayout) rootView, appExportData, appDownload,
          appStore, btnWxShare, checkboxContainer, crashInfo, constraintRoot, netWorkLog,
          openLogFloat, openWebPage, packInfo, restartLocClient, testAddress, webUrl);
    }
    // Reached only through a break, so id names the first child that was not found;
    // getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

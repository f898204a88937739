/*
 * Shows a web page inside an app page and answers the page's JavaScript requests through a bridge
 * object. openPage packs its arguments into a Bundle. onCreate reads them, onCreateView builds the
 * title bar, the web view layout and the progress bar, and onViewCreated starts the first load,
 * which adds common query parameters to the URL. PageClient and ChromeClient update the title, the
 * progress bar and the error or content view, while a 15-second Timer sets timedOut and shows the
 * error view unless onPageFinished cancels it first. The bridge listener handles share, photo,
 * save-image and close requests, and answers by evaluating window.nativeBridge._invokeCallback
 * with a JSON map and the callback id the page supplied.
 */
package com.braravel.driver.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.braravel.driver.fragmentactivity.CameraPage;
import com.braravel.driver.fragmentactivity.GuideLoginPage;
import com.braravel.driver.ipstack.BasePage;
import com.braravel.driver.location.LocationManager;
import com.braravel.driver.permission.PermissionDenyPage;
import com.braravel.driver.thirdpart.wechat.ShareContent;
import com.braravel.driver.thirdpart.wechat.ShareWebEntity;
import com.braravel.driver.thirdpart.wechat.WXManager;
import com.braravel.driver.util.AppStateUtils;
import com.braravel.driver.util.DensityUtil;
import com.braravel.driver.util.DialogManager;
import com.braravel.driver.util.FileUtils;
import com.braravel.driver.util.ImageDataUtils;
import com.braravel.driver.util.ImageSaveHelper;
import com.braravel.driver.util.LogUtils;
import com.braravel.driver.util.NetworkUtils;
import com.braravel.driver.util.ParamUtils;
import com.braravel.driver.util.ToastUtils;
import com.braravel.driver.xuanxuanchuxing.R;

import d2.JsBridge;
import d2.JsBridgeListener;
import d2.WebFileChooser;

import j1.ActivityLifecycleRegistry;

import java.io.File;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import k1.ActivityUtils;
import o0.DelayedTask;
import o0.MainThreadUtil;
import r1.AppSettings;
import s0.EnvConfig;
import t1.UserSession;
import u1.DebugConfig;

/**
 * A BasePage whose state fields are public and shared by the inner clients, the bridge listener,
 * the timer thread and the background save thread.
 */
public class WebViewPage extends BasePage {

    /**
     * Extends Serializable so openPage can store it in the argument Bundle with putSerializable;
     * the bridge's onClose and onLogout call it with the page's login flag.
     */
    public interface ICloseCallback extends Serializable{
        void onClose(boolean isLogin);
    }

    /**
     * Cached across onCreateView calls, so the web view and its loaded page survive when the view
     * is re-created.
     */
    public View rootView;
    public String url;

    @Override
    public int getPageMode() {
        return super.getPageMode();
    }

    @Override
    public void onPageResult(Bundle bundle) {
        super.onPageResult(bundle);
    }

    /**
     * Created lazily by ensureBridge on the first loadUrl, and registered under the name
     * "AndroidBridge" before every load.
     */
    public JsBridge bridge;
    public WebFileChooser fileChooser;
    /**
     * Set by the timer thread after 15 seconds. While it or loadError is true, onPageFinished
     * keeps the error view and goBack closes the page instead of walking the history.
     */
    public boolean timedOut = false;
    public boolean loadError = false;
    /**
     * Stays true until the first onPageFinished. While it is true, onPageStarted shows the content
     * at once and onViewCreated is allowed to start a load.
     */
    public boolean firstLoad = true;
    public boolean useHtmlTitle = true;
    public boolean hideTitleBar = false;
    /**
     * finishPage reads this flag to choose between the registry's destroy() and finishing with a
     * result. The page can change it through onCanGoBack, and onLogout forces it to true.
     */
    public boolean canGoBack = true;
    public Timer timer;
    /**
     * Holds the id from the most recent onAction, of whatever kind. A photo that is picked or
     * returned later is sent to this id, so a newer action replaces the target.
     */
    public String callbackId;
    /**
     * imageUrl and saveCallbackId keep a pending save request alive while the storage permission
     * prompt is open.
     */
    public String imageUrl = null;
    public String saveCallbackId = null;

    public ICloseCallback closeCallback;
    public HBWebView webView;
    public WebViewLayout webViewLayout;
    public ProgressBar progressBar;
    public WebViewTitleBar titleBar;

    @Override
    public boolean isImmersive() {
        return true;
    }

    /**
     * Opens a new page instance on the registry's top activity. The tag appends the current
     * milliseconds, so calls made in different milliseconds get different tags.
     */
    public static void openPage(
        String url,
        String title,
        boolean useHtmlTitle,
        boolean hideTitleBar,
        ICloseCallback closeCallback,
        boolean canGoBack
    ) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putBoolean("useHtmlTitle", useHtmlTitle);
        args.putBoolean("hideTitleBar", hideTitleBar);
        // A null callback is stored as is; readArguments' instanceof check then leaves
        // closeCallback unset.
        args.putSerializable("closeCallback", closeCallback);
        args.putBoolean("canGoBack", canGoBack);
        ActivityLifecycleRegistry.getInstance().addPage(
                ActivityLifecycleRegistry.getInstance().getTopActivity(),
                WebViewPage.class.getName(),
                "WebViewPage" + System.currentTimeMillis(),
                args
        );
    }

    /**
     * Uses an empty title with HTML titles enabled. It differs from openPageNoBack only in
     * canGoBack, which decides how finishPage closes the page.
     */
    public static void openPageWithCloseCallback(String url,boolean hideTitleBar,ICloseCallback closeCallback){
        openPage(url,"",true,hideTitleBar,closeCallback,true);
    }
    public static void openPageNoBack(String url,boolean hideTitleBar,ICloseCallback closeCallback){
        openPage(url,"",true,hideTitleBar,closeCallback,false);
    }

    /**
     * Tracks the load lifecycle for the shared flags and timer, and intercepts tel: and sms:
     * links.
     */
    public final class PageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The load has finished, so the timer is cancelled before it can mark the page as
            // timed out.
            WebViewPage.this.stopTimer();
            WebViewPage.this.updateTitle(view.getTitle());
            // Content is shown only when no error or timeout occurred, so the error view set by
            // showLoadError stays in place.
            if (!timedOut && !loadError) {
                webViewLayout.showContent();
            }
            // The close button is visible only when the web view has history, since otherwise back
            // already closes the page.
            titleBar.setCloseVisibility(view.canGoBack());
            if (firstLoad) {
                firstLoad = false;
            }
        }



        @Override
        public synchronized boolean shouldOverrideUrlLoading(WebView view, String url) {
            loadError = false;
            timedOut = false;
            if (url.startsWith("tel:")) {
                // For example, "tel:123" gives "123". An empty number opens nothing, but the URL
                // is still consumed.
                String tel = url.replace("tel:", "");
                if (!TextUtils.isEmpty(tel)) {
                    DialogManager.INSTANCE.dial(tel);
                }
                return true;
            }

            if (url.startsWith("sms:")) {
                try {
                    // An sms: URL without a "?" or a "body=" is consumed without opening anything.
                    if (!url.contains("sms:") || !url.contains("?") || !url.contains("body=")) {
                        return true;
                    }
                    // The number runs from the first ':' to the first '?', with commas turned into
                    // semicolons. For example, "sms:1,2?body=hi%20x" gives the number "1;2" and,
                    // after decoding, the message "hi x".
                    String phone = url.substring(url.indexOf(":") + 1, url.indexOf("?"));
                    if (phone.contains(",")) {
                        phone = phone.replace(",", ";");
                    }
                    // The message is everything after the first '=' in the URL, decoded as UTF-8.
                    String msg = url.substring(url.indexOf("=") + 1, url.length());
                    msg = URLDecoder.decode(msg, "UTF-8");
                    DialogManager.INSTANCE.sendSms(phone, msg);
                } catch (Exception e) {
                    ToastUtils.show(ActivityLifecycleRegistry.getInstance().getTopActivity(), "短信内容无法识别", Toast.LENGTH_SHORT);
                }
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // A new timer starts only when none is running, so redirects inside one load, or a
            // load started by reload(), don't restart the 15-second countdown.
            if (timer == null) {
                WebViewPage.this.startTimeout();
            }
            // Before the first load has finished, the content view is shown as soon as loading
            // starts.
            if (firstLoad) {
                webViewLayout.showContent();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The flag makes the next onPageFinished keep the error view instead of showing
            // content.
            loadError = true;
            showLoadError();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // The default handling in super cancels the auth request, and the page then treats it
            // as a load failure.
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
            loadError = true;
            showLoadError();
        }

    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 percent, cookies are flushed to persistent storage and the bar is hidden.
            // Otherwise the bar is shown with the current percentage.
            if (newProgress == 100) {
                CookieManager.getInstance().flush();
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        /**
         * 显示文件选择器
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            // Returning true promises that filePathCallback will be called. With no web view or no
            // chooser, false hands the request back to the WebView.
            if (WebViewPage.this.webView == null) {
                return false;
            }

            if (fileChooser != null) {

                Activity topActivity = ActivityLifecycleRegistry.getInstance().getTopActivity();

                // The chooser's later results come back through onActivityResult and
                // onRequestPermissionsResult, where canHandle picks out its request codes.
                return fileChooser.showFileChooser(topActivity, filePathCallback, fileChooserParams);
            }
            return false;
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Titles arrive both here and in onPageFinished; updateTitle ignores both unless
            // useHtmlTitle is set.
            WebViewPage.this.updateTitle(title);
            super.onReceivedTitle(view, title);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are read and the flags reset before onCreateView, whose setup and load
        // depend on them.
        readArguments();
        resetState();
    }

    public final void readArguments() {
        // The defaults for missing keys match the field initializers. With no arguments at all,
        // every field keeps its initial value.
        if (getArguments() != null) {
            url = getArguments().getString("url");
            useHtmlTitle = getArguments().getBoolean("useHtmlTitle", true);
            hideTitleBar = getArguments().getBoolean("hideTitleBar", false);
            canGoBack = getArguments().getBoolean("canGoBack", true);
            // The instanceof check skips a missing entry, or one of another Serializable type, so
            // closeCallback stays null in those cases.
            if (getArguments().getSerializable("closeCallback") instanceof ICloseCallback) {
                closeCallback = (ICloseCallback) getArguments().getSerializable("closeCallback");
            }
        }
    }

    public final void resetState() {
        timedOut = false;
        loadError = false;
        firstLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and sets up the views. Later calls reuse rootView and detach it
        // from its old parent, because a view attached to a parent can't be added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.page_web_layout, container, false);
            setupViews(rootView);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        // One chooser per page instance, kept across view re-creation.
        if (fileChooser == null) {
            fileChooser = new WebFileChooser();
        }

        return rootView;
    }

    /**
     * All three views must be set up before any client callback runs, because the clients use
     * titleBar, webViewLayout and progressBar without null checks.
     */
    public final void setupViews(View rootView) {
        setupTitleBar(rootView);
        setupWebView(rootView);
        setupProgressBar(rootView);
    }

    public final void setupTitleBar(View rootView) {
        titleBar = rootView.findViewById(R.id.webViewTitleBar);
        titleBar.setTitleBarClickListener(new WebViewTitleBar.TitleBarClickListener() {
            @Override
            public void onBackClick(View view) {
                goBack();
            }

            @Override
            public void onCloseClick(View view) {
                closePage();
            }

            @Override
            public void onMoreClick(View view) {
            }
        });
        // Hides the whole top container, not only the title bar.
        rootView.findViewById(R.id.topContainer).setVisibility(hideTitleBar ? View.GONE : View.VISIBLE);
    }

    public final void setupWebView(View rootView) {
        webViewLayout = rootView.findViewById(R.id.commonWebViewClient);
        webViewLayout.setWebViewCacheMode(WebSettings.LOAD_DEFAULT);
        webViewLayout.setWebViewChromeClient(new ChromeClient());
        webViewLayout.setDefinedWebViewClient(new PageClient());
        // The layout's own back button is shown only when the title bar is hidden, so a back
        // control remains without the title bar.
        webViewLayout.setBackBtnVisibility(hideTitleBar);
        webViewLayout.setCallback(new WebViewLayout.Callback() {
            @Override
            public void onRetry() {
                // Retry from the error view goes through reload(), which checks the network and
                // restarts the timeout.
                reload();
            }

            @Override
            public void onBack() {
                goBack();
            }
        });
        webView = webViewLayout.getWebView();
        // WebView timers are shared by every web view in the process, so this also undoes a
        // pauseTimers made elsewhere.
        webView.resumeTimers();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void setupProgressBar(View rootView) {
        // Runs inside onCreateView, where getActivity() is expected to be attached.
        Drawable progressDrawable = getActivity().getResources().getDrawable(R.drawable.web_page_progress_bar_states, null);
        progressBar = rootView.findViewById(R.id.horizontalProgressBar);
        progressBar.setProgressDrawable(progressDrawable);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A restored page, or one whose first load has already finished, is not loaded again when
        // its view is re-created.
        if (!isRestored() && firstLoad) {
            loadPage(false);
        }
    }

    /**
     * When isResume is true and a URL is already loaded, the current page is reloaded with its
     * existing query. Otherwise the argument url is resolved by EnvConfig and loaded with fresh
     * parameters. The only call here passes false.
     */
    public final void loadPage(boolean isResume) {
        if (NetworkUtils.isConnected(getActivity())) {
            if (webView.getUrl() != null && isResume) {
                webView.reload();
            } else {
                loadUrl(EnvConfig.resolveUrl(url));
                webView.setFirstLoadPage(true);
            }
            // Debug injection is wrapped so that any failure there can't undo a load that has
            // already started.
            try {
                enableDebugging(webView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When offline, the error view is shown without starting the timeout timer.
            showLoadError();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        if (webView == null) {
            return;
        }

        // The file chooser gets first claim on its own request codes. 3001 is the code that the
        // pickPhoto action uses.
        if (fileChooser != null && fileChooser.canHandle(requestCode)) {
            fileChooser.handleActivityResult(requestCode, resultCode, data);
        } else {
            if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
                if (data != null && data.getData() != null) {
                    Activity topActivity = ActivityLifecycleRegistry.getInstance().getTopActivity();
                    // The picked image is converted to base64 and sent to the callbackId stored by
                    // the latest onAction. An empty conversion or a missing id drops it.
                    String base64 = FileUtils.uriToBase64(topActivity, data.getData());
                    if (!TextUtils.isEmpty(base64) && !TextUtils.isEmpty(callbackId)) {
                        sendImageToJs(base64, callbackId);
                    }
                }
            }
        }
        // super runs for every result that gets past the null web view check.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so that its thread can't post the error view after the page is
        // destroyed.
        stopTimer();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle pageResult = getPageResult();
        // The image_path entry is removed once it is read, so later resumes don't send the same
        // image again.
        if (pageResult != null && pageResult.containsKey("image_path")) {

            String path = pageResult.getString("image_path");
            pageResult.remove("image_path");
            if (!TextUtils.isEmpty(path)) {
                File imageFile = new File(path);
                // The file is sent to JS the same way as a picked photo, through sendImageToJs and
                // the last stored callbackId.
                String base64 = FileUtils.fileToBase64(imageFile);
                if (!TextUtils.isEmpty(base64) && !TextUtils.isEmpty(callbackId)) {
                    sendImageToJs(base64, callbackId);
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onBackPressed() {
        goBack();
        // Back is always consumed here, and goBack decides whether to navigate the history or
        // close.
        return true;
    }

    public final void goBack() {
        // After an error or timeout the error view covers the content, so the history is skipped
        // and the page closes.
        if (loadError || timedOut) {
            closePage();
        } else {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                closePage();
            }
        }
    }

    /**
     * The JS interface is removed and loading and the timer are stopped before the page finishes.
     */
    public final void closePage() {
        webView.removeJavascriptInterface("AndroidBridge");
        stopLoadingAndTimer();
        finishPage();
    }


    public final void finishPage() {
        // When canGoBack is false, the registry's destroy() is called instead of finishing just
        // this page with an empty result Bundle.
        if (!canGoBack){
            ActivityLifecycleRegistry.getInstance().destroy();
        }else{
            finishWithResult(new Bundle());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the pending URL makes a later startImageSave report "failed".
        imageUrl = null;
    }

    /**
     * The map is serialized on the caller's thread, and evaluation is posted to the web view's
     * thread, because bridge, Glide, save and share callbacks may run elsewhere. An empty id or a
     * missing web view drops the result.
     */
    public final void dispatchJsResult(String callbackId, Map<String, String> data) {
        if (TextUtils.isEmpty(callbackId) || webView == null) {
            return;
        }
        String json = ParamUtils.toJson(data);
        webView.post(() -> invokeJsCallback(callbackId, json));
    }

    private void invokeJsCallback(String callbackId, String json) {
        // The id is placed inside single quotes and the JSON as an object literal. For example, id
        // "cb1" with the JSON {"result":"ok"} runs window.nativeBridge._invokeCallback('cb1',
        // {"result":"ok"}).
        webView.evaluateJavascript("window.nativeBridge._invokeCallback('" + callbackId + "', " + json + ")", null);
    }

    public final void stopLoadingAndTimer() {
        stopTimer();
        try {
            // Any exception from stopLoading is ignored, so closing still goes on to finishPage.
            webView.stopLoading();
        } catch (Exception ignored) {

        }
    }

    /**
     * Synchronized so that concurrent stops and restarts can't cancel or clear a Timer twice.
     * Setting the field to null lets the next onPageStarted or startTimeout create a new one.
     */
    public final synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public final void updateTitle(String title) {
        // When useHtmlTitle is false, page titles never replace the title bar text.
        if (useHtmlTitle) {
            titleBar.setTitle(title);
        }
    }

    public final void loadUrl(String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The bridge must exist before it is told the URL and registered with the web view.
        ensureBridge();

        // The common parameters are extended with the city code when one is known, the status bar
        // height as safe-area-top, and the current time, so each load's URL differs.
        Map<String, String> params = UserSession.getCommonParams(false);

        String cityId = LocationManager.instance.getLocation().getCityCode();

        if (!TextUtils.isEmpty(cityId)) {
            params.put("city_id", cityId);
        }
        params.put("safe-area-top", DensityUtil.getStatusBarHeight() + "");
        params.put("time", System.currentTimeMillis() + "");

        // For example, "page?a=1&time=5" with params {time=9} becomes "page?a=1&time=9".
        url = buildUrlWithParams(url, params);
        bridge.setCurrentUrl(url);
        // The interface is registered before every load so the new document can reach
        // AndroidBridge; closePage removes it again.
        webView.addJavascriptInterface(bridge, "AndroidBridge");
        webView.loadUrl(url);
    }

    public static void copyQueryParam(Uri uri, Map<String, String> target, String queryParameterName) {
        // getQueryParameter gives the first decoded value for the name; a null result copies
        // nothing.
        String value = uri.getQueryParameter(queryParameterName);
        if (value != null) {
            target.put(queryParameterName, value);
        }
    }

    /**
     * A blank or null key is dropped. A null value becomes "", so the name is still appended with
     * an empty value.
     */
    public static void putIfNotEmpty(Map<String, String> target, String key, String value) {
        if (key == null || key.trim().isEmpty()) {
            return;
        }
        target.put(key, value == null ? "" : value);
    }

    public static String buildUrlWithParams(@Nullable String originalUrl, @Nullable Map<String, String> params) {
        // Null or blank input gives "" rather than a URL.
        if (originalUrl == null || originalUrl.trim().isEmpty()) {
            return "";
        }

        Uri uri;
        try {
            uri = Uri.parse(originalUrl);
        } catch (Exception e) {
            // If parsing throws, the URL is returned unchanged, without the extra parameters.
            return originalUrl;
        }

        // The query is cleared and rebuilt. The LinkedHashMap keeps the URL's names in their
        // order, and new names follow at the end. For example, "p?b=2&a=1" with {a=9, c=3} becomes
        // "p?b=2&a=9&c=3".
        Uri.Builder builder = uri.buildUpon().clearQuery();
        Map<String, String> finalParams = new LinkedHashMap<>();

        uri.getQueryParameterNames().forEach(name -> copyQueryParam(uri, finalParams, name));
        if (params != null) {
            params.forEach((k, v) -> putIfNotEmpty(finalParams, k, v));
        }

        // A name the url repeats keeps each of its values, unless params gives it one.
        finalParams.forEach((name, value) -> {
            // For example, "p?t=1&t=2" keeps "t=1&t=2" when params has no t, and becomes "t=5"
            // when params gives t=5.
            boolean given = params != null && params.containsKey(name);
            for (String each : given ? Collections.singletonList(value) : uri.getQueryParameters(name)) {
                // appendQueryParameter encodes each value, so the decoded values read from the URL
                // are encoded again.
                builder.appendQueryParameter(name, each);
            }
        });
        return builder.build().toString();
    }

    public final void enableDebugging(WebView webView) {
        // Only in debug builds, the debug origin is written into the page's localStorage. The
        // value sits inside single quotes in the script.
        if (EnvConfig.isDebug()) {
            webView.evaluateJavascript(String.format("localStorage.setItem('debug_origin', '%s');", DebugConfig.INSTANCE.getDebugOrigin()), null);
        }
    }

    public void showLoadError() {
        // Posted to the UI thread because the Timer thread calls this method as well as the client
        // callbacks.
        titleBar.post(new Runnable() {
            @Override
            public void run() {
                titleBar.setTitle("找不到网页");
                // Loading is stopped only on a timeout, because a reported error has already ended
                // the load.
                if (timedOut) {
                    webView.stopLoading();
                }
                webViewLayout.showError();
            }
        });
    }

    public final void reload() {
        // When offline, the flags are reset and the error view is shown, and no timer is started.
        resetState();

        if (!NetworkUtils.isConnected(getContext())) {
            showLoadError();
            return;
        }
        // The timer starts before the load, so onPageStarted finds it running and doesn't start a
        // second one.
        startTimeout();

        loadError = false;
        // The current URL already carries the earlier parameters; loadUrl replaces those it sets
        // again, such as time. With no URL loaded yet, the argument url is loaded through
        // loadPage(false).
        String url = webView.getUrl();
        if (!TextUtils.isEmpty(url)) {
            resetState();
            loadUrl(url);
        } else {
            loadPage(false);
        }
        // The loading view is shown right after the request, and onPageFinished later shows the
        // content unless an error or timeout flag is set.
        webViewLayout.showLoading();
    }

    public final void startTimeout() {
        timedOut = false;
        // Each call replaces any running timer, so only one countdown is active at a time.
        if (timer != null) {
            stopTimer();
        }
        timer = new Timer();
        // Show the error page if loading has not finished within 15 seconds
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread; showLoadError posts the view changes to the
                // UI thread.
                timedOut = true;
                showLoadError();
            }
        }, 15000);
    }

    public final void ensureBridge() {
        // One bridge per page, reused for every load. Its listener reads and writes this page's
        // fields.
        if (bridge != null) {
            return;
        }

        bridge = new JsBridge();
        bridge.setListener(new JsBridgeListener() {
            @Override
            public void onCheckInstall(String callbackId) {
                String appId = "";
                boolean hasAppId = !TextUtils.isEmpty(appId);
                Activity activity = ActivityLifecycleRegistry.getInstance().getTopActivity();
                boolean installed = WXManager.factory.getInstance(activity).isWXAppInstalled();
                boolean isInstall = installed && hasAppId;
                Map<String, String> result = new HashMap<>();
                // The install state is sent as the string "true" or "false", not as a boolean.
                result.put("is_install", isInstall ? "true" : "false");
                dispatchJsResult(callbackId, result);
            }


            @Override
            public void onClose(boolean isLogin) {

                // Posted to the main thread because page removal and finishing change the page
                // stack. The login guide is removed first, then this page is finished, then
                // closeCallback gets the login flag.
                MainThreadUtil.post(new DelayedTask() {
                    @Override
                    public void run() {
                        ActivityUtils.removePage(GuideLoginPage.class);
                        finishPage();
                        if (closeCallback != null) {
                            closeCallback.onClose(isLogin);
                        }
                    }
                });
            }

            @Override
            public void onLogout(boolean isLogin) {


                MainThreadUtil.post(new DelayedTask() {
                    @Override
                    public void run() {
                        ActivityUtils.removePage(GuideLoginPage.class);
                        // canGoBack is forced to true so that finishPage finishes with a result
                        // instead of calling the registry's destroy().
                        canGoBack = true;
                        finishPage();
                        if (closeCallback != null) {
                            closeCallback.onClose(isLogin);
                        }
                    }
                });
            }

            @Override
            public void onDismiss() {
                // Unlike onClose, this finishes directly on the calling thread and doesn't call
                // closeCallback.
                finishPage();
            }

            @Override
            public void onOpenPage(String url, boolean hideTitleBar, boolean canGoBack) {
                if (!TextUtils.isEmpty(url)) {
                    // Child pages that can go back inherit this page's closeCallback; pages opened
                    // without back get none.
                    if (canGoBack) {
                        WebViewPage.openPageWithCloseCallback(url, hideTitleBar, closeCallback);
                    } else {
                        WebViewPage.openPageNoBack(url, hideTitleBar, null);
                    }
                }
            }

            @Override
            public void onShare(ShareWebEntity shareContent, String callbackId) {

                // A null share entity is answered with "failed".
                if (shareContent != null) {
                    ShareContent itemShareContent = shareContent.getContent();
                    Activity activity = ActivityLifecycleRegistry.getInstance().getTopActivity();
                    WXManager.Factory factory = WXManager.factory;
                    // Without WeChat installed, a long toast is shown and the callback gets no
                    // answer.
                    if (!factory.getInstance(activity).isWXAppInstalled()) {
                        ToastUtils.show(ActivityLifecycleRegistry.getInstance().getTopActivity(), "未安装微信，请先安装微信", Toast.LENGTH_LONG);
                        return;
                    }
                    boolean hasWxAppId = !TextUtils.isEmpty("");
                    if (!hasWxAppId && itemShareContent != null) {
                        DialogManager.INSTANCE.shareLink(itemShareContent.getTitle(), itemShareContent.getDescription(), itemShareContent.getUrl());
                        return;
                    }
                    WXManager wxManager = factory.getInstance(ActivityLifecycleRegistry.getInstance().getTopActivity());
                    if (itemShareContent != null) {
                        // A valid image URL is loaded as a bitmap by Glide and turned into a
                        // thumbnail before sharing. Otherwise the link is shared without a
                        // thumbnail.
                        if (URLUtil.isValidUrl(itemShareContent.getImageUrl())) {
                            Glide.with(ActivityLifecycleRegistry.getInstance().getTopActivity()).asBitmap().load(itemShareContent.getImageUrl())
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            Bitmap bitmap = ImageDataUtils.INSTANCE.toThumbnail(resource);
                                            shareWebLink(callbackId, shareContent, wxManager, itemShareContent, bitmap);
                                        }
                                    });
                        } else {
                            shareWebLink(callbackId, shareContent, wxManager, itemShareContent, null);
                        }
                    }
                } else {
                    Map<String, String> result = new HashMap<>();
                    result.put("result", "failed");
                    dispatchJsResult(callbackId, result);
                }
            }

            @Override
            public void onAction(String jsbName, String callbackId, Map<String, String> params) {
                // Stored for every action, so a later photo result goes to the newest id even if
                // this action answered at once.
                WebViewPage.this.callbackId = callbackId;
                if ("getLocationInfo".equals(jsbName)) {
                    Map<String, String> result = new HashMap<>();
                    String addr = LocationManager.instance.getLocation().getAddr();
                    result.put("addr", addr);
                    LogUtils.log("addr: " + addr);
                    dispatchJsResult(callbackId, result);
                } else if ("getCommonParams".equals(jsbName)) {
                    // The page gets the common parameters, plus city_id when known, and a token
                    // entry.
                    Map<String, String> result = UserSession.getCommonParams(false);
                    String cityId = LocationManager.instance.getLocation().getCityCode();
                    if (!TextUtils.isEmpty(cityId)) {
                        result.put("city_id", cityId);
                    }
                    result.put("token", "YOUR_TOKEN");
                    dispatchJsResult(callbackId, result);
                } else if ("pickPhoto".equals(jsbName)) {
                    Activity activity = ActivityLifecycleRegistry.getInstance().getTopActivity();
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        // Request code 3001 is the value that onActivityResult checks for picked
                        // images.
                        activity.startActivityForResult(intent, 3001);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("takePhoto".equals(jsbName)) {
                    // cardType is added only when it is not empty, while cardName and
                    // cardExampleUrl are stored even when they are null.
                    if (params != null) {
                        Bundle args = new Bundle();
                        String cardType = params.get("cardType");
                        if (!TextUtils.isEmpty(cardType)) {
                            args.putString("card_type", cardType);
                        }
                        args.putString("card_name", params.get("cardName"));
                        args.putString("card_example_url", params.get("cardExampleUrl"));
                        ActivityUtils.showPage(CameraPage.class, args);
                    }
                }
            }

            @Override
            public void onSaveImage(String imageUrl, String callbackId) {
                // The request is stored first. If permission is missing, the 1019 prompt's result
                // later calls startImageSave when access is granted.
                WebViewPage.this.imageUrl = imageUrl;
                saveCallbackId = callbackId;
                Activity topActivity = ActivityLifecycleRegistry.getInstance().getTopActivity();
                if (AppSettings.hasStoragePermission(topActivity)) {
                    startImageSave();
                } else {
                    ActivityCompat.requestPermissions(topActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1019);
                }
            }

            @Override
            public void onCanGoBack(boolean canGoBack) {
                // Lets the page decide whether closing finishes this page with a result or calls
                // the registry's destroy().
                WebViewPage.this.canGoBack = canGoBack;
            }

        });
    }

    public final void reportResult(String result) {
        // The common parameters are sent with a result entry to saveCallbackId. Nothing is sent
        // without a bridge or a save id.
        Map<String, String> data = UserSession.getCommonParams(false);
        if (!TextUtils.isEmpty(result)) {
            data.put("result", result);
        }
        if (bridge != null && !TextUtils.isEmpty(saveCallbackId)) {
            dispatchJsResult(saveCallbackId, data);
        }
    }

    public final void startImageSave() {
        HBWebView webView = this.webView;
        // A cleared URL (as after onDestroyView) or a missing web view is reported as "failed" at
        // once.
        if (imageUrl == null || webView == null) {
            reportResult("failed");
            return;
        }
        // Parsing and saving run on a new thread, and their outcome reaches JS through
        // reportResult, which posts to the web view.
        new Thread(() -> saveImage()).start();
    }

    private void saveImage() {
        ImageDataUtils.ImageData imageData = ImageDataUtils.INSTANCE.parseImage(imageUrl);

        if (imageData != null) {
            String type = imageData.getExtension();
            // If parseImage gives no extension, "png" is used.
            if (TextUtils.isEmpty(type)) {
                type = "png";
            }
            ImageSaveHelper.INSTANCE.save(imageData.getData(), type, saveImageCallback);
        } else {
            reportResult("failed");
        }
    }

    /**
     * One callback shared by every save, reporting to whatever saveCallbackId holds when the save
     * ends.
     */
    public ImageSaveHelper.Callback saveImageCallback = new ImageSaveHelper.Callback() {
        @Override
        public void onFail() {
            reportResult("failed");
        }

        @Override
        public void onSuccess() {
            reportResult("success");
        }
    };

    public final void sendImageToJs(String base64, String callbackId) {
        Map<String, String> resultMap = new HashMap<>();
        // The data is always labelled as a JPEG data URL, whatever the source format; timestamp is
        // in milliseconds.
        resultMap.put("base64Data", "data:image/jpeg;base64," + base64);
        resultMap.put("mimeType", "image/jpeg");
        resultMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        dispatchJsResult(callbackId, resultMap);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // With no web view, the result is ignored entirely, including any meant for the file
        // chooser.
        if (webView == null) {
            return;
        }

        if (requestCode == 1019) {
            // The permission counts as granted only if no entry in grantResults is a denial.
            boolean granted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }

            if (granted) {
                AppStateUtils.INSTANCE.setStorageDeniedForever(false);
                startImageSave();
            } else {
                boolean disallowedForever = false;
                // A denied permission that no longer shows a rationale is treated as permanently
                // denied.
                for (String permission : permissions) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(ActivityLifecycleRegistry.getInstance().getTopActivity(), permission)) {
                        disallowedForever = true;
                        break;
                    }
                }

                if (disallowedForever) {
                    // The first permanent denial only sets the stored flag. A second one opens
                    // PermissionDenyPage. Either way the page receives "notAuthorized".
                    if (AppStateUtils.INSTANCE.isStorageDeniedForever()) {
                        ActivityUtils.showPage(PermissionDenyPage.class, null);
                    } else {
                        AppStateUtils.INSTANCE.setStorageDeniedForever(true);
                    }
                    reportResult("notAuthorized");
                } else {
                    AppStateUtils.INSTANCE.setStorageDeniedForever(false);
                    reportResult("notAuthorized");
                }
            }

        }

        // After the 1019 handling, the result is still routed to the file chooser when it claims
        // the code, or else to super.
        if (fileChooser != null && fileChooser.canHandle(requestCode)) {
            fileChooser.handlePermissionResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public final void shareWebLink(String callbackId, ShareWebEntity shareContent, WXManager wxManager, ShareContent shareInfo, Bitmap bitmap) {
        // Only content of type "link" with a valid URL is shared; any other content gets no
        // answer. Cancel, error and failure are all reported as "failed".
        if (TextUtils.equals("link", shareContent.getType())
                && shareContent.getContent() != null
                && shareContent.getContent().getUrl() != null && URLUtil.isValidUrl(shareContent.getContent().getUrl())) {
            wxManager.shareWebPage(shareContent.getContent().getUrl(), shareInfo.getTitle(),
                    shareInfo.getDescription(), bitmap, new WXManager.ShareListener() {
                        @Override
                        public void onShareSuccess() {
                            HashMap<String, String> result = new HashMap<>();
                            result.put("result", "success");
                            dispatchJsResult(callbackId, result);
                        }

                        @Override
                        public void onShareCancel() {
                            HashMap<String, String> result = new HashMap<>();
                            result.put("result", "failed");
                            dispatchJsResult(callbackId, result);
                        }

                        @Override
                        public void onShareError(@NonNull String errorMsg) {
                            HashMap<String, String> result = new HashMap<>();
                            result.put("result", "failed");
                            dispatchJsResult(callbackId, result);
                        }

                        @Override
                        public void onShareFailed() {
                            HashMap<String, String> result = new HashMap<>();
                            result.put("result", "failed");
                            dispatchJsResult(callbackId, result);
                        }
                    }
            );
        }
    }

}

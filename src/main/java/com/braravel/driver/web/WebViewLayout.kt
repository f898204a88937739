/*
 * Stacks the page's HBWebView, a loading view, an error view and a back button in one FrameLayout,
 * where later children draw over earlier ones, so the back button stays above both overlays.
 * showContent, showLoading and showError each set all three of the WebView, loading view and error
 * view at once, so exactly one of them is visible after each call. Clicks on the error view's
 * retry and on the back button both read the callback field at click time, so clicks before
 * setCallback, or after it is given null, do nothing.
 */
package com.braravel.driver.web

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import com.braravel.driver.constant.ErrorType
import com.braravel.driver.fragmentactivity.view.CommonErrorView
import com.braravel.driver.fragmentactivity.view.CommonLoadingView
import com.braravel.driver.util.DensityUtil

/**
 * Holds the page's HBWebView with the app's loading and error views over it, and a back button of
 * its own for pages shown without a title bar. Retry on the error view and that back button go to
 * the Callback.
 */
class WebViewLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * onRetry comes from the error view's retry, onBack from this layout's own back button.
     */
    interface Callback {
        fun onRetry()
        fun onBack()
    }

    /**
     * Public so callers can work with the HBWebView directly; it is the first child, so every
     * overlay draws on top of it.
     */
    val webView: HBWebView = HBWebView(context)
    private val loadingView = CommonLoadingView(context)
    private val errorView = CommonErrorView(context)
    private val backButton = TextView(context)

    private var callback: Callback? = null

    init {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // Opaque white so no part of the page shows through while loading is shown.
        loadingView.setBackgroundColor(Color.WHITE)
        loadingView.visibility = View.GONE
        addView(loadingView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        errorView.setBackgroundColor(Color.WHITE)
        errorView.visibility = View.GONE
        // The listener looks up callback only when retry is tapped, so setCallback may be called
        // after construction.
        errorView.setOnRetryListener(object : CommonErrorView.RetryListener {
            override fun onRetry() {
                callback?.onRetry()
            }
        })
        addView(errorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // Pages without a title bar draw under the status bar, so the button sits below it.
        backButton.text = "‹"
        backButton.contentDescription = "返回"
        backButton.setTextColor(Color.BLACK)
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
        backButton.gravity = Gravity.CENTER
        backButton.visibility = View.GONE
        backButton.setOnClickListener { callback?.onBack() }
        // A 44dp square pinned to the top-start corner; added last, so it stays tappable over the
        // loading and error views.
        addView(backButton, LayoutParams(DensityUtil.dpToPx(44), DensityUtil.dpToPx(44)).apply {
            gravity = Gravity.TOP or Gravity.START
            topMargin = DensityUtil.getStatusBarHeight()
        })
    }

    /**
     * mode is passed straight to WebSettings.cacheMode, so it takes that class's LOAD_* constants.
     */
    fun setWebViewCacheMode(mode: Int) {
        webView.settings.cacheMode = mode
    }

    /**
     * Passing null removes the page's chrome client.
     */
    fun setWebViewChromeClient(client: WebChromeClient?) {
        webView.webChromeClient = client
    }

    /** The page's own client replaces the one the view starts with. */
    fun setDefinedWebViewClient(client: WebViewClient) {
        webView.webViewClient = client
    }

    /**
     * The back button starts GONE and appears only after this is called with true.
     */
    fun setBackBtnVisibility(visible: Boolean) {
        backButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun showContent() {
        webView.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        errorView.visibility = View.GONE
    }

    fun showLoading() {
        // INVISIBLE rather than GONE keeps the WebView's layout size while the overlay covers it.
        webView.visibility = View.INVISIBLE
        loadingView.visibility = View.VISIBLE
        errorView.visibility = View.GONE
    }

    fun showError() {
        webView.visibility = View.INVISIBLE
        loadingView.visibility = View.GONE
        // The error view always gets the network type and this fixed text, whatever made the load
        // fail.
        errorView.showError(ErrorType.NETWORK, "网页加载失败，请检查网络后重试")
        errorView.visibility = View.VISIBLE
    }
}

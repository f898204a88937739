package com.braravel.driver.web

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The app's WebView: JavaScript and DOM storage on (the pages talk to AndroidBridge and keep
 * settings in localStorage), and links open inside the view until the page sets its own client.
 */
@SuppressLint("SetJavaScriptEnabled")
class HBWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    /**
     * Set once the page's first url has been handed to the view; reloads and later loads leave it
     * as it is.
     */
    var isFirstLoadPage = false

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = WebViewClient()
    }
}

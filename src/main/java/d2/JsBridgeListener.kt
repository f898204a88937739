package d2

import com.braravel.driver.thirdpart.wechat.ShareWebEntity

/**
 * What a web page asks the app through JsBridge, one method per action. Called on the main thread.
 * A callbackId is the page's handle for the answer (see JsBridge).
 */
interface JsBridgeListener {
    /** "checkInstall": is WeChat there to share to. */
    fun onCheckInstall(callbackId: String?)

    /** "close": the page is done; isLogin tells whether the driver signed in on it. */
    fun onClose(isLogin: Boolean)

    /** "logout": as close, after the driver signed out on the page. */
    fun onLogout(isLogin: Boolean)

    /** "dismiss": close the page without a word to whoever opened it. */
    fun onDismiss()

    /** "openPage": a new web page on top of this one. */
    fun onOpenPage(url: String?, hideTitleBar: Boolean, canGoBack: Boolean)

    /** "share": null when the page sent nothing to share. */
    fun onShare(shareContent: ShareWebEntity?, callbackId: String?)

    /** Every other action, by name, with its parameters as strings (null when it sent none). */
    fun onAction(jsbName: String?, callbackId: String?, params: Map<String, String>?)

    /** "saveImage": a data url or an http(s) address. */
    fun onSaveImage(imageUrl: String?, callbackId: String?)

    /** "canGoBack": false makes closing the page leave the app's page stack. */
    fun onCanGoBack(canGoBack: Boolean)
}

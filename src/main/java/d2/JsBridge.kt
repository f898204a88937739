package d2

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.braravel.driver.thirdpart.wechat.ShareContent
import com.braravel.driver.thirdpart.wechat.ShareWebEntity
import org.json.JSONObject
import java.net.URI

/**
 * The object a web page sees as window.AndroidBridge. The page posts one JSON message per call:
 *
 *     AndroidBridge.postMessage(JSON.stringify({action: "share", callbackId: "cb1", params: {...}}))
 *
 * and the app answers calls that carry a callbackId with
 * window.nativeBridge._invokeCallback(callbackId, {...}) (WebViewPage.dispatchJsResult).
 *
 * Actions and their params:
 * - checkInstall
 * - close {isLogin}, logout {isLogin}, dismiss
 * - openPage {url, hideTitleBar, canGoBack}
 * - share {type: "link", content: {title, description, url, imageUrl}}
 * - saveImage {imageUrl}
 * - canGoBack {canGoBack}
 * - anything else, e.g. getLocationInfo, getCommonParams, pickPhoto, takePhoto {cardType,
 *   cardName, cardExampleUrl}, goes to onAction with its params as strings.
 * Booleans may come as true/false or "true"/"false". Relative addresses are taken against the
 * page's own url.
 */
class JsBridge {

    var listener: JsBridgeListener? = null

    /** The url the page was loaded with. */
    @Volatile
    var currentUrl: String? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * WebView calls this on its own thread; the listener opens pages and touches views, so the
     * message is handed to the main thread. A message that isn't JSON with an action is dropped.
     */
    @JavascriptInterface
    fun postMessage(message: String?) {
        if (message.isNullOrBlank()) {
            return
        }
        val json = try {
            JSONObject(message)
        } catch (e: Exception) {
            return
        }
        val action = json.optString("action")
        if (action.isEmpty()) {
            return
        }
        val callbackId = json.optString("callbackId").ifEmpty { null }
        val params = json.optJSONObject("params")
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(action, callbackId, params)
        } else {
            mainHandler.post { dispatch(action, callbackId, params) }
        }
    }

    private fun dispatch(action: String, callbackId: String?, params: JSONObject?) {
        val listener = listener ?: return
        when (action) {
            "checkInstall" -> listener.onCheckInstall(callbackId)
            "close" -> listener.onClose(params?.optBoolean("isLogin", false) ?: false)
            "logout" -> listener.onLogout(params?.optBoolean("isLogin", false) ?: false)
            "dismiss" -> listener.onDismiss()
            "openPage" -> listener.onOpenPage(
                resolve(string(params, "url")),
                params?.optBoolean("hideTitleBar", false) ?: false,
                params?.optBoolean("canGoBack", true) ?: true
            )
            "share" -> listener.onShare(shareEntity(params), callbackId)
            "saveImage" -> listener.onSaveImage(resolve(string(params, "imageUrl")), callbackId)
            "canGoBack" -> listener.onCanGoBack(params?.optBoolean("canGoBack", true) ?: true)
            else -> listener.onAction(action, callbackId, params?.let { toStringMap(it) })
        }
    }

    private fun shareEntity(params: JSONObject?): ShareWebEntity? {
        if (params == null) {
            return null
        }
        val content = params.optJSONObject("content")?.let {
            ShareContent(
                string(it, "title"),
                string(it, "description"),
                resolve(string(it, "url")),
                resolve(string(it, "imageUrl"))
            )
        }
        return ShareWebEntity(string(params, "type"), content)
    }

    /** A missing or null value is null, not the text "null". */
    private fun string(json: JSONObject?, key: String): String? {
        if (json == null || json.isNull(key)) {
            return null
        }
        return json.optString(key)
    }

    private fun toStringMap(json: JSONObject): Map<String, String> {
        val map = HashMap<String, String>()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            string(json, key)?.let { map[key] = it }
        }
        return map
    }

    /** "/help" on https://h5.example/a/b becomes https://h5.example/help; absolute ones stay. */
    private fun resolve(url: String?): String? {
        val base = currentUrl
        if (url.isNullOrEmpty() || base.isNullOrEmpty() || Uri.parse(url).scheme != null) {
            return url
        }
        return try {
            URI(base).resolve(url).toString()
        } catch (e: Exception) {
            url
        }
    }
}

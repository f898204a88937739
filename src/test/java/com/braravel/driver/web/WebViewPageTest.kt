package com.braravel.driver.web

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.location.Address
import android.location.Geocoder
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import app.navigation.page.PageNavigator
import com.braravel.driver.AppTest
import com.braravel.driver.fragmentactivity.CameraPage
import com.braravel.driver.fragmentactivity.GuideLoginPage
import com.braravel.driver.fragmentactivity.MainActivity
import com.braravel.driver.fragmentactivity.MainFramePage
import com.braravel.driver.location.LocationData
import com.braravel.driver.location.LocationManager
import com.braravel.driver.location.deviceFix
import com.braravel.driver.location.deviceLocation
import com.braravel.driver.location.forgetLocation
import com.braravel.driver.permission.PermissionDenyPage
import com.braravel.driver.req.base.NetClient
import com.braravel.driver.util.AppStateUtils
import com.braravel.driver.util.FileUtils
import com.braravel.driver.xuanxuanchuxing.R
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import d2.JsBridge
import org.json.JSONObject
import s0.EnvConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayInputStream
import java.io.File
import java.util.Locale

private object Closed : WebViewPage.ICloseCallback {
    var value: Boolean? = null
    override fun onClose(isLogin: Boolean) {
        value = isLogin
    }
}

class WebViewPageTest : AppTest() {
    private val help = "https://${NetClient.ORIGIN_HOST}/h5/help"
    private lateinit var activity: MainActivity

    private fun start() {
        signIn()
        activity = launch()
        waitUntil(what = "home") { topPage(activity) is MainFramePage }
        Closed.value = null
    }

    private fun web(p: WebViewPage) = shadowOf(p.webView)

    private fun open(action: () -> Unit): WebViewPage {
        val before = topPage(activity)
        action()
        waitUntil(what = "web page") {
            (topPage(activity) as? WebViewPage)?.takeIf { it !== before }?.webView?.let { shadowOf(it).lastLoadedUrl } != null
        }
        return topPage(activity) as WebViewPage
    }

    /** Posts a message the way the page's script does, from the JS binder thread. */
    private fun js(p: WebViewPage, action: String, params: String = "{}", cb: String = "") {
        val bridge = web(p).getJavascriptInterface("AndroidBridge") as JsBridge
        Thread { bridge.postMessage("""{"action":"$action","callbackId":"$cb","params":$params}""") }
            .apply { start(); join() }
        idle(50)
    }

    private fun answer(p: WebViewPage, cb: String, key: String = "result"): JSONObject {
        val call = "window.nativeBridge._invokeCallback('$cb', "
        waitUntil(what = "answer $cb") { web(p).lastEvaluatedJavascript.let { it != null && it.startsWith(call) && key in it } }
        return JSONObject(web(p).lastEvaluatedJavascript.removePrefix(call).removeSuffix(")"))
    }

    private fun layoutBack(p: WebViewPage): View =
        (0 until p.webViewLayout.childCount).map { p.webViewLayout.getChildAt(it) }.single { it.contentDescription == "返回" }

    private fun locate(city: String) {
        LocationManager::class.java.getDeclaredField("location").apply { isAccessible = true }
            .set(null, LocationData().apply { cityCode = city })
    }

    @Test
    fun urlOpensWithCommonParamsAndTitleBarAsAsked() {
        start()
        locate("131")
        val p = open { WebViewPage.openPage("$help?from=app&platform=ios", "帮助", true, false, null, true) }
        val loaded = Uri.parse(web(p).lastLoadedUrl)
        assertEquals(Uri.parse(EnvConfig.resolveUrl(help)).authority, loaded.authority)
        assertEquals("/h5/help", loaded.path)
        assertEquals("app", loaded.getQueryParameter("from"))
        assertEquals("android", loaded.getQueryParameter("platform"))
        assertEquals("131", loaded.getQueryParameter("city_id"))
        listOf("app_version", "safe-area-top", "time").forEach { assertTrue(it, loaded.getQueryParameter(it) != null) }
        assertTrue(p.rootView.findViewById<View>(R.id.topContainer).isShown)
        assertFalse(layoutBack(p).isShown)
        p.webView.webChromeClient!!.onReceivedTitle(p.webView, "帮助中心")
        assertTrue(texts(activity).contains("帮助中心"))

        val q = open { WebViewPage.openPageWithCloseCallback(help, true, null) }
        assertFalse(q.rootView.findViewById<View>(R.id.topContainer).isShown)
        assertTrue(layoutBack(q).isShown)

        while (shadowOf(activity).nextStartedActivity != null) Unit
        PageNavigator.openWebViewPage()
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("/h5/profile", view.data!!.path)
        assertEquals("android", view.data!!.getQueryParameter("platform"))
    }

    @Test
    fun backGoesBackInHistoryThenClosesPage() {
        start()
        val p = open { WebViewPage.openPageWithCloseCallback(help, true, null) }
        web(p).pushEntryToHistory("a")
        web(p).pushEntryToHistory("b")
        activity.onBackPressed()
        assertEquals(1, web(p).goBackInvocations)
        assertSame(p, topPage(activity))
        layoutBack(p).performClick()
        waitUntil(what = "closed") { topPage(activity) is MainFramePage }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun loadErrorShowsErrorViewRetryReloadsAndBackThenCloses() {
        start()
        val p = open { WebViewPage.openPageWithCloseCallback(help, false, null) }
        val first = web(p).lastLoadedUrl
        web(p).webViewClient.onReceivedError(p.webView, -2, "net::ERR_FAILED", first)
        waitUntil(what = "error view") { texts(activity).containsAll(listOf("找不到网页", "网页加载失败，请检查网络后重试")) }
        val retry = p.rootView.findViewById<View>(R.id.retryButton)
        val connectivity = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        val network = activity.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        retry.performClick()
        idle(50)
        assertTrue(texts(activity).contains("网页加载失败，请检查网络后重试"))
        assertEquals(first, web(p).lastLoadedUrl)
        connectivity.setActiveNetworkInfo(network)
        retry.performClick()
        idle(50)
        assertFalse(texts(activity).contains("网页加载失败，请检查网络后重试"))
        val again = Uri.parse(web(p).lastLoadedUrl)
        assertTrue(first != again.toString() && again.path == "/h5/help" && again.getQueryParameter("platform") == "android")

        web(p).pushEntryToHistory("a")
        web(p).pushEntryToHistory("b")
        web(p).webViewClient.onReceivedError(p.webView, -2, "net::ERR_FAILED", first)
        activity.onBackPressed()
        waitUntil(what = "closed") { topPage(activity) is MainFramePage }
        assertEquals(0, web(p).goBackInvocations)
    }

    @Test
    fun closeAndLogoutRemoveLoginGuideAndCallBack() {
        start()
        PageNavigator.openGuideLogin()
        waitUntil(what = "guide") { topPage(activity) is GuideLoginPage }
        val p = open { WebViewPage.openPageNoBack(help, true, Closed) }
        js(p, "logout", """{"isLogin":false}""")
        waitUntil(what = "logout") { Closed.value == false && topPage(activity) is MainFramePage }
        assertFalse(activity.isFinishing)

        PageNavigator.openGuideLogin()
        waitUntil(what = "guide") { topPage(activity) is GuideLoginPage }
        val q = open { WebViewPage.openPageWithCloseCallback(help, true, Closed) }
        js(q, "close", """{"isLogin":true}""")
        waitUntil(what = "close") { Closed.value == true && topPage(activity) is MainFramePage }
        assertFalse(activity.pageStack().any { it is GuideLoginPage || it is WebViewPage })
        assertFalse(activity.isFinishing)
    }

    @Test
    fun openPageDismissAndCanGoBack() {
        start()
        val p = open { WebViewPage.openPageWithCloseCallback(help, false, Closed) }
        val c1 = open { js(p, "openPage", """{"url":"/h5/agreement","hideTitleBar":true}""") }
        assertEquals(Uri.parse(web(p).lastLoadedUrl).authority + "/h5/agreement", Uri.parse(c1.url).let { it.authority + it.path })
        assertTrue(c1.hideTitleBar && c1.canGoBack)
        assertSame(Closed, c1.closeCallback)

        val c2 = open { js(c1, "openPage", """{"url":"$help","canGoBack":false}""") }
        assertFalse(c2.canGoBack || c2.hideTitleBar)
        assertNull(c2.closeCallback)
        js(c2, "canGoBack", """{"canGoBack":true}""")
        js(c2, "dismiss")
        waitUntil(what = "dismissed") { topPage(activity) === c1 }
        assertFalse(activity.isFinishing)

        js(c1, "canGoBack", """{"canGoBack":false}""")
        js(c1, "dismiss")
        assertTrue(activity.isFinishing)
        assertNull(Closed.value)
    }

    @Test
    fun checkInstallAndShareWithAndWithoutWeChat() {
        start()
        val p = open { WebViewPage.openPageWithCloseCallback(help, false, null) }
        js(p, "checkInstall", cb = "i1")
        assertEquals("false", answer(p, "i1", "is_install").getString("is_install"))
        js(p, "share", "null", "s1")
        assertEquals("failed", answer(p, "s1").getString("result"))
        val share = """{"type":"link","content":{"title":"邀请好友","description":"一起跑","url":"https://h5.example/invite"}}"""
        js(p, "share", share, "s2")
        assertEquals("未安装微信，请先安装微信", ShadowToast.getTextOfLatestToast())

        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
            .getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(signature))
        })
        assertTrue(WXAPIFactory.createWXAPI(activity, "", true).isWXAppInstalled)
        js(p, "checkInstall", cb = "i2")
        assertEquals("false", answer(p, "i2", "is_install").getString("is_install"))
        while (shadowOf(activity).nextStartedActivity != null) Unit
        js(p, "share", share, "s3")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("邀请好友") && text.contains("https://h5.example/invite"))
    }

    @Test
    fun locationAndCommonParamsActionsAnswer() {
        deviceLocation(permitted = true)
        forgetLocation()
        start()
        val client = ReflectionHelpers.getStaticField<Any>(LocationManager::class.java, "client")
        shadowOf(ReflectionHelpers.getField<Geocoder>(client, "geocoder"))
            .setFromLocation(listOf(Address(Locale.CHINA).apply { setAddressLine(0, "海淀区中关村大街1号"); locality = "北京市" }))
        deviceFix(39.98, 116.31)
        assertEquals("北京市", LocationManager.location.city)
        val p = open { WebViewPage.openPageWithCloseCallback(help, false, null) }
        js(p, "getLocationInfo", cb = "l1")
        assertEquals("海淀区中关村大街1号", answer(p, "l1", "addr").getString("addr"))
        js(p, "getCommonParams", cb = "c1")
        val params = answer(p, "c1", "token")
        // The geocoder has no city code, so no city_id.
        assertFalse(params.has("city_id"))
        assertEquals("YOUR_TOKEN", params.getString("token"))
        assertEquals("android", params.getString("platform"))
    }

    @Test
    fun pickPhotoAndTakePhotoSendTheImage() {
        start()
        val p = open { WebViewPage.openPageWithCloseCallback(help, false, null) }
        val picked = byteArrayOf(1, 2, 3, 4)
        js(p, "pickPhoto", cb = "p1")
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        assertEquals("image/*", pick.intent.type)
        val uri = Uri.parse("content://media/external/images/media/7")
        shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(picked))
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        val image = answer(p, "p1", "base64Data")
        assertEquals("data:image/jpeg;base64," + Base64.encodeToString(picked, Base64.NO_WRAP), image.getString("base64Data"))
        assertEquals("image/jpeg", image.getString("mimeType"))

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        js(p, "takePhoto", """{"cardType":"idcard","cardName":"身份证正面","cardExampleUrl":""}""", "t1")
        waitUntil(what = "camera page") { topPage(activity) is CameraPage }
        assertEquals("idcard", topPage(activity)!!.arguments!!.getString("card_type"))
        waitUntil(what = "name") { texts(activity).contains("身份证正面") }
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        val photo = byteArrayOf(9, 8, 7)
        File(FileUtils.newCaptureFile(activity, "t").parentFile, output.lastPathSegment!!).writeBytes(photo)
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null)
        waitUntil(what = "back on web page") { topPage(activity) === p }
        assertEquals("data:image/jpeg;base64," + Base64.encodeToString(photo, Base64.NO_WRAP), answer(p, "t1", "base64Data").getString("base64Data"))
    }

    @Test
    fun saveImageAnswersAndRepeatedStorageDenialOpensPermissionPage() {
        start()
        AppStateUtils.setStorageDeniedForever(false)
        val p = open { WebViewPage.openPageWithCloseCallback(help, false, null) }
        js(p, "saveImage", """{"imageUrl":"data:image/png;base64,iVBORw0KGgo="}""", "s1")
        val saved = answer(p, "s1")
        assertEquals("success", saved.getString("result"))
        assertEquals("android", saved.getString("platform"))
        js(p, "saveImage", """{"imageUrl":"data:image/png;base64,"}""", "s2")
        assertEquals("failed", answer(p, "s2").getString("result"))

        val denied = intArrayOf(PackageManager.PERMISSION_DENIED)
        val write = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        js(p, "saveImage", """{"imageUrl":"data:image/png;base64,iVBORw0KGgo="}""", "s3")
        answer(p, "s3")
        activity.onRequestPermissionsResult(1019, write, denied)
        assertEquals("notAuthorized", answer(p, "s3", "notAuthorized").getString("result"))
        assertSame(p, topPage(activity))
        activity.onRequestPermissionsResult(1019, write, denied)
        waitUntil(what = "permission page") { topPage(activity) is PermissionDenyPage }
    }
}

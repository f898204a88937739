/*
 * Covers the home page's go-online control and the checks around it, against the test server.
 * openHome signs in, grants location and overlay access, launches MainActivity and waits until
 * DriverStatusManager reads the resting status, so each test starts from a known offline state.
 * Tests tap the bottom bar and read the bar title, the server's listening flag, the last text
 * spoken through the TTS player, toasts, dialogs and the count of toggle requests. Other tests
 * cover a changed session cookie seen by going online or by the status poll, ban dialogs with
 * their stored confirmation time, and optional or forced update dialogs.
 */
package com.braravel.driver.fragmentactivity

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.TextView
import backend.BackendState
import com.braravel.driver.AppTest
import com.braravel.driver.ban.BanDriverDialog
import com.braravel.driver.constant.DriverListenStatus
import com.braravel.driver.dialog.APPUpdateDialog
import com.braravel.driver.dialog.CommonAlertDialog
import com.braravel.driver.manager.APPUpdateManager
import com.braravel.driver.manager.DriverManager
import com.braravel.driver.manager.DriverStatusManager
import com.braravel.driver.tts.KylinTTSPlayer
import com.braravel.driver.util.AppState
import com.braravel.driver.util.AppStateUtils
import com.braravel.driver.xuanxuanchuxing.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

class DriverStatusHomeTest : AppTest() {
    private val app: Context get() = RuntimeEnvironment.getApplication()

    private fun allowGoingOnline() {
        // Location permission, an enabled location provider and overlay permission are all
        // granted, so going online is not stopped by a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        ShadowSettings.setCanDrawOverlays(true)
    }

    /** Signed in, allowed online, home page shown with the first listen status read. */
    private fun openHome(): MainActivity {
        signIn()
        allowGoingOnline()
        val activity = launch()
        waitUntil(what = "first listen status") { DriverStatusManager.get().listenStatus == DriverListenStatus.RESTING.code }
        return activity
    }

    private fun title(activity: MainActivity) = activity.findViewById<TextView>(R.id.orderStatusTitle).text.toString()

    private fun tapGoOnline(activity: MainActivity) {
        // Moves the main looper clock forward one second before every tap, so consecutive taps in
        // one test are at least a second apart.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        (activity.findViewById<View>(R.id.orderStatusAction).parent as View).performClick()
    }

    private fun lastSpoken(): String? {
        // Reads the player's tts field by reflection with get(null), which works only for a static
        // field; a null engine yields null instead of spoken text.
        val field = KylinTTSPlayer::class.java.getDeclaredField("tts").apply { isAccessible = true }
        return (field.get(null) as TextToSpeech?)?.let { shadowOf(it).lastSpokenText }
    }

    /**
     * Returns the texts of a dialog that is still showing, or an empty list for a missing or
     * dismissed one.
     */
    private fun dialogTexts(dialog: Dialog?): List<String> =
        if (dialog != null && dialog.isShowing) texts(dialog.window!!.decorView) else emptyList()

    /**
     * Counts go-online requests that reached the server; a refusal decided on the device leaves
     * this at 0.
     */
    private fun toggles() = server.requestLog().count { it == "/driver/status/toggle" }

    @Test
    fun goesOnlineAndOfflineFromBottomBar() {
        val activity = openHome()
        // Counted before going online, so the later wait proves driver info was read again after
        // the status change.
        val infoReads = server.requestLog().count { it == "/driver/info" }
        tapGoOnline(activity)
        waitUntil(what = "listening bar") { title(activity) == "听单中" }
        assertTrue(server.state().isListening())
        assertEquals("开始接单", lastSpoken())
        waitUntil(what = "figures refreshed") { server.requestLog().count { it == "/driver/info" } > infoReads }

        // The second tap goes on the action view itself; it switches the driver back to resting
        // and speaks the stop message.
        activity.findViewById<View>(R.id.orderStatusAction).performClick()
        waitUntil(what = "resting bar") { title(activity) == "出车" }
        assertFalse(server.state().isListening())
        assertEquals("停止接单", lastSpoken())
        assertFalse(DriverStatusManager.get().isOnline)
    }

    @Test
    fun refusedGoingOnlineShowsToastOrRiskDialog() {
        val activity = openHome()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val network = cm.activeNetworkInfo
        // With no active network, the tap is refused on the device: the connection toast appears
        // and no toggle request is sent.
        shadowOf(cm).setActiveNetworkInfo(null)
        tapGoOnline(activity)
        assertEquals("网络连接异常！", ShadowToast.getTextOfLatestToast())
        assertEquals(0, toggles())

        shadowOf(cm).setActiveNetworkInfo(network)
        // With the saved network restored and a risk code and message set on the driver, the
        // server refuses, and the message appears in a CommonAlertDialog with title, body and
        // confirm button.
        server.state().driver.apply { riskCode = 2061; riskMessage = "账号存在风险，暂不能出车" }
        tapGoOnline(activity)
        waitUntil(what = "risk dialog") { ShadowDialog.getLatestDialog() is CommonAlertDialog }
        assertEquals(listOf("风控提示", "账号存在风险，暂不能出车", "确认"), dialogTexts(ShadowDialog.getLatestDialog()))

        server.state().driver.riskCode = 0
        // A ban carrying only a title ends in a toast rather than a dialog, and the bar keeps its
        // resting title.
        server.state().driver.banInfo = BackendState.BanInfo().apply { title = "封禁中" }
        tapGoOnline(activity)
        waitUntil(what = "ban toast") { ShadowToast.getTextOfLatestToast() == "账号封禁中，暂不能出车" }
        assertFalse(server.state().isListening())
        assertEquals("出车", title(activity))
    }

    @Test
    fun expiredSessionWhileGoingOnlineSignsOut() {
        val activity = openHome()
        // The server now expects a different cookie, so the app's session no longer matches and
        // its next request is treated as expired.
        server.state().session.cookieValue = "s-other"
        tapGoOnline(activity)
        waitUntil(what = "login guide") { topPage(activity) is GuideLoginPage }
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast())
        assertFalse(AppState.isLoggedIn())
        // Signing out resets the listen status to 0 and clears the cached driver info.
        assertEquals(0, DriverStatusManager.get().listenStatus)
        assertEquals(null, DriverManager.get().driverInfo)
    }

    @Test
    fun expiredSessionSeenByStatusPollSignsOut() {
        val activity = openHome()
        server.state().session.cookieValue = "s-other"
        val reads = server.requestLog().count { it == "/driver/listenOrder" }
        // Ten seconds of looper time bring exactly one more listenOrder poll, which meets the
        // invalid session and signs out.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS)
        waitUntil(what = "login guide") { topPage(activity) is GuideLoginPage }
        assertEquals(reads + 1, server.requestLog().count { it == "/driver/listenOrder" })
        assertFalse(AppState.isLoggedIn())
    }

    @Test
    fun driverInfoFillsFiguresAndBanDialogConfirmsOrSignsOut() {
        // Clears the stored confirmed ban time, so the ban below counts as not yet confirmed.
        AppStateUtils.setConfirmedBanTime(0L)
        server.state().driver.serviceScore = "91.2"
        server.state().driver.banInfo = BackendState.BanInfo().apply {
            title = "限时封禁"; content = "违规接单"; buttonText = "我知道了"; banTime = 111L; actionType = 1
        }
        signIn()
        val activity = launch()
        waitUntil(what = "figures") { texts(activity).contains("91.2") }
        waitUntil(what = "ban dialog") { ShadowDialog.getLatestDialog() is BanDriverDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(listOf("限时封禁", "违规接单", "我知道了"), dialogTexts(dialog))
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        assertFalse(dialog.isShowing)
        // Confirming a ban with actionType 1 stores its banTime, and a refresh carrying the same
        // banTime does not show the dialog again.
        assertEquals(111L, AppStateUtils.getConfirmedBanTime())

        DriverManager.get().requestRefresh(true)
        idle()
        assertFalse("a confirmed ban is not shown again", dialog.isShowing)

        // A new banTime with actionType 2 shows the dialog again; confirming it signs out and
        // resets the stored time to 0.
        server.state().driver.banInfo.apply { banTime = 222L; actionType = 2 }
        DriverManager.get().requestRefresh(true)
        waitUntil(what = "new ban") { dialog.isShowing }
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        waitUntil(what = "login guide") { topPage(activity) is GuideLoginPage }
        assertFalse(AppState.isLoggedIn())
        assertEquals(0L, AppStateUtils.getConfirmedBanTime())
    }

    @Test
    fun signedOutHomeOpensLoginGuideAndOffersUpdate() {
        // A newer latestVersion gives a cancelable offer. Raising minVersion to the same value
        // later turns it into a forced dialog that cannot be cancelled.
        server.state().appUpdate.latestVersion = "2.0.0"
        val activity = launch()
        waitUntil(what = "login guide") { topPage(activity) is GuideLoginPage }
        waitUntil(what = "update dialog") { ShadowDialog.getLatestDialog() is APPUpdateDialog }
        val offer = ShadowDialog.getLatestDialog()
        assertTrue(dialogTexts(offer).containsAll(listOf("修复已知问题，优化听单体验。", "稍后再说", "立即更新")))
        assertTrue(shadowOf(offer).isCancelable)
        offer.findViewById<View>(R.id.btnLater).performClick()
        assertFalse(offer.isShowing)

        server.state().appUpdate.minVersion = "2.0.0"
        APPUpdateManager.checkUpdate()
        // Waits on reference identity, because the forced dialog is a new instance distinct from
        // the dismissed offer.
        waitUntil(what = "forced update") { ShadowDialog.getLatestDialog() !== offer }
        val forced = ShadowDialog.getLatestDialog()
        assertFalse(shadowOf(forced).isCancelable)
        // Download leaves the forced dialog open; only dismissUpdate closes it.
        forced.findViewById<View>(R.id.btnDownload).performClick()
        assertTrue(forced.isShowing)
        APPUpdateManager.dismissUpdate()
        assertFalse(forced.isShowing)
    }
}

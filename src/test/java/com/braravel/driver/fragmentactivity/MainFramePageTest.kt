/*
 * Tests the signed-in home frame page: banners and the rewards card, pull-to-refresh, mode
 * settings, the check-info card, the help and user-centre entries, the checks before going online,
 * an order in progress, and spoken warnings when the app goes to the background. openHome signs
 * in, launches MainActivity and waits until the attendance view holds data, so driver info has
 * arrived. allow sets location permission, the location switch and overlay permission
 * independently, letting a test walk through each prompt in turn. advance moves the main looper
 * clock to run delayed and polled work.
 */
package com.braravel.driver.fragmentactivity

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.init.navi.NaviSdkInitializer
import com.braravel.driver.AppTest
import com.braravel.driver.constant.DriverListenStatus
import com.braravel.driver.dialog.ModeSettingsDialog
import com.braravel.driver.fragmentactivity.view.main.CheckInfoView
import com.braravel.driver.fragmentactivity.view.main.MainDriverAttendanceView
import com.braravel.driver.manager.AppStateHelper
import com.braravel.driver.manager.DriverStatusManager
import com.braravel.driver.thirdpart.SDKInit
import com.braravel.driver.tts.KylinTTSPlayer
import com.braravel.driver.web.WebViewPage
import com.braravel.driver.widget.refresh.PullRefreshLayout
import com.braravel.driver.xuanxuanchuxing.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import route.PageRoute
import java.time.Duration

class MainFramePageTest : AppTest() {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    private lateinit var activity: MainActivity

    private fun allow(location: Boolean = true, permission: Boolean = true, overlay: Boolean = true) {
        if (permission) shadowOf(app).grantPermissions(*locationPermissions) else shadowOf(app).denyPermissions(*locationPermissions)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(location)
        ShadowSettings.setCanDrawOverlays(overlay)
    }

    private fun openHome() {
        signIn()
        activity = launch()
        waitUntil(what = "figures") { view<MainDriverAttendanceView>(R.id.attendanceView).hasData() }
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)
    private fun shown(id: Int) = view<View>(id).isShown
    private fun requests(path: String) = server.requestLog().count { it == path }
    private fun topUrl() = (topPage(activity) as? WebViewPage)?.takeIf { it.view != null }?.arguments?.getString("url")
    private fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    /**
     * Texts of the latest dialog while it is still showing, otherwise an empty list.
     */
    private fun latestDialogTexts() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView) }.orEmpty()

    private fun tapGoOnline() {
        // Keeps taps in one test at least a second apart before clicking the bar's parent view.
        advance(1000)
        (view<View>(R.id.orderStatusAction).parent as View).performClick()
        idle(100)
    }

    private fun lastSpoken(): String? {
        val field = KylinTTSPlayer::class.java.getDeclaredField("tts").apply { isAccessible = true }
        return (field.get(null) as TextToSpeech?)?.let { shadowOf(it).lastSpokenText }
    }

    @Test
    fun missingBannerAnswerShowsErrorTipsAndRetryFillsRewardsCardAndBanners() {
        // Failure 500 on the banner request shows the error tips. Clearing failures and tapping
        // retry reloads the banners, and driver info as well.
        server.state().failures["/driver/banner/home"] = 500
        server.state().rewardsCard.title = "冲单奖励"
        openHome()
        waitUntil(what = "error tips") { shown(R.id.errorTipsView) }
        val infoReads = requests("/driver/info")
        server.state().failures.clear()
        view<View>(R.id.retryButton).performClick()
        waitUntil(what = "banners") { shown(R.id.bannerView) }
        assertFalse(shown(R.id.errorTipsView))
        assertTrue(texts(activity).contains("冲单奖励"))
        // The pager holds a single page for the banner data served here.
        assertEquals(1, view<ViewPager>(R.id.pager).adapter!!.count)
        assertTrue(requests("/driver/info") > infoReads)
    }

    @Test
    fun bannerErrorCodeShowsErrorTipsButNothingToShowCountsAsLoaded() {
        // An error code inside the answer also shows the tips. After retry, an answer with no
        // rewards card and no activities hides the tips and leaves the banner view hidden, so an
        // empty answer still counts as loaded.
        server.state().failures["/driver/banner/home"] = 5001
        openHome()
        waitUntil(what = "error tips") { shown(R.id.errorTipsView) }
        server.state().apply { failures.clear(); rewardsCard = null; activities.clear() }
        view<View>(R.id.retryButton).performClick()
        waitUntil(what = "error tips hidden") { !shown(R.id.errorTipsView) }
        assertFalse(shown(R.id.bannerView))
    }

    @Test
    fun pullToRefreshReloadsDriverInfoAfterItsDelayAndStopsSpinner() {
        openHome()
        // Robolectric draws no frames: they run only as the clock is advanced, and the spinner's
        // settle animation is drawn as already over.
        ShadowChoreographer.setPaused(true)
        server.state().driver.serviceScore = "77.7"
        val infoReads = requests("/driver/info")
        val layout = view<PullRefreshLayout>(R.id.refreshLayout)
        // Every event shares down time t; the drag from y 10 to 1500 pulls far enough for release
        // to start refreshing.
        val t = SystemClock.uptimeMillis()
        val x = layout.width / 2f
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_MOVE to 1500f, MotionEvent.ACTION_UP to 1500f)
            .forEach { (action, y) -> layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0)) }
        (0 until layout.childCount).mapNotNull { layout.getChildAt(it).animation }.forEach { it.startTime = -1000 }
        // The child animations now start in the past, so these two offscreen draws see them as
        // finished and the layout settles into refreshing.
        val canvas = Canvas(Bitmap.createBitmap(layout.width, layout.height, Bitmap.Config.ARGB_8888))
        repeat(2) { layout.draw(canvas) }
        // After 900 ms the spinner still runs and no driver info request has gone out. The next
        // 100 ms passes the reload delay, and the new score replaces the old one.
        advance(900)
        idle(200)
        assertTrue(layout.isRefreshing)
        assertEquals(infoReads, requests("/driver/info"))
        advance(100)
        waitUntil(what = "new figures") { texts(activity).contains("77.7") }
        assertFalse(layout.isRefreshing)
    }

    @Test
    fun modeSettingsLoadSwitchOffRealTimeOrdersAndSave() {
        openHome()
        // A failing mode-settings info request shows the busy toast and adds nothing to the dialog
        // container.
        server.state().failures["/driver/modeSettings/info"] = 5001
        view<View>(R.id.modeSettingsView).performClick()
        waitUntil(what = "failure toast") { ShadowToast.getTextOfLatestToast() == "服务繁忙" }
        val container = view<ViewGroup>(R.id.dialogContainer)
        assertEquals(0, container.childCount)

        server.state().failures.clear()
        view<View>(R.id.modeSettingsView).performClick()
        waitUntil(what = "mode settings") { container.childCount > 0 }
        // single() throws unless exactly one ModeSettingsDialog was added to the container.
        val dialog = (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<ModeSettingsDialog>().single()
        waitUntil(what = "options") { texts(dialog).containsAll(listOf("实时单", "只接顺路单", "接机场单")) }
        // Switching real-time orders off and saving stores switchStatus 0 on the server, with
        // selectStatus 0 on every sub option.
        dialog.findViewById<View>(R.id.real_time_order_switch).performClick()
        dialog.findViewById<View>(R.id.save_btn).performClick()
        waitUntil(what = "saved toast") { ShadowToast.getTextOfLatestToast() == "保存成功" }
        val saved = server.state().modeSettings.getAsJsonObject("realTimeOrder")
        assertEquals(0, saved["switchStatus"].asInt)
        assertTrue(saved.getAsJsonArray("subConfList").all { it.asJsonObject["selectStatus"].asInt == 0 })
    }

    @Test
    fun checkInfoCardShowsOnlyWhenEnabledWithLinkAndOpensIt() {
        openHome()
        val card = view<CheckInfoView>(R.id.checkInfoView)
        waitUntil(what = "check-info card") { card.isShown }
        card.performClick()
        waitUntil(what = "check page") { topUrl() == "http://${server.address()}/h5/check" }

        val check = server.state().driver.checkInfo
        // With isShow false the card is gone after returning home; with isShow true but an empty
        // url it hides too, so showing the card needs both.
        check.isShow = false
        activity.onBackPressed()
        waitUntil(what = "card hidden when disabled") { topPage(activity) is MainFramePage && card.visibility == View.GONE }
        check.isShow = true
        card.loadCheckInfo()
        waitUntil(what = "card shown") { card.isShown }
        check.url = ""
        card.loadCheckInfo()
        waitUntil(what = "card hidden without link") { card.visibility == View.GONE }
    }

    @Test
    fun helpEntryOpensHelpPageAndUserIconOpensUserCentre() {
        openHome()
        view<View>(R.id.helpView).performClick()
        waitUntil(what = "help page") { topUrl() == PageRoute.getUrl(4) }
        activity.onBackPressed()
        waitUntil(what = "home") { topPage(activity) is MainFramePage }
        view<View>(R.id.userCenter).performClick()
        waitUntil(what = "user centre") { topPage(activity) is UserCenterPage }
    }

    @Test
    fun goingOnlineWithoutLocationPermissionOrOverlayBringsEachPromptInsteadOfToggle() {
        // With location off, permission denied and no overlay access, each tap stops at the first
        // unmet check: location switch, then permission request, then overlay prompt. No toggle
        // request is sent until all three pass.
        allow(location = false, permission = false, overlay = false)
        openHome()
        tapGoOnline()
        assertTrue(latestDialogTexts().contains("请开启设备定位权限，用于基于您的位置进行订单指派"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).performClick()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        ShadowDialog.getLatestDialog().dismiss()
        allow(permission = false, overlay = false)
        tapGoOnline()
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))

        allow(overlay = false)
        // The permission result is fed back by hand with both grants, and the flow moves straight
        // on to the overlay prompt.
        activity.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode, locationPermissions,
            IntArray(2) { PackageManager.PERMISSION_GRANTED })
        assertEquals(listOf("开启悬浮窗权限", "悬浮窗用于展示当前听单状态、来单提示、乘客来电等，便于快速获取听单信息和接听音视频电话", "取消", "去设置"), latestDialogTexts())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).performClick()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).nextStartedActivity.action)
        assertEquals(0, requests("/driver/status/toggle"))

        allow()
        tapGoOnline()
        waitUntil(what = "toggle") { requests("/driver/status/toggle") == 1 }
    }

    @Test
    fun orderInProgressWaitsForPermissionsAndNavigationSdkAndBillToConfirmOpensConfirmBill() {
        val sdkFailed = "司乘SDK初始化失败，请重启APP"
        // The navigation SDK is set to not initialised and app state is reset. With the order in
        // progress, the SDK failure toast may appear only after overlay access is granted and the
        // clock runs on.
        NaviSdkInitializer.status = SDKInit.Status.NOT_INIT
        AppStateHelper.reset()
        server.state().order("A1001").status = 2
        allow(overlay = false)
        openHome()
        waitUntil(what = "overlay prompt") { latestDialogTexts().contains("开启悬浮窗权限") }
        assertFalse(ShadowToast.shownToastCount() > 0 && ShadowToast.getTextOfLatestToast() == sdkFailed)
        ShadowSettings.setCanDrawOverlays(true)
        advance(10_000)
        waitUntil(what = "SDK-failed toast") { ShadowToast.getTextOfLatestToast() == sdkFailed }
        assertTrue(topPage(activity) is MainFramePage)

        // Once the order has status 5, the next poll opens ConfirmBillPage with the order id
        // passed as INPUT_ORDER_ID.
        server.state().order("A1001").status = 5
        advance(10_000)
        waitUntil(what = "confirm bill") { topPage(activity) is ConfirmBillPage }
        assertEquals("A1001", topPage(activity)!!.arguments!!.getString("INPUT_ORDER_ID"))
    }

    @Test
    fun leavingAppWhileListeningOrInTripSpeaksBackgroundWarning() {
        // listenStatus 2 on the server puts the driver into LISTENING_ORDERS. Stopping the
        // activity then speaks the listening warning, and after a restart with order status 4 it
        // speaks the trip warning.
        server.state().driver.listenStatus = 2
        allow()
        openHome()
        waitUntil(what = "listening") { DriverStatusManager.get().listenStatus == DriverListenStatus.LISTENING_ORDERS.code }
        controller!!.pause().stop()
        assertEquals("司机端置于后台，可能会影响听单，请打开司机端及时接收订单通知", lastSpoken())

        server.state().order("A1001").status = 4
        controller!!.restart().resume()
        waitUntil(what = "trip") { DriverStatusManager.get().orderStatus == 4 }
        controller!!.pause().stop()
        assertEquals("司机端置于后台，可能会影响导航路线与价格计算，请打开司机端查看订单详情", lastSpoken())
    }
}

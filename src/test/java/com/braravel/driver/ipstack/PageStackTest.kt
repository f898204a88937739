/*
 * Exercises MainActivity's stack of pages. It covers opening on top, hiding and restoring the page
 * below, back navigation, and pages kept to a single copy or that drop others. It also covers a
 * covered page that keeps its view, and the stack after recreation or a new intent. Each test
 * starts from home(), which signs in, launches the activity and waits for MainFramePage. Every tap
 * or navigation is followed by settle(), so queued page changes are done before the stack is read;
 * advance() moves the looper clock for delayed work. Other tests cover permission results, the
 * page name label, event bus delivery and the delayed driver-info refresh.
 */
package com.braravel.driver.ipstack

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.navigation.page.PageNavigator
import com.braravel.driver.AppTest
import com.braravel.driver.ban.BanDriverDialog
import com.braravel.driver.ban.BanInfoHolder
import com.braravel.driver.data.response.DriverInfoResponse
import com.braravel.driver.data.response.OrderDetailResponse
import com.braravel.driver.developer.DevPrefs
import com.braravel.driver.developer.FeAddressStore
import com.braravel.driver.fragmentactivity.ChargeDetailsPage
import com.braravel.driver.fragmentactivity.ConfirmBillPage
import com.braravel.driver.fragmentactivity.ConfirmMobilePage
import com.braravel.driver.fragmentactivity.GoingPage
import com.braravel.driver.fragmentactivity.GuideLoginPage
import com.braravel.driver.fragmentactivity.HeatMapPage
import com.braravel.driver.fragmentactivity.MainActivity
import com.braravel.driver.fragmentactivity.MainFramePage
import com.braravel.driver.fragmentactivity.SettingPage
import com.braravel.driver.fragmentactivity.UserCenterPage
import com.braravel.driver.manager.LocationPermissionManager
import com.braravel.driver.util.AppStateUtils
import com.braravel.driver.xuanxuanchuxing.R
import common.AppContextHolder
import eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class PageStackTest : AppTest() {

    /**
     * Runs every task already due on the main looper without moving its clock.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Moves the clock forward by millis and runs what falls due by then, for delayed work.
     */
    private fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun home(): MainActivity {
        signIn()
        val activity = launch()
        waitUntil(what = "home page") { topPage(activity) is MainFramePage }
        return activity
    }

    private fun tap(view: View) {
        view.performClick()
        settle()
    }

    /**
     * The id is looked up inside the page's own root, so a view with the same id on another page
     * is not hit.
     */
    private fun tap(page: BasePage, id: Int) = tap(page.requireView().findViewById(id))

    /**
     * Top page first, the order pageStack() gives.
     */
    private fun classes(activity: MainActivity) = activity.pageStack().map { it.javaClass }

    @Test
    fun pagesOpenOnTopAndBackReturnsBelowUntilHomeFinishesTheActivity() {
        val activity = home()
        val home = topPage(activity)!!
        tap(activity.findViewById(R.id.userCenter))
        val center = topPage(activity) as UserCenterPage
        // The page below is hidden, not removed.
        assertTrue(home.isHidden)
        // On the user center page this icon opens SettingPage.
        tap(center, R.id.leftIconView)
        val setting = topPage(activity) as SettingPage
        assertEquals(listOf(setting, center, home), activity.pageStack().toList())
        // A covered page leaves the fragment manager yet stays on the stack, with its root kept
        // for later.
        assertFalse(center.isAdded)
        val centerRoot = center.binding!!.root

        // On SettingPage the left icon goes back; the closed page is destroyed, not kept.
        tap(setting, R.id.leftIconView)
        assertTrue(setting.isPageDestroyed)
        assertSame(center, topPage(activity))
        assertTrue(center.isRestored() && center.isVisible)
        // The restored page shows the same root view object it had before it was covered.
        assertSame(centerRoot, center.view)

        activity.onBackPressed()
        settle()
        assertEquals(listOf(home), activity.pageStack().toList())
        assertTrue(home.isVisible)
        // Back on home finishes the activity but leaves home in the stack.
        activity.onBackPressed()
        settle()
        assertTrue(activity.isFinishing)
        assertEquals(listOf(home), activity.pageStack().toList())

        // With no live host, a page is handed to a new MainActivity, which opens it over home.
        AppContextHolder.startPage(SettingPage::class.java)
        // The new activity is told which page to open through the class name in target_page_name.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SettingPage::class.java.name, intent.getStringExtra("target_page_name"))
        // The old activity is torn down before one is built from that intent.
        controller!!.pause().stop().destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val next = controller!!.get()
        waitUntil(what = "named page") { topPage(next) is SettingPage }
        assertEquals(listOf(SettingPage::class.java, MainFramePage::class.java), classes(next))
    }

    @Test
    fun rootAndStandalonePagesTrimTheStack() {
        val activity = home()
        // A second ChargeDetailsPage replaces the first, even for another order.
        PageNavigator.openChargeDetails("A1001")
        settle()
        val first = topPage(activity) as ChargeDetailsPage
        // Waits for the first bill to load before replacing the page.
        waitUntil(what = "bill") { texts(first.requireView()).any { it.startsWith("司机总收入") } }
        PageNavigator.openChargeDetails("A1004")
        settle()
        assertTrue(first.isPageDestroyed)
        assertEquals(listOf(ChargeDetailsPage::class.java, MainFramePage::class.java), classes(activity))
        // The page that stays carries the newer order id.
        assertEquals("A1004", topPage(activity)!!.arguments!!.getString("INPUT_ORDER_ID"))
        val second = topPage(activity)!!
        waitUntil(what = "bill") { texts(second.requireView()).any { it.startsWith("司机总收入") } }

        // UserCenterPage opened over SettingPage leaves only UserCenterPage over home.
        AppContextHolder.startPage(SettingPage::class.java)
        AppContextHolder.startPage(UserCenterPage::class.java)
        settle()
        assertEquals(listOf(UserCenterPage::class.java, MainFramePage::class.java), classes(activity))
    }

    @Test
    fun stackChecksSeeOpenPagesAndSingleInstancePagesStayOne() {
        val activity = home()
        // The check is false before the page is opened and false again after it closes.
        assertFalse(PageNavigator.isConfirmBillOnStack())
        PageNavigator.openConfirmBill("A1002")
        settle()
        val bill = topPage(activity) as ConfirmBillPage
        assertTrue(PageNavigator.isConfirmBillOnStack())
        // After a second open and a back press, exactly one ConfirmBillPage remains over home.
        PageNavigator.openConfirmBill("A1002")
        activity.onBackPressed()
        settle()
        assertEquals(listOf(ConfirmBillPage::class.java, MainFramePage::class.java), classes(activity))

        tap(bill, R.id.leftIconView)
        assertTrue(topPage(activity) is MainFramePage)
        assertFalse(PageNavigator.isConfirmBillOnStack())

        // GoingPage is opened for A1002 with its order at status 3.
        server.state().order("A1002").status = 3
        AppContextHolder.startPage(GoingPage::class.java, Bundle().apply { putString("INPUT_ORDER_ID", "A1002") })
        settle()
        assertTrue(PageNavigator.isGoingPageOnStack())
        // With GoingPage on the stack, opening ConfirmBillPage leaves GoingPage on top.
        PageNavigator.openConfirmBill("A1002")
        settle()
        assertTrue(topPage(activity) is GoingPage)
        // Two opens in a row give a single HeatMapPage.
        PageNavigator.openHeatMap()
        PageNavigator.openHeatMap()
        settle()
        assertEquals(listOf(HeatMapPage::class.java, GoingPage::class.java, MainFramePage::class.java), classes(activity))
    }

    @Test
    fun keepAlivePageKeepsItsViewAndItsResultReachesThePageBelow() {
        server.state().order("A1002").status = 3
        val activity = home()
        val home = topPage(activity)!!
        // The phone is 23, so typing 2 and then 3 in the two digit fields confirms it.
        PageNavigator.openConfirmMobile(OrderDetailResponse.OrderDetailData().apply {
            orderId = "A1002"
            phone = "23"
        })
        settle()
        val confirm = topPage(activity) as ConfirmMobilePage
        val root = confirm.requireView()
        root.findViewById<EditText>(R.id.etDigit1).setText("2")

        // Covered by the bill, the confirm page is detached and its view reference is null.
        PageNavigator.openChargeDetails("A1002")
        settle()
        waitUntil(what = "bill") { texts(topPage(activity)!!.requireView()).any { it.startsWith("司机总收入") } }
        assertTrue(confirm.isDetached && confirm.view == null)
        activity.onBackPressed()
        settle()
        // Back brings back the same page object and root, with the typed digit still in place.
        assertSame(confirm, topPage(activity))
        assertSame(root, confirm.view)
        assertEquals("2", root.findViewById<EditText>(R.id.etDigit1).text.toString())

        root.findViewById<EditText>(R.id.etDigit2).setText("3")
        // The second digit completes the match; the page closes itself and home is on top again.
        waitUntil(what = "phone confirmed") { topPage(activity) === home }
        // The confirm page's result is read from home, the page below it.
        assertTrue(home.getPageResult()!!.getBoolean("CONFIRM_MOBILE_SUCCESS"))
        assertTrue(confirm.isPageDestroyed)
    }

    @Test
    fun recreatedActivityStartsAgainFromHomeAlone() {
        val activity = home()
        AppContextHolder.startPage(SettingPage::class.java)
        settle()
        // After recreation, only home is on the stack and only one BasePage is in the fragment
        // manager, so SettingPage is not brought back.
        controller!!.recreate()
        val again = controller!!.get()
        waitUntil(what = "home page again") { topPage(again) is MainFramePage }
        assertEquals(listOf(MainFramePage::class.java), classes(again))
        assertEquals(1, again.supportFragmentManager.fragments.count { it is BasePage })
        assertTrue(activity !== again)
    }

    @Test
    fun browserPageFollowsTheFrontEndAddress() {
        val activity = home()
        try {
            // The page opens as a browser ACTION_VIEW intent with an http URL under the stored
            // front-end address, ending in /h5/profile.
            FeAddressStore.setCurrentAddress("fe-one.example:8080")
            PageNavigator.openWebViewPage()
            val first = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, first.action)
            assertTrue(first.dataString!!, first.dataString!!.startsWith("http://fe-one.example:8080/h5/profile"))
            // A changed address shows in the very next URL.
            FeAddressStore.setCurrentAddress("fe-two.example")
            PageNavigator.openWebViewPage()
            val second = shadowOf(activity).nextStartedActivity.dataString!!
            assertTrue(second, second.startsWith("http://fe-two.example/h5/profile"))
        } finally {
            // Resets the store so later tests do not see these addresses.
            FeAddressStore.setCurrentAddress("")
        }
    }

    @Test
    fun newIntentOpensOnlyANamedPage() {
        val activity = home()
        // Without target_page_name, the new intent is taken (its extra is readable) but the stack
        // stays at home.
        val plain = Intent(activity, MainActivity::class.java).putExtra("from", "push")
        controller!!.newIntent(plain)
        settle()
        assertEquals("push", activity.intent.getStringExtra("from"))
        assertEquals(listOf(MainFramePage::class.java), classes(activity))

        // A named page gets the intent's other extras, such as INPUT_ORDER_ID, as its arguments.
        controller!!.newIntent(Intent(activity, MainActivity::class.java)
            .putExtra("target_page_name", ChargeDetailsPage::class.java.name)
            .putExtra("INPUT_ORDER_ID", "A1004"))
        settle()
        val page = topPage(activity) as ChargeDetailsPage
        assertEquals("A1004", page.arguments!!.getString("INPUT_ORDER_ID"))
    }

    @Test
    fun onlyTheTopPageGetsPermissionResults() {
        val activity = home()
        // Location is switched on, so tapping go-online leads to the permission request.
        shadowOf(activity.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        // Starts at the visible label and walks up to its first clickable ancestor, the one that
        // handles the tap.
        val goOnline = generateSequence(activity.window.decorView.findText("出车")) { it.parent as? View }
            .first { it.isClickable }
        val code = LocationPermissionManager.REQUEST_CODE
        // Sends a fine-location grant back with the location manager's request code, then settles.
        val answer = {
            activity.onRequestPermissionsResult(
                code, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                intArrayOf(PackageManager.PERMISSION_GRANTED)
            )
            settle()
        }
        tap(goOnline)
        assertEquals(code, shadowOf(activity).lastRequestedPermission.requestCode)
        // SettingPage is on top when the answer arrives, so home gets nothing and shows no dialog.
        AppContextHolder.startPage(SettingPage::class.java)
        settle()
        answer()
        assertNull(ShadowDialog.getLatestDialog())

        // Once home is on top again, the same answer opens the overlay permission dialog.
        tap(topPage(activity)!!, R.id.leftIconView)
        advance(500)
        tap(goOnline)
        answer()
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("开启悬浮窗权限"))
    }

    @Test
    fun pageNameShowsTheLastPageHalfASecondAfterTheSwitches() {
        // The developer setting turns on the page name label; finally switches it off again for
        // later tests.
        DevPrefs.putValue("page_name_display", true)
        try {
            val activity = home()
            val label = { activity.findViewById<TextView?>(R.id.show_page_name)?.text?.toString() }
            assertNull(label())
            // 300 ms pass on home before the switch, so the wait is counted from the last switch.
            advance(300)
            AppContextHolder.startPage(SettingPage::class.java)
            settle()
            // 300 ms after the switch there is still no label; at 500 ms it shows SettingPage's
            // canonical name.
            advance(300)
            assertNull(label())
            advance(200)
            assertEquals(SettingPage::class.java.canonicalName, label())

            // With the setting off, the label is emptied 500 ms after the next switch rather than
            // updated.
            DevPrefs.putValue("page_name_display", false)
            tap(topPage(activity)!!, R.id.leftIconView)
            advance(500)
            assertEquals("", label())
        } finally {
            DevPrefs.putValue("page_name_display", false)
        }
    }

    @Test
    fun eventBusReachesTheHomePageOnlyWhileItIsSubscribed() {
        val activity = home()
        // Sets the confirmed ban time to 0 before a ban with banTime 42 is posted.
        AppStateUtils.setConfirmedBanTime(0L)
        val ban = DriverInfoResponse.BanInfo().apply {
            title = "账号已封禁"
            content = "违规"
            banTime = 42L
        }
        // The dialog shows as soon as the ban is posted, with no settle; a null ban hides it.
        EventBus.getDefault().post(BanInfoHolder(ban))
        val dialog = ShadowDialog.getLatestDialog() as BanDriverDialog
        assertTrue(dialog.isShowing)
        EventBus.getDefault().post(BanInfoHolder(null))
        assertFalse(dialog.isShowing)

        // Covered by GuideLoginPage, home is not subscribed, so the same ban shows nothing and no
        // new dialog is made.
        PageNavigator.openGuideLogin()
        settle()
        assertTrue(topPage(activity) is GuideLoginPage)
        EventBus.getDefault().post(BanInfoHolder(ban))
        assertFalse(dialog.isShowing)
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun pullToRefreshAsksForDriverInfoASecondLater() {
        val activity = home()
        val layout = activity.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        // Counts logged requests whose path ends in /driver/info.
        val infoRequests = { server.requestLog().count { it.endsWith("/driver/info") } }
        // The home page's first request is let through before counting starts.
        waitUntil(what = "first figures") { infoRequests() > 0 }
        idle(200)
        val before = infoRequests()
        // The spinner's animation, which calls the listener after a pull, does not run here.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener
        listener.onRefresh()
        // At 990 ms no extra request has been made; 10 ms more reaches one second and it goes out.
        advance(990)
        idle(200)
        assertEquals(before, infoRequests())
        advance(10)
        waitUntil(what = "refresh request") { infoRequests() > before }
    }



    /**
     * Unlike a plain search, only views that are shown can match, so a hidden label with the same
     * text is skipped.
     */
    private fun View.findText(text: String): View? = when {
        this is TextView && this.text.toString() == text && isShown -> this
        this is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findText(text) }
        else -> null
    }
}

/*
 * Tests navigation pages opened from orders and from the home grid. home signs in, launches
 * MainActivity and waits until the heat map grid text shows. findText searches a view tree depth
 * first for a TextView with exactly the given text. tap waits for that view and clicks its nearest
 * clickable ancestor, since the text view may not take clicks itself. navigationRefusal clears
 * toasts, asserts that startOrderNavigation returns false and returns the toast left behind.
 * naviCalls reads the log lines written under the navigation tag, which the pro navi test uses to
 * check lifecycle forwarding.
 */
package com.braravel.driver.fragmentactivity

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.navigation.page.PageNavigator
import com.braravel.driver.AppTest
import com.braravel.driver.location.deviceFix
import com.braravel.driver.location.deviceLocation
import com.braravel.driver.location.forgetLocation
import com.braravel.driver.xuanxuanchuxing.R
import common.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class NaviPagesTest : AppTest() {

    private fun home(): MainActivity {
        signIn()
        val activity = launch()
        waitUntil(what = "home grid") { texts(activity).contains("热力图") }
        return activity
    }

    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        // Searches children in order and returns the first match, or null when no descendant
        // matches.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    private fun shown(activity: MainActivity, text: String): View? =
        topPage(activity)?.view?.let { findText(it, text) }

    private fun pageTexts(activity: MainActivity) = topPage(activity)?.view?.let { texts(it) } ?: emptyList()

    private fun tap(activity: MainActivity, text: String) {
        waitUntil(what = text) { shown(activity, text) != null }
        val view = shown(activity, text)!!
        // Walks up from the text view to the first clickable ancestor; first throws if none is
        // clickable.
        generateSequence(view) { it.parent as? View }.first { it.isClickable }.performClick()
    }

    private fun navigationRefusal(orderId: String?): String? {
        ShadowToast.reset()
        assertFalse(PageNavigator.startOrderNavigation(orderId, true))
        return ShadowToast.getTextOfLatestToast()
    }

    private fun naviCalls() = ShadowLog.getLogsForTag("BaiduNaviStandIn").map { it.msg }

    @Test
    fun orderNavigationChecksInOrderThenOpensTheTripPage() {
        // The app starts with permission but no GPS, and forgetLocation clears any fix. The checks
        // below then meet each missing condition in order: permission, GPS switch, location fix.
        deviceLocation(permitted = true, gps = false)
        forgetLocation()
        server.state().order("A1004").status = 2
        val activity = home()
        deviceLocation(permitted = false, gps = false)
        assertEquals("请开启定位权限！", navigationRefusal("A1004"))
        deviceLocation(permitted = true, gps = false)
        assertEquals("请打开GPS定位开关！", navigationRefusal("A1004"))
        deviceLocation(permitted = true)
        assertEquals("定位获取异常，请稍后再试", navigationRefusal("A1004"))
        deviceFix(30.27, 120.15)
        // With all location checks passed, an empty order id is still refused, but with no toast.
        assertEquals(null, navigationRefusal(""))

        assertTrue(PageNavigator.startOrderNavigation("A1004", true))
        waitUntil(what = "trip page with order") {
            topPage(activity) is GoingPage && pageTexts(activity).containsAll(listOf("西溪湿地", "湖滨银泰", "69.00元"))
        }
        // Once the trip page shows, starting navigation again is refused without a toast.
        assertEquals(null, navigationRefusal("A1004"))

        PageNavigator.openMainFrame()
        AppContextHolder.startPage(MyTripPage::class.java)
        waitUntil(what = "trip list") { topPage(activity) is MyTripPage && shown(activity, "西溪湿地") != null }
        // Opening the trip from the list must fetch order detail exactly once more.
        val details = server.requestLog().count { it == "/driver/order/detail" }
        tap(activity, "西溪湿地")
        waitUntil(what = "trip page from list") {
            topPage(activity) is GoingPage && pageTexts(activity).containsAll(listOf("西溪湿地", "69.00元"))
        }
        idle()
        assertEquals(details + 1, server.requestLog().count { it == "/driver/order/detail" })
        activity.findViewById<View>(R.id.switchNaviBtn).performClick()
        waitUntil(what = "pro navi") { topPage(activity) is ProNaviPage }
    }

    @Test
    fun heatMapOpensFromHomeGridGoesBackAndSwitchesToProNavi() {
        val activity = home()
        tap(activity, "热力图")
        waitUntil(what = "heat map") { topPage(activity) is HeatMapPage && topPage(activity)?.view != null }
        topPage(activity)!!.requireView().findViewById<View>(R.id.mapBackIcon).performClick()
        waitUntil(what = "home") { topPage(activity) is MainFramePage }

        tap(activity, "热力图")
        waitUntil(what = "heat map") { topPage(activity) is HeatMapPage }
        tap(activity, "切换专业导航")
        waitUntil(what = "pro navi") { topPage(activity) is ProNaviPage }
    }

    @Test
    fun proNaviHostsRouteGuideAndClosesWhenGuidanceEnds() {
        val activity = home()
        PageNavigator.openProNavi()
        // Lifecycle calls are forwarded to the route guide and logged in order, so onResume in the
        // log marks the page as fully started.
        waitUntil(what = "pro navi") { topPage(activity) is ProNaviPage && "onResume" in naviCalls() }
        // The page's root view is a plain FrameLayout hosting the guide.
        assertEquals(FrameLayout::class.java, topPage(activity)!!.requireView().javaClass)
        assertTrue(naviCalls().contains("onCreate Bundle[{is_support_full_screen=true}]"))
        assertTrue(naviCalls().containsAll(listOf("setNaviListener", "setMultiRouteEnable false", "onStart")))
        controller!!.pause()
        assertEquals("onPause", naviCalls().last())
        controller!!.resume()
        assertEquals("onResume", naviCalls().last())

        // Back goes to the guide first, so the page stays on top until guidance ends and closes
        // it, logging stop and destroy.
        activity.onBackPressed()
        assertTrue(topPage(activity) is ProNaviPage)
        waitUntil(what = "guidance end") { topPage(activity) is MainFramePage }
        assertTrue(naviCalls().containsAll(listOf("onBackPressed false", "onStop", "onDestroy false")))
    }
}

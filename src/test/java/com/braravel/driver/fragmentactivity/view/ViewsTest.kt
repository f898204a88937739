/*
 * Covers two views on the home page: the terms popup shown while SDK initialisation is not
 * allowed, and the full-screen popup view. home signs in, launches and waits for the home page.
 * requests counts how often a path reached the server, which shows what loads only after the terms
 * are accepted.
 */
package com.braravel.driver.fragmentactivity.view

import android.view.View
import android.view.ViewGroup
import com.braravel.driver.AppTest
import com.braravel.driver.fragmentactivity.MainActivity
import com.braravel.driver.fragmentactivity.MainFramePage
import com.braravel.driver.fragmentactivity.view.activity.FullActivityView
import com.braravel.driver.util.AppStateUtils
import com.braravel.driver.web.WebViewPage
import com.braravel.driver.xuanxuanchuxing.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class ViewsTest : AppTest() {
    private fun requests(path: String) = server.requestLog().count { it == path }

    private fun home(): MainActivity {
        signIn()
        val activity = launch()
        waitUntil(what = "home page") { topPage(activity) is MainFramePage }
        return activity
    }

    @Test
    fun termsShowUntilAcceptedThenTheHomePageLoadsAndDeclineClosesTheApp() {
        AppStateUtils.setSdkInitAllowed(false)
        val activity = home()
        val container = activity.findViewById<ViewGroup>(R.id.termsContainer)
        waitUntil(what = "terms") { activity.findViewById<View>(R.id.btnAgree)?.isShown == true }
        assertTrue(texts(container).any { it.contains("《用户协议与隐私政策》") })
        // Until the terms are accepted, /driver/info is never requested.
        assertEquals(0, requests("/driver/info"))

        // Agreeing stores the permission, empties the container and lets the home page request
        // /driver/info.
        activity.findViewById<View>(R.id.btnAgree).performClick()
        assertTrue(AppStateUtils.isSdkInitAllowed())
        assertEquals(0, container.childCount)
        waitUntil(what = "figures after accepting") { requests("/driver/info") > 0 }

        // A second popup is shown by hand to check declining; its callback fails the test if it
        // runs, and declining finishes the activity.
        TermsPopupManager.create(container).show { fail("declined terms ran the accept callback") }
        activity.findViewById<View>(R.id.btnDisAgree).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fullActivityViewShowsHomePopupsHidesOnBackAndOpensATappedOne() {
        val activity = home()
        val full = activity.findViewById<FullActivityView>(R.id.fullActivityView)
        waitUntil(what = "home popups") { full.isShowing() }
        // Back first hides the popup view instead of leaving the activity.
        activity.onBackPressed()
        assertFalse(full.isShowing())
        assertFalse(activity.isFinishing)

        val asked = requests("/driver/popup/list")
        // Loading with 5 asks the server again but shows nothing, while 1 brings the home popups
        // back.
        full.loadActivities(5)
        waitUntil(what = "popups for bill confirmation") { requests("/driver/popup/list") > asked }
        idle(200)
        assertFalse(full.isShowing())

        full.loadActivities(1)
        waitUntil(what = "home popups again") { full.isShowing() }
        // The item is found by its content description; tapping it hides the view and opens its
        // /h5/safety link.
        val item = ArrayList<View>().also { full.findViewsWithText(it, "安全驾驶提醒", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.single()
        item.performClick()
        assertFalse(full.isShowing())
        waitUntil(what = "activity page") { topPage(activity) is WebViewPage }
        assertTrue(topPage(activity)!!.arguments!!.getString("url")!!.endsWith("/h5/safety"))
    }
}

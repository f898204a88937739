/*
 * Drives the rewards centre page against the test server: openRewards signs in, launches
 * MainActivity, taps the rewards card title and waits until the page's loading view is gone. The
 * page and loaded properties re-read the top page on every access, so they stay current after a
 * tab switch. Each test first changes server.state(), then checks the running and ended tabs, an
 * empty list, or the error view and its retry.
 */
package com.braravel.driver.fragmentactivity

import android.view.View
import com.braravel.driver.AppTest
import com.braravel.driver.web.WebViewPage
import com.braravel.driver.xuanxuanchuxing.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class RewardsCenterPageTest : AppTest() {
    private lateinit var activity: MainActivity
    private val page get() = (topPage(activity) as RewardsCenterPage).binding!!
    private val loaded get() = !page.loadingView.isShown

    private fun openRewards() {
        signIn()
        activity = launch()
        waitUntil(what = "rewards card") { texts(activity).contains("奖励中心") }
        activity.findViewById<View>(R.id.rewardsCenterView).findViewById<View>(R.id.title).performClick()
        waitUntil(what = "rewards centre") { (topPage(activity) as? RewardsCenterPage)?.view != null && loaded }
    }

    /**
     * Waits for the banner's view holder to be laid out before clicking it, then returns the url
     * argument of the WebViewPage that the click pushes.
     */
    private fun openedUrlOfBanner(position: Int): String? {
        waitUntil(what = "banner $position") { page.bannerRecyclerView.findViewHolderForAdapterPosition(position) != null }
        page.bannerRecyclerView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitUntil(what = "banner page") { (topPage(activity) as? WebViewPage)?.view != null }
        return topPage(activity)!!.arguments!!.getString("url")
    }

    private fun bannerCount(): Int {
        // Only reads the count once the laid-out children equal the adapter's item count, so no
        // banner row is still missing.
        waitUntil(what = "banners laid out") { page.bannerRecyclerView.childCount == page.bannerRecyclerView.adapter!!.itemCount }
        return page.bannerRecyclerView.childCount
    }

    @Test
    fun tabsListRunningThenEndedActivitiesAndATappedBannerOpensItsJumpUrl() {
        openRewards()
        assertEquals(listOf("进行中", "已结束"), texts(page.tabRecyclerView))
        assertTrue(page.bannerRecyclerView.isShown)
        assertEquals(2, bannerCount())

        page.tabRecyclerView.getChildAt(1).performClick()
        // The ended tab loads its own list, which holds one activity linking to /h5/activity/3.
        waitUntil(what = "ended list") { loaded && page.bannerRecyclerView.adapter!!.itemCount == 1 }
        assertEquals("http://${server.address()}/h5/activity/3", openedUrlOfBanner(0))
    }

    @Test
    fun emptyListShowsNothing() {
        server.state().activities.clear()
        openRewards()
        assertFalse(page.bannerRecyclerView.isShown)
        assertFalse(page.errorView.isShown)
    }

    @Test
    fun errorShowsTheErrorViewWhoseRetryReloads() {
        server.state().failures["/driver/banner/list"] = 3001
        openRewards()
        assertTrue(page.errorView.isShown)
        assertFalse(page.bannerRecyclerView.isShown)
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast())

        server.state().failures.clear()
        page.errorView.findViewById<View>(R.id.retryButton).performClick()
        waitUntil(what = "banners") { page.bannerRecyclerView.isShown }
        assertEquals(2, bannerCount())

        // Failing again on the ended tab checks that retry reloads the selected tab, giving one
        // banner instead of two.
        server.state().failures["/driver/banner/list"] = 3001
        page.tabRecyclerView.getChildAt(1).performClick()
        waitUntil(what = "ended tab error") { page.errorView.isShown }
        server.state().failures.clear()
        page.errorView.findViewById<View>(R.id.retryButton).performClick()
        waitUntil(what = "ended list") { page.bannerRecyclerView.isShown }
        assertEquals(1, bannerCount())
    }
}

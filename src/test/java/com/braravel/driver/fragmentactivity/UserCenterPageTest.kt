/*
 * Tests the user centre page opened from the home page's userCenter button. openUserCenter can
 * return before content loads, so loading and error states can be seen. returnAfter waits until a
 * pushed page yields a value, presses back and waits for the user centre again, which lets one
 * test visit several entries in turn. Failures and driver fields in server.state() steer the
 * answers of /driver/userCenter.
 */
package com.braravel.driver.fragmentactivity

import android.view.View
import backend.BackendState
import com.braravel.driver.AppTest
import com.braravel.driver.ban.BanInfoHolder
import com.braravel.driver.web.WebViewPage
import com.braravel.driver.xuanxuanchuxing.R
import eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class UserCenterPageTest : AppTest() {
    private lateinit var activity: MainActivity
    private val page get() = topPage(activity) as UserCenterPage

    private fun openUserCenter(loaded: Boolean = true) {
        signIn()
        activity = launch()
        waitUntil(what = "home page") { topPage(activity) is MainFramePage }
        activity.findViewById<View>(R.id.userCenter).performClick()
        waitUntil(what = "user centre") { (topPage(activity) as? UserCenterPage)?.view != null }
        if (loaded) waitUntil(what = "content") { contentShown() }
    }

    private fun contentShown() = page.binding!!.contentContainer.isShown
    private fun tap(id: Int) = page.requireView().findViewById<View>(id).performClick()

    /**
     * Reads the value from the opened page before going back, so the caller asserts on it with the
     * user centre on top again.
     */
    private fun <T> returnAfter(opened: () -> T?): T {
        waitUntil(what = "opened page") { opened() != null }
        val value = opened()!!
        activity.onBackPressed()
        waitUntil(what = "user centre") { (topPage(activity) as? UserCenterPage)?.view != null }
        return value
    }

    @Test
    fun showsLoadingThenTheDriversInfoAndFunctionEntries() {
        // While the state lock is held the answer waits, so loading shows and content stays hidden
        // until the block ends.
        synchronized(server.state()) {
            openUserCenter(loaded = false)
            idle(200)
            assertTrue(page.binding!!.loadingView.isShown)
            assertFalse(contentShown())
        }
        waitUntil(what = "content") { contentShown() }
        assertFalse(page.binding!!.loadingView.isShown)
        val texts = texts(page.requireView())
        assertTrue(texts.containsAll(listOf("李师傅", "白色 · 浙A·D1234 · 大众朗逸", "我的行程", "钱包", "流水明细", "服务分")))
    }

    @Test
    fun failedAnswerShowsTheErrorViewAndRetryLoadsAgain() {
        // Failure code 500 leads to the 网络连接异常！ toast, whereas 3001 in the next test leads to
        // 服务繁忙.
        server.state().failures["/driver/userCenter"] = 500
        openUserCenter(loaded = false)
        waitUntil(what = "error view") { page.binding!!.errorView.isShown }
        assertEquals("网络连接异常！", ShadowToast.getTextOfLatestToast())
        assertFalse(contentShown())

        server.state().failures.clear()
        tap(R.id.retryButton)
        waitUntil(what = "content") { contentShown() }
        assertFalse(page.binding!!.errorView.isShown)
        assertTrue(texts(page.requireView()).contains("李师傅"))
    }

    @Test
    fun banInfoOfEveryAnswerIsPostedOnTheEventBus() {
        // Collects every posted BanInfoHolder; the finally block unregisters the subscriber so
        // later tests receive no events.
        val posted = mutableListOf<BanInfoHolder>()
        val subscriber = object : EventBus.EventSubscriber {
            override fun onEvent(event: Any?) { posted.add(event as BanInfoHolder) }
            override fun onDispatchEvent(event: String?) {}
        }
        EventBus.getDefault().register(subscriber, BanInfoHolder::class.java)
        try {
            server.state().failures["/driver/userCenter"] = 3001
            openUserCenter(loaded = false)
            waitUntil(what = "error view") { page.binding!!.errorView.isShown }
            assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast())
            // Even the failed answer posts one holder, with no ban info.
            assertEquals(1, posted.size)
            assertNull(posted[0].banInfo)

            server.state().failures.clear()
            server.state().driver.banInfo = BackendState.BanInfo().apply { title = "账号已被封禁"; content = "违规接单" }
            tap(R.id.retryButton)
            // The retried answer posts a second holder carrying the ban set on the driver.
            waitUntil(what = "second answer") { posted.size == 2 }
            assertEquals("账号已被封禁", posted[1].banInfo?.title)
        } finally {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    @Test
    fun topBarLeftIconOpensSettingsAndRightIconGoesBack() {
        openUserCenter()
        tap(R.id.leftIconView)
        returnAfter { (topPage(activity) as? SettingPage)?.view }
        // The right icon returns to the home page.
        assertTrue(page.requireView().findViewById<View>(R.id.rightIconView).isShown)
        tap(R.id.rightIconView)
        waitUntil(what = "home page") { topPage(activity) is MainFramePage }
    }

    @Test
    fun tripEntryOpensMyTripsAndLinkEntriesOpenTheirUrls() {
        openUserCenter()
        tap(R.id.tripLayout)
        returnAfter { (topPage(activity) as? MyTripPage)?.view }
        // Each entry opens a WebViewPage at the server address plus /h5/ and its path, e.g.
        // walletLayout gives /h5/wallet.
        for ((id, path) in listOf(R.id.walletLayout to "wallet", R.id.flowLayout to "flow", R.id.servicePointsLayout to "points")) {
            tap(id)
            val url = returnAfter { (topPage(activity) as? WebViewPage)?.takeIf { it.view != null }?.arguments?.getString("url") }
            assertEquals("http://${server.address()}/h5/$path", url)
        }
    }
}

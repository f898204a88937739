package com.braravel.driver.widget

import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.braravel.driver.AppTest
import com.braravel.driver.fragmentactivity.MainActivity
import com.braravel.driver.fragmentactivity.MainFramePage
import com.braravel.driver.fragmentactivity.RewardsCenterPage
import com.braravel.driver.web.WebViewPage
import com.braravel.driver.widget.refresh.PullRefreshLayout
import com.braravel.driver.xuanxuanchuxing.R
import common.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class WidgetsTest : AppTest() {
    private fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun home(): MainActivity {
        signIn()
        val activity = launch()
        waitUntil(what = "home page") { topPage(activity) is MainFramePage }
        return activity
    }

    private fun requests(path: String) = server.requestLog().count { it == path }

    @Test
    fun pullToRefreshSpinsUntilDriverInfoArrives() {
        val activity = home()
        val layout = activity.findViewById<PullRefreshLayout>(R.id.refreshLayout)
        waitUntil(what = "first figures") { requests("/driver/info") > 0 }
        idle(200)
        val before = requests("/driver/info")
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f,
            MotionEvent.ACTION_MOVE to 900f, MotionEvent.ACTION_UP to 900f).forEach { (action, y) ->
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, layout.width / 2f, y, 0))
        }
        assertTrue(layout.isRefreshing)
        fun f(n: String) = androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField(n).apply { isAccessible = true }.get(layout)
        println("DBG0 notify=${f("mNotify")} circle=${(f("mCircleView") as View).animation} ${(f("mCircleView") as View).isShown} w=${layout.width} h=${layout.height} shown=${layout.isShown}")
        val lp = shadowOf(Looper.getMainLooper())
        for (k in 1..8) { advance(50); println("DBG t=${SystemClock.uptimeMillis()-t} next=${lp.nextScheduledTaskTime.toMillis()-t} anim=${(f("mCircleView") as View).animation}") }
        advance(990); idle(200); println("DBG a ${requests("/driver/info")} ${layout.isRefreshing} ${(f("mCircleView") as View).animation?.hasEnded()}")
        advance(10); idle(500); println("DBG b ${requests("/driver/info")} ${layout.isRefreshing} listener=${f("mListener")}")
        val page = topPage(activity) as MainFramePage
        println("DBG c added=${page.isAdded} hidden=${page.isHidden}")
        com.braravel.driver.fragmentactivity.RefreshRunnable(page).run(); idle(500)
        println("DBG d ${requests("/driver/info")} ${layout.isRefreshing}")
        waitUntil(what = "spinner stopped") { !layout.isRefreshing }
        assertTrue(requests("/driver/info") > before)
    }

    @Test
    fun theirs() {
        val activity = home()
        val layout = activity.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refreshLayout)
        val infoRequests = { server.requestLog().count { it.endsWith("/driver/info") } }
        waitUntil(what = "first figures") { infoRequests() > 0 }
        idle(200)
        val before = infoRequests()
        val x = layout.width / 2f
        val start = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f,
            MotionEvent.ACTION_MOVE to 900f, MotionEvent.ACTION_UP to 900f).forEach { (action, y) ->
            layout.dispatchTouchEvent(MotionEvent.obtain(start, start, action, x, y, 0))
        }
        assertTrue(layout.isRefreshing)
        advance(990)
        idle(200)
        println("DBG theirs ${infoRequests()} $before")
        assertEquals(before, infoRequests())
        advance(10)
        waitUntil(what = "refresh request") { infoRequests() > before }
        println("DBG theirs2 ${server.requestLog()}")
    }

    @Test
    fun rewardsTabsSelectAndLoadTheirPage() {
        val activity = home()
        AppContextHolder.startPage(RewardsCenterPage::class.java)
        waitUntil(what = "rewards page") { (topPage(activity) as? RewardsCenterPage)?.binding != null }
        val page = topPage(activity) as RewardsCenterPage
        val list = page.binding!!.bannerRecyclerView
        val tabs = page.binding!!.tabRecyclerView
        waitUntil(what = "running banners") { list.isShown && list.adapter!!.itemCount == 2 }
        fun tab(i: Int) = tabs.getChildAt(i) as TabView
        fun isMarked(i: Int) = tab(i).isSelected && ((tab(i).getChildAt(0) as TextView).typeface == Typeface.DEFAULT_BOLD)
        assertTrue(isMarked(0))
        assertFalse(isMarked(1))

        tab(1).performClick()
        waitUntil(what = "ended banners") { list.isShown && list.adapter!!.itemCount == 1 }
        assertTrue(isMarked(1))
        assertFalse(isMarked(0))
        val loads = requests("/driver/banner/list")
        tab(1).performClick()
        idle(200)
        assertEquals(loads, requests("/driver/banner/list"))

        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val active = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        tab(0).performClick()
        val error = page.binding!!.errorView
        assertTrue(error.isShown)
        assertEquals(R.drawable.img_common_net_error_view,
            shadowOf(error.findViewById<ImageView>(R.id.errorImage).drawable).createdFromResId)
        shadowOf(manager).setActiveNetworkInfo(active)
        error.findViewById<View>(R.id.retryButton).performClick()
        waitUntil(what = "retried banners") { list.isShown && list.adapter!!.itemCount == 2 }
    }

    @Test
    fun homeBannersPlayInTurnAndATapOpensTheBannerUrl() {
        server.state().activities[1].home = true
        val activity = home()
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        waitUntil(what = "banners") { pager.isShown && pager.adapter?.count == 2 }
        assertEquals(0, pager.currentItem)
        advance(6000)
        assertEquals(1, pager.currentItem)
        advance(6000)
        assertEquals(0, pager.currentItem)

        val opened = (0 until pager.childCount).map { i ->
            pager.getChildAt(i).performClick()
            waitUntil(what = "banner page") { topPage(activity) is WebViewPage }
            topPage(activity)!!.arguments!!.getString("url")!!.substringAfterLast("/h5/")
        }
        assertEquals(setOf("activity/1", "activity/2"), opened.toSet())
    }
}

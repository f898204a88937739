package com.braravel.driver.widget

import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.braravel.driver.AppTest
import com.braravel.driver.fragmentactivity.MainActivity
import com.braravel.driver.fragmentactivity.MainFramePage
import com.braravel.driver.fragmentactivity.RewardsCenterPage
import com.braravel.driver.web.WebViewPage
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
    fun rewardsTabsMarkTheChosenTabAndLoadOnlyOnAChange() {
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

        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        tab(0).performClick()
        val error = page.binding!!.errorView
        assertTrue(error.isShown)
        assertEquals(R.drawable.img_common_net_error_view,
            shadowOf(error.findViewById<ImageView>(R.id.errorImage).drawable).createdFromResId)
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

/*
 * Tests the settings page, reached from the home page through the user centre's left top-bar icon.
 * tapRow waits for a row's view holder, clicks it and idles 100 ms so the resulting page or dialog
 * can appear. dialogTexts reads the latest dialog only while it is showing. Both sign-out paths
 * end in confirmDialog, which presses the positive button and expects the login guide with the app
 * state logged out.
 */
package com.braravel.driver.fragmentactivity

import android.provider.Settings
import android.view.View
import backend.BackendState
import com.braravel.driver.AppTest
import com.braravel.driver.util.AppState
import com.braravel.driver.web.WebViewPage
import com.braravel.driver.xuanxuanchuxing.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SettingPageTest : AppTest() {
    private lateinit var activity: MainActivity
    private val rows get() = (topPage(activity) as SettingPage).binding!!.recyclerView

    private fun openSettings() {
        signIn()
        activity = launch()
        waitUntil(what = "home page") { topPage(activity) is MainFramePage }
        activity.findViewById<View>(R.id.userCenter).performClick()
        waitUntil(what = "user centre") { (topPage(activity) as? UserCenterPage)?.view != null }
        topPage(activity)!!.requireView().findViewById<View>(R.id.leftIconView).performClick()
        waitUntil(what = "rows") { (topPage(activity) as? SettingPage)?.view != null && rows.childCount > 0 }
    }

    private fun tapRow(position: Int) {
        waitUntil(what = "row $position") { rows.findViewHolderForAdapterPosition(position) != null }
        rows.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle(100)
    }

    /**
     * Gives an empty list when no dialog is showing, so a contains check fails rather than
     * throwing.
     */
    private fun dialogTexts() = ShadowDialog.getLatestDialog().takeIf { it.isShowing }?.let { texts(it.window!!.decorView) }.orEmpty()

    private fun confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).performClick()
        waitUntil(what = "login guide") { topPage(activity) is GuideLoginPage }
        assertFalse(AppState.isLoggedIn())
    }

    @Test
    fun rowsOfTypesOneToFourOpenTheirLinkLocationSettingsOrContent() {
        // A row of type 5 is added, yet only the four rows of types one to four are listed.
        server.state().settings.add(BackendState.SettingRow().apply { type = 5; title = "未知设置" })
        openSettings()
        assertEquals(listOf("用户协议", "定位设置", "关于我们", "注销账号"), texts(rows))

        tapRow(0)
        waitUntil(what = "link") { (topPage(activity) as? WebViewPage)?.view != null }
        assertEquals("http://${server.address()}/h5/agreement", topPage(activity)!!.arguments!!.getString("url"))
        activity.onBackPressed()
        waitUntil(what = "settings") { (topPage(activity) as? SettingPage)?.view != null }

        tapRow(1)
        // The location row pushes no page; it starts the system location settings activity, read
        // from the shadow's next started intent.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        tapRow(2)
        assertTrue(dialogTexts().contains("轩轩出行司机端，感谢您的使用。"))
    }

    @Test
    fun accountDeletionRowAsksThenSignsOutToTheLoginGuide() {
        openSettings()
        tapRow(3)
        assertTrue(dialogTexts().containsAll(listOf("账号注销", "确认要注销账号么？注销后需重新注册登录")))
        // Showing the dialog does not sign out; only its positive button does.
        assertTrue(AppState.isLoggedIn())
        confirmDialog()
    }

    @Test
    fun logoutButtonAsksThenSignsOutToTheLoginGuide() {
        openSettings()
        val logout = (topPage(activity) as SettingPage).binding!!.logout
        assertTrue(logout.isShown)
        logout.performClick()
        idle(100)
        assertTrue(dialogTexts().contains("确定要退出吗？"))
        confirmDialog()
    }
}

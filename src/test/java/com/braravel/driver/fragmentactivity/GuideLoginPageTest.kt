/*
 * Tests the signed-out login guide page. openGuide launches MainActivity and waits until
 * GuideLoginPage has a view and the page has made its first /driver/oauth request, so later oauth
 * counts start from 1. Helpers read the url argument of a top WebViewPage and tap views inside the
 * guide. Tests cover the agreement checkbox gate, the login or register page chosen from the oauth
 * answer, the agreement and skip links, and back closing the app.
 */
package com.braravel.driver.fragmentactivity

import android.content.Intent
import android.net.Uri
import android.view.View
import com.braravel.driver.AppTest
import com.braravel.driver.web.WebViewPage
import com.braravel.driver.xuanxuanchuxing.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import route.PageRoute

class GuideLoginPageTest : AppTest() {
    private lateinit var activity: MainActivity

    private fun openGuide() {
        activity = launch()
        waitUntil(what = "login guide") { guideShown() }
        // Opening the guide sends one oauth request, and tests compare later counts against it.
        waitUntil(what = "register check") { oauthCalls() == 1 }
    }

    private fun guideShown() = (topPage(activity) as? GuideLoginPage)?.view != null
    private fun oauthCalls() = server.requestLog().count { it == "/driver/oauth" }
    /**
     * Gives the url argument only once the WebViewPage has a view, so a page still being created
     * reads as null.
     */
    private fun topUrl() = (topPage(activity) as? WebViewPage)?.takeIf { it.view != null }?.arguments?.getString("url")
    /**
     * Casts the top page to GuideLoginPage, so it throws if another page is on top when called.
     */
    private fun tap(id: Int) = (topPage(activity) as GuideLoginPage).requireView().findViewById<View>(id).performClick()

    private fun backToGuide() {
        activity.onBackPressed()
        waitUntil(what = "guide") { guideShown() }
    }

    @Test
    fun loginIsRefusedUntilTheAgreementIsTicked() {
        openGuide()
        tap(R.id.loginButton)
        idle(200)
        assertEquals("请阅读并同意《用户协议》、《隐私协议》", ShadowToast.getTextOfLatestToast())
        assertEquals(1, oauthCalls())
        // Two taps leave the box unticked again, so login stays refused with no oauth call; the
        // third tap ticks it for good.
        tap(R.id.cbAgree)
        tap(R.id.cbAgree)
        tap(R.id.loginButton)
        idle(200)
        assertEquals(1, oauthCalls())
        tap(R.id.cbAgree)
        tap(R.id.loginButton)
        waitUntil(what = "oauth") { oauthCalls() == 2 }
    }

    @Test
    fun loginOpensLoginOrRegisterPageByTheAnswersType() {
        openGuide()
        tap(R.id.cbAgree)
        tap(R.id.loginButton)
        waitUntil(what = "login page") { topUrl() == "http://${server.address()}/h5/login" }
        backToGuide()

        // Marking the driver unregistered makes the oauth answer lead to the register page, whose
        // URL carries isRegisterPage=true.
        server.state().driver.registered = false
        tap(R.id.loginButton)
        waitUntil(what = "register page") { topUrl()?.contains("/h5/register") == true }
        assertEquals("true", Uri.parse(topUrl()).getQueryParameter("isRegisterPage"))
        backToGuide()

        // With a failure code on oauth, the busy toast appears and the guide stays on top.
        server.state().failures["/driver/oauth"] = 3001
        tap(R.id.loginButton)
        waitUntil(what = "toast") { ShadowToast.getTextOfLatestToast() == "服务繁忙" }
        assertTrue(topPage(activity) is GuideLoginPage)
    }

    @Test
    fun agreementLinkOpensItsPageAndSkipViewsPageFiveWithTheSessionParameters() {
        openGuide()
        tap(R.id.tvAgreement)
        waitUntil(what = "agreement") { topUrl() == PageRoute.getUrl(1) }
        backToGuide()

        tap(R.id.btnSkip)
        // Skip starts an external ACTION_VIEW intent instead of a page; its URL is route 5 with
        // platform and app_version parameters added.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(PageRoute.getUrl(5), intent.data!!.buildUpon().clearQuery().build().toString())
        assertEquals("android", intent.data!!.getQueryParameter("platform"))
        assertTrue(intent.data!!.getQueryParameter("app_version")!!.isNotEmpty())
    }

    @Test
    fun backWhileSignedOutClosesTheApp() {
        openGuide()
        // While signed out, back on the guide finishes the activity instead of popping a page.
        activity.onBackPressed()
        idle(100)
        assertTrue(activity.isFinishing)
    }
}

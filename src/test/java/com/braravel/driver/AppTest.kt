package com.braravel.driver

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.TextView
import backend.BackendServer
import com.braravel.driver.developer.DevPrefs
import com.braravel.driver.developer.TestAddressStore
import com.braravel.driver.fragmentactivity.MainActivity
import com.braravel.driver.ipstack.BasePage
import com.braravel.driver.manager.DriverManager
import com.braravel.driver.manager.DriverStatusManager
import com.braravel.driver.req.base.NetClient
import com.braravel.driver.util.AppStateUtils
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Base of the app's tests: a fresh backend stand-in per test, the app pointed at it through the
 * developer address setting, the terms agreed, and helpers to run the main looper while replies
 * arrive from the network threads.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: BackendServer
    var controller: ActivityController<MainActivity>? = null

    @Before
    fun startBackend() {
        server = BackendServer()
        val address = server.start()
        DevPrefs.putValue("need_http", true)
        TestAddressStore.setCurrentAddress(address)
        AppStateUtils.setSdkInitAllowed(true)
    }

    @After
    fun stopBackend() {
        controller?.let { runCatching { it.pause().stop().destroy() } }
        DriverStatusManager.get().release()
        DriverManager.get().clear()
        CookieManager.getInstance().removeAllCookies(null)
        server.stop()
    }

    /** Signs in the way the web sign-in page does: it leaves the session cookie for the backend. */
    fun signIn() {
        CookieManager.getInstance().setCookie(NetClient.baseUrl(), server.sessionCookie())
    }

    fun launch(): MainActivity {
        val created = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller = created
        idle()
        return created.get()
    }

    /** Runs the main looper for about [millis] of real time, so network replies are delivered. */
    fun idle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until [condition] holds, failing after [millis]. */
    fun waitUntil(millis: Long = 5000, what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    fun topPage(activity: MainActivity): BasePage? = activity.pageStack().peek()

    /** The texts a user sees in [view] and below it. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    fun texts(activity: MainActivity): List<String> = texts(activity.window.decorView)
}

package com.braravel.driver

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.TextView
import backend.BackendServer
import com.braravel.driver.developer.DevPrefs
import com.braravel.driver.developer.TestAddressStore
import com.braravel.driver.fragmentactivity.MainActivity
import com.braravel.driver.req.base.NetClient
import com.braravel.driver.xuanxuanchuxing.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app under Robolectric against the backend stand-in (not part of the test suite):
 * `mvn -q test -Dtest=AppLauncher [-Dsignin=true] [-Dscreenshot=target/app.png]`.
 * Prints the page on top and its visible texts, and saves a screenshot. Signed in, it taps the terms
 * popup's 同意 first, as a driver would.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun launch() {
        val server = BackendServer()
        val address = server.start()
        DevPrefs.putValue("need_http", true)
        TestAddressStore.setCurrentAddress(address)
        val signIn = System.getProperty("signin") == "true"
        if (signIn) {
            // What the sign-in page leaves behind: the session cookie for the backend host.
            CookieManager.getInstance().setCookie(NetClient.baseUrl(), server.sessionCookie())
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 4000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (signIn) activity.findViewById<View>(R.id.btnAgree)?.takeIf { it.isShown }?.performClick()
            Thread.sleep(50)
        }
        val root = activity.window.decorView
        println("backend: $address")
        println("page on top: " + activity.pageStack().peek()?.javaClass?.name)
        println("visible texts:")
        texts(root).forEach { println("  $it") }
        val file = File(System.getProperty("screenshot") ?: "target/app.png")
        val width = if (root.width > 0) root.width else 1080
        val height = if (root.height > 0) root.height else 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
        server.stop()
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}

package com.braravel.driver.util

import android.webkit.CookieManager
import com.braravel.driver.req.base.NetClient

/**
 * The driver's signed-in state. Signing in happens on the sign-in web page, which leaves a session
 * cookie for the backend; the driver counts as signed in while that cookie holds a value.
 */
object AppState {

    /** Name of the backend's session cookie. */
    const val SESSION_COOKIE = "driver_session"

    @JvmStatic
    fun isLoggedIn(): Boolean = !sessionId().isNullOrEmpty()

    /**
     * The session cookie's value for the host requests go to, or null when there is none.
     */
    @JvmStatic
    fun sessionId(): String? {
        val cookies = CookieManager.getInstance().getCookie(NetClient.baseUrl()) ?: return null
        return cookies.split(";")
            .map { it.trim() }
            .firstOrNull { it.startsWith("$SESSION_COOKIE=") }
            ?.substringAfter("=")
    }

    /**
     * Signs the driver out by removing the session cookie.
     */
    @JvmStatic
    fun logout() {
        val url = NetClient.baseUrl()
        val cookieManager = CookieManager.getInstance()
        // The value is emptied first, then the cookie is expired; either one alone signs out.
        cookieManager.setCookie(url, "$SESSION_COOKIE=")
        cookieManager.setCookie(url, "$SESSION_COOKIE=; Expires=Thu, 01 Jan 1970 00:00:00 GMT")
        cookieManager.flush()
    }
}

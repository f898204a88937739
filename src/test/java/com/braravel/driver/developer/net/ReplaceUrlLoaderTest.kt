/*
 * Tests that ReplaceUrlLoader hands its URL list, or a single error, to a ReplaceUrlListener.
 * HeardUrls records whatever the loader reports and counts callbacks. loadUrls starts a load and
 * blocks in waitUntil until that count rises, so each test reads a finished result. The success
 * test compares the served lists. The failure test uses a server failure code, direct Callback
 * answers with bad payloads and a stopped server, and checks that each case ends in exactly one
 * onError call.
 */
package com.braravel.driver.developer.net

import com.braravel.driver.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

internal class HeardUrls : ReplaceUrlListener {
    var urls: List<ReplaceUrlResponse.UrlModel>? = null
    var error: String? = null
    /**
     * Counts both callbacks together, so a value above 1 would show the loader reported twice;
     * loadUrls waits for it to become nonzero.
     */
    var calls = 0

    override fun onSuccess(urls: List<ReplaceUrlResponse.UrlModel>?) {
        this.urls = urls
        calls++
    }

    override fun onError(message: String) {
        error = message
        calls++
    }
}

internal fun AppTest.loadUrls(fromNet: Boolean): HeardUrls {
    val heard = HeardUrls()
    ReplaceUrlLoader().load(fromNet, heard)
    waitUntil(what = "url list") { heard.calls > 0 }
    return heard
}

class ReplaceUrlLoaderTest : AppTest() {

    @Test
    fun loadsTheAppOrTheFrontEndUrlList() {
        val app = loadUrls(false).urls!!
        assertEquals(listOf(server.address() to "本机服务", "default-address.example" to "默认测试环境"),
            app.map { it.url to it.urlname })
        assertTrue(app.all { it.isFromNet })
        assertEquals("默认前端环境", loadUrls(true).urls!![1].urlname)
    }

    @Test
    fun errorsReachTheListenerOnceWithAToast() {
        // The failures map is written while holding the state object's monitor, and the entry
        // registers failure value 5 for the replaceUrls path.
        synchronized(server.state()) { server.state().failures["/developer/replaceUrls"] = 5 }
        val refused = loadUrls(false)
        assertEquals("服务繁忙" to 1, refused.error to refused.calls)
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast())
        fun answer(response: ReplaceUrlResponse) = HeardUrls().also {
            // Feeds a hand-built response with code 200 straight into the loader's Callback,
            // skipping the network, so the payload checks are exercised alone.
            ReplaceUrlLoader.Callback(true, it).onResponse(ReplaceUrlService(null), response, 200)
        }
        assertEquals("网络连接异常！", answer(ReplaceUrlResponse().apply { code = 5 }).error)
        // Code 0 with an empty UrlModelList still ends in the connection error, so a zero code
        // alone does not count as success.
        val noBlock = answer(ReplaceUrlResponse().apply { code = 0; qilinData = ReplaceUrlResponse.UrlModelList() })
        assertEquals("网络连接异常！" to 1, noBlock.error to noBlock.calls)
        // With the server stopped, the real request fails before any answer, and the loader
        // reports it with the same connection message and toast.
        server.stop()
        val down = loadUrls(false)
        assertEquals("网络连接异常！" to 1, down.error to down.calls)
        assertEquals("网络连接异常！", ShadowToast.getTextOfLatestToast())
    }
}

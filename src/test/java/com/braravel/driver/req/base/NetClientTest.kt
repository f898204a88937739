/*
 * Sends real request services to the in-process test server and checks what reaches the callback:
 * the parsed response, the status code, and whether it ran on the main looper. send() waits in
 * waitUntil until the callback fires, so every check runs after the reply. path() wraps any path
 * in a service that parses CommonResponse. Further tests check the base URL's scheme and that
 * response models survive Java serialization.
 */
package com.braravel.driver.req.base

import android.os.Looper
import callback.ResponseCallback
import com.braravel.driver.AppTest
import com.braravel.driver.data.request.CancelOrderService
import com.braravel.driver.data.request.IMBaseInfoService
import com.braravel.driver.data.request.OrderDetailService
import com.braravel.driver.data.request.UserCenterService
import com.braravel.driver.data.response.CommonResponse
import com.braravel.driver.developer.DevPrefs
import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.util.JsonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

class NetClientTest : AppTest() {
    /**
     * What the callback saw: the parsed body or null, the status code, and whether it ran on the
     * main looper.
     */
    private class Reply<T>(val response: T?, val status: Int, val onMain: Boolean)

    private fun <T> send(service: INetService<T>): Reply<T> {
        var reply: Reply<T>? = null
        service.request(object : ResponseCallback<T> {
            override fun onResponse(service: INetService<T>, response: T?, code: Int) {
                reply = Reply(response, code, Looper.myLooper() == Looper.getMainLooper())
            }
        })
        waitUntil(what = "reply") { reply != null }
        return reply!!
    }

    /**
     * An anonymous subclass that sends to any path and parses the reply as CommonResponse.
     */
    private fun path(path: String) = object : BaseService<CommonResponse>(null, path, CommonResponse::class.java) {}

    @Test
    fun signedInRequestReachesServerAndAnswerArrivesOnMainThread() {
        signIn()
        val reply = send(UserCenterService(null))
        assertTrue(reply.onMain)
        assertEquals(0, reply.response!!.code)
        assertEquals("李师傅", reply.response.data?.driverInfo?.driverName)
        // The log holds just this request's path.
        assertEquals(listOf("/driver/userCenter"), server.requestLog())
    }

    @Test
    fun serverCodeReachesCallerWithItsMessageAndNoCookieMeansNoSession() {
        // A session error arrives as a parsed body with the server's code and message, not as a
        // failure.
        val anonymous = send(UserCenterService(null)).response!!
        assertEquals(1001 to "登录已失效，请重新登录", anonymous.code to anonymous.message)
        signIn()
        val missing = send(OrderDetailService(null).apply { orderId = "NOPE" }).response!!
        assertEquals(2001 to "订单不存在", missing.code to missing.message)
    }

    @Test
    fun failedOrUnreadableReplyReachesCallbackAsNullOnMainThread() {
        // HTML comes back with status 200 but does not parse, so the response is null.
        val html = send(path("/h5/help"))
        assertEquals(200, html.status)
        assertNull(html.response)
        assertEquals(404, send(path("/no/such")).status)
        // With the server stopped, the callback still runs on the main looper, with status -1 and
        // no body.
        server.stop()
        val down = send(path("/driver/oauth"))
        assertTrue(down.onMain)
        assertNull(down.response)
        assertEquals(-1, down.status)
        // A body without a code parses with code -1, not the 0 that successful replies carry.
        assertEquals(-1, JsonUtils.fromJson("{\"msg\":\"\"}", CommonResponse::class.java)!!.code)
    }

    @Test
    fun withoutNeedHttpTheTestHostIsReachedOverHttps() {
        // With need_http off, the same host is reached over https.
        DevPrefs.putValue("need_http", false)
        assertEquals("https://${server.address()}", NetClient.baseUrl())
    }

    @Test
    fun bundledModelsSurviveSerialization() {
        signIn()
        // A1001 is set to status 2 before the cancel, which then answers with code 0.
        synchronized(server.state()) { server.state().order("A1001").status = 2 }
        val cancel = send(CancelOrderService(null).apply { setOrderNo("A1001") }).response!!
        val detail = send(OrderDetailService(null).apply { orderId = "A1001" }).response!!.data!!
        val chat = send(IMBaseInfoService(null).apply { orderId = "A1002" }).response!!.data!!
        assertEquals(0, cancel.code)
        val detailBack = roundTrip(detail)
        assertEquals("司机取消，司机责任", detailBack.cancelDetail()?.statement())
        assertEquals("西湖文化广场", detailBack.startPoint?.name)
        assertNotNull(roundTrip(cancel.data))
        val chatBack = roundTrip(chat)
        assertEquals("17000002323", chatBack.passengerInfo?.passengerId)
        assertEquals(chat.phrases?.size, chatBack.phrases?.size)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Serializable> roundTrip(value: T): T {
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(value) } }
        return ObjectInputStream(ByteArrayInputStream(bytes.toByteArray())).readObject() as T
    }
}

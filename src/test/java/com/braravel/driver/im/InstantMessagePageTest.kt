package com.braravel.driver.im

import android.os.Looper
import android.view.View
import app.navigation.page.PageNavigator
import callback.ResponseCallback
import com.braravel.driver.AppTest
import com.braravel.driver.data.request.IMBaseInfoService
import com.braravel.driver.data.response.IMBaseInfoResponse
import com.braravel.driver.fragmentactivity.MainActivity
import com.braravel.driver.req.wrap.INetService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class InstantMessagePageTest : AppTest() {
    private lateinit var activity: MainActivity
    private lateinit var page: InstantMessagePage

    private fun open(orderId: String, status: Int) {
        signIn()
        activity = launch()
        var data: IMBaseInfoResponse.IMBaseInfoData? = null
        IMBaseInfoService(null).apply { this.orderId = orderId }.request(object : ResponseCallback<IMBaseInfoResponse> {
            override fun onResponse(service: INetService<IMBaseInfoResponse>, response: IMBaseInfoResponse?, code: Int) {
                data = response?.data
            }
        })
        waitUntil(what = "base info") { data != null }
        PageNavigator.openInstantMessage(orderId, status, data)
        waitUntil(what = "chat page") { topPage(activity) is InstantMessagePage }
        page = topPage(activity) as InstantMessagePage
    }

    private fun shown() = texts(page.binding!!.root)

    @Test
    fun openingLoadsLatestMessages() {
        open("A1002", 6)
        waitUntil(what = "messages") { shown().contains("好的，马上到") }
        println(shown())
        assertTrue(shown().containsAll(listOf("陈女士", "师傅我在3号门出口")))
    }
}

/*
 * Drives OrderCancelRetentionDialog against the test server for order A1001. showDialog signs in,
 * launches MainActivity and waits for the home page's listenOrder poll. It then sets the order
 * status and builds the dialog with a callback that records the cancellation and opens itinerary
 * details. Finally it binds tips and shows the dialog over the content view. bindTips fetches
 * cancel tips and order detail through the real services, so each call rebinds the dialog to the
 * server's current state.
 */
package com.braravel.driver.dialog

import android.view.View
import android.view.ViewGroup
import app.navigation.page.PageNavigator
import callback.ResponseCallback
import com.braravel.driver.AppTest
import com.braravel.driver.data.request.CancelTipsService
import com.braravel.driver.data.request.OrderDetailService
import com.braravel.driver.data.response.CancelOrderResponse
import com.braravel.driver.data.response.CancelTipsResponse
import com.braravel.driver.data.response.OrderDetailResponse
import com.braravel.driver.fragmentactivity.MainActivity
import com.braravel.driver.fragmentactivity.MainFramePage
import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.web.WebViewPage
import com.braravel.driver.xuanxuanchuxing.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class OrderCancelRetentionDialogTest : AppTest() {
    private lateinit var activity: MainActivity
    /**
     * Filled only by the dialog's cancel callback, so it stays empty when the server refuses the
     * cancel.
     */
    private val cancelled = mutableListOf<CancelOrderResponse.Data>()
    private lateinit var dialog: OrderCancelRetentionDialog

    /**
     * Sends the request and polls until the callback has delivered a non-null response; a null
     * response would keep waitUntil polling until it gives up.
     */
    private fun <T> fetch(service: INetService<T>): T {
        var answer: T? = null
        service.request(object : ResponseCallback<T> {
            override fun onResponse(service: INetService<T>, response: T?, code: Int) { answer = response }
        })
        waitUntil(what = "answer") { answer != null }
        return answer!!
    }

    private fun showDialog(status: Int) {
        signIn()
        activity = launch()
        // The home page must be on top and polling before the dialog is attached to the activity's
        // content view.
        waitUntil(what = "home") { topPage(activity) is MainFramePage && "/driver/listenOrder" in server.requestLog() }
        server.state().order("A1001").status = status
        dialog = OrderCancelRetentionDialog(activity, "A1001") {
            cancelled.add(it)
            PageNavigator.openItineraryDetails("A1001", it)
        }
        bindTips()
        dialog.show(activity.findViewById(android.R.id.content))
        idle(100)
    }

    private fun bindTips() {
        val tips = fetch(CancelTipsService(activity).apply { orderNo = "A1001" }).data
        val detail = fetch(OrderDetailService(activity).apply { orderId = "A1001" }).data
        dialog.bindTips(tips, detail)
        idle(50)
    }

    private fun tap(id: Int) { dialog.findViewById<View>(id).performClick(); idle(100) }

    private fun openedUrl(): String {
        waitUntil(what = "web page") { (topPage(activity) as? WebViewPage)?.view != null }
        return topPage(activity)!!.arguments!!.getString("url")!!
    }

    @Test
    fun refusedCancelKeepsDialogAndClosedCancellingContactsSupport() {
        showDialog(2)
        // The status changes after the tips were bound with status 2, so the dialog still offers
        // cancelling but the server now refuses it.
        server.state().order("A1001").status = 4
        tap(R.id.tv_confirm_cancel)
        waitUntil(what = "refusal") { ShadowToast.getTextOfLatestToast() == "当前订单不能取消" }
        assertTrue(dialog.isShowing)
        assertTrue(cancelled.isEmpty())

        // Rebinding with status 4 turns the confirm button into a support link. Tapping it opens
        // the rules page without sending another cancel request, as the unchanged count shows.
        bindTips()
        assertTrue(texts(dialog).contains(" 联系客服"))
        val cancels = server.requestLog().count { it == "/driver/order/cancel" }
        tap(R.id.tv_confirm_cancel)
        assertEquals("http://${server.address()}/h5/cancel-rules", openedUrl())
        assertEquals(cancels, server.requestLog().count { it == "/driver/order/cancel" })
        activity.onBackPressed()
        waitUntil(what = "home") { topPage(activity) is MainFramePage }

        // The rules entry opens the same rules page, and the close button then dismisses the
        // dialog, leaving no confirmation text in the activity.
        tap(R.id.ll_cancel_rules)
        assertTrue(openedUrl().endsWith("/h5/cancel-rules"))
        tap(R.id.tv_cancel_order)
        waitUntil(what = "dialog closed") { !dialog.isShowing }
        assertFalse(texts(activity).contains("确认取消"))
    }
}

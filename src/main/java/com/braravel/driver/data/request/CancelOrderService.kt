/*
 * Cancels the order named by setOrderNo. The number must be set before params() runs, since
 * params() reads it then.
 */
package com.braravel.driver.data.request

import android.content.Context
import com.braravel.driver.data.response.CancelOrderResponse
import com.braravel.driver.req.base.BaseService

/**
 * The driver cancels an order.
 */
class CancelOrderService(context: Context?) :
    BaseService<CancelOrderResponse>(context, "/driver/order/cancel", CancelOrderResponse::class.java) {

    /**
     * Defaults to empty, so a number that was never set yields an empty orderNo value.
     */
    private var orderNo: String = ""

    fun setOrderNo(orderNo: String) {
        this.orderNo = orderNo
    }

    override fun params(): Map<String, String> = mapOf("orderNo" to orderNo)
}

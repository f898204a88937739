/*
 * Requests one order's bill. Call setOrderId first, because params() reads the stored id only when
 * it runs.
 */
package com.braravel.driver.data.request

import android.content.Context
import com.braravel.driver.data.response.BillDetailResponse
import com.braravel.driver.req.base.BaseService

/**
 * The charges and the driver's income of one order.
 */
class BillDetailService(context: Context?) :
    BaseService<BillDetailResponse>(context, "/driver/order/bill", BillDetailResponse::class.java) {

    /**
     * Stays empty until setOrderId is called; if it is never called, params() puts an empty
     * orderId in the map.
     */
    private var orderId: String = ""

    fun setOrderId(orderId: String) {
        this.orderId = orderId
    }

    override fun params(): Map<String, String> = mapOf("orderId" to orderId)
}

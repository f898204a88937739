/*
 * Loads one order by orderId. The id is read when params() runs.
 */
package com.braravel.driver.data.request

import android.content.Context
import com.braravel.driver.data.response.OrderDetailResponse
import com.braravel.driver.req.base.BaseService

/**
 * Loads one order.
 */
class OrderDetailService(context: Context?) :
    BaseService<OrderDetailResponse>(context, "/driver/order/detail", OrderDetailResponse::class.java) {

    var orderId: String? = null

    /**
     * A null orderId becomes an empty string, so the map always holds the orderId key.
     */
    override fun params(): Map<String, String> = mapOf("orderId" to (orderId ?: ""))
}

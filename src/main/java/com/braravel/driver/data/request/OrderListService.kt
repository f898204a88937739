package com.braravel.driver.data.request

import android.content.Context
import com.braravel.driver.data.response.OrderListResponse
import com.braravel.driver.req.base.BaseService

/**
 * The driver's trips, newest first.
 */
class OrderListService(context: Context?) :
    BaseService<OrderListResponse>(context, "/driver/order/list", OrderListResponse::class.java) {

    /**
     * Keeps trips whose places contain it; empty keeps all.
     */
    var keyword: String = ""

    override fun params(): Map<String, String> = mapOf("keyword" to keyword)
}

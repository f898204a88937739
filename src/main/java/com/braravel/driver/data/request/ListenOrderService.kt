package com.braravel.driver.data.request

import android.content.Context
import com.braravel.driver.data.response.ListenOrderResponse
import com.braravel.driver.req.base.BaseService

/**
 * The driver's listen status and current order.
 */
class ListenOrderService(context: Context?) :
    BaseService<ListenOrderResponse>(context, "/driver/listenOrder", ListenOrderResponse::class.java) {

    /**
     * The order the asking page shows; may stay empty.
     */
    var orderId: String? = null

    override fun params(): Map<String, String> = mapOf("orderId" to (orderId ?: ""))
}

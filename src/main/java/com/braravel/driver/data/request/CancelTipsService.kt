package com.braravel.driver.data.request

import android.content.Context
import com.braravel.driver.data.response.CancelTipsResponse
import com.braravel.driver.req.base.BaseService

/**
 * The cancellation rules for an order, and whether the driver may still cancel it.
 */
class CancelTipsService(context: Context?) :
    BaseService<CancelTipsResponse>(context, "/driver/order/cancelTips", CancelTipsResponse::class.java) {

    var orderNo: String? = null

    override fun params(): Map<String, String> = mapOf("orderNo" to (orderNo ?: ""))
}

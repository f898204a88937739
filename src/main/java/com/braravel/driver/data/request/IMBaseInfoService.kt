package com.braravel.driver.data.request

import android.content.Context
import com.braravel.driver.data.response.IMBaseInfoResponse
import com.braravel.driver.req.base.BaseService

/**
 * Who is in an order's chat, its ready-made phrases, and whether it is still open.
 */
class IMBaseInfoService(context: Context?) :
    BaseService<IMBaseInfoResponse>(context, "/driver/im/baseInfo", IMBaseInfoResponse::class.java) {

    var orderId: String = ""

    override fun params(): Map<String, String> = mapOf("orderId" to orderId)
}

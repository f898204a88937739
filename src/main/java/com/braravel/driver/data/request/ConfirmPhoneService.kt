package com.braravel.driver.data.request

import android.content.Context
import com.braravel.driver.data.response.CommonResponse
import com.braravel.driver.req.base.BaseService

/**
 * Checks the passenger's phone tail the driver typed.
 */
class ConfirmPhoneService(context: Context?) :
    BaseService<CommonResponse>(context, "/driver/order/confirmPhone", CommonResponse::class.java) {

    private var orderId: String = ""

    /**
     * The digits typed, such as "58".
     */
    var code: String = ""

    fun setOrderId(orderId: String) {
        this.orderId = orderId
    }

    override fun params(): Map<String, String> = mapOf("orderId" to orderId, "code" to code)
}

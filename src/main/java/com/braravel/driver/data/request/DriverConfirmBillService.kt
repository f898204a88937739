package com.braravel.driver.data.request

import android.content.Context
import com.braravel.driver.data.response.DriverConfirmBillResponse
import com.braravel.driver.req.base.BaseService

/**
 * The driver confirms the bill of an arrived order with the extra fees paid on the way.
 */
class DriverConfirmBillService(context: Context?) :
    BaseService<DriverConfirmBillResponse>(context, "/driver/order/confirmBill", DriverConfirmBillResponse::class.java) {

    var orderId: String = ""

    /**
     * Extra fees in fen, such as "1234"; empty for none.
     */
    var firstAmount: String = ""
    var secondAmount: String = ""

    /**
     * "1" on the first submission, "2" when the driver has checked the fees again.
     */
    var amountConfirm: String = ""

    override fun params(): Map<String, String> = mapOf(
        "orderId" to orderId,
        "firstAmount" to firstAmount,
        "secondAmount" to secondAmount,
        "amountConfirm" to amountConfirm
    )
}

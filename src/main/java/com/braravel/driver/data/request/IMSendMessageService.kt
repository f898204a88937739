package com.braravel.driver.data.request

import android.content.Context
import com.braravel.driver.data.response.CommonResponse
import com.braravel.driver.req.base.BaseService

/**
 * Sends a chat message, or a receipt saying the driver has read the passenger's messages.
 */
class IMSendMessageService(context: Context?) :
    BaseService<CommonResponse>(context, "/driver/im/send", CommonResponse::class.java) {

    var orderId: String = ""
    var driverId: String = ""

    /**
     * "1" a chat message, "2" a read receipt for statusMids.
     */
    var msgType: String = "1"
    var content: String = ""

    /**
     * The app's own id for the message, stored with it.
     */
    var sendId: String = ""
    var statusMids: List<Long> = emptyList()

    override fun params(): Map<String, String> = mapOf(
        "orderId" to orderId,
        "driverId" to driverId,
        "msgType" to msgType,
        "content" to content,
        "sendId" to sendId,
        "statusMids" to statusMids.joinToString(",")
    )
}

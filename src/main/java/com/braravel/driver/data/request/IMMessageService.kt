package com.braravel.driver.data.request

import android.content.Context
import com.braravel.driver.data.response.IMMessageResponseData
import com.braravel.driver.req.base.BaseService

/**
 * A page of an order's chat: the messages after mid (type 0, latest) or before it (type 1,
 * history).
 */
class IMMessageService(context: Context?) :
    BaseService<IMMessageResponseData>(context, "/driver/im/messages", IMMessageResponseData::class.java) {

    var orderId: String = ""
    var driverId: String = ""

    /**
     * The message to start from; 0 asks for the latest page.
     */
    var mid: Long = 0L

    /**
     * 0 latest, 1 history.
     */
    var type: Int = 0

    override fun params(): Map<String, String> = mapOf(
        "orderId" to orderId,
        "driverId" to driverId,
        "mid" to mid.toString(),
        "type" to type.toString()
    )
}

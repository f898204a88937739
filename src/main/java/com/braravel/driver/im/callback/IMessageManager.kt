package com.braravel.driver.im.callback

/**
 * The channel IMManager sends chat messages and read receipts through.
 */
interface IMessageManager {

    enum class ConnectionType {
        // 通过服务端接口发送
        SERVICE_PUSH
    }

    /**
     * Sends one message of type "1" (chat) or "2" (read receipt for statusMids). onResult runs on
     * the main thread with true once the server has stored it.
     */
    fun send(
        orderId: String,
        driverId: String,
        type: String,
        content: String,
        sendId: String,
        statusMids: List<Long>,
        onResult: (Boolean) -> Unit
    )
}

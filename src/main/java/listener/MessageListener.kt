package listener

/**
 * Hears the outcome of IMManager.sendMessage, on the main thread. sendId, messageType and
 * statusMids are the values the send was made with.
 */
interface MessageListener {
    fun onSendResult(isSuccess: Boolean, sendId: String, messageType: Int, statusMids: MutableList<Long>)
}

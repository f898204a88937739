package helper

/**
 * Builds the content field of what IMManager sends. The server stores a chat message's content
 * as it comes and returns it as the message's text, which the page shows and can resend, so a
 * chat message's content is its text; a read receipt's content names the message read.
 */
class MessageBuilder private constructor() {

    fun buildSendMsg(text: String): String = text

    fun buildStatusMsg(mid: Long): String = mid.toString()

    companion object {
        private val instance = MessageBuilder()

        @JvmStatic
        fun getInstance(): MessageBuilder = instance
    }
}

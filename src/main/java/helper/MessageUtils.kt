package helper

import model.ChatMessage

object MessageUtils {

    /** Whether a message with this server mid is already in the list. */
    @JvmStatic
    fun containsMid(messages: List<ChatMessage>?, mid: Long): Boolean {
        return messages?.any { it.mid == mid } ?: false
    }
}

package helper

import com.braravel.driver.data.response.IMMessageItemInfo
import model.ChatMessage

/**
 * Orders a chat oldest first: by time, then by server mid, a local copy (no server mid yet)
 * after the server's messages of the same time.
 */
class MessageComparator : Comparator<ChatMessage> {

    override fun compare(a: ChatMessage, b: ChatMessage): Int {
        val byTime = time(a).compareTo(time(b))
        return if (byTime != 0) byTime else order(a).compareTo(order(b))
    }

    private fun time(message: ChatMessage): Long = (message as? IMMessageItemInfo)?.time ?: 0L

    private fun order(message: ChatMessage): Long = if (message.mid > 0) message.mid else Long.MAX_VALUE
}

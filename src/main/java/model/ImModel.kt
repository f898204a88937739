package model

import com.braravel.driver.data.response.IMMessageItemInfo
import helper.MessageUtils

/**
 * The chat of one order, shared by the chat pages through IMManager. A message the driver sends
 * is shown at once as a local copy with a negative mid, so local ids never clash with the
 * server's; the server's copy, found by its sendId, takes its place when it arrives.
 */
class ImModel {

    /**
     * Every element is an IMMessageItemInfo. MessageAdapter holds this very list, so it is only
     * ever emptied, never replaced.
     */
    val messages: MutableList<ChatMessage> = ArrayList()

    val count: Int
        get() = messages.size

    /** Unsent input; kept when the page closes, dropped when another order's chat opens. */
    var draft: String = ""

    var orderId: String = ""

    /**
     * Index of the newest message the server has given a mid, where requests for newer messages
     * start; count when there is none, so those requests start from nothing.
     */
    val startPosition: Int
        get() {
            var position = count
            var newest = 0L
            for (i in messages.indices) {
                if (messages[i].mid > newest) {
                    newest = messages[i].mid
                    position = i
                }
            }
            return position
        }

    private var lastLocalMid = 0L

    /** A failed message put back by insertMessage, waiting for the send that retries it. */
    private var resending: ChatMessage? = null

    /** Another order's chat: nothing of the previous one stays. */
    fun reset() {
        clear()
        draft = ""
    }

    fun clear() {
        messages.clear()
        resending = null
    }

    /**
     * Drops local copies whose server copy is now in the list.
     */
    fun refresh() {
        val arrived = messages.filter { it.mid > 0 }.mapNotNull { (it as IMMessageItemInfo).sendId }.toSet()
        messages.removeAll { it.mid < 0 && (it as IMMessageItemInfo).sendId in arrived }
    }

    /**
     * Adds the shown messages of a response. Receipts (status 2) and messages already held are
     * skipped; a message that is the server's copy of a local one replaces it in place.
     */
    fun appendMessages(list: List<IMMessageItemInfo>?) {
        for (item in list ?: return) {
            if (item.status == 2 || MessageUtils.containsMid(messages, item.mid)) {
                continue
            }
            val local = item.sendId?.let { sendId -> messages.indexOfFirst { it.mid < 0 && (it as IMMessageItemInfo).sendId == sendId } } ?: -1
            if (local >= 0) {
                messages[local] = item
            } else {
                messages.add(item)
            }
        }
    }

    /**
     * Shows a message the driver is sending. If it retries the message insertMessage put back,
     * that message is reused under the new sendId instead of adding a second copy.
     */
    fun addLocalMessage(content: String, sendId: String) {
        val retried = resending
        resending = null
        val message = if (retried is IMMessageItemInfo && retried.messageContent == content && messages.contains(retried)) {
            retried
        } else {
            IMMessageItemInfo().also {
                it.mid = --lastLocalMid
                it.messageContent = content
                it.direction = 2
                messages.add(it)
            }
        }
        message.sendId = sendId
        message.sendState = 0
        message.time = System.currentTimeMillis()
    }

    /** Marks the messages with these mids read. */
    fun updateStatuses(mids: List<Long>?) {
        if (mids.isNullOrEmpty()) {
            return
        }
        for (message in messages) {
            if (message.mid in mids) {
                (message as IMMessageItemInfo).state = 2
            }
        }
    }

    /** A message shows its time when it comes more than five minutes after the one before. */
    fun linkMessages(current: IMMessageItemInfo, previous: IMMessageItemInfo) {
        current.showTime = current.time - previous.time > TIME_GAP_MS
    }

    /** The local copy sent under sendId. */
    fun findBySendId(sendId: String): ChatMessage? {
        return messages.lastOrNull { (it as IMMessageItemInfo).sendId == sendId }
    }

    fun findByMid(mid: Long): ChatMessage? {
        return messages.firstOrNull { it.mid == mid }
    }

    /**
     * Puts a message back at the end of the list. A failed one is then being resent: the next
     * addLocalMessage with its content takes it over.
     */
    fun insertMessage(message: ChatMessage) {
        messages.add(message)
        if (message.sendState == -1) {
            resending = message
        }
    }

    /** Stores a changed message in the place of the one with its mid. */
    fun updateMessage(message: ChatMessage) {
        val index = messages.indexOfFirst { it === message || it.mid == message.mid }
        if (index >= 0) {
            messages[index] = message
        }
    }

    companion object {
        private const val TIME_GAP_MS = 5 * 60 * 1000L
    }
}

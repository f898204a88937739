package listener

import model.ChatMessage

/**
 * Clicks on the chat list of InstantMessagePage. MessageAdapter reports a long click only on a
 * driver's message whose send failed, which the page offers to resend.
 */
interface MessageClickListener {
    fun onMessageLongClick(item: ChatMessage?)
}

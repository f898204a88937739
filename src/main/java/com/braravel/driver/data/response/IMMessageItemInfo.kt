package com.braravel.driver.data.response

import model.ChatMessage

/**
 * A chat message from the server, or a receipt that marks earlier messages read.
 */
class IMMessageItemInfo : ChatMessage() {
    /**
     * 2 for a receipt: it is not shown and statusMid lists the messages it marks read.
     */
    var status: Int = 0
    var statusMid: List<Long>? = null

    /**
     * 2 once read.
     */
    var state: Int = 0

    /**
     * 1 from the passenger, 2 from the driver.
     */
    var direction: Int = 0

    /**
     * When the server stored it, in milliseconds.
     */
    var time: Long = 0L

    /**
     * The id the driver's app gave the message when sending it.
     */
    var sendId: String? = null

    /**
     * Local only: show the time above this message.
     */
    @Transient
    var showTime: Boolean = false
}

package model

import com.google.gson.annotations.SerializedName

/**
 * One message of an order's chat, as the message list holds it.
 */
open class ChatMessage {
    /**
     * The server's id for the message, 0 until the server has it.
     */
    @SerializedName("mid")
    var mid: Long = 0L

    @SerializedName("content")
    var messageContent: String = ""

    /**
     * Local only: 0 sending or sent, -1 failed.
     */
    @Transient
    var sendState: Int = 0
}

package com.braravel.driver.req.base.model

import com.google.gson.annotations.SerializedName

/**
 * The envelope every server reply shares. Each reply class adds its own data.
 */
open class BaseResponseModel {
    /**
     * 0 means success. A reply without a code keeps -1, so it is never taken for a success.
     */
    @SerializedName("code")
    var code: Int = -1

    /**
     * The server's text for the code; the server always sends a string.
     */
    @SerializedName("msg")
    var message: String = ""
}

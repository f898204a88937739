package com.braravel.driver.data.response

import com.braravel.driver.req.base.model.BaseResponseModel
import com.google.gson.annotations.SerializedName

/**
 * One page of an order's chat.
 */
class IMMessageResponseData : BaseResponseModel() {
    /**
     * The chat is closed: nothing more can be sent.
     */
    var isTerminal: Boolean = false

    /**
     * The list replaces what the app holds rather than adding to it.
     */
    var isRefresh: Boolean = false
    var messageItemInfoList: List<IMMessageItemInfo>? = null

    /**
     * How many messages this page carries.
     */
    @SerializedName("totalCount")
    private var total: Int = 0

    fun getTotalCount(): Int = total
}

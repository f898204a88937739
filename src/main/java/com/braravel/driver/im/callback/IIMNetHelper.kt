package com.braravel.driver.im.callback

import com.braravel.driver.data.response.IMMessageResponseData
import com.braravel.driver.im.constant.NetworkStatus

/**
 * Fetches one order's chat messages for InstantMessagePage. Answers arrive on the main thread,
 * and an answer that comes before registerCallback is kept and handed over once a callback is
 * registered.
 */
interface IIMNetHelper {

    enum class ConnectionType {
        // 请求接口拉取消息，并定时拉取最新消息
        SERVICE_POLLING
    }

    interface Callback {
        /** requestType is the one the request was made with: 0 latest, 1 history. */
        fun onMessageResponse(messageResponseData: IMMessageResponseData, requestType: Int)

        fun onNetworkStatusChanged(status: NetworkStatus)
    }

    fun registerCallback(callback: Callback)

    /** Marks a request as on its way; the answer clears it. */
    fun setLoading(loading: Boolean)

    /** Messages newer than mid; mid 0 asks for the whole recent list. */
    fun requestLatestMessages(orderId: String, driverId: String, mid: Long, requestType: Int)

    /** Messages older than mid. */
    fun requestHistoryMessages(orderId: String, driverId: String, mid: Long, requestType: Int)

    /** Stops polling and drops the callback; later answers are ignored. */
    fun destroy()
}

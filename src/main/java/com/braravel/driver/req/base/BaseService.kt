package com.braravel.driver.req.base

import android.content.Context
import callback.ResponseCallback
import com.braravel.driver.req.wrap.INetService

/**
 * Common part of the request services: each names its path and its parameters, and the reply is
 * read as responseType. The context is accepted as the callers pass it; the transport needs none.
 */
abstract class BaseService<T>(
    @Suppress("UNUSED_PARAMETER") context: Context?,
    private val path: String,
    private val responseType: Class<T>
) : INetService<T> {

    /**
     * The form fields sent with the request, read when it is sent.
     */
    protected open fun params(): Map<String, String> = emptyMap()

    override fun request(callback: ResponseCallback<T>) {
        NetClient.post(path, params(), responseType) { response, status ->
            callback.onResponse(this, response, status)
        }
    }
}

package com.braravel.driver.req.wrap

import callback.ResponseCallback

/**
 * A request to the server whose reply is a T. The caller sets the request's fields, then sends it.
 */
interface INetService<out T> {
    /**
     * Sends the request. The callback runs on the main thread with the reply, or with null when
     * the server could not be reached or its reply could not be read.
     */
    fun request(callback: ResponseCallback<T>)
}

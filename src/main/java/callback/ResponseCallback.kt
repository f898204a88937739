package callback

import com.braravel.driver.req.wrap.INetService

/**
 * Hears one reply of an INetService, on the main thread.
 */
interface ResponseCallback<in T> {
    /**
     * response is null when the request failed or the reply could not be read. code is the HTTP
     * status, or -1 when no answer came.
     */
    fun onResponse(service: INetService<T>, response: T?, code: Int)
}

package com.braravel.driver.manager

import callback.ResponseCallback
import com.braravel.driver.MyApplication
import com.braravel.driver.data.request.DriverInfoService
import com.braravel.driver.data.response.DriverInfoResponse
import com.braravel.driver.req.wrap.INetService
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Loads the driver's information (the home page's figures and any ban) and hands it to the
 * listeners.
 */
class DriverManager private constructor() {

    interface DriverListener {
        /**
         * The answer of a refresh. When the refresh failed this is the last information loaded,
         * or null when there is none.
         */
        fun onDriverInfoLoaded(data: DriverInfoResponse.Data?)

        /**
         * A refresh failed; action is ACTION_NETWORK_ERROR or ACTION_SERVER_ERROR.
         */
        fun onRefreshFailed(action: String?)
    }

    companion object {
        const val ACTION_NETWORK_ERROR = "network_error"
        const val ACTION_SERVER_ERROR = "server_error"

        private val instance: DriverManager by lazy { DriverManager() }

        @JvmStatic
        fun get(): DriverManager = instance
    }

    /** The last information loaded, or null. */
    var driverInfo: DriverInfoResponse.Data? = null
        private set

    private val listeners = CopyOnWriteArrayList<DriverListener>()
    private var loading = false
    private var requestSeq = 0

    fun addListener(listener: DriverListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: DriverListener) {
        listeners.remove(listener)
    }

    /**
     * Asks the server for the driver's information. force false leaves it to a request already on
     * its way; force true sends a new one, whose answer replaces the older one's.
     */
    fun requestRefresh(force: Boolean) {
        if (loading && !force) return
        loading = true
        val seq = ++requestSeq
        DriverInfoService(MyApplication.getAppContext()).request(object : ResponseCallback<DriverInfoResponse> {
            override fun onResponse(service: INetService<DriverInfoResponse>, response: DriverInfoResponse?, code: Int) {
                if (seq != requestSeq) return
                loading = false
                if (response != null && response.code == 0) {
                    driverInfo = response.data
                    listeners.forEach { it.onDriverInfoLoaded(response.data) }
                } else {
                    val action = if (response == null) ACTION_NETWORK_ERROR else ACTION_SERVER_ERROR
                    listeners.forEach {
                        it.onDriverInfoLoaded(driverInfo)
                        it.onRefreshFailed(action)
                    }
                }
            }
        })
    }

    /**
     * Forgets the loaded information, for the next driver to sign in.
     */
    fun clear() {
        requestSeq++
        loading = false
        driverInfo = null
    }
}

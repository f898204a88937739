package com.braravel.driver.manager

import android.os.Handler
import android.os.Looper
import app.navigation.page.PageNavigator
import callback.ResponseCallback
import com.braravel.driver.MyApplication
import com.braravel.driver.constant.DriverListenStatus
import com.braravel.driver.data.request.ListenOrderService
import com.braravel.driver.data.response.ListenOrderResponse
import com.braravel.driver.req.wrap.INetService
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the driver's listen status and current order as the server reports them. While the driver
 * is online the status is read at once and then every POLL_INTERVAL_MS; after the driver goes
 * online or offline it is read again to confirm the change, and answers to earlier reads are then
 * dropped.
 */
class DriverStatusManager private constructor() {

    interface DriverStatusListener {
        /**
         * Every answer of the server with code 0.
         */
        fun onListenOrderUpdated(data: ListenOrderResponse.Data?)

        /**
         * A new listen status, or a confirmed one after going online or offline. oldStatus is 0
         * when no status was known before.
         */
        fun onListenStatusChanged(oldStatus: Int, newStatus: Int)

        /**
         * The server no longer knows the driver's session; the status is no longer read.
         */
        fun onLoginExpired()
    }

    companion object {
        private const val POLL_INTERVAL_MS = 10_000L
        private val LOGIN_EXPIRED_CODES = setOf(1001, 1005, 1007)

        private val instance: DriverStatusManager by lazy { DriverStatusManager() }

        @JvmStatic
        fun get(): DriverStatusManager = instance
    }

    /** A DriverListenStatus code; 0 until the server answered. */
    var listenStatus: Int = 0
        private set

    /** Status of the driver's current order; 0 without one. */
    var orderStatus: Int = 0
        private set

    var orderId: String? = null
        private set

    /** True while the status is read regularly. */
    var isOnline: Boolean = false
        private set

    /** True while the driver has an order in progress (status 2-4). */
    val isOrdering: Boolean
        get() = PageNavigator.isStatusInProgress(orderStatus)

    /**
     * True while the driver is taking orders.
     */
    fun isDispatching(): Boolean = DriverListenStatus.isActive(listenStatus)

    private val listeners = CopyOnWriteArrayList<DriverStatusListener>()
    private val handler = Handler(Looper.getMainLooper())
    private val pollTask = Runnable { readStatus(false) }

    /** Number of the newest read sent. */
    private var requestSeq = 0

    /** Reads sent before this one are outdated by a confirmation. */
    private var confirmSeq = 0

    fun addStatusListener(listener: DriverStatusListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeStatusListener(listener: DriverStatusListener) {
        listeners.remove(listener)
    }

    /**
     * true starts reading the status regularly, at once. false stops it after one last read that
     * confirms the driver went offline.
     */
    fun setDriverOnline(online: Boolean) {
        isOnline = online
        readStatus(!online)
    }

    /**
     * Called once the server accepted a change of listening: the status is read at once to
     * confirm it. Listening (true) also starts the regular reads.
     */
    fun setListenOrders(listen: Boolean) {
        if (listen) {
            isOnline = true
        }
        readStatus(true)
    }

    /**
     * Stops reading and forgets the status and the listeners.
     */
    fun release() {
        isOnline = false
        handler.removeCallbacks(pollTask)
        // Answers still on their way are dropped.
        confirmSeq = ++requestSeq
        listenStatus = 0
        orderStatus = 0
        orderId = null
        listeners.clear()
    }

    private fun readStatus(confirm: Boolean) {
        handler.removeCallbacks(pollTask)
        val seq = ++requestSeq
        if (confirm) {
            confirmSeq = seq
        }
        ListenOrderService(MyApplication.getAppContext()).request(object : ResponseCallback<ListenOrderResponse> {
            override fun onResponse(service: INetService<ListenOrderResponse>, response: ListenOrderResponse?, code: Int) {
                if (seq < confirmSeq) return
                handleAnswer(response, confirm)
                // Only the newest read schedules the next one.
                if (isOnline && seq == requestSeq) {
                    handler.postDelayed(pollTask, POLL_INTERVAL_MS)
                }
            }
        })
    }

    private fun handleAnswer(response: ListenOrderResponse?, confirm: Boolean) {
        // Without an answer the last known status stands until the next read.
        if (response == null) return
        if (response.code in LOGIN_EXPIRED_CODES) {
            isOnline = false
            handler.removeCallbacks(pollTask)
            listeners.forEach { it.onLoginExpired() }
            return
        }
        if (response.code != 0) return

        val data = response.data
        val oldStatus = listenStatus
        if (data != null) {
            listenStatus = data.listenStatus
            orderStatus = data.status
            orderId = data.orderId
        }
        if (data != null && (confirm || oldStatus != listenStatus)) {
            listeners.forEach { it.onListenStatusChanged(oldStatus, listenStatus) }
        }
        listeners.forEach { it.onListenOrderUpdated(data) }
    }
}

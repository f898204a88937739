/*
 * Builds the IIMNetHelper for a connection type. The polling helper fetches chat messages on
 * request and keeps asking for newer ones on the main looper. Each answer passes through onAnswer,
 * which updates the status, the failure count and the newest mid, then hands the response to the
 * page or queues it in pending. flushPending drains that queue once a callback is registered, and
 * destroy stops both answers and polls.
 */
package factory

import android.os.Handler
import android.os.Looper
import callback.ResponseCallback
import com.braravel.driver.MyApplication
import com.braravel.driver.data.request.IMMessageService
import com.braravel.driver.data.response.IMMessageResponseData
import com.braravel.driver.im.callback.IIMNetHelper
import com.braravel.driver.im.constant.NetworkStatus
import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.util.NetworkUtils

object NetHelperFactory {

    @JvmStatic
    fun create(type: IIMNetHelper.ConnectionType): IIMNetHelper = when (type) {
        IIMNetHelper.ConnectionType.SERVICE_POLLING -> PollingNetHelper()
    }
}

/**
 * Fetches messages through IMMessageService and, while the chat is open, asks for newer ones
 * every few seconds. Every request is answered, a failed one with an empty page, so the page can
 * end its refresh.
 */
private class PollingNetHelper : IIMNetHelper {

    /**
     * Polls and the posted flush run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var callback: IIMNetHelper.Callback? = null

    /** Answers that came before a callback was registered. */
    private val pending = ArrayList<Pair<IMMessageResponseData, Int>>()
    private var status = NetworkStatus.NORMAL
    /**
     * Counts failed answers in a row; any good answer resets it to 0.
     */
    private var failures = 0
    /**
     * Set by poll and setLoading and cleared by every answer. While it is true, a poll only
     * reschedules itself.
     */
    private var loading = false
    private var destroyed = false

    // What the polling asks for: the last order asked about, and the newest mid seen.
    private var orderId = ""
    private var driverId = ""
    /**
     * The largest mid received for orderId. Each poll asks from this value.
     */
    private var newestMid = 0L

    private val poll = Runnable {
        if (loading) {
            schedulePoll()
        } else {
            loading = true
            // Polling always sends requestType 0, and onAnswer passes that type back to the
            // callback.
            request(orderId, driverId, newestMid, 0)
        }
    }

    override fun registerCallback(callback: IIMNetHelper.Callback) {
        this.callback = callback
        // Posted: the page registers before it finishes setting up.
        handler.post { flushPending() }
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * Latest and history requests differ only in the mid and requestType they pass through.
     */
    override fun requestLatestMessages(orderId: String, driverId: String, mid: Long, requestType: Int) {
        request(orderId, driverId, mid, requestType)
    }

    override fun requestHistoryMessages(orderId: String, driverId: String, mid: Long, requestType: Int) {
        request(orderId, driverId, mid, requestType)
    }

    override fun destroy() {
        destroyed = true
        callback = null
        pending.clear()
        handler.removeCallbacks(poll)
    }

    private fun request(orderId: String, driverId: String, mid: Long, requestType: Int) {
        if (destroyed) {
            return
        }
        // Switching orders resets newestMid. For example, after order A reached mid 120, polls for
        // order B ask from 0 until B's messages arrive.
        if (this.orderId != orderId) {
            newestMid = 0L
        }
        this.orderId = orderId
        this.driverId = driverId
        val service = IMMessageService(null)
        service.orderId = orderId
        service.driverId = driverId
        service.mid = mid
        service.type = requestType
        service.request(object : ResponseCallback<IMMessageResponseData> {
            override fun onResponse(
                service: INetService<IMMessageResponseData>,
                response: IMMessageResponseData?,
                code: Int
            ) {
                onAnswer(response, requestType)
            }
        })
    }

    private fun onAnswer(response: IMMessageResponseData?, requestType: Int) {
        if (destroyed) {
            return
        }
        loading = false
        val ok = response != null && response.code == 0
        failures = if (ok) 0 else failures + 1
        // The first matching case wins. A reply with a non-zero code is DATA_EXCEPTION, and no
        // reply while offline is NETWORK_EXCEPTION. No reply while online is API_EXCEPTION for the
        // first two failures in a row and DATA_AND_API_EXCEPTION from the third on.
        val newStatus = when {
            ok -> NetworkStatus.NORMAL
            response != null -> NetworkStatus.DATA_EXCEPTION
            !NetworkUtils.isConnected(MyApplication.getAppContext()) -> NetworkStatus.NETWORK_EXCEPTION
            failures >= MAX_RETRIES -> NetworkStatus.DATA_AND_API_EXCEPTION
            else -> NetworkStatus.API_EXCEPTION
        }
        if (ok) {
            response!!.messageItemInfoList?.forEach { newestMid = maxOf(newestMid, it.mid) }
        }
        // The callback hears a status only when it changes, so repeated failures with the same
        // status are reported once.
        if (newStatus != status) {
            status = newStatus
            callback?.onNetworkStatusChanged(newStatus)
        }
        val answer = if (ok) response!! else IMMessageResponseData()
        // While earlier answers are still queued, new ones queue behind them so they keep their
        // order.
        if (callback != null && pending.isEmpty()) {
            callback?.onMessageResponse(answer, requestType)
        } else {
            pending.add(answer to requestType)
        }
        // A closed chat gets no new messages.
        if (!answer.isTerminal) {
            schedulePoll()
        }
    }

    private fun flushPending() {
        val callback = callback ?: return
        // Repeated here because status changes made while no callback was set went unheard.
        if (status != NetworkStatus.NORMAL) {
            callback.onNetworkStatusChanged(status)
        }
        // The callbacks run from a snapshot, and pending is emptied first so later answers queue
        // afresh.
        val answers = ArrayList(pending)
        pending.clear()
        for ((answer, requestType) in answers) {
            callback.onMessageResponse(answer, requestType)
        }
    }

    private fun schedulePoll() {
        // Removing first keeps at most one poll queued, however many answers arrive. Without an
        // orderId, nothing is polled.
        handler.removeCallbacks(poll)
        if (!destroyed && orderId.isNotEmpty()) {
            handler.postDelayed(poll, POLL_INTERVAL_MS)
        }
    }

    companion object {
        private const val POLL_INTERVAL_MS = 5_000L
        private const val MAX_RETRIES = 3
    }
}

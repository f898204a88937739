package manager

import android.os.Handler
import android.os.Looper
import com.braravel.driver.im.callback.IMessageManager
import listener.MessageListener
import model.ImModel
import java.lang.ref.WeakReference

/**
 * Holds the chat shared by the chat pages and sends their messages. Send results reach every
 * listener on the main thread, never before sendMessage has returned.
 */
class IMManager private constructor() {

    val imModel = ImModel()

    private var connection: IMessageManager? = null

    /** Weak, so a page that never removes itself can still go away. */
    private val listeners = ArrayList<WeakReference<MessageListener>>()

    private val handler = Handler(Looper.getMainLooper())

    fun setConnection(connection: IMessageManager) {
        this.connection = connection
    }

    /** Adding a listener already held does nothing. */
    fun addListener(listener: MessageListener) {
        listeners.removeAll { it.get() == null }
        if (listeners.none { it.get() === listener }) {
            listeners.add(WeakReference(listener))
        }
    }

    /**
     * Sends a message of type "1" (chat) or "2" (read receipt for statusMids). Listeners hear
     * sendId, messageType and statusMids back with the result; without a connection it fails.
     */
    fun sendMessage(
        orderId: String,
        driverId: String,
        type: String,
        content: String,
        sendId: String,
        messageType: Int,
        statusMids: List<Long>
    ) {
        val connection = connection
        if (connection == null) {
            handler.post { notifyListeners(false, sendId, messageType, statusMids) }
            return
        }
        connection.send(orderId, driverId, type, content, sendId, statusMids) { success ->
            notifyListeners(success, sendId, messageType, statusMids)
        }
    }

    private fun notifyListeners(success: Boolean, sendId: String, messageType: Int, statusMids: List<Long>) {
        for (reference in ArrayList(listeners)) {
            reference.get()?.onSendResult(success, sendId, messageType, statusMids.toMutableList())
        }
    }

    companion object {
        private val instance = IMManager()

        @JvmStatic
        fun getInstance(): IMManager = instance
    }
}

package app.audio

import android.annotation.SuppressLint
import android.content.Context
import com.braravel.driver.manager.DriverStatusManager

/**
 * Brings the trip recording back in line with the driver's state after the home page was built
 * again: a trip in progress gets its recording back, and a recording left over from a finished
 * trip is ended.
 */
class RecoveryHelper private constructor(private val context: Context) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: RecoveryHelper? = null

        @JvmStatic
        fun getInstance(context: Context): RecoveryHelper =
            instance ?: synchronized(this) {
                instance ?: RecoveryHelper(context.applicationContext ?: context).also { instance = it }
            }
    }

    fun startRecovery() {
        val recorder = AudioRecorder.getInstance(context)
        val statusManager = DriverStatusManager.get()
        val orderId = statusManager.orderId
        if (statusManager.isOrdering && !orderId.isNullOrEmpty()) {
            if (recorder.recordingOrderId != orderId) {
                recorder.stop()
                recorder.start(orderId)
            }
        } else if (recorder.isRecording) {
            recorder.stop()
        }
    }
}

package app.audio

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import androidx.core.content.ContextCompat
import com.braravel.driver.util.LogUtils
import java.io.File

/**
 * Records the sound in the car during a trip, one file per recording under the app's files
 * directory, named by order id and start time.
 */
class AudioRecorder private constructor(private val context: Context) {

    companion object {
        private const val TAG = "AudioRecorder"
        private const val AUDIO_DIR = "audio"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: AudioRecorder? = null

        @JvmStatic
        fun getInstance(context: Context): AudioRecorder =
            instance ?: synchronized(this) {
                instance ?: AudioRecorder(context.applicationContext ?: context).also { instance = it }
            }
    }

    private var recorder: MediaRecorder? = null

    /** The order being recorded, or null when idle. */
    var recordingOrderId: String? = null
        private set

    val isRecording: Boolean
        get() = recorder != null

    /**
     * Starts recording for the order. False without the microphone permission, while another
     * recording runs, or when the recorder can't start.
     */
    fun start(orderId: String): Boolean {
        if (isRecording) return false
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
        val dir = File(context.filesDir, AUDIO_DIR)
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, "${orderId}_${System.currentTimeMillis()}.m4a")
        @Suppress("DEPRECATION")
        val mediaRecorder = MediaRecorder()
        return try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(file.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
            recorder = mediaRecorder
            recordingOrderId = orderId
            true
        } catch (e: Exception) {
            LogUtils.e(TAG, "start failed", e)
            mediaRecorder.release()
            false
        }
    }

    /**
     * Ends the recording, keeping what was recorded.
     */
    fun stop() {
        val mediaRecorder = recorder ?: return
        recorder = null
        recordingOrderId = null
        try {
            mediaRecorder.stop()
        } catch (e: RuntimeException) {
            // Stopping right after starting leaves no valid data; the file is simply short.
        } finally {
            mediaRecorder.release()
        }
    }

    /**
     * Ends any recording and frees the microphone.
     */
    fun release() {
        stop()
    }
}

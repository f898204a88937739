package com.braravel.driver.tts

import android.speech.tts.TextToSpeech
import com.braravel.driver.MyApplication
import com.braravel.driver.util.LogUtils
import java.util.Locale

/**
 * Speaks the app's announcements through Android's TextToSpeech. The engine is bound on the first
 * call; what is said before it is ready is kept and spoken once it is.
 */
object KylinTTSPlayer {

    private const val TAG = "KylinTTSPlayer"

    private var tts: TextToSpeech? = null
    private var ready = false
    private val pending = ArrayList<Pair<String, Boolean>>()

    /**
     * interrupt true cuts off what is being said; otherwise the text is queued after it.
     */
    @JvmStatic
    @JvmOverloads
    fun speak(text: String, interrupt: Boolean = false) {
        if (text.isEmpty()) return
        val engine = engine()
        val result = engine.speak(
            text,
            if (interrupt) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD,
            null,
            text.hashCode().toString()
        )
        // An engine that is still binding refuses the text; it is said when the engine is ready.
        if (result != TextToSpeech.SUCCESS && !ready) {
            if (interrupt) pending.clear()
            pending.add(text to interrupt)
        }
    }

    /**
     * Stops what is being said and drops what waits.
     */
    @JvmStatic
    fun stop() {
        pending.clear()
        tts?.stop()
    }

    private fun engine(): TextToSpeech {
        tts?.let { return it }
        val created = TextToSpeech(MyApplication.getAppContext()) { status -> onInit(status) }
        tts = created
        return created
    }

    private fun onInit(status: Int) {
        if (status != TextToSpeech.SUCCESS) {
            LogUtils.log(TAG, "init failed: $status")
            pending.clear()
            // The next call binds the engine again.
            tts?.shutdown()
            tts = null
            return
        }
        ready = true
        tts?.setLanguage(Locale.CHINESE)
        val waiting = ArrayList(pending)
        pending.clear()
        waiting.forEach { (text, interrupt) -> speak(text, interrupt) }
    }
}

/*
 * Queues runnables on one Handler tied to the main looper, so code on any thread can move work to
 * the main thread.
 */
package o0

import android.os.Handler
import android.os.Looper

/**
 * Runs jobs on the main thread.
 */
object MainThreadUtil {

    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(task: Runnable) {
        handler.post(task)
    }

    @JvmStatic
    fun postDelayed(task: Runnable, delayMillis: Long) {
        handler.postDelayed(task, delayMillis)
    }
}

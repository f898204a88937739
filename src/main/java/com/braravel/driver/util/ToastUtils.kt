package com.braravel.driver.util

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import common.AppContextHolder

/**
 * Short messages for the driver. Null or empty text shows nothing; calls from other threads are
 * moved to the main thread.
 */
object ToastUtils {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun show(text: String?) {
        show(null, text, Toast.LENGTH_SHORT)
    }

    @JvmStatic
    fun show(activity: Activity?, text: String?, duration: Int) {
        if (text.isNullOrEmpty()) return
        val context = (activity ?: AppContextHolder.get()).applicationContext
        val toast = Runnable { Toast.makeText(context, text, duration).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) toast.run() else mainHandler.post(toast)
    }
}

package com.braravel.driver.util

import android.util.Log

/**
 * The app's log lines, written to logcat. A call without a tag uses the app's own tag.
 */
object LogUtils {

    private const val DEFAULT_TAG = "KylinApp"

    @JvmStatic
    fun log(tag: String?, msg: String?) {
        i(tag, msg)
    }

    @JvmStatic
    fun log(msg: String?) {
        log(DEFAULT_TAG, msg)
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        Log.i(tag ?: DEFAULT_TAG, msg ?: "")
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        Log.d(tag ?: DEFAULT_TAG, msg ?: "")
    }

    @JvmStatic
    fun debug(msg: String?) {
        d(DEFAULT_TAG, msg)
    }

    @JvmStatic
    fun e(msg: String?) {
        Log.e(DEFAULT_TAG, msg ?: "")
    }

    @JvmStatic
    fun e(tag: String?, msg: String?, tr: Throwable?) {
        Log.e(tag ?: DEFAULT_TAG, msg ?: "", tr)
    }
}

package com.braravel.driver.util

import android.content.Context
import android.content.SharedPreferences
import com.braravel.driver.MyApplication

/**
 * Small app states kept across starts: whether the terms were accepted (which allows the SDKs to
 * start), the ban the driver already confirmed, and whether storage access was denied for good.
 */
object AppStateUtils {

    private const val PREFS_NAME = "kylin_app_state"
    private const val KEY_SDK_INIT_ALLOWED = "sdk_init_allowed"
    private const val KEY_CONFIRMED_BAN_TIME = "confirmed_ban_time"
    private const val KEY_STORAGE_DENIED_FOREVER = "storage_denied_forever"

    private val prefs: SharedPreferences
        get() = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * True once the driver has accepted the terms; until then no SDK is started and the home page
     * shows only the terms.
     */
    fun isSdkInitAllowed(): Boolean = prefs.getBoolean(KEY_SDK_INIT_ALLOWED, false)

    fun setSdkInitAllowed(allowed: Boolean) {
        prefs.edit().putBoolean(KEY_SDK_INIT_ALLOWED, allowed).apply()
    }

    /**
     * The banTime of the last ban the driver acknowledged; 0 when none.
     */
    fun getConfirmedBanTime(): Long = prefs.getLong(KEY_CONFIRMED_BAN_TIME, 0L)

    fun setConfirmedBanTime(banTime: Long) {
        prefs.edit().putLong(KEY_CONFIRMED_BAN_TIME, banTime).apply()
    }

    /**
     * True when the storage permission was refused with "don't ask again".
     */
    fun isStorageDeniedForever(): Boolean = prefs.getBoolean(KEY_STORAGE_DENIED_FOREVER, false)

    fun setStorageDeniedForever(denied: Boolean) {
        prefs.edit().putBoolean(KEY_STORAGE_DENIED_FOREVER, denied).apply()
    }
}

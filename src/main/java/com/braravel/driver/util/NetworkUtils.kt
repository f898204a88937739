package com.braravel.driver.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    /** True when the device has a connected active network. A null context gives false. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isConnected(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }
}

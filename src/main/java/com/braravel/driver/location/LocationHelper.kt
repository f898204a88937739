package com.braravel.driver.location

import com.braravel.driver.MyApplication

object LocationHelper {

    /**
     * Sets up the location client and starts locating. Safe to call again: the client is kept and
     * a running client is left as it is.
     */
    fun init() {
        LocationManager.init(MyApplication.getAppContext())
        LocationManager.startLocation()
    }

    /** True once a fix has arrived. */
    fun isLocationReady(): Boolean = !LocationManager.isFirstLocating
}

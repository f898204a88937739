package com.braravel.driver.manager

import com.braravel.driver.MyApplication
import com.braravel.driver.util.AppState
import com.braravel.driver.util.AppStateUtils

/**
 * Starts what the app's state allows: the SDKs once the terms are accepted, and navigation once
 * the driver is signed in. It remembers the state it last acted on, so a refresh with nothing
 * changed does nothing.
 */
object AppStateHelper {

    private var acted = false
    private var sdkInitAllowed = false
    private var loggedIn = false

    @JvmStatic
    fun refresh() {
        val allowed = AppStateUtils.isSdkInitAllowed()
        val signedIn = AppState.isLoggedIn()
        if (acted && allowed == sdkInitAllowed && signedIn == loggedIn) return
        acted = true
        sdkInitAllowed = allowed
        loggedIn = signedIn
        MyApplication.initSdks(MyApplication.getAppContext())
    }

    /**
     * Forgets the state last acted on, so the next refresh starts everything allowed again.
     */
    @JvmStatic
    fun reset() {
        acted = false
    }
}

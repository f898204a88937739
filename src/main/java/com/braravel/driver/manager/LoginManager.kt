package com.braravel.driver.manager

import android.os.Bundle
import com.braravel.driver.fragmentactivity.GuideLoginPage
import com.braravel.driver.util.AppState
import com.braravel.driver.web.WebViewPage
import j1.ActivityLifecycleRegistry

/**
 * Ends the driver's session in the app and leads to the login guide.
 */
object LoginManager {

    /**
     * Signs out, stops reading the driver's status, forgets the driver's information and replaces
     * every page with the login guide. callback hears how the sign-in page closed; it is handed
     * to the guide under "closeCallback".
     */
    @JvmStatic
    fun logout(callback: WebViewPage.ICloseCallback?) {
        AppState.logout()
        DriverStatusManager.get().release()
        DriverManager.get().clear()

        val registry = ActivityLifecycleRegistry.getInstance()
        registry.finishAll()
        val args = Bundle()
        args.putSerializable("closeCallback", callback)
        registry.addPage(registry.topActivity, GuideLoginPage::class.java.name, null, args)
    }
}

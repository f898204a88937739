package com.braravel.driver.fragmentactivity

import android.view.View
import com.braravel.driver.fragmentactivity.callback.NoDoubleClickListener
import com.braravel.driver.log.LogUploadManager
import com.braravel.driver.manager.AppStateHelper
import com.braravel.driver.manager.DriverManager
import com.braravel.driver.util.security.RiskAssessment
import com.braravel.driver.web.WebViewPage
import common.AppContextHolder
import o0.DelayedTask
import java.lang.ref.WeakReference

// Helpers of MainFramePage.

/**
 * The delayed part of the home page's pull to refresh: the driver's information is asked for
 * again, and its arrival stops the spinner. A page closed meanwhile needs no refresh.
 */
class RefreshRunnable(page: MainFramePage) : DelayedTask() {
    private val pageRef = WeakReference(page)

    override fun run() {
        val page = pageRef.get() ?: return
        if (!page.isAdded) return
        DriverManager.get().requestRefresh(true)
    }
}

/**
 * Hears the device check of the home page; risks found are sent to the server's log.
 */
class RiskCallback : RiskAssessment.Callback {
    override fun onResult(risks: List<RiskAssessment.Risk>) {
        if (risks.isEmpty()) return
        LogUploadManager.upload("RiskAssessment", "device risks: " + risks.joinToString())
    }
}

/**
 * The top bar's user icon: opens the user centre.
 */
class UserCenterClickListener : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View) {
        AppContextHolder.startPage(UserCenterPage::class.java)
    }
}

/**
 * Hears the sign-in that follows a home page found signed out. Once signed in, what needs a
 * signed-in driver (navigation) is started.
 */
class OnResumeLoginCallback : WebViewPage.ICloseCallback {
    override fun onClose(isLogin: Boolean) {
        if (isLogin) {
            AppStateHelper.refresh()
        }
    }
}

/**
 * Hears the sign-in that follows a session that expired while going online (toCode DISPATCH) or
 * offline (RETURN). The page that asked is closed once the login guide shows, so only the
 * operation is kept; after the sign-in it is logged and navigation is started.
 */
class ToggleServiceStatusCallback(
    @Suppress("UNUSED_PARAMETER") page: MainFramePage,
    private val toCode: Int
) : WebViewPage.ICloseCallback {
    override fun onClose(isLogin: Boolean) {
        if (!isLogin) return
        AppStateHelper.refresh()
        LogUploadManager.log("MainFramePage", "重新登录完成，登录前的操作: $toCode")
    }
}

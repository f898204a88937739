package com.braravel.driver.manager

import app.navigation.page.PageNavigator
import callback.ResponseCallback
import com.braravel.driver.MyApplication
import com.braravel.driver.data.request.APPUpdateService
import com.braravel.driver.data.response.APPUpdateResponse
import com.braravel.driver.dialog.APPUpdateDialog
import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.web.WebViewPage
import j1.ActivityLifecycleRegistry

/**
 * Asks the server whether a newer app is out and, when one is, shows APPUpdateDialog over the top
 * activity. One dialog at most is shown.
 */
object APPUpdateManager {

    private var dialog: APPUpdateDialog? = null
    private var checking = false

    @JvmStatic
    fun checkUpdate() {
        if (checking || dialog?.isShowing == true) return
        checking = true
        APPUpdateService(MyApplication.getAppContext()).request(object : ResponseCallback<APPUpdateResponse> {
            override fun onResponse(service: INetService<APPUpdateResponse>, response: APPUpdateResponse?, code: Int) {
                checking = false
                val data = response?.data
                // No answer, an error or no data all mean there is nothing to offer.
                if (response == null || response.code != 0 || data == null) return
                showUpdate(data)
            }
        })
    }

    /**
     * A forced update leaves the driver no way past the dialog.
     */
    @JvmStatic
    fun isForceUpdate(data: APPUpdateResponse.Data): Boolean = data.forceUpdate

    /**
     * Closes the update dialog if it is showing, forced or not.
     */
    @JvmStatic
    fun dismissUpdate() {
        val shown = dialog ?: return
        dialog = null
        if (shown.isShowing) {
            shown.dismiss()
        }
    }

    private fun showUpdate(data: APPUpdateResponse.Data) {
        if (dialog?.isShowing == true) return
        val activity = ActivityLifecycleRegistry.getInstance().topActivity ?: return
        if (activity.isFinishing) return
        val updateDialog = APPUpdateDialog(activity, data) { isH5Url, url -> openUpdate(isH5Url, url) }
        dialog = updateDialog
        updateDialog.show()
    }

    /**
     * A web page opens in the app; any other link (a download) goes to the system. A button
     * without a link only closes the dialog.
     */
    private fun openUpdate(isH5Url: Boolean, url: String) {
        if (url.isBlank()) return
        if (isH5Url) {
            WebViewPage.openPageWithCloseCallback(url, false, null)
        } else {
            PageNavigator.openUrl(url)
        }
    }
}

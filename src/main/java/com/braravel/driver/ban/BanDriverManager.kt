/*
 * Decides whether to show the ban dialog for each BanInfo update and reacts to its confirmation. A
 * missing ban closes an open dialog. A ban is shown only on one of three pages, and only when its
 * banTime differs from the one stored as confirmed. The single dialog is created lazily and
 * rebound on later updates, and restartListener runs whenever a ban is shown or an open dialog is
 * closed.
 */
package com.braravel.driver.ban

import com.braravel.driver.data.response.DriverInfoResponse
import com.braravel.driver.fragmentactivity.GuideLoginPage
import com.braravel.driver.fragmentactivity.MainFramePage
import com.braravel.driver.fragmentactivity.UserCenterPage
import com.braravel.driver.log.LogUploadManager
import com.braravel.driver.util.AppState
import com.braravel.driver.util.AppStateUtils
import account.LogoutHelper
import common.AppContextHolder
import j1.ActivityLifecycleRegistry

class BanDriverManager(private val restartListener: () -> Unit = {}) {

    private var dialog: BanDriverDialog? = null

    // False when no activity record is current.
    fun isOnRestrictedPage(): Boolean {
        val currentPage = ActivityLifecycleRegistry.getInstance().getCurrentRecord()
        return currentPage != null && when (currentPage.className) {
            MainFramePage::class.qualifiedName,
            UserCenterPage::class.qualifiedName,
            GuideLoginPage::class.qualifiedName -> true
            else -> false
        }
    }

    fun updateBanStatus(banInfo: DriverInfoResponse.BanInfo?) {
        if (banInfo == null || banInfo.title.isNullOrEmpty()) {
            dismissAndRestart()
            return
        }
        if (isOnRestrictedPage().not()) {
            return
        }

        // Example: after a ban with banTime 1000 is confirmed, later updates carrying 1000 return
        // here, while one carrying 2000 shows the dialog again.
        if (banInfo.banTime == AppStateUtils.getConfirmedBanTime()) {
            return;
        }

        restartListener()
        if (dialog == null) {
            dialog = BanDriverDialog(AppContextHolder.get()) { confirm, info ->
                if (info != null && confirm) {
                    // actionType 1 remembers the ban as confirmed and closes the dialog. Any other
                    // value clears the confirmed time and logs out, leaving the dialog open.
                    if (info.actionType == 1) {
                        AppStateUtils.setConfirmedBanTime(info.banTime)
                        dismissAndRestart()
                    } else {
                        AppStateUtils.setConfirmedBanTime(0L)
                        if (AppState.isLoggedIn()) {
                            AppState.logout()
                            LogoutHelper.onLogout()
                            LogUploadManager.log("BanDriverManager", "账号封禁退出登录")
                        }
                    }
                }
            }
        }
        dialog!!.bindBanInfo(banInfo)
        if (!dialog!!.isShowing()) {
            dialog!!.show()
        }
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    private fun dismissAndRestart() {
        if (isDialogShowing()) {
            dismissDialog()
            restartListener()
        }
    }

    fun isDialogShowing(): Boolean = dialog?.isShowing() == true
}

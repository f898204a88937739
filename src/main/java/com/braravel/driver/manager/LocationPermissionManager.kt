package com.braravel.driver.manager

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.braravel.driver.dialog.CommonAlertDialog
import j1.ActivityLifecycleRegistry

/**
 * Asks for the location permission. The runtime prompt is used while the system still shows it;
 * once the driver refused it for good, a dialog leads to the app's settings instead. The result
 * reaches the callback, including "already granted".
 */
class LocationPermissionManager(context: Context) {

    interface PermissionCallback {
        fun onPermissionResult(granted: Boolean)
    }

    companion object {
        const val REQUEST_CODE = 1021
        private val PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    private val appContext: Context = context.applicationContext ?: context
    private var callback: PermissionCallback? = null

    /** A request was made and its result has not come yet. */
    private var pendingRequest = false

    /** The system prompt is out. */
    private var requesting = false

    /** The app's settings were opened and the driver has not come back yet. */
    private var waitingSettings = false

    /** The driver refused with "don't ask again". */
    private var deniedForever = false

    private var settingsDialog: CommonAlertDialog? = null
    private var returnWatcher: Application.ActivityLifecycleCallbacks? = null

    fun setPermissionCallback(callback: PermissionCallback?) {
        this.callback = callback
    }

    fun isGranted(): Boolean = PERMISSIONS.any {
        ContextCompat.checkSelfPermission(appContext, it) == PackageManager.PERMISSION_GRANTED
    }

    fun hasPendingRequest(): Boolean = pendingRequest

    fun isRequesting(): Boolean = requesting

    fun isWaitingSettings(): Boolean = waitingSettings

    /**
     * Asks for the permission. When it is already granted the callback hears so at once. When the
     * driver refused it for good, a dialog leads to the settings; showCancel lets the driver close
     * that dialog instead.
     */
    fun requestPermission(showCancel: Boolean) {
        if (isGranted()) {
            deniedForever = false
            callback?.onPermissionResult(true)
            return
        }
        val activity = ActivityLifecycleRegistry.getInstance().topActivity ?: return
        pendingRequest = true
        if (deniedForever) {
            showSettingsDialog(activity, showCancel)
            return
        }
        requesting = true
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE)
    }

    /**
     * Drops the request in progress: its result, if it still comes, is ignored, and the settings
     * dialog is closed.
     */
    fun cancel() {
        pendingRequest = false
        requesting = false
        if (settingsDialog?.isShowing == true) {
            settingsDialog?.dismiss()
        }
        settingsDialog = null
    }

    /**
     * Takes the result of the runtime prompt; other request codes are not this manager's.
     */
    fun onPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        requesting = false
        if (!pendingRequest) return
        pendingRequest = false
        val granted = grantResults.any { it == PackageManager.PERMISSION_GRANTED }
        if (!granted) {
            // Refused without the system willing to ask again: next time the settings are offered.
            val activity = ActivityLifecycleRegistry.getInstance().topActivity
            deniedForever = activity != null && permissions.none {
                ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
            }
        }
        callback?.onPermissionResult(granted)
    }

    private fun showSettingsDialog(activity: Activity, showCancel: Boolean) {
        if (settingsDialog?.isShowing == true) return
        settingsDialog = CommonAlertDialog.Builder(activity)
            .setTitle("开启定位权限")
            .setSubtitle("请在设置中允许获取位置信息，用于基于您的位置进行订单指派")
            .setPositiveButton("去设置") { openSettings(activity) }
            .setNegativeButton(if (showCancel) "取消" else "") {
                pendingRequest = false
                callback?.onPermissionResult(false)
            }
            .setCancelable(showCancel)
            .setAutoDismiss(true)
            .show()
    }

    private fun openSettings(activity: Activity) {
        pendingRequest = false
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            return
        }
        waitingSettings = true
        watchReturn(activity)
    }

    /**
     * The wait ends when the activity that opened the settings shows again; the callback then
     * hears whether the permission was given there.
     */
    private fun watchReturn(activity: Activity) {
        val application = activity.application
        returnWatcher?.let { application.unregisterActivityLifecycleCallbacks(it) }
        val watcher = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(resumed: Activity) {
                if (resumed !== activity) return
                application.unregisterActivityLifecycleCallbacks(this)
                returnWatcher = null
                waitingSettings = false
                val granted = isGranted()
                if (granted) deniedForever = false
                callback?.onPermissionResult(granted)
            }

            override fun onActivityCreated(created: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(started: Activity) {}
            override fun onActivityPaused(paused: Activity) {}
            override fun onActivityStopped(stopped: Activity) {}
            override fun onActivitySaveInstanceState(saved: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(destroyed: Activity) {
                if (destroyed !== activity) return
                application.unregisterActivityLifecycleCallbacks(this)
                returnWatcher = null
                waitingSettings = false
            }
        }
        returnWatcher = watcher
        application.registerActivityLifecycleCallbacks(watcher)
    }
}

/*
 * Sets up the application process. It stores a global context as soon as the base context is
 * attached and installs a crash handler for each process. Only in the main process does it
 * initialise the SDKs, count started activities to detect foreground and background transitions,
 * and start the log upload module. Going to the background shows ForegroundService when overlay
 * permission and a login both hold, and returning to the foreground stops it. On termination it
 * releases the driver status manager and the audio recorder.
 */
package com.braravel.driver

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import com.braravel.driver.exception.CustomUncaughtExceptionHandler
import com.braravel.driver.fragmentactivity.AppStatus
import com.braravel.driver.log.LogUploadManager
import com.braravel.driver.manager.DriverStatusManager
import com.braravel.driver.service.ForegroundService
import com.braravel.driver.thirdpart.wechat.WXManager
import com.braravel.driver.util.AppState
import com.braravel.driver.util.AppStateUtils
import com.braravel.driver.util.LogUtils
import com.braravel.driver.xuanxuanchuxing.R
import app.audio.AudioRecorder
import crash.ProcessCrashHandler
import app.init.location.LocationSdkInitializer
import app.init.map.MapSdkInitializer
import app.init.navi.NaviSdkInitializer
import util.StringUtils
import java.io.File

open class MyApplication : Application() {
    companion object {

        /**
         * Set in attachBaseContext; reading it earlier throws because the property is lateinit.
         */
        @SuppressLint("StaticFieldLeak")
        private lateinit var appContext: Context

        fun getAppContext(): Context {
            return appContext
        }

        fun setAppContext(context: Context) {
            appContext = context
        }

        @JvmStatic
        fun getKylinDir(dir: String): File? {
            // Builds kylin/<fixed segment>/dir under the external files area; the result is null
            // when external storage is unavailable.
            return getAppContext().getExternalFilesDir(
                "kylin" + File.separator + "XyyrUyPJNNMRcRTH" + File.separator + dir
            )
        }

        fun init(context: Context) {
            LogUtils.log("KylinApp", "init Application")
            initSdks(context)
        }

        /**
         * Returns early when AppStateUtils forbids SDK init. The navigation SDK is set up only for
         * a user who is already logged in, so without a login this call leaves it uninitialised.
         */
        fun initSdks(context: Context) {
            if (AppStateUtils.isSdkInitAllowed().not()) {
                return
            }
            LogUtils.log("KylinApp", "init initSDK")
            LocationSdkInitializer.init(context)
            MapSdkInitializer.init(context)
            WXManager.getInstance(getAppContext()).register("")
            if (AppState.isLoggedIn()) {
                NaviSdkInitializer.init(context)
            }
        }

        /**
         * Finds the running process entry whose pid matches this one. It returns an empty string
         * when the service or the entry is missing, which makes isMainProcess report false.
         */
        fun getProcessName(context: Context): String {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

            return activityManager
                ?.runningAppProcesses
                ?.firstOrNull { it.pid == Process.myPid() }
                ?.processName ?: ""
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Set here, before onCreate, so the companion context already exists while content
        // providers are being created.
        setAppContext(this)
    }

    /**
     * 判断Application是否主进程
     */
    private fun isMainProcess(): Boolean {
        // Secondary processes are named like package:remote, so only the main process matches the
        // package name exactly.
        return packageName == getProcessName(this)
    }

    open fun canDrawOverlays(): Boolean {
        if (Settings.canDrawOverlays(this)) {
            return true
        }
        return false
    }

    /**
     * Counts activities between onStart and onStop; 0 means none is visible.
     */
    private var activityCount = 0

    private fun onAppBackgrounded() {
        AppStatus.setStatus(AppStatus.BACKGROUND)
        LogUtils.log("KylinApp", "onAppBackgrounded")
        showForegroundService()
    }

    private fun onAppForegrounded() {
        AppStatus.setStatus(AppStatus.FOREGROUND)
        LogUtils.log("KylinApp", "onAppForegrounded")
        hideForegroundService()
    }

    open fun showForegroundService() {
        // Starts only with overlay permission and a logged-in user; any start failure is printed
        // and swallowed instead of propagating.
        if (this.canDrawOverlays() && AppState.isLoggedIn()) {
            try {
                val foregroundIntent = Intent(this, ForegroundService::class.java).setAction(ForegroundService.ACTION_SHOW)
                // From API 26 a service started from the background must use
                // startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// android 8.0 以上
                    startForegroundService(foregroundIntent)
                } else {
                    startService(foregroundIntent)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    open fun hideForegroundService() {
        try {
            val foregroundIntent = Intent(this, ForegroundService::class.java).setAction(ForegroundService.ACTION_HIDE)
            stopService(foregroundIntent)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate() {
        super.onCreate()

        val processName = getProcessName(this@MyApplication)

        LogUtils.log("KylinApp", "Application started in process: $processName")

        // The main process gets CustomUncaughtExceptionHandler. Every other process gets
        // ProcessCrashHandler tagged with its own process name.
        if (isMainProcess()) {
            Thread.setDefaultUncaughtExceptionHandler(CustomUncaughtExceptionHandler(this))

        } else {
            Thread.setDefaultUncaughtExceptionHandler(ProcessCrashHandler(this,processName))
        }


        // 子进程不初始化 只有主进程初始化
        if (isMainProcess()) {
            init(this@MyApplication)

            registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                }

                override fun onActivityStarted(activity: Activity) {
                    // When switching activities, the new one starts before the old one stops, so
                    // the count goes 1, 2, 1 and neither transition fires. It reaches 0 only when
                    // the last visible activity stops, and climbs back to 1 on the next start.
                    activityCount++
                    if (activityCount == 1) {
                        // App 切换到前台
                        onAppForegrounded()
                    }
                }

                override fun onActivityResumed(activity: Activity) {}

                override fun onActivityPaused(activity: Activity) {}

                override fun onActivityStopped(activity: Activity) {
                    activityCount--
                    if (activityCount == 0) {
                        // App 切换到后台
                        onAppBackgrounded()
                    }
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

                override fun onActivityDestroyed(activity: Activity) {}
            })

            val appName = getString(R.string.app_name)
            StringUtils.setAppName(appName)
            LogUtils.log("KylinApp", "appName: $appName")
            // 初始化日志模块
            LogUploadManager.init()

        }
    }

    override fun onTerminate() {
        DriverStatusManager.get().release()
        AudioRecorder.getInstance(this).release()
        super.onTerminate()
    }
}

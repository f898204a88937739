/*
 * Runs as a started service that either enters the foreground with an ongoing, low-importance
 * notification or leaves it. onStartCommand decides by the intent's action: ACTION_HIDE removes
 * the notification and stops the service, while any other action, a null intent included, builds
 * the notification and calls startForeground. onDestroy removes the notification again, so it
 * never outlasts the service. Tapping the notification opens MainActivity in a new task.
 */
package com.braravel.driver.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.braravel.driver.fragmentactivity.MainActivity
import util.StringUtils

/**
 * Keeps the app in the foreground while it sits in the background with a signed-in driver, so
 * order listening goes on. "action_show" puts up its notification; "action_hide" takes it down.
 */
class ForegroundService : Service() {

    companion object {
        const val ACTION_SHOW = "action_show"
        const val ACTION_HIDE = "action_hide"
        /**
         * From Android 8 the notification is posted to this channel, which is created each time
         * the notification is built; creating a channel whose id already exists adds no second
         * channel.
         */
        private const val CHANNEL_ID = "kylin_foreground"
        private const val NOTIFICATION_ID = 1001
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Both branches return START_NOT_STICKY, so a service killed by the system is not recreated
     * until it is started again.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_HIDE) {
            stopForegroundCompat()
            stopSelf()
            return START_NOT_STICKY
        }
        // Started with startForegroundService, so startForeground must follow at once.
        startForeground(NOTIFICATION_ID, buildNotification())
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        stopForegroundCompat()
        super.onDestroy()
    }

    private fun buildNotification(): Notification {
        // When StringUtils gives an empty name, the label from the manifest is used for the title
        // and for the channel name.
        val appName = StringUtils.getAppName().ifEmpty { applicationInfo.loadLabel(packageManager).toString() }
        // FLAG_IMMUTABLE exists from API 23 on; Android 12 and later reject a PendingIntent that
        // states no mutability.
        val openApp = PendingIntent.getActivity(
            this,
            0,
            Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
        )
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW)
            )
            Notification.Builder(this, CHANNEL_ID)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(this)
        }
        // An application without an icon has icon 0, which a notification cannot use, so a system
        // drawable is used then.
        val icon = applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.stat_notify_sync
        return builder
            .setSmallIcon(icon)
            .setContentTitle(appName)
            .setContentText("司机端正在后台运行，保持接收订单通知")
            .setContentIntent(openApp)
            .setOngoing(true)
            .build()
    }

    private fun stopForegroundCompat() {
        // STOP_FOREGROUND_REMOVE exists from API 24; older versions take the boolean form, where
        // true also removes the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(Service.STOP_FOREGROUND_REMOVE)
        } else {
            @Suppress("DEPRECATION")
            stopForeground(true)
        }
    }
}

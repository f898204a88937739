/*
 * Checks two app-wide services: the foreground service started and stopped as the activity leaves
 * and returns to the foreground, and the default uncaught-exception handler writing a crash record
 * as JSON.
 */
package com.braravel.driver

import android.app.Application
import com.braravel.driver.exception.CustomUncaughtExceptionHandler
import com.braravel.driver.service.ForegroundService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.io.File

class AppServicesTest : AppTest() {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun backgroundStartsForegroundServiceAndForegroundStopsIt() {
        signIn()
        ShadowSettings.setCanDrawOverlays(true)
        launch()
        // Pausing and stopping sends the app to the background, which must start ForegroundService
        // with action_show.
        controller!!.pause().stop()
        val started = shadowOf(app).nextStartedService
        assertEquals("action_show", started.action)
        assertEquals(ForegroundService::class.java.name, started.component!!.className)
        // The started intent is run through a service lifecycle; startCommand must post a
        // foreground notification.
        val service = Robolectric.buildService(ForegroundService::class.java, started).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)

        controller!!.start()
        assertEquals(ForegroundService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)

        // With overlay permission revoked, going to the background must start nothing.
        ShadowSettings.setCanDrawOverlays(false)
        controller!!.stop()
        assertNull("no service without overlay permission", shadowOf(app).nextStartedService)
    }

    @Test
    fun uncaughtExceptionIsRecordedAsCrashLog() {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CustomUncaughtExceptionHandler)
        val worker = Thread({ throw IllegalStateException("boom") }, "worker")
        worker.start()
        // The default handler runs on the dying thread before it ends, so after join the crash
        // file is written.
        worker.join()
        // single() fails unless exactly one file sits under filesDir/crash.
        val crash = JSONObject(File(app.filesDir, "crash").listFiles()!!.single().readText())
        assertEquals("worker", crash.getString("thread"))
        assertTrue(crash.getString("stackTrace").contains("IllegalStateException: boom"))
        assertTrue(crash.getString("appVersion").startsWith("1.0"))
    }
}

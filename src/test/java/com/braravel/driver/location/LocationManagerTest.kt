/*
 * Drives the location singleton through Robolectric's shadow of the device LocationManager. The
 * internal helpers at the top can be reached from other tests in the module. They set permissions
 * and the GPS switch, reset the singleton's private fields, and feed GPS readings while moving the
 * main looper's clock. One test starts the location SDK, checks that only the first reading posts
 * a LocationEvent, and that stopping or refreshing decide whether later readings are taken. The
 * other checks the settings helper's answers and the settings screen it opens.
 */
package com.braravel.driver.location

import android.Manifest
import android.app.Activity
import android.app.Application
import android.location.Location
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import app.init.location.LocationSdkInitializer
import com.braravel.driver.AppTest
import com.braravel.driver.thirdpart.SDKInit
import eventbus.EventBus
import locating.LocationEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import settings.LocationSettings
import java.util.concurrent.TimeUnit
import android.location.LocationManager as DeviceLocationManager

/**
 * A getter, so each access reads the current test's application rather than one from an earlier
 * test.
 */
private val app: Application get() = RuntimeEnvironment.getApplication()

/** Location allowed or not, with the location switch and GPS on or off. */
internal fun deviceLocation(permitted: Boolean, gps: Boolean = true) {
    // Fine and coarse permissions are granted or denied together.
    val perms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    if (permitted) shadowOf(app).grantPermissions(*perms) else shadowOf(app).denyPermissions(*perms)
    val device = shadowOf(app.getSystemService(DeviceLocationManager::class.java))
    // The location switch is always turned on; only GPS changes.
    device.setLocationEnabled(true)
    device.setProviderEnabled(DeviceLocationManager.GPS_PROVIDER, gps)
}

/** Sets private state a singleton kept from an earlier test. */
internal fun setStatic(owner: Class<*>, vararg fields: Pair<String, Any?>) {
    // Static fields only, since the receiver is null; a missing name throws NoSuchFieldException.
    for ((name, value) in fields) owner.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
}

/** Forgets the client and fix an earlier test's application left in the singleton. */
internal fun forgetLocation() = setStatic(
    LocationManager::class.java, "client" to null, "location" to LocationData(), "isFirstLocating" to true
)

/** A GPS fix from the device; the clock then moves past the client's 3 s interval. */
internal fun deviceFix(lat: Double, lng: Double) {
    // Both timestamps are set to the current clocks, so the reading is current.
    val fix = Location(DeviceLocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = lng; accuracy = 5f; time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }
    shadowOf(app.getSystemService(DeviceLocationManager::class.java)).simulateLocation(fix)
    // 3100 ms leaves 100 ms beyond the 3 s interval.
    shadowOf(Looper.getMainLooper()).idleFor(3100, TimeUnit.MILLISECONDS)
}

class LocationManagerTest : AppTest() {

    @Test
    fun firstDeviceFixPostsLocationEventOnceAndLaterFixesUpdateLocation() {
        deviceLocation(permitted = true)
        // Resets the singleton so this reading counts as the first one again.
        forgetLocation()
        val events = mutableListOf<Any?>()
        val listener = object : EventBus.EventSubscriber {
            override fun onEvent(event: Any?) { events.add(event) }
            override fun onDispatchEvent(event: String?) {}
        }
        // Only LocationEvent is delivered to the listener.
        EventBus.getDefault().register(listener, LocationEvent::class.java)
        try {
            LocationSdkInitializer.init(app)
            assertEquals(SDKInit.Status.SUCCESS_INIT, LocationSdkInitializer.status)
            assertFalse(LocationHelper.isLocationReady())

            deviceFix(30.27, 120.15)
            assertTrue(LocationHelper.isLocationReady())
            assertEquals(30.27, LocationManager.location.latitude, 1e-9)
            assertEquals(120.15, LocationManager.location.longitude, 1e-9)
            // A later reading updates the stored location without posting a second event.
            deviceFix(30.28, 120.16)
            assertEquals(30.28, LocationManager.instance.location.latitude, 1e-9)
            assertEquals(1, events.size)

            // While stopped, new readings are ignored and the latitude stays 30.28.
            LocationManager.stopLocating()
            deviceFix(31.0, 121.0)
            assertEquals(30.28, LocationManager.location.latitude, 1e-9)
            // After refresh a new reading is taken, and it still posts no event.
            LocationManager.refresh()
            deviceFix(31.0, 121.0)
            assertEquals(31.0, LocationManager.location.latitude, 1e-9)
            assertEquals(1, events.size)
        } finally {
            // Unregistered in finally, so the listener does not reach later tests.
            EventBus.getDefault().unregister(listener)
        }
    }

    @Test
    fun locationSettingsAnswerFromTheDevice() {
        // Permission and GPS are off, but the location switch is on, and that alone makes location
        // count as enabled.
        deviceLocation(permitted = false, gps = false)
        assertFalse(LocationSettings.hasLocationPermission(app))
        assertFalse(LocationSettings.isGpsEnabled(app))
        assertTrue(LocationSettings.isLocationEnabled(app))
        // Coarse permission alone is enough.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        assertTrue(LocationSettings.hasLocationPermission(app))
        shadowOf(app.getSystemService(DeviceLocationManager::class.java)).setLocationEnabled(false)
        assertFalse(LocationSettings.isLocationEnabled(app))

        // A plain Activity is enough to open the system location settings.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        LocationSettings.open(activity)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}

/*
 * Answers location questions from the permission check and the system LocationManager, and sends
 * the user to system settings to change them. The GPS and location-switch checks share one
 * LocationManager lookup, and both report false when it yields nothing. open needs a live activity
 * because it starts the settings screen itself.
 */
package settings

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

/**
 * Device location state: permission, GPS switch, location switch, and the system settings page.
 */
object LocationSettings {

    /** Fine or coarse location granted. */
    fun hasLocationPermission(context: Context): Boolean {
        // True when either permission is granted, so an app with only coarse location passes.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
    }

    fun isGpsEnabled(context: Context): Boolean {
        // Checks only the GPS provider; other location sources may still be on when this returns
        // false.
        val manager = locationManager(context) ?: return false
        return manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
    }

    /** The system location switch. */
    fun isLocationEnabled(context: Context): Boolean {
        val manager = locationManager(context) ?: return false
        return LocationManagerCompat.isLocationEnabled(manager)
    }

    /**
     * Opens the system location settings; where no activity handles them, the app's details page.
     */
    fun open(activity: Activity?) {
        if (activity == null) return
        try {
            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        } catch (e: Exception) {
            // Falls back to the app's own details page, addressed by a package: URI.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:${activity.packageName}")
            activity.startActivity(intent)
        }
    }

    /**
     * Null when the service lookup returns nothing or another type.
     */
    private fun locationManager(context: Context): android.location.LocationManager? =
        context.getSystemService(Context.LOCATION_SERVICE) as? android.location.LocationManager
}

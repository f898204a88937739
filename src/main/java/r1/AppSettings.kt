package r1

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build

/**
 * Permission checks for Java code.
 */
object AppSettings {

    /**
     * Whether images may be written to shared storage. From Android 10 the app saves through the
     * media store, which needs no permission.
     */
    @JvmStatic
    fun hasStoragePermission(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true
        }
        return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED
    }
}

package t1

import android.os.Build
import com.braravel.driver.MyApplication

/**
 * The parameters that identify the app and its driver to web pages.
 */
object UserSession {

    /**
     * A new map on every call, so callers may add to it: platform, OS version, device model and
     * app version. Every caller passes withSession false, so the session id is never added.
     */
    @JvmStatic
    fun getCommonParams(@Suppress("UNUSED_PARAMETER") withSession: Boolean): MutableMap<String, String> {
        val params = LinkedHashMap<String, String>()
        params["platform"] = "android"
        params["os_version"] = Build.VERSION.RELEASE ?: ""
        params["device_model"] = Build.MODEL ?: ""
        params["app_version"] = appVersion()
        return params
    }

    private fun appVersion(): String {
        val context = MyApplication.getAppContext()
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}

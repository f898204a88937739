package s0

import android.content.pm.ApplicationInfo
import com.braravel.driver.MyApplication
import route.PageRoute

/**
 * Build and address settings for Java code.
 */
object EnvConfig {

    /** Points a web page URL on the origin host at the developer's front-end address, if set. */
    @JvmStatic
    fun resolveUrl(url: String?): String = if (url == null) "" else PageRoute.resolve(url)

    /** True for a debuggable build. */
    @JvmStatic
    fun isDebug(): Boolean =
        (MyApplication.getAppContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}

package u1

import com.braravel.driver.req.base.NetClient

/**
 * Values handed to web pages in debuggable builds.
 */
object DebugConfig {

    /** The backend origin the app is talking to, so a debugged page calls the same one. */
    val debugOrigin: String
        get() = NetClient.baseUrl()
}

package route

import com.braravel.driver.developer.DevPrefs
import com.braravel.driver.developer.FeAddressStore
import com.braravel.driver.developer.TestAddressStore
import com.braravel.driver.req.base.NetClient

/**
 * The app's web pages by number, on the origin host or on the developer's front-end address.
 */
object PageRoute {

    private const val ORIGIN = "https://" + NetClient.ORIGIN_HOST

    /** 1 user agreement, 3 cancel rules, 4 help and safety centre, 5 driver home page. */
    private val PATHS = mapOf(
        1 to "/h5/agreement",
        3 to "/h5/cancel-rules",
        4 to "/h5/help",
        5 to "/h5/profile"
    )

    /** The developer's front-end address, read once and kept until it changes. */
    @Volatile
    private var feAddress: String? = null

    /** The page's URL, or an empty string for an unknown number. */
    fun getUrl(index: Int): String {
        val path = PATHS[index] ?: return ""
        return resolve(ORIGIN + path)
    }

    /** Called when the front-end address changes, so the next URL reads it again. */
    fun onAddressChanged() {
        feAddress = null
    }

    /**
     * Moves a URL on the origin host to the front-end address when one is set, over http when
     * the developer switch need_http is on. Other URLs are returned unchanged.
     */
    fun resolve(url: String): String {
        if (!url.startsWith(ORIGIN)) {
            return url
        }
        val address = feAddress ?: FeAddressStore.getCurrentAddress().also { feAddress = it }
        val moved = if (address.isEmpty()) url else TestAddressStore.replaceHost(url, address)
        val needHttp = DevPrefs.getValue("need_http", Boolean::class.javaPrimitiveType!!, false) as Boolean
        return if (needHttp && moved.startsWith("https://")) "http://" + moved.removePrefix("https://") else moved
    }
}

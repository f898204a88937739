/*
 * Exercises the developer settings: stored lists of test and front-end addresses, the current
 * choice among them, and how that choice moves network requests and page URLs. It also checks
 * DevPrefs storage for each supported type. A second backend is started so that choosing its
 * address can be shown to move requests away from the per-test server. Removing the current
 * address clears the choice and sends URLs back to the default origin host.
 */
package com.braravel.driver.developer

import backend.BackendServer
import com.braravel.driver.AppTest
import com.braravel.driver.developer.net.loadUrls
import com.braravel.driver.req.base.NetClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import route.PageRoute
import java.net.HttpURLConnection
import java.net.URL

class DeveloperSettingsTest : AppTest() {

    @Test
    fun testAddressesAreAddedRemovedAndChosenAndMoveTheNextRequest() {
        // Stopped in finally, so it ends even when an assertion fails.
        val other = BackendServer()
        val otherAddress = other.start()
        try {
            val before = TestAddressStore.getAddresses()
            // A blank address is ignored and the list stays as it was.
            TestAddressStore.addAddress(" ")
            assertEquals(before, TestAddressStore.getAddresses())
            TestAddressStore.addAddress(otherAddress)
            TestAddressStore.addAddress("spare.example")
            TestAddressStore.setCurrentAddress(otherAddress)
            // Once otherAddress is chosen, loadUrls goes there and the per-test server logs no
            // request.
            assertEquals(otherAddress, loadUrls(false).urls!![0].url)
            assertEquals(emptyList<String>(), server.requestLog())
            // Removing an address that is not current keeps the choice; removing the current one
            // clears it to empty and baseUrl falls back to the origin host.
            TestAddressStore.removeAddress("spare.example")
            assertEquals(otherAddress, TestAddressStore.getCurrentAddress())
            TestAddressStore.removeAddress(otherAddress)
            assertFalse(otherAddress in TestAddressStore.getAddresses())
            assertEquals("", TestAddressStore.getCurrentAddress())
            assertEquals("http://origin-host.example", NetClient.baseUrl())
        } finally {
            other.stop()
        }
        // The host is swapped only when it is origin-host.example, keeping scheme, path, query and
        // fragment; a port in the new host replaces the old one only when numeric, so h:x keeps
        // 8443 and h:81 sets 81.
        assertEquals("https://h:8443/a?b=1#f", TestAddressStore.replaceHost("https://origin-host.example:8443/a?b=1#f", "h:x"))
        assertEquals("https://h:81/", TestAddressStore.replaceHost("https://origin-host.example/", "h:81"))
        assertEquals("https://other.example/", TestAddressStore.replaceHost("https://other.example/", "h:81"))
    }

    @Test
    fun frontEndAddressesMoveThePageUrlsToTheChosenHost() {
        val address = server.address()
        FeAddressStore.addAddress("")
        assertFalse("" in FeAddressStore.getAddresses())
        FeAddressStore.addAddress(address)
        FeAddressStore.setCurrentAddress(address)
        // Pages 1, 3, 4 and 5 must all sit under /h5/ on the chosen host and answer 200 from the
        // backend.
        for (page in listOf(1, 3, 4, 5)) {
            val url = PageRoute.getUrl(page)
            assertTrue(url, url.startsWith("http://$address/h5/"))
            assertEquals(url, 200, (URL(url).openConnection() as HttpURLConnection).responseCode)
        }
        FeAddressStore.removeAddress(address)
        assertEquals("", FeAddressStore.getCurrentAddress())
        assertTrue(PageRoute.getUrl(4).startsWith("http://origin-host.example/h5/"))
    }

    @Test
    fun devPrefsStoreAndReadEachSupportedType() {
        // Each key maps to a stored value and the class used to read it back; boolean, float, int
        // and long use primitive classes.
        val values = mapOf<String, Pair<Any, Class<*>>>(
            "dev_s" to ("text" to String::class.java),
            "dev_b" to (true to Boolean::class.javaPrimitiveType!!),
            "dev_f" to (1.5f to Float::class.javaPrimitiveType!!),
            "dev_i" to (7 to Int::class.javaPrimitiveType!!),
            "dev_l" to (8L to Long::class.javaPrimitiveType!!),
            "dev_set" to (mutableSetOf("a", "b") to MutableSet::class.java)
        )
        values.forEach { (key, value) -> assertTrue(DevPrefs.putValue(key, value.first)) }
        // Defaults differ from the stored values, so a read that fell back to its default fails.
        values.forEach { (key, value) ->
            val default: Any = when (value.first) {
                is String -> ""; is Boolean -> false; is Float -> 0f; is Int -> 0; is Long -> 0L; else -> mutableSetOf<String>()
            }
            assertEquals(key, value.first, DevPrefs.getValue(key, value.second, default))
        }
        // Putting null is refused and leaves the earlier string in place.
        assertFalse(DevPrefs.putValue("dev_s", null))
        assertEquals("text", DevPrefs.getValue("dev_s", String::class.java, ""))
        // dev_i holds 7, yet a read with the boxed Integer class gets the default 3; only the
        // primitive class used when storing reads it.
        assertEquals(3, DevPrefs.getValue("dev_i", Int::class.javaObjectType, 3))
    }
}

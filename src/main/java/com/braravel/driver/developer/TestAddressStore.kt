/*
 * Keeps the set of test server addresses and the selected one in "TestAddressPrefs", and rewrites
 * request URLs onto a new host. The first access seeds a default address when the set is empty.
 * Set edits copy the stored set, change it and write it back with apply(). Setting the current
 * address notifies NetCallback.onAddressChanged(). Removing the selected address clears it to the
 * empty string. replaceHost only touches URLs whose host is origin-host.example, and it returns
 * the input unchanged on any parse failure.
 */
package com.braravel.driver.developer

import android.content.Context
import android.content.SharedPreferences
import com.braravel.driver.MyApplication
import network.NetCallback
import java.net.URI

object TestAddressStore {
    private val prefs: SharedPreferences =
        MyApplication.getAppContext().getSharedPreferences("TestAddressPrefs", Context.MODE_PRIVATE)

    // 首次使用时写入默认地址
    init {
        if (getAddresses().isEmpty()) {
            addAddress("default-address.example")
        }
    }

    fun init() {
    }

    fun getAddresses(): Set<String> {
        return prefs.getStringSet("addresses", emptySet()) ?: emptySet()
    }

    fun addAddress(address: String) {
        if (address.isBlank())
            return

        val current = getAddresses().toMutableSet()
        if (current.add(address)) {
            saveAddresses(current)
        }
    }

    fun removeAddress(address: String) {
        if (address.isBlank()) return

        val current = getAddresses().toMutableSet()
        if (current.remove(address)) {
            saveAddresses(current)

            // 如果删除的是当前选中的地址，清空 current_address
            if (getCurrentAddress() == address) {
                setCurrentAddress("")
            }
        }
    }

    fun clearCurrentAddress() {
        setCurrentAddress("")
    }

    fun saveAddresses(set: Set<String>) {
        prefs.edit().putStringSet("addresses", set).apply()
    }

    fun getCurrentAddress(): String {
        return prefs.getString("current_address", "") ?: ""
    }

    fun setCurrentAddress(address: String) {
        prefs.edit().putString("current_address", address).apply()
        NetCallback.onAddressChanged()
    }

    fun replaceHost(urlString: String, newHostWithPort: String): String {

        try {
            val uri = URI(urlString)
            // A URL with no parsed host, such as a relative one, is returned unchanged.
            val host = uri.host ?: return urlString
            if(host != "origin-host.example") {
                return urlString
            }

            val newHost: String
            val newPort: Int

            // Splits at the first colon, so "test.example:8080" gives host "test.example" and port
            // 8080. A non-numeric port becomes -1, and then the original port is kept.
            if (newHostWithPort.contains(":")) {
                val parts = newHostWithPort.split(":", limit = 2)
                newHost = parts[0]
                newPort = parts[1].toIntOrNull() ?: -1
            } else {
                newHost = newHostWithPort
                newPort = -1
            }

            // The multi-argument constructor takes decoded parts and quotes them again, which would
            // turn an encoded "&" or "=" into a plain one, so the path, query and fragment are
            // appended as they were.
            val newUri = URI(
                uri.scheme,
                uri.userInfo,
                newHost,
                if (newPort > 0) newPort else uri.port,
                null,
                null,
                null
            )
            return newUri.toString() + uri.rawPath + (uri.rawQuery?.let { "?$it" } ?: "") +
                (uri.rawFragment?.let { "#$it" } ?: "")
        } catch (e: Exception) {
            return urlString
        }
    }

}

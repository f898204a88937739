/*
 * Keeps a persisted set of front-end test addresses and the selected one in "FETestAddressPrefs".
 * The first access seeds a default address when the set is empty. Set changes copy the stored set,
 * edit the copy and write it back with apply(). Selecting or clearing the current address also
 * calls PageRoute.onAddressChanged(). Removing the selected address clears the selection.
 */
package com.braravel.driver.developer

import android.content.Context
import android.content.SharedPreferences
import com.braravel.driver.MyApplication
import route.PageRoute

object FeAddressStore {
    private val prefs: SharedPreferences = MyApplication.getAppContext().getSharedPreferences("FETestAddressPrefs", Context.MODE_PRIVATE)

    // 首次使用时写入默认地址
    init {
        if (getAddresses().isEmpty()) {
            addAddress("default-address.example")
        }
    }

    fun init(context: Context) {
    }

    fun getAddresses(): Set<String> {
        return prefs.getStringSet("addresses", emptySet()) ?: emptySet()
    }

    fun addAddress(address: String) {
        if (address.isBlank()) return
        // The stored set is copied because a set returned by getStringSet must not be modified in
        // place; adding a duplicate changes nothing and writes nothing.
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
        // An empty string means no address is selected.
        return prefs.getString("current_address", "") ?: ""
    }

    fun setCurrentAddress(address: String) {
        prefs.edit().putString("current_address", address).apply()
        PageRoute.onAddressChanged()
    }
}

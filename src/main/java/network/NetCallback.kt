package network

import com.braravel.driver.req.base.NetClient

/**
 * Hears changes of the developer's test address and points the network layer at the new host.
 */
object NetCallback {
    @JvmStatic
    fun onAddressChanged() {
        NetClient.onAddressChanged()
    }
}

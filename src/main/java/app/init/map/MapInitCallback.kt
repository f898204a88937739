/*
 * Listener handed to the map SDK's initializer; its finish callback only writes a log line.
 */
package app.init.map

import com.baidu.mapapi.ISDKInitializerListener
import com.braravel.driver.util.LogUtils

class MapInitCallback : ISDKInitializerListener {
    override fun initializerFinish() {
        LogUtils.log("MapSDKInit", "initializerFinish")
    }
}

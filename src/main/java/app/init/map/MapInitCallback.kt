package app.init.map

import com.baidu.mapapi.ISDKInitializerListener
import com.braravel.driver.util.LogUtil

class MapInitCallback : ISDKInitializerListener {
    /**
     * Only logs; MapSdkInitializer.status does not depend on this callback.
     */
    override fun initializerFinish() {
        LogUtil.log("MapSDKInit", "initializerFinish")
    }
}

/*
 * Starts the navigation SDK with a NaviInitCallback, and that callback is what later writes
 * status. init returns before the outcome is known, which arrives through the callback and its
 * NaviSyncEvent.
 */
package app.init.navi

import android.content.Context
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory
import com.baidu.navisdk.adapter.struct.BNaviInitConfig
import com.braravel.driver.thirdpart.SDKInit

object NaviSdkInitializer {

    var status: SDKInit.Status = SDKInit.Status.NOT_INIT

    // Hook for the start of navigation SDK initialization; nothing to do here.
    fun onNaviInitStart() {}

    fun init(context: Context) {
        initNaviManager(context)
    }

    private fun initNaviManager(context: Context) {
        // Returns early once the SDK manager reports it is initialized, so repeated calls register
        // no second listener.
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) return
        val config = BNaviInitConfig.Builder().naviInitListener(NaviInitCallback(context))
            .build()
        BaiduNaviManagerFactory.getBaiduNaviManager().init(context, config)
    }
}

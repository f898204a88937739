/*
 * Initializes the map SDK at most once: it records privacy consent, starts the SDK with a logging
 * callback and selects BD09LL coordinates. Only then does it set the guard flag, and status
 * becomes SUCCESS_INIT as soon as these calls return, without waiting for the callback.
 */
package app.init.map

import android.content.Context
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.braravel.driver.thirdpart.SDKInit

object MapSdkInitializer {
    private var initialized = false
    var status: SDKInit.Status = SDKInit.Status.NOT_INIT

    fun init(context: Context) {
        if (initialized) return
        SDKInitializer.setAgreePrivacy(context, true)
        SDKInitializer.initialize(context, MapInitCallback())
        SDKInitializer.setCoordType(CoordType.BD09LL)
        initialized = true
        status = SDKInit.Status.SUCCESS_INIT
    }
}

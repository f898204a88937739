/*
 * Starts LocationHelper and then sets status to SUCCESS_INIT with no check of the outcome; the
 * context argument goes unused.
 */
package app.init.location

import android.content.Context
import com.braravel.driver.location.LocationHelper
import com.braravel.driver.thirdpart.SDKInit

object LocationSdkInitializer {
    var status: SDKInit.Status = SDKInit.Status.NOT_INIT

    fun init(context: Context) {
        LocationHelper.init()
        status = SDKInit.Status.SUCCESS_INIT
    }
}

/*
 * Receives the navigation SDK's init events and mirrors them into NaviSdkInitializer.status,
 * setting it before posting a NaviSyncEvent so subscribers see the final value. On success it
 * keeps GPS on and only afterwards starts TTS with the stored context, so TTS initialization
 * follows a successful navigation init. On failure it sets FAIL_INIT, shows a toast with the error
 * code, posts the same event and uploads a log entry.
 */
package app.init.navi

import android.content.Context
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory
import com.baidu.navisdk.adapter.IBaiduNaviManager
import com.braravel.driver.log.LogUploadManager
import com.braravel.driver.thirdpart.SDKInit
import com.braravel.driver.util.LogUtils
import com.braravel.driver.util.ToastUtil
import eventbus.EventBus
import event.NaviSyncEvent

class NaviInitCallback(private val context: Context) : IBaiduNaviManager.INaviInitListener {
    override fun initStart() {
        LogUtils.log("NaviSyncSDKInit", "initStart")
        NaviSdkInitializer.onNaviInitStart()
    }

    override fun initSuccess() {
        NaviSdkInitializer.status = SDKInit.Status.SUCCESS_INIT
        LogUtils.log("NaviSyncSDKInit", "initSuccess")
        BaiduNaviManagerFactory.getBaiduNaviManager().setGpsNeverClose(true)
        EventBus.getDefault().post(NaviSyncEvent("NaviSyncSDKInit"))
        TtsSdkInitializer.initTts(context)
    }

    override fun onAuthResult(code: Int, msg: String) {
        // Code 0 means the key check passed; any other code logs the SDK's message.
        LogUtils.log("NaviSyncSDKInit", if (code == 0) "key校验成功!" else "key校验失败, $msg")
    }

    override fun initFailed(errCode: Int) {
        NaviSdkInitializer.status = SDKInit.Status.FAIL_INIT
        LogUtils.log("NaviSyncSDKInit", "initFailed errCode =$errCode")
        ToastUtil.show("司乘SDK初始化失败$errCode")
        EventBus.getDefault().post(NaviSyncEvent("NaviSyncSDKInit"))
        LogUploadManager.upload("NaviSyncSDKInit", "initNavi errCode = $errCode")
    }
}

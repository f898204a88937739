/*
 * Writes the TTS init result into TtsSdkInitializer.status: SUCCESS_INIT on success, or FAIL_INIT
 * on failure, where the error code is also logged and uploaded.
 */
package app.init.navi

import com.baidu.navisdk.tts.ITTSInitListener
import com.braravel.driver.log.LogUploadManager
import com.braravel.driver.thirdpart.SDKInit
import com.braravel.driver.util.LogUtils

class TtsInitCallback : ITTSInitListener {
    override fun onFail(errCode: Int) {
        LogUtils.log("NaviSyncSDKInit", "navi tts onFail = $errCode")
        TtsSdkInitializer.status = SDKInit.Status.FAIL_INIT
        LogUploadManager.upload("NaviSyncSDKInit", "initTTS errCode = $errCode")
    }

    override fun onSuccess() {
        LogUtils.log("NaviSyncSDKInit", "navi tts onSuccess")
        TtsSdkInitializer.status = SDKInit.Status.SUCCESS_INIT
    }
}

/*
 * Starts the navigation SDK's TTS engine at most once, using the credentials returned by the
 * getters below, and leaves status to TtsInitCallback. It is called from
 * NaviInitCallback.initSuccess, after navigation init has succeeded.
 */
package app.init.navi

import android.content.Context
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory
import com.baidu.navisdk.adapter.struct.BNTTsInitConfig
import com.braravel.driver.thirdpart.SDKInit

object TtsSdkInitializer {

    var status: SDKInit.Status = SDKInit.Status.NOT_INIT
    private var initialized = false


    fun initTts(context: Context) {
        if (initialized) return
        val ttsConfig = BNTTsInitConfig.Builder()
            .context(context)
            .appId(getAppId())
            .appKey(getAppKey())
            .secretKey(getSecretKey())
            .authSn(getAuthSn())
            .listener(TtsInitCallback())
            .build()
        BaiduNaviManagerFactory.getTTSManager().initTTS(ttsConfig)
        // The flag is set as soon as initTTS is called, not when the listener reports success, so
        // a later call returns even after onFail.
        initialized = true
    }

    fun getAuthSn(): String {
        return "YOUR_AUTH_SN"
    }

    fun getAppId(): String {
        return "YOUR_APP_ID"
    }

    fun getAppKey(): String {
        return "YOUR_APP_KEY"
    }

    fun getSecretKey(): String {
        return "YOUR_SECRET_KEY"
    }

}

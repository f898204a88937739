package com.braravel.driver.thirdpart.wechat

import android.content.Context
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The app's one link to the WeChat SDK. Kotlin reaches it as WXManager.getInstance(context), Java
 * through WXManager.factory.
 */
class WXManager private constructor(context: Context) {

    interface ShareListener {
        fun onShareSuccess()
        fun onShareCancel()
        fun onShareError(errorMsg: String)
        fun onShareFailed()
    }

    class Factory {
        @Volatile
        private var instance: WXManager? = null

        fun getInstance(context: Context): WXManager {
            return instance ?: synchronized(this) {
                instance ?: WXManager(context.applicationContext ?: context).also { instance = it }
            }
        }
    }

    private val appContext: Context = context
    private var appId: String = ""
    private var api: IWXAPI? = null

    /**
     * Registers the app with WeChat under appId; until then the api is made with an empty id,
     * which is still enough to ask whether WeChat is installed.
     */
    fun register(appId: String?) {
        this.appId = appId ?: ""
        val wxApi = WXAPIFactory.createWXAPI(appContext, this.appId, true)
        wxApi.registerApp(this.appId)
        api = wxApi
    }

    fun isWXAppInstalled(): Boolean {
        return try {
            wxApi().isWXAppInstalled
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Sends a web page link to a WeChat chat. No WXEntryActivity receives WeChat's own answer, so
     * the listener hears whether WeChat took the request: success when it did, failed when it
     * didn't, error when the SDK threw.
     */
    fun shareWebPage(
        url: String,
        title: String?,
        description: String?,
        thumb: Bitmap?,
        listener: ShareListener?
    ) {
        try {
            val message = WXMediaMessage(WXWebpageObject(url))
            message.title = title
            message.description = description
            if (thumb != null) {
                message.setThumbImage(thumb)
            }
            val req = SendMessageToWX.Req()
            req.transaction = "webpage" + System.currentTimeMillis()
            req.message = message
            req.scene = SendMessageToWX.Req.WXSceneSession
            if (wxApi().sendReq(req)) {
                listener?.onShareSuccess()
            } else {
                listener?.onShareFailed()
            }
        } catch (e: Exception) {
            listener?.onShareError(e.message ?: e.toString())
        }
    }

    private fun wxApi(): IWXAPI {
        return api ?: WXAPIFactory.createWXAPI(appContext, appId, true).also { api = it }
    }

    companion object {
        @JvmField
        val factory = Factory()

        fun getInstance(context: Context): WXManager {
            return factory.getInstance(context)
        }
    }
}

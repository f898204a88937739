package com.braravel.driver.log

import callback.ResponseCallback
import com.braravel.driver.MyApplication
import com.braravel.driver.data.request.LogUploadService
import com.braravel.driver.data.response.CommonResponse
import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.util.LogUtils

/**
 * Sends the log lines that matter for support (sign-outs, SDK failures) to the server, each as it
 * is logged. A line the server does not take stays only in the local log.
 */
object LogUploadManager {

    /** Nothing to prepare: lines are sent as they come. */
    @JvmStatic
    fun init() {
    }

    @JvmStatic
    fun log(tag: String, msg: String) {
        LogUtils.log(tag, msg)
        val service = LogUploadService(MyApplication.getAppContext())
        service.content = "$tag: $msg"
        service.request(object : ResponseCallback<CommonResponse> {
            override fun onResponse(service: INetService<CommonResponse>, response: CommonResponse?, code: Int) {
            }
        })
    }

    @JvmStatic
    fun upload(tag: String, msg: String) = log(tag, msg)
}

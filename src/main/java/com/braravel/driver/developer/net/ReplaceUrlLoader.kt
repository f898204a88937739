/*
 * Requests the URL-replacement list through ReplaceUrlService and reports the result to a
 * ReplaceUrlListener. When fromNet is true, Callback uses qilinFeData; otherwise it uses
 * qilinData. Either way, it marks every entry isFromNet = true and passes the list to onSuccess.
 * Every other outcome shows a toast and calls onError. A non-zero code uses the server message
 * when one is present. A null response or missing data falls back to a generic network error.
 */
package com.braravel.driver.developer.net

import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.util.ToastUtils
import common.AppContextHolder
import callback.ResponseCallback

class ReplaceUrlLoader {
    fun load(fromNet: Boolean, listener: ReplaceUrlListener) {
        val service = ReplaceUrlService(AppContextHolder.get())
        service.request(Callback(fromNet, listener))
    }

    class Callback(
        private val fromNet: Boolean,
        private val listener: ReplaceUrlListener
    ) : ResponseCallback<ReplaceUrlResponse> {
        override fun onResponse(
            service: INetService<ReplaceUrlResponse>,
            response: ReplaceUrlResponse?,
            code: Int
        ) {
            // Stays false for a null response, or for code 0 with null data; this triggers the
            // fallback error below.
            var handled = false
            response?.let {
                if (it.code == 0) {
                    val data =
                        if (fromNet) response.qilinFeData else response.qilinData
                    data?.let { data ->
                        val urlModelList = data.urls?.map { model ->
                            model.copy(isFromNet = true)
                        }
                        listener.onSuccess(urlModelList)
                        handled = true
                    }
                } else {
                    val msg = it.message
                    if (!msg.isNullOrEmpty()) {
                        ToastUtils.show(msg)
                        listener.onError(msg)
                    } else {
                        ToastUtils.show("网络连接异常！")
                        listener.onError("网络连接异常！")
                    }
                    handled = true
                }
            }
            if (!handled) {
                ToastUtils.show("网络连接异常！")
                listener.onError("网络连接异常！")
            }
        }
    }
}

/*
 * Shows or hides itself based on a remote check-info response, and opens that response's link in a
 * web page when tapped. loadCheckInfo sends the request. Its callback hands the response data to
 * bindData, which decides visibility and attaches the click listener. bindData runs only from that
 * callback, so nothing is bound until loadCheckInfo has been called and a response arrives.
 */
package com.braravel.driver.fragmentactivity.view.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.binding.CheckInfoBinding
import com.braravel.driver.MyApplication
import com.braravel.driver.data.request.CheckInfoService
import com.braravel.driver.data.response.CheckInfoResponse
import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.web.WebViewPage
import ext.gone
import ext.visible
import callback.ResponseCallback

class CheckInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = CheckInfoBinding.inflate(LayoutInflater.from(context), this, true)

    private fun bindData(data: CheckInfoResponse.Data?) {
        // A null response or missing data returns early, leaving the current visibility and click
        // listener exactly as they were.
        data ?: return

        // Shown only when enabled and a link is present
        if (!data.isShow || data.url.isNullOrEmpty()) {
            gone()
            return
        }

        visible()

        // The listener is replaced on each bind that passes the checks above, so a tap always uses
        // the url from the most recent data.
        setOnClickListener { onInfoClicked(data, it) }
    }

    private fun onInfoClicked(data: CheckInfoResponse.Data, view: View) {
        WebViewPage.openPageWithCloseCallback(data.url, true, null)
    }

    fun loadCheckInfo() {
        CheckInfoService(MyApplication.getAppContext())
            .request(object : ResponseCallback<CheckInfoResponse> {
                override fun onResponse(
                    service: INetService<CheckInfoResponse>,
                    response: CheckInfoResponse?,
                    code: Int
                ) {
                    // The status code is not consulted here; bindData alone decides, based on the
                    // data field.
                    bindData(response?.data)
                }
            })
    }
}

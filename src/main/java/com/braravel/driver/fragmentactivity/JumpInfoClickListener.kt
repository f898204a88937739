/*
 * Opens a banner's jump target: as a function value it forwards to onJumpInfoClick, which acts
 * only when the info is non-null.
 */
package com.braravel.driver.fragmentactivity

import android.text.TextUtils

import com.braravel.driver.data.response.BannerListResponse
import com.braravel.driver.web.WebViewPage

class JumpInfoClickListener : (BannerListResponse.JumpInfo?) -> Unit {

    override fun invoke(jumpInfo: BannerListResponse.JumpInfo?) {
        onJumpInfoClick(jumpInfo)
    }

    /**
     * 跳转h5
     */
    fun onJumpInfoClick(jumpInfo: BannerListResponse.JumpInfo?) {
        jumpInfo?.let {
            // Empty or null URLs do nothing; any other URL opens as a web page.
            if (!TextUtils.isEmpty(it.url)) {
                // 跳转详情
                WebViewPage.openPageWithCloseCallback(
                    it.url,
                    true,
                    null
                )
            }
        }
    }
}

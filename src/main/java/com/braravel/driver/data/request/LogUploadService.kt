package com.braravel.driver.data.request

import android.content.Context
import com.braravel.driver.data.response.CommonResponse
import com.braravel.driver.req.base.BaseService

/**
 * Sends recorded log lines to the server for support.
 */
class LogUploadService(context: Context?) :
    BaseService<CommonResponse>(context, "/driver/log/upload", CommonResponse::class.java) {

    /**
     * The lines, one per line.
     */
    var content: String = ""

    override fun params(): Map<String, String> = mapOf("content" to content)
}

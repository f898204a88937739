package com.braravel.driver.data.request

import android.content.Context
import com.braravel.driver.data.response.ToggleResponse
import com.braravel.driver.req.base.BaseService

/**
 * Takes the driver online to listen for orders, or offline.
 */
class DriverStateToggleService(context: Context?) :
    BaseService<ToggleResponse>(context, "/driver/status/toggle", ToggleResponse::class.java) {

    private var targetStatus: String = ""

    /**
     * A DriverOperationType code.
     */
    fun setTargetStatus(targetStatus: String) {
        this.targetStatus = targetStatus
    }

    override fun params(): Map<String, String> = mapOf("targetStatus" to targetStatus)
}

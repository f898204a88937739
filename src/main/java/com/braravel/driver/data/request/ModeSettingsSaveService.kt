package com.braravel.driver.data.request

import android.content.Context
import com.braravel.driver.data.response.CommonResponse
import com.braravel.driver.req.base.BaseService

/**
 * Saves the order mode settings.
 */
class ModeSettingsSaveService(context: Context?) :
    BaseService<CommonResponse>(context, "/driver/modeSettings/save", CommonResponse::class.java) {

    private var settingsJson: String = ""

    /**
     * The whole settings object as JSON, in the shape the info request returned.
     */
    fun setSettingsJson(settingsJson: String) {
        this.settingsJson = settingsJson
    }

    override fun params(): Map<String, String> = mapOf("settingsJson" to settingsJson)
}

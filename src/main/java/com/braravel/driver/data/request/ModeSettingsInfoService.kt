package com.braravel.driver.data.request

import android.content.Context
import com.braravel.driver.data.response.ModeSettingsInfoResponse
import com.braravel.driver.req.base.BaseService

/**
 * The driver's order mode settings as last saved.
 */
class ModeSettingsInfoService(context: Context?) :
    BaseService<ModeSettingsInfoResponse>(context, "/driver/modeSettings/info", ModeSettingsInfoResponse::class.java)

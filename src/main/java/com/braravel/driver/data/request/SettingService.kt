package com.braravel.driver.data.request

import android.content.Context
import com.braravel.driver.data.response.SettingResponse
import com.braravel.driver.req.base.BaseService

/**
 * The rows of the settings page.
 */
class SettingService(context: Context?) :
    BaseService<SettingResponse>(context, "/driver/settings", SettingResponse::class.java)

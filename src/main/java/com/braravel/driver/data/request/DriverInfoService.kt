package com.braravel.driver.data.request

import android.content.Context
import com.braravel.driver.data.response.DriverInfoResponse
import com.braravel.driver.req.base.BaseService

/**
 * The home page's figures of the driver, and any ban.
 */
class DriverInfoService(context: Context?) :
    BaseService<DriverInfoResponse>(context, "/driver/info", DriverInfoResponse::class.java)

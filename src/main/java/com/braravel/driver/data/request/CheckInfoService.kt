package com.braravel.driver.data.request

import android.content.Context
import com.braravel.driver.data.response.CheckInfoResponse
import com.braravel.driver.req.base.BaseService

/**
 * Whether the driver has information to check, and where.
 */
class CheckInfoService(context: Context?) :
    BaseService<CheckInfoResponse>(context, "/driver/checkInfo", CheckInfoResponse::class.java)

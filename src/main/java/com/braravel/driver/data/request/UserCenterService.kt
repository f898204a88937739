package com.braravel.driver.data.request

import android.content.Context
import com.braravel.driver.data.response.UserCenterResponse
import com.braravel.driver.req.base.BaseService

/**
 * The driver's profile and links for the user centre.
 */
class UserCenterService(context: Context?) :
    BaseService<UserCenterResponse>(context, "/driver/userCenter", UserCenterResponse::class.java)

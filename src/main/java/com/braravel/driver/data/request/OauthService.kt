package com.braravel.driver.data.request

import android.content.Context
import com.braravel.driver.data.response.OauthResponse
import com.braravel.driver.req.base.BaseService

/**
 * Where signing in or registering happens.
 */
class OauthService(context: Context?) :
    BaseService<OauthResponse>(context, "/driver/oauth", OauthResponse::class.java)

package com.braravel.driver.developer.net

import android.content.Context
import com.braravel.driver.req.base.BaseService

/**
 * The developer's list of replacement addresses: API hosts and front-end hosts.
 */
class ReplaceUrlService(context: Context?) :
    BaseService<ReplaceUrlResponse>(context, "/developer/replaceUrls", ReplaceUrlResponse::class.java)

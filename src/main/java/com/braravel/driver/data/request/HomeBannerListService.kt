package com.braravel.driver.data.request

import android.content.Context
import com.braravel.driver.data.response.BannerListResponse
import com.braravel.driver.req.base.BaseService

/**
 * The home page's rewards card and banner carousel.
 */
class HomeBannerListService(context: Context?) :
    BaseService<BannerListResponse>(context, "/driver/banner/home", BannerListResponse::class.java)

/*
 * Requests one page of rewards-centre activities. Call setPage before params() for any page but 1,
 * because params() reads the stored page at that moment.
 */
package com.braravel.driver.data.request

import android.content.Context
import com.braravel.driver.data.response.BannerListResponse
import com.braravel.driver.req.base.BaseService

/**
 * The rewards centre's activities.
 */
class BannerListService(context: Context?) :
    BaseService<BannerListResponse>(context, "/driver/banner/list", BannerListResponse::class.java) {

    private var page: Int = 1

    /**
     * 1 for running activities, 2 for ended ones.
     */
    fun setPage(page: Int) {
        this.page = page
    }

    /**
     * The page number goes into the map as decimal text, such as "2".
     */
    override fun params(): Map<String, String> = mapOf("page" to page.toString())
}

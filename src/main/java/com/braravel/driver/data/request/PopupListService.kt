package com.braravel.driver.data.request

import android.content.Context
import com.braravel.driver.data.response.PopupListResponse
import com.braravel.driver.req.base.BaseService

/**
 * The operations activities to show at one place in the app.
 */
class PopupListService(context: Context?) :
    BaseService<PopupListResponse>(context, "/driver/popup/list", PopupListResponse::class.java) {

    /**
     * The place asking, as the activity view is set to it: 1 home, 5 bill confirmation, 6 and 7
     * order end.
     */
    var position: Int = 0

    override fun params(): Map<String, String> = mapOf("position" to position.toString())
}

/*
 * Models the parsed check-info reply. An absent isShow reads as false.
 */
package com.braravel.driver.data.response

import com.braravel.driver.req.base.model.BaseResponseModel

class CheckInfoResponse : BaseResponseModel() {
    var data: Data? = null

    class Data {
        var isShow: Boolean = false
        var url: String? = null
    }
}

package com.braravel.driver.data.response

import com.braravel.driver.req.base.model.BaseResponseModel

/**
 * Reply to going online or offline.
 */
class ToggleResponse : BaseResponseModel() {
    var data: Data? = null

    class Data {
        var banInfo: DriverInfoResponse.BanInfo? = null
    }
}

package com.braravel.driver.data.response

import com.braravel.driver.req.base.model.BaseResponseModel

class ListenOrderResponse : BaseResponseModel() {
    var data: Data? = null

    class Data {
        /**
         * A DriverListenStatus code.
         */
        var listenStatus: Int = 0

        /**
         * What the home page's bottom bar shows: the status it stands for (a DriverListenStatus
         * code) and the line under it.
         */
        var count: Int = 0
        var text: String? = null

        /**
         * Status of the driver's current order, 0 without one.
         */
        var status: Int = 0
        var orderId: String? = null
    }
}

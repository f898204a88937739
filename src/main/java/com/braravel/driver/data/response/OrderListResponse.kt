package com.braravel.driver.data.response

import com.braravel.driver.req.base.model.BaseResponseModel

class OrderListResponse : BaseResponseModel() {
    var data: Data? = null

    class Data {
        var list: List<OrderListData>? = null
    }

    class OrderListData {
        var orderId: String? = null

        /**
         * The order status code, as in the order detail.
         */
        var status: Int = 0

        /**
         * The status as text.
         */
        var orderStatus: String? = null
        var orderType: String? = null
        var time: String? = null
        var startName: String? = null
        var endName: String? = null

        /**
         * In yuan, such as "12.50".
         */
        var amount: String? = null
        var statusIcon: String? = null
    }
}

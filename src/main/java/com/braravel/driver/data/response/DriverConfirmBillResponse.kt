package com.braravel.driver.data.response

import com.braravel.driver.req.base.model.BaseResponseModel

class DriverConfirmBillResponse : BaseResponseModel() {
    var data: Data? = null

    class Data {
        /**
         * With code 2016: the fees the server asks the driver to check.
         */
        var feeCheckList: List<FeeCheck>? = null
    }

    class FeeCheck {
        var name: String? = null

        /**
         * In yuan, such as "180.00".
         */
        var amount: String? = null

        /**
         * The usual upper amount for this fee, in yuan.
         */
        var limit: String? = null
    }
}

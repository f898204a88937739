package com.braravel.driver.data.response

import com.braravel.driver.req.base.model.BaseResponseModel
import java.io.Serializable

class CancelOrderResponse : BaseResponseModel() {
    /**
     * Never null: the dialog hands it on as it is.
     */
    var data: Data = Data()

    class Data : Serializable {
        /**
         * A warning when the driver has cancelled too often; empty otherwise.
         */
        private var riskTip: String? = null

        fun riskTip(): String? = riskTip
    }
}

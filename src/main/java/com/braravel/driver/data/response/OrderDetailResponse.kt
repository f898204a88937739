package com.braravel.driver.data.response

import com.braravel.driver.req.base.model.BaseResponseModel
import java.io.Serializable

class OrderDetailResponse : BaseResponseModel() {
    var data: OrderDetailData? = null

    /**
     * One order. Pages pass it to each other in a Bundle.
     */
    class OrderDetailData : Serializable {
        var orderId: String? = null

        /**
         * 2, 3 and 4 in progress (4 on trip), 5 arrived with the bill not yet confirmed, 6 ended
         * and unpaid, 8 ended and paid, 7 closed.
         */
        var status: Int = 0

        /**
         * The tail of the passenger's phone number that the driver confirms.
         */
        var phone: String? = null
        var rulesUrl: String? = null
        var imageUrl: String? = null
        var customerServicePhone: String? = null
        var chargeDetail: ChargeDetail? = null
        var startPoint: PointInfo? = null
        var endPoint: PointInfo? = null
        var passengerInfo: PassengerInfo? = null

        /**
         * Present for cancelled orders.
         */
        private var cancelDetail: CancelDetail? = null

        fun cancelDetail(): CancelDetail? = cancelDetail
    }

    class ChargeDetail : Serializable {
        /**
         * What the passenger pays, in fen, with the confirmed extra fees.
         */
        var amount: Int = 0
    }

    class PointInfo : Serializable {
        var name: String? = null
        var address: String? = null
        var latitude: Double = 0.0
        var longitude: Double = 0.0
    }

    class PassengerInfo : Serializable {
        var name: String? = null

        /**
         * The passenger's number as shown to the driver, partly hidden.
         */
        var phone: String? = null
    }

    /**
     * Who is responsible for a cancellation, and what it means for the driver.
     */
    class CancelDetail : Serializable {
        private var statement: String? = null
        private var impact: String? = null

        fun statement(): String? = statement

        fun impact(): String? = impact
    }
}

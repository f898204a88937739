package com.braravel.driver.data.response

import com.braravel.driver.req.base.model.BaseResponseModel
import java.io.Serializable

class IMBaseInfoResponse : BaseResponseModel() {
    var data: IMBaseInfoData? = null

    /**
     * What the chat page needs about an order's chat. It is passed to the page in a Bundle.
     */
    class IMBaseInfoData : Serializable {
        var passengerInfo: PassengerInfo? = null
        var driverInfo: DriverInfo? = null
        var phrases: List<Phrases>? = null

        /**
         * 1: the chat is read-only.
         */
        var chatStatus: Int = 0
    }

    class PassengerInfo : Serializable {
        var name: String? = null

        /**
         * The number the driver dials to reach the passenger.
         */
        var passengerId: String? = null
    }

    class DriverInfo : Serializable {
        var driverId: String? = null
    }

    /**
     * A ready-made message the driver can send with one tap.
     */
    class Phrases : Serializable {
        var title: String? = null
        var subtitle: String? = null
        var content: String? = null
    }
}

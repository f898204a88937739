/*
 * Models the parsed user-centre reply: a ban, the driver's profile and three link URLs. Each block
 * is nullable and stays null when the reply leaves it out.
 */
package com.braravel.driver.data.response

import com.braravel.driver.req.base.model.BaseResponseModel

class UserCenterResponse : BaseResponseModel() {
    var data: Data? = null

    class Data {
        /**
         * Reuses DriverInfoResponse.BanInfo, so an empty title here also means no ban.
         */
        var banInfo: DriverInfoResponse.BanInfo? = null
        var driverInfo: DriverInfo? = null
        var baseInfo: BaseInfo? = null
    }

    class DriverInfo {
        var driverName: String? = null
        var carType: String? = null
        var headImageUrl: String? = null
        var userPageUrl: String? = null
    }

    class BaseInfo {
        var walletUrl: String? = null
        var flowUrl: String? = null
        var servicePointsUrl: String? = null
    }
}

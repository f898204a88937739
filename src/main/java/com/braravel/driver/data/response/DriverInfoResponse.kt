package com.braravel.driver.data.response

import com.braravel.driver.req.base.model.BaseResponseModel

class DriverInfoResponse : BaseResponseModel() {
    var data: Data? = null

    class Data {
        var mainGrid: MainGrid? = null
        var banInfo: BanInfo? = null
    }

    /**
     * The home page's figures; an absent entry is not shown.
     */
    class MainGrid {
        var serviceScore: GridItem? = null
        var flow: GridItem? = null
        var orders: GridItem? = null
        var onlineTime: GridItem? = null
        var heatmap: GridItem? = null
        var wallet: GridItem? = null
        var contact: GridItem? = null
        var schedule: GridItem? = null
    }

    class GridItem {
        var value: String? = null
        var label: String? = null
        var url: String? = null
    }

    /**
     * A ban on the driver; an empty title means none.
     */
    class BanInfo {
        var title: String? = null

        /**
         * HTML text.
         */
        var content: String? = null
        var buttonText: String? = null
        var banTime: Long = 0L

        /**
         * 1: the driver acknowledges and stays signed in; anything else signs out.
         */
        var actionType: Int = 0
    }
}

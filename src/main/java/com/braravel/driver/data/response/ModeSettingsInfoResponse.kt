package com.braravel.driver.data.response

import com.braravel.driver.req.base.model.BaseResponseModel

class ModeSettingsInfoResponse : BaseResponseModel() {
    var data: Data? = null

    /**
     * The driver's order mode settings. The dialog edits it and sends it back whole.
     */
    class Data {
        var realTimeOrder: RealTimeOrder? = null
    }

    class RealTimeOrder {
        var title: String? = null

        /**
         * 1 when real-time orders are on.
         */
        var switchStatus: Int = 0
        var subConfList: List<SubConf>? = null

        class SubConf {
            var id: Int = 0
            var title: String? = null

            /**
             * 1 when chosen.
             */
            var selectStatus: Int = 0
        }
    }
}

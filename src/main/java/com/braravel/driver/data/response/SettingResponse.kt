package com.braravel.driver.data.response

import com.braravel.driver.req.base.model.BaseResponseModel

class SettingResponse : BaseResponseModel() {
    var data: Data? = null

    class Data {
        var list: List<SettingData>? = null
    }

    class SettingData {
        /**
         * 1 web page, 2 location settings, 3 text in a dialog, 4 account deletion.
         */
        var type: Int = 0
        var title: String? = null

        /**
         * The URL for type 1, the dialog text for type 3.
         */
        var content: String? = null
    }
}

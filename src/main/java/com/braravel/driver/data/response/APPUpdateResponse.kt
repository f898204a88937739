package com.braravel.driver.data.response

import com.braravel.driver.req.base.model.BaseResponseModel

class APPUpdateResponse : BaseResponseModel() {
    /**
     * Null when the app is up to date.
     */
    var data: Data? = null

    class Data {
        var content: String? = null

        /**
         * Index 0 is "later", index 1 "download".
         */
        var btnList: List<BtnModel>? = null

        /**
         * The driver must update before going on.
         */
        var forceUpdate: Boolean = false
    }

    class BtnModel {
        /**
         * "1" for the main button, whose url is a web page.
         */
        var type: String = ""
        var url: String = ""
        var text: String? = null
    }
}

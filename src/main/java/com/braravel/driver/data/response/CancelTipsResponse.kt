package com.braravel.driver.data.response

import com.braravel.driver.req.base.model.BaseResponseModel

class CancelTipsResponse : BaseResponseModel() {
    var data: Data? = null

    class Data {
        /**
         * The cancellation rules, one line each.
         */
        var rules: List<String>? = null

        /**
         * 1 when the driver may cancel; otherwise support must be contacted.
         */
        var cancelStatus: Int = 0
    }
}

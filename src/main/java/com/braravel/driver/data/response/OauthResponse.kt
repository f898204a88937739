package com.braravel.driver.data.response

import com.braravel.driver.req.base.model.BaseResponseModel

class OauthResponse : BaseResponseModel() {
    var data: Data? = null

    class Data {
        /**
         * 4 sends the driver to the register page, anything else to the sign-in page.
         */
        var type: Int = 0
        var registerUrl: String? = null
        var loginUrl: String? = null
    }
}

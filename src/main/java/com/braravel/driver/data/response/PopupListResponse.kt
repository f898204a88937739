/*
 * Models the parsed activity list for one place. Both data and list may be null, so readers must
 * check them before use.
 */
package com.braravel.driver.data.response

import com.braravel.driver.req.base.model.BaseResponseModel

class PopupListResponse : BaseResponseModel() {
    var data: Data? = null

    class Data {
        var list: List<PopupData>? = null
    }

    /**
     * One operations activity shown over a page.
     */
    class PopupData {
        /**
         * Reads as 0 when the reply omits it.
         */
        var type: Int = 0
        var title: String? = null
        var imageUrl: String? = null
        var url: String? = null
    }
}

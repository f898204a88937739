package com.braravel.driver.developer.net

import com.braravel.driver.req.base.model.BaseResponseModel
import java.io.Serializable

/**
 * The loader reads qilinFeData when fromNet is true and qilinData otherwise.
 */
class ReplaceUrlResponse : BaseResponseModel() {
    @json.JsonKey("qilin_data")
    var qilinData: UrlModelList? = null

    @json.JsonKey("qilin_fe_data")
    var qilinFeData: UrlModelList? = null

    class UrlModelList : Serializable {
        @json.JsonKey("urllist")
        var urls:ArrayList<UrlModel>? = null
    }

    /**
     * isFromNet from the JSON is never used, because the loader overwrites it with true.
     */
    data class UrlModel(
        @json.JsonKey("url")
        val url: String?,
        @json.JsonKey("urlname")
        val urlname: String?,

        @json.JsonKey("isFromNet")
        val isFromNet: Boolean,
    ): Serializable
}

/*
 * Gson model for the URL-replacement response. It holds two optional URL lists under "qilin_data"
 * and "qilin_fe_data". Each list wraps, under "urllist", entries with a url, a name and an
 * isFromNet flag.
 */
package com.braravel.driver.developer.net

import com.braravel.driver.req.base.model.BaseResponseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ReplaceUrlResponse : BaseResponseModel() {
    @SerializedName("qilin_data")
    var qilinData: UrlModelList? = null

    @SerializedName("qilin_fe_data")
    var qilinFeData: UrlModelList? = null

    class UrlModelList : Serializable {
        @SerializedName("urllist")
        var urls:ArrayList<UrlModel>? = null
    }

    data class UrlModel(
        @SerializedName("url")
        val url: String?,
        @SerializedName("urlname")
        val urlname: String?,

        @SerializedName("isFromNet")
        val isFromNet: Boolean,
    ): Serializable
}

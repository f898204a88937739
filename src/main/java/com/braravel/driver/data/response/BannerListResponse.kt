package com.braravel.driver.data.response

import com.braravel.driver.req.base.model.BaseResponseModel

class BannerListResponse : BaseResponseModel() {
    var data: Data? = null

    class Data {
        /**
         * Title of the rewards card on the home page.
         */
        var title: String? = null
        var picInfo: PicInfo? = null

        /**
         * The home page carousel.
         */
        var banners: List<BannerData>? = null

        /**
         * The rewards centre's list for the requested page.
         */
        var list: List<BannerData>? = null
    }

    class BannerData {
        var jumpInfo: JumpInfo? = null
        var picInfo: PicInfo? = null
    }

    class PicInfo {
        var url: String? = null
        var bannerUrl: String? = null
        var backgroundUrl: String? = null
    }

    class JumpInfo {
        var url: String? = null
    }
}

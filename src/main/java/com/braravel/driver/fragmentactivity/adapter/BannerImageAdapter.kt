package com.braravel.driver.fragmentactivity.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.braravel.driver.data.response.BannerListResponse
import com.braravel.driver.widget.viewpager.BaseViewPagerAdapter
import common.ImageLoader

/**
 * Home banner pages: each shows its picture, and a tap hands the banner's jump URL (null when it
 * has none) to onClick.
 */
class BannerImageAdapter(
    private val context: Context,
    private val onClick: (String?) -> Unit
) : BaseViewPagerAdapter<BannerListResponse.BannerData>() {

    override fun createView(adapterData: BannerListResponse.BannerData): View {
        val image = ImageView(context)
        image.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        ImageLoader.load(image, context, adapterData.picInfo?.url) {}
        image.setOnClickListener { onClick(adapterData.jumpInfo?.url) }
        return image
    }
}

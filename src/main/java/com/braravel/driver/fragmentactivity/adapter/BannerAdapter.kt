/*
 * Binds banner items into a RecyclerView: each item's picture is loaded by URL, and a tap hands
 * the item's jump info to the supplied callback. The nested decoration adds vertical spacing
 * around the banner rows.
 */
package com.braravel.driver.fragmentactivity.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.braravel.driver.data.response.BannerListResponse
import com.braravel.driver.util.DensityUtil
import com.braravel.driver.xuanxuanchuxing.R
import baseadapter.BaseRecyclerAdapter
import baseadapter.BaseViewHolder

class BannerAdapter(context: Context,
                    itemLayoutId: Int,
                    dataList: MutableList<BannerListResponse.BannerData>,
                    private val itemClick: (BannerListResponse.JumpInfo) -> Unit) : BaseRecyclerAdapter<BannerListResponse.BannerData>(context, itemLayoutId, dataList) {

    override fun convert(holder: BaseViewHolder?, bannerData: BannerListResponse.BannerData?, pos: Int) {
        if (bannerData != null) {
            holder?.itemView?.setOnClickListener {
                // jumpInfo is read when the tap happens, and a banner with no jump info ignores
                // taps.
                bannerData.jumpInfo?.let { itemClick(it) }
            }
            bannerData.picInfo?.let {
                holder?.setImageUrl(R.id.image_banner, it.url)
            }
        }
    }

    class BannerSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val itemPosition = parent.getChildAdapterPosition(view)
            // A view with no adapter position gets no offset.
            if (itemPosition == RecyclerView.NO_POSITION) return
            val adapter = parent.adapter ?: return
            // Every item gets the top offset, and only the last item also gets a bottom offset.
            // With three items, positions 0 and 1 have only 10dp above them, so rows are 10dp
            // apart, and position 2 has 10dp both above and below.
            outRect.top = DensityUtil.dpToPx(10)
            //最后一项下方添加间距
            if (itemPosition == adapter.itemCount - 1) {
                outRect.bottom = DensityUtil.dpToPx(10)
            }
        }
    }

}

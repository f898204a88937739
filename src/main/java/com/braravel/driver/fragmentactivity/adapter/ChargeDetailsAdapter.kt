/*
 * Lists charge details in three tiers chosen by each item's type: 0 uses the lv1 layout, 1 uses
 * lv2 and any other value uses lv3. The nested decoration reads the same view type back from the
 * adapter to set the top spacing for each tier, with an optional compact mode. Binding always
 * fills title and value; only subType 1 items also toggle the subtitle and the dashed divider.
 */
package com.braravel.driver.fragmentactivity.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import baseadapter.BaseViewHolder
import com.braravel.driver.util.DensityUtil
import com.braravel.driver.xuanxuanchuxing.R
import app.data.model.TypedValue

class ChargeDetailsAdapter(public val context: Context, public val items: List<TypedValue>?) :
    RecyclerView.Adapter<BaseViewHolder>() {


    class ChargeDetailsItemDecoration(private val compact: Boolean) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // A view that is being removed or animated out has no adapter position, and it gets no
            // offset.
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            val adapter = parent.adapter ?: return
            val type = adapter.getItemViewType(position)
            // Top spacing in dp, with compact off versus on: type 0 is 34 either way, type 1 is 14
            // versus 34, and other types are 10 versus 14.
            when (type) {
                0 -> {
                    outRect.top = DensityUtil.dpToPx(34)
                }

                1 -> {
                    outRect.top = if (compact) DensityUtil.dpToPx(34) else DensityUtil.dpToPx(14)
                }

                else -> {
                    outRect.top = if (compact) DensityUtil.dpToPx(14) else DensityUtil.dpToPx(10)
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            0 -> {
                BaseViewHolder.createViewHolder(context, parent, R.layout.adapter_holder_charge_details_lv1)
            }

            1 -> {
                BaseViewHolder.createViewHolder(context, parent, R.layout.adapter_holder_charge_details_lv2)
            }

            else -> {
                BaseViewHolder.createViewHolder(context, parent, R.layout.adapter_holder_charge_details_lv3)
            }
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // An item without a type falls into tier 0, the lv1 layout.
        return items?.get(position)?.type ?: 0
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items?.get(position)
        // Other subTypes leave the subtitle and the dash untouched here, so they keep whatever
        // state the layout or recycled holder had.
        if (item?.subType == 1) {
            // Only the top-tier row of a subType 1 item shows the fixed formula subtitle.
            if (getItemViewType(position) == 0) {
                holder.setVisible(R.id.tv_subtitle, true)
                holder.setText(R.id.tv_subtitle, "(乘客支付车费-司机劳动报酬)/乘客支付车费")
            } else {
                holder.setVisible(R.id.tv_subtitle, false)
            }
            // The type 2 row hides the dash with setGone, so it takes no space; every other tier
            // shows it.
            if (getItemViewType(position) == 2) {
                holder.setGone(R.id.view_dash)
            } else {
                holder.setVisible(R.id.view_dash, true)
            }
        }

        holder.setText(R.id.tv_title, item?.name)
        holder.setText(R.id.tv_title_desc, item?.value)
    }

}

/*
 * Binds order-list rows: each row shows type, status, time, start and end names and a price in
 * yuan, and a tap passes the row's item to itemClick through a NoDoubleClickListener. The status
 * appears either as colored text or, when statusIcon is present, as a loaded image in its own
 * container. The nested decoration adds a 10dp top gap to every row.
 */
package com.braravel.driver.fragmentactivity.adapter

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import baseadapter.BaseRecyclerAdapter
import baseadapter.BaseViewHolder
import com.braravel.driver.data.response.OrderListResponse.OrderListData
import com.braravel.driver.fragmentactivity.callback.NoDoubleClickListener
import com.braravel.driver.util.AmountFormatter
import com.braravel.driver.util.DensityUtil
import com.braravel.driver.xuanxuanchuxing.R
import common.AppContextHolder
import common.ImageLoader

class MyTripAdapter(
    context: Context, layoutId: Int, data: List<OrderListData>,
    val itemClick: (item: OrderListData) -> Unit
) : BaseRecyclerAdapter<OrderListData>(context, layoutId, data) {

    override fun convert(holder: BaseViewHolder?, item: OrderListData?, position: Int) {
        item?.let {
            // Replaced on every bind so that a recycled row reports its current item, not the one
            // it held before.
            holder?.setOnClickListener(R.id.rl_order_container, object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    itemClick(item)
                }
            })

            holder?.setText(R.id.tv_order_type, item.orderType)
            holder?.setText(R.id.tv_order_status, item.orderStatus)
            // Statuses 2, 3 and 4 get green bold text and all others grey normal text; both
            // branches set the typeface, so a recycled row does not stay bold.
            if (item.status == 2 || item.status == 3 || item.status == 4) {
                holder?.setTextColor(R.id.tv_order_status, context.getColor(R.color.text_green_0eb387))
                holder?.getView<TextView>(R.id.tv_order_status)?.typeface = Typeface.DEFAULT_BOLD
            } else {
                holder?.setTextColor(R.id.tv_order_status, context.getColor(R.color.text_grey_5C6373))
                holder?.getView<TextView>(R.id.tv_order_status)?.typeface = Typeface.DEFAULT
            }

            holder?.setText(R.id.tv_order_time, item.time)
            holder?.setText(R.id.tv_order_start_name, item.startName)
            holder?.setText(R.id.tv_order_end_name, item.endName)
            // The formatted amount is computed once and reused, so highlight can find that exact
            // substring inside the price, e.g. an amount formatted as "12.50" inside "12.50元", and
            // style only that part.
            val amount = AmountFormatter.formatAmount(item.amount)
            val price = "${amount}元"
            holder?.setSpannableText(
                R.id.tv_order_price, AmountFormatter.highlight(price, amount, 23, "#11141A", Typeface.BOLD_ITALIC, context)
            )

            // A null or empty statusIcon shows the status text; otherwise the text is hidden, the
            // icon container is shown and the image is loaded with an empty completion callback.
            if (item.statusIcon.isNullOrEmpty()) {
                holder?.setVisible(R.id.tv_order_status, true)
                holder?.setVisible(R.id.order_status_container, false)
            } else {
                holder?.setVisible(R.id.tv_order_status, false)
                holder?.setVisible(R.id.order_status_container, true)
                holder?.getView<ImageView>(R.id.order_status_icon)?.let { imageView ->
                    ImageLoader.load(imageView, AppContextHolder.get(), item.statusIcon) {
                    }
                }
            }
        }
    }

    class MyTripItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Applies to every row, the first included, so the list also begins with a 10dp gap.
            outRect.top = DensityUtil.dpToPx(10)
        }
    }
}

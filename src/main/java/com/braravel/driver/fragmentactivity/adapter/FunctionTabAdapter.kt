/*
 * Shows a grid of function entries, one cell per ImageItem. Each bound cell shows the item's name,
 * picks its icon from the item's type and forwards taps to the optional listener as
 * onFunctionSelected.
 */
package com.braravel.driver.fragmentactivity.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import baseadapter.BaseViewHolder
import com.braravel.driver.xuanxuanchuxing.R
import app.data.model.ImageItem

class FunctionTabAdapter(public val context: Context, public val items: List<ImageItem?>?, private val listener: OnItemClickListener?) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * With no listener given, taps are ignored.
     */
    private fun dispatchItemClick(item: ImageItem, view: View) {
        listener?.onFunctionSelected(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.createViewHolder(context, parent, R.layout.adapter_item_function_tab_grid)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items?.get(position)
        // A null entry still takes up a cell but is not bound, so it gets no click handler and no
        // text.
        item?.let {
            // Set again on every bind so that a recycled cell reports the item it shows now.
            holder.getConvertView().setOnClickListener {
                dispatchItemClick(item, it)
            }

            holder.getView<TextView>(R.id.customerServicePhone)?.let { text ->
                text.text = item.name
            }

            // Types 1 and 2 choose between two phone icons; any other type leaves the icon as it
            // was.
            holder.getView<ImageView>(R.id.customerServicePhoneIcon).let { icon ->
                if (item.type == 1) {
                    icon.setImageResource(R.drawable.icon_page_charge_details_call_phone)
                } else if (item.type == 2) {
                    icon.setImageResource(R.drawable.icon_page_charge_details_customer_service_phone)
                }
            }
        }
    }

    interface OnItemClickListener {
        fun onFunctionSelected(item: ImageItem?)
    }

}

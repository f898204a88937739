/*
 * Binds each setting's title to tv_title and forwards row taps to a listener that
 * setOnItemClickListener supplies later.
 */
package adapter

import android.content.Context
import android.view.View
import baseadapter.BaseRecyclerAdapter
import baseadapter.BaseViewHolder
import com.braravel.driver.data.response.SettingResponse
import com.braravel.driver.xuanxuanchuxing.R

/**
 * The settings rows, each showing its title. A tap reports the row's view, holder and position.
 */
class SettingAdapter(context: Context, layoutId: Int, data: ArrayList<SettingResponse.SettingData>) :
    BaseRecyclerAdapter<SettingResponse.SettingData>(context, layoutId, data) {

    /**
     * Null until a listener is set; taps before that do nothing.
     */
    private var itemClick: ((View, BaseViewHolder, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (view: View, viewHolder: BaseViewHolder, position: Int) -> Unit) {
        itemClick = listener
    }

    override fun convert(holder: BaseViewHolder?, item: SettingResponse.SettingData?, position: Int) {
        holder ?: return
        holder.setText(R.id.tv_title, item?.title)
        // The position is read at tap time, so a row moved since binding reports where it now is.
        holder.itemView.setOnClickListener { view ->
            itemClick?.invoke(view, holder, holder.adapterPosition)
        }
    }
}

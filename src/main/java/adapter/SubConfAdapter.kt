package adapter

import android.content.Context
import baseadapter.BaseRecyclerAdapter
import baseadapter.BaseViewHolder
import com.braravel.driver.data.response.ModeSettingsInfoResponse.RealTimeOrder.SubConf
import com.braravel.driver.xuanxuanchuxing.R

/**
 * The real-time order options. A row is shown selected when its selectStatus is 1, and a tap
 * switches it between 1 and 0 in the item itself, so the dialog saves what is shown.
 */
class SubConfAdapter(context: Context, layoutId: Int, data: List<SubConf>) :
    BaseRecyclerAdapter<SubConf>(context, layoutId, data) {

    override fun convert(holder: BaseViewHolder?, item: SubConf?, position: Int) {
        if (holder == null || item == null) return
        holder.setText(R.id.tv_title, item.title)
        holder.itemView.isSelected = item.selectStatus == 1
        holder.itemView.setOnClickListener {
            item.selectStatus = if (item.selectStatus == 1) 0 else 1
            it.isSelected = item.selectStatus == 1
        }
    }
}

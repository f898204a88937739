package adapter

import android.content.Context
import baseadapter.BaseRecyclerAdapter
import baseadapter.BaseViewHolder
import com.braravel.driver.data.response.DriverConfirmBillResponse
import com.braravel.driver.xuanxuanchuxing.R

/**
 * The fees the server asks the driver to check before resubmitting the bill: name and amount.
 */
class FeeAdapter(context: Context, layoutId: Int, data: List<DriverConfirmBillResponse.FeeCheck>) :
    BaseRecyclerAdapter<DriverConfirmBillResponse.FeeCheck>(context, layoutId, data) {

    override fun convert(holder: BaseViewHolder?, item: DriverConfirmBillResponse.FeeCheck?, position: Int) {
        item ?: return
        holder?.setText(R.id.tv_title, item.name)
        holder?.setText(R.id.tv_title_desc, "${item.amount ?: "0.00"}元")
    }
}

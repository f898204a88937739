/*
 * Bottom dialog shown before an order is cancelled. It lists cancellation rules, links to a rules
 * page, and lets the driver keep the order or go on. bindTips fills the rule list and uses
 * cancelStatus to decide what the confirm button does. It either sends a CancelOrderService
 * request for orderNo or opens customer contact with the order detail's rulesUrl. A successful
 * cancel closes the dialog and passes the response data to callback, and any other reply shows its
 * message as a toast.
 */
package com.braravel.driver.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braravel.driver.data.request.CancelOrderService
import com.braravel.driver.data.response.CancelOrderResponse
import com.braravel.driver.data.response.CancelTipsResponse
import com.braravel.driver.data.response.OrderDetailResponse
import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.util.DialogManager
import com.braravel.driver.util.ToastUtils
import com.braravel.driver.util.ViewUtils
import com.braravel.driver.web.WebViewPage
import com.braravel.driver.xuanxuanchuxing.R
import java.util.ArrayList
import route.PageRoute
import adapter.ReasonAdapter
import callback.ResponseCallback

@SuppressLint("ViewConstructor")
class OrderCancelRetentionDialog(
    context: Context?,
    val orderNo: String, // 订单号.
    val callback: (CancelOrderResponse.Data) -> Unit // 取消订单
) : BaseBottomDialog(context) {

    private var recyclerView: RecyclerView? = null
    private var confirmView: TextView? = null
    /**
     * Created in onPrepare and shared with ReasonAdapter, so bindTips can refill it in place.
     * Calling bindTips before onPrepare would hit an uninitialized lateinit.
     */
    private lateinit var dataList: ArrayList<String>

    private var rulesUrl: String? = null
    /**
     * True until bindTips says otherwise, so a tap before binding sends the cancel request.
     */
    private var canCancel = true

    override fun getLayoutResId(): Int = R.layout.dialog_order_cancel_retention

    override fun onPrepare() {
        recyclerView = findViewById(R.id.recycler_view)
        confirmView = findViewById(R.id.tv_confirm_cancel)
        confirmView!!.setOnClickListener { onConfirmClick(it) }
        findViewById<View>(R.id.tv_cancel_order).setOnClickListener { onKeepOrderClick(it) }
        findViewById<View>(R.id.close_icon).setOnClickListener { onCloseClick(it) }

        dataList = ArrayList()
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.addItemDecoration(ReasonAdapter.SpaceItemDecoration())
        recyclerView?.adapter =
            ReasonAdapter(context, R.layout.adapter_item_cancel_retention_relus, dataList)

        findViewById<LinearLayout>(R.id.ll_cancel_rules).setOnClickListener { onRulesClick(it) }
    }

    private fun onKeepOrderClick(v: View) {
        startDismissAnimation()
    }

    // 关闭弹窗
    private fun onCloseClick(v: View) {
        startDismissAnimation()
    }

    private fun onRulesClick(v: View) {
        // This local value shadows the rulesUrl field, so the link from bindTips is used only by
        // the contact path.
        val rulesUrl = PageRoute.getUrl(3) // 取消规则入口.
        WebViewPage.openPageWithCloseCallback(rulesUrl, true, null)
    }

    private fun onConfirmClick(v: View) {
        if (canCancel) {
            val service = CancelOrderService(context)
            service.setOrderNo(orderNo)
            service.request(CancelOrderCallback(this))
        } else {
            DialogManager.contact(rulesUrl)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun bindTips(tips: CancelTipsResponse.Data?, detail: OrderDetailResponse.OrderDetailData?) {
        if (tips == null) return
        dataList.clear()
        tips.rules?.let { dataList.addAll(it) }
        recyclerView?.adapter?.notifyDataSetChanged()

        rulesUrl = detail?.rulesUrl
        // Only cancelStatus 1 allows cancelling; for example, 0 turns the button into the contact
        // entry.
        canCancel = tips.cancelStatus == 1

        if (canCancel) {
            ViewUtils.setText(confirmView, "确认取消")
        } else {
            ViewUtils.setText(confirmView, " 联系客服")
        }
    }

    private class CancelOrderCallback(private val dialog: OrderCancelRetentionDialog) :
        ResponseCallback<CancelOrderResponse> {

        override fun onResponse(
            service: INetService<CancelOrderResponse>, response: CancelOrderResponse?, code: Int
        ) {
            // A null response fails this check and reaches the toast call with a null message.
            if (response?.code == 0) {
                dialog.startDismissAnimation()
                // Dismiss is started before the callback, so the caller gets the data while the
                // dialog is closing.
                dialog.callback.invoke(response.data)
                return
            }
            ToastUtils.show(response?.message)
        }

    }
}

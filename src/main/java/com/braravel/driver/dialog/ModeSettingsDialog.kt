/*
 * Bottom dialog for order-mode settings that edits a ModeSettingsInfoResponse.Data in place and
 * posts it back on save. bindData stores the data and fills the real-time section: its title, the
 * switch state from switchStatus, and a SubConfAdapter over subConfList. Toggling the switch
 * writes switchStatus into that same data, and turning it off also clears every sub-item's
 * selectStatus. Saving serializes the whole data to JSON through ModeSettingsSaveService and
 * starts closing without waiting for the reply. Views are found in onPrepare and listeners set in
 * onReady, so onPrepare has to come first.
 */
package com.braravel.driver.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braravel.driver.data.request.ModeSettingsSaveService
import com.braravel.driver.data.response.CommonResponse
import com.braravel.driver.data.response.ModeSettingsInfoResponse
import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.util.JsonUtils
import com.braravel.driver.util.ToastUtils
import com.braravel.driver.xuanxuanchuxing.R
import adapter.SubConfAdapter
import callback.ResponseCallback

class ModeSettingsDialog @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseBottomDialog(context, attrs, defStyleAttr) {

    private var titleView: TextView? = null
    private var closeIcon: ImageView? = null
    private var saveButton: TextView? = null
    private var orderRecyclerView: RecyclerView? = null

    private var recommendContainer: ViewGroup? = null
    private var recommendSelectIcon: ImageView? = null
    private var recommendTitle: TextView? = null
    private var recommendSubtitle: TextView? = null
    private var realTimeSwitch: ImageView? = null
    private var realTimeTitle: TextView? = null

    /**
     * Shared by the switch handler, which edits it, and saveSettings, which serializes it; null
     * until bindData is called.
     */
    private var data: ModeSettingsInfoResponse.Data? = null

    override fun getLayoutResId(): Int = R.layout.dialog_mode_settings

    @SuppressLint("NotifyDataSetChanged")
    override fun onReady() {
        super.onReady()
        closeIcon?.setOnClickListener { onCloseClick(it) }
        saveButton?.setOnClickListener { onSaveClick(it) }
        recommendContainer?.setOnClickListener { onRecommendClick(it) }
        realTimeSwitch?.setOnClickListener { onRealTimeSwitchClick(it) }
    }

    override fun onPrepare() {
        super.onPrepare()
        titleView = findViewById(R.id.tv_title)
        closeIcon = findViewById(R.id.close_icon)
        saveButton = findViewById(R.id.save_btn)
        orderRecyclerView = findViewById(R.id.order_recycler_view)

        recommendContainer = findViewById(R.id.recommend_order_container)
        recommendSelectIcon = findViewById(R.id.recommend_order_select_icon)
        recommendTitle = findViewById(R.id.recommend_order_title)
        recommendSubtitle = findViewById(R.id.recommend_order_subtitle)
        realTimeSwitch = findViewById(R.id.real_time_order_switch)
        realTimeTitle = findViewById(R.id.real_time_order_title)

        orderRecyclerView?.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Flips only the icon's selected state; data is left as is, so this choice is not part of what
     * saveSettings sends.
     */
    private fun onRecommendClick(v: View) {
        if (recommendSelectIcon != null) {
            recommendSelectIcon!!.isSelected = !recommendSelectIcon!!.isSelected
        }
    }

    private fun onRealTimeSwitchClick(v: View?) {
        if (v == null) return
        v.isSelected = !v.isSelected
        // Example: with the switch off, a tap selects it and switchStatus becomes 1. A second tap
        // sets it back to 0 and runs the reset below.
        data?.realTimeOrder?.switchStatus = if (v.isSelected) 1 else 0
        if (!v.isSelected) {
            // 遍历后代重置默认(未选中)
            data?.realTimeOrder?.subConfList?.forEach {
                it.selectStatus = 0
            }
            // The adapter was built over this same subConfList object, so refreshing it shows the
            // cleared selections.
            orderRecyclerView?.adapter?.notifyDataSetChanged()
        }
    }

    private fun onCloseClick(v: View) {
        startDismissAnimation()
    }

    /**
     * The request is sent and the dismiss animation started right away, so the success toast may
     * appear after the dialog has closed.
     */
    private fun onSaveClick(v: View) {
        saveSettings()
        startDismissAnimation()
    }

    private fun saveSettings() {
        val service = ModeSettingsSaveService(context)
        service.setSettingsJson(JsonUtils.toJson(data))
        service.request(object : ResponseCallback<CommonResponse> {
            override fun onResponse(
                service: INetService<CommonResponse>, response: CommonResponse?, code: Int
            ) {
                // A null response also fails this check, so no message is shown.
                if (response?.code != 0) return
                ToastUtils.show("保存成功")
            }
        })
    }

    /**
     * Call after onPrepare: views that are still null are skipped by the safe calls, while data is
     * stored either way.
     */
    fun bindData(data: ModeSettingsInfoResponse.Data?) {
        this.data = data
        bindRealTimeOrder(data?.realTimeOrder)
    }

    fun bindRealTimeOrder(order: ModeSettingsInfoResponse.RealTimeOrder?) {
        if (order == null) return
        realTimeTitle?.text = order.title
        realTimeSwitch?.isSelected = order.switchStatus == 1

        val dataList: List<ModeSettingsInfoResponse.RealTimeOrder.SubConf>? = order.subConfList
        // A null list leaves any earlier adapter in place.
        if (dataList != null) {
            orderRecyclerView?.adapter = SubConfAdapter(
                context, R.layout.adapter_item_mode_settings_real_time, dataList
            )
        }
    }
}

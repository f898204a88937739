/*
 * Shows two tabs in a two-column grid and dials a phone number when one is tapped. The tab of type
 * 1 dials "110", and the tab of type 2 dials the customer service phone from the order detail last
 * passed to bindOrderDetail. The tabs are built once in init. The order detail can be bound at any
 * time because it is read only when the tap happens.
 */
package com.braravel.driver.fragmentactivity.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import viewbinding.FunctionTabViewBinding
import app.data.model.ImageItem
import com.braravel.driver.data.response.OrderDetailResponse
import com.braravel.driver.fragmentactivity.adapter.FunctionTabAdapter
import com.braravel.driver.util.DialogManager

/**
 * 底部110报警 、客服View
 */
class FunctionTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {


    /**
     * Declared above init because setupTabs uses it.
     */
    private val binding: FunctionTabViewBinding = FunctionTabViewBinding.inflate(
        LayoutInflater.from(context),this
    )
    /** 订单详情数据，用于获取客服电话 */
    private var orderDetail: OrderDetailResponse.OrderDetailData? = null
    init {
        initTabs()
        setupListeners()
    }

    /**
     * Replaces any previously bound detail, so later taps on the second tab use the new phone
     * number.
     */
    fun bindOrderDetail(detail: OrderDetailResponse.OrderDetailData) {
        orderDetail = detail
    }

    private fun setupTabs() {
        val tabList = ArrayList<ImageItem?>()
        tabList.add(ImageItem("110报警","",1))
        tabList.add(ImageItem("客服","",2))
        val manager = GridLayoutManager(context,2)
        manager.orientation = LinearLayoutManager.VERTICAL
        binding.tabList.layoutManager = manager
        val adapter = FunctionTabAdapter(context, tabList, object : FunctionTabAdapter.OnItemClickListener {
            override fun onFunctionSelected(model: ImageItem?) {
                // A null item, or one with any other type, does nothing.
                if(model != null){
                    if(model.type == 1){
                        //触发110电话拨打
                        DialogManager.dial("110")
                    }else if(model.type == 2){
                        val customerPhone = orderDetail?.customerServicePhone
                        //触发客服电话拨打
                        DialogManager.dial(customerPhone)
                    }
                }
            }
        })
        binding.tabList.adapter = adapter

    }

    private fun initTabs() {
        setupTabs()
    }

    private fun setupListeners() {
    }
}

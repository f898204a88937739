package com.braravel.driver.fragmentactivity.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.binding.OrderPlayLayoutBinding
import com.braravel.driver.data.response.OrderDetailResponse
import com.braravel.driver.util.AmountFormatter

/**
 * 行程中订单卡片：起终点与预估价
 */
class OrderPlayCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: OrderPlayLayoutBinding =
        OrderPlayLayoutBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
    }

    /**
     * Shows the order the trip page hands over. A missing charge detail leaves the price empty.
     */
    fun bindOrder(data: OrderDetailResponse.OrderDetailData) {
        binding.startName.text = data.startPoint?.name
        binding.endName.text = data.endPoint?.name
        val amount = data.chargeDetail?.amount
        binding.estimatedPrice.text = if (amount == null) "" else AmountFormatter.formatAmountFen(amount) + "元"
    }
}

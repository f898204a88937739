package com.braravel.driver.fragmentactivity.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding.PassengerTripInfoBinding
import com.braravel.driver.data.response.OrderDetailResponse

/**
 * The passenger's trip card on the more-actions page (PassengerTripInfoBinding).
 */
class PassengerTripInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = PassengerTripInfoBinding.inflate(LayoutInflater.from(context), this)

    /** Start, end and the passenger's phone tail of the order. */
    fun bindOrder(data: OrderDetailResponse.OrderDetailData) {
        binding.passengerStartName.text = data.startPoint?.name
        binding.passengerEndName.text = data.endPoint?.name
        binding.passengerPhoneNumber.text = "尾号" + data.phone.orEmpty()
    }

    /** The chat icon and the cancel text. */
    fun setActions(onIm: () -> Unit, onCancel: () -> Unit) {
        binding.im.setOnClickListener { onIm() }
        binding.passengerCancelOrder.setOnClickListener { onCancel() }
    }
}

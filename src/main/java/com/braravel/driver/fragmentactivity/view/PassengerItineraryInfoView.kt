package com.braravel.driver.fragmentactivity.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding.PassengerItineraryInfoBinding
import com.braravel.driver.data.response.OrderDetailResponse
import com.braravel.driver.util.ViewUtils

/**
 * The trip's start and end and the passenger's phone tail.
 */
class PassengerItineraryInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = PassengerItineraryInfoBinding.inflate(LayoutInflater.from(context), this)

    /** Missing points show empty; the phone row shows the last four digits, or hides without a phone. */
    fun bind(
        passengerInfo: OrderDetailResponse.PassengerInfo?,
        startInfo: OrderDetailResponse.PointInfo?,
        endInfo: OrderDetailResponse.PointInfo?
    ) {
        binding.startName.text = startInfo?.name ?: ""
        binding.endName.text = endInfo?.name ?: ""
        val phone = passengerInfo?.phone
        ViewUtils.setVisible(binding.userPhoneContainer, !phone.isNullOrEmpty())
        binding.userPhoneNumber.text = phone?.takeLast(4) ?: ""
    }
}

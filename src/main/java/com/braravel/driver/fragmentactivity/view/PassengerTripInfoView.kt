package com.braravel.driver.fragmentactivity.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding.PassengerTripInfoBinding

/**
 * The passenger's trip card on the more-actions page (PassengerTripInfoBinding).
 */
class PassengerTripInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = PassengerTripInfoBinding.inflate(LayoutInflater.from(context), this)
}

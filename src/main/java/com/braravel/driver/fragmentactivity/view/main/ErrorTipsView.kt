/*
 * A retry panel whose retry button forwards taps to whichever OnRetryListener was last passed to
 * setCallback. The button listener is attached once during construction, so the callback can be
 * swapped or cleared later without rewiring.
 */
package com.braravel.driver.fragmentactivity.view.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import databinding.ErrorTipsBinding

class ErrorTipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val binding = ErrorTipsBinding.inflate(LayoutInflater.from(context), this, true)
    private var callback: OnRetryListener? = null

    init {
        initListeners()
    }

    private fun initListeners() {
        binding.retryButton.setOnClickListener { onRetryClicked() }
    }

    private fun onRetryClicked() {
        // With no callback set, a tap does nothing.
        callback?.onRetry()
    }

    fun setCallback(callback: OnRetryListener?) {
        this.callback = callback
    }

    interface OnRetryListener {
        fun onRetry()
    }
}

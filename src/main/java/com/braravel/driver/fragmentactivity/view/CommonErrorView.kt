/*
 * Shows a centered error picture with a message and a retry button, and picks the picture from the
 * error type passed to showError. Taps on the retry button go to the RetryListener that was set
 * last, and are ignored while none is set.
 */
package com.braravel.driver.fragmentactivity.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import viewbinding.CommonErrorViewBinding
import com.braravel.driver.constant.ErrorType
import com.braravel.driver.xuanxuanchuxing.R

/**
 * 通用错误视图
 */
class CommonErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Declared above init because init reads it. It inflates the error layout into this view.
     */
    private val binding: CommonErrorViewBinding = CommonErrorViewBinding.inflate(
        LayoutInflater.from(context), this
    )

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        initViews()
        bindClickListeners()
    }

    private fun initViews() {
    }

    private fun bindClickListeners() {
        binding.retryButton.setOnClickListener{
            retryListener?.onRetry()
        }
    }

    fun showError(type: ErrorType, msg: String) {
        binding.errorText.text = msg
        when (type) {
            ErrorType.NETWORK -> {
                binding.errorImage.setImageResource(R.drawable.img_common_net_error_view)
            }
            ErrorType.SERVER -> {
                binding.errorImage.setImageResource(R.drawable.img_common_service_error_view)
            }
            else -> {
                binding.errorImage.setImageResource(R.drawable.img_common_net_error_view)
            }
        }
    }

    /**
     * Declared after init, so this null initializer runs after the retry click handler is bound.
     * That causes no trouble because the handler only reads the field at tap time.
     */
    private var retryListener: RetryListener? = null

    fun setOnRetryListener(listener: RetryListener) {
        retryListener = listener
    }

    interface RetryListener {
        fun onRetry()
    }
}

/*
 * Shows a centered animated loading picture. Glide loads the GIF resource into the image view once
 * during construction, and loadGif can be called again to reload it.
 */
package com.braravel.driver.fragmentactivity.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import viewbinding.CommonLoadingViewBinding
import com.bumptech.glide.Glide
import com.braravel.driver.xuanxuanchuxing.R

/**
 * 通用加载视图
 */
class CommonLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Must stay above init, since loadGif reads it.
     */
    private val binding: CommonLoadingViewBinding = CommonLoadingViewBinding.inflate(
        LayoutInflater.from(context), this
    )

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        loadGif()
    }

    fun loadGif(){
        Glide.with(getContext())
            .asGif()
            .load(R.drawable.gif_common_loading)
            .into(binding. loadingImage)
    }
}

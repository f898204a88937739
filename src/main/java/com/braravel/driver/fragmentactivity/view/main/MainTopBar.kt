/*
 * Inflates a top bar into itself and lets the host attach a click listener to its user-centre
 * view.
 */
package com.braravel.driver.fragmentactivity.view.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.binding.MainTopBarBinding
import com.braravel.driver.fragmentactivity.callback.NoDoubleClickListener

class MainTopBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    /**
     * Inflated in the property initializer, so the bar's views exist as soon as the constructor
     * returns.
     */
    private val binding: MainTopBarBinding = MainTopBarBinding.inflate(LayoutInflater.from(context), this)

    //设置个人中心点击监听
    fun setUserCenterClick(click: NoDoubleClickListener){
        // A view holds only one click listener, so each call replaces the previous one.
        binding.userCenter.setOnClickListener(click)
    }

}

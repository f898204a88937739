/*
 * A thin wrapper around the bottom bar in its inflated layout. Both public methods pass their
 * arguments straight to that bar, so all status display and callback handling happens inside the
 * bar itself.
 */
package com.braravel.driver.fragmentactivity.view.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import databinding.MainBottomBinding
import callback.OnViewCallback

class MainBottomView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var binding = MainBottomBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Passes the status code and its message straight through to the bottom status bar.
     */
    fun setBadge(index: Int, text: String?) {
        binding.bottomBar.refreshStatus(index, text)
    }

    fun setOnViewCallback(callback: OnViewCallback?) {
        binding.bottomBar.setOnViewCallback(callback)
    }

}

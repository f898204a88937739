/*
 * A bottom panel for a full-screen map with title, subtitle and hint texts and one button. Callers
 * set each text through ViewUtils.setText and register the button handler. The panel keeps no
 * state beyond its bound views.
 */
package com.braravel.driver.fragmentactivity.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import viewbinding.HeatMapBottomPanelBinding
import com.braravel.driver.fragmentactivity.callback.NoDoubleClickListener
import com.braravel.driver.util.ViewUtils

/**
 * 热点地区全屏地图底部面板
 */
class HeatMapBottomPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: HeatMapBottomPanelBinding =
        HeatMapBottomPanelBinding.inflate(LayoutInflater.from(context), this)

    /**
     * 绑定切换到专业导航按钮点击事件
     */
    fun bindSwitchProNaviClick(click: () -> Unit) {
        // Each call replaces the earlier listener. The handler runs from NoDoubleClickListener's
        // onNoDoubleClick rather than a plain onClick.
        binding.switchProNaviButton.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                click()
            }
        })
    }

    /**
     * 设置标题文本
     */
    fun setTitleText(text: String?) {
        ViewUtils.setText(binding.titleText, text, false)
    }

    /**
     * 设置副标题文本
     */
    fun setSubtitleText(text: String?) {
        ViewUtils.setText(binding.subtitleText, text, false)
    }

    /**
     * 设置提示文本
     */
    fun setHintText(text: String?) {
        ViewUtils.setText(binding.hintText, text, false)
    }
}

package com.braravel.driver.fragmentactivity.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 行程卡片顶部的状态气泡，内容（topTextStatusLabelText）由布局放入
 */
class OrderPlayLabelBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)

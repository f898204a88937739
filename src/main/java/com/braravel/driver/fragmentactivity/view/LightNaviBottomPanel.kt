package com.braravel.driver.fragmentactivity.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 轻导航底部面板；剩余里程等内容由导航SDK提供，这里只是它的容器
 */
class LightNaviBottomPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)

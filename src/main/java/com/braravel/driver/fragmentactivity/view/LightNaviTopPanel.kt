package com.braravel.driver.fragmentactivity.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 轻导航顶部面板；导航引导内容由导航SDK提供，这里只是它的容器
 */
class LightNaviTopPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)

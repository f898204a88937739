package com.braravel.driver.fragmentactivity.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.braravel.driver.util.DensityUtil

/**
 * Spacer as tall as the status bar, at the top of full-screen pages so their content starts
 * below it.
 */
class EmptyTopLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(DensityUtil.getStatusBarHeight(), MeasureSpec.EXACTLY)
        )
    }
}

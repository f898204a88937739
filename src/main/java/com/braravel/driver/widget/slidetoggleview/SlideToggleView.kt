package com.braravel.driver.widget.slidetoggleview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The slide bar at the bottom of the trip page (SlideToggleBinding).
 */
class SlideToggleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)

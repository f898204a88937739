package com.braravel.driver.widget.slidetoggleview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import com.braravel.driver.xuanxuanchuxing.R

/**
 * The slide bar at the bottom of the trip page (SlideToggleBinding): a word for what sliding does,
 * and a slide to the right across half the bar that does it.
 */
class SlideToggleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val label = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(context.getColor(R.color.text_black_11))
        textSize = 16f
    }
    private var downX = 0f
    private var onSlide: (() -> Unit)? = null

    init {
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setText(text: String) {
        label.text = text
    }

    fun setOnSlideListener(listener: () -> Unit) {
        onSlide = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = event.x
            MotionEvent.ACTION_UP -> if (event.x - downX > width / 2f) onSlide?.invoke()
        }
        return true
    }
}

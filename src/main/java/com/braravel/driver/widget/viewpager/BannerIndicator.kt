package com.braravel.driver.widget.viewpager

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

/**
 * Page indicator under a banner pager. In LINE style the line background spans the view and the
 * thumb, one slot wide, follows the pages as they scroll.
 */
class BannerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var style: IndicatorStyle = IndicatorStyle.LINE
        set(value) {
            field = value
            invalidate()
        }

    private var thumb: Drawable? = null
    private var line: Drawable? = null
    private var spacing = 0
    private var count = 0
    private var position = 0f

    fun setThumbDrawable(drawable: Drawable?) {
        thumb = drawable
        invalidate()
    }

    fun setLineBackground(drawable: Drawable?) {
        line = drawable
        invalidate()
    }

    /** Gap in px between the thumb's slots. */
    fun setSpacing(spacing: Int) {
        this.spacing = spacing
        invalidate()
    }

    fun setCount(count: Int) {
        this.count = count
        position = position.coerceIn(0f, maxOf(count - 1, 0).toFloat())
        invalidate()
    }

    /** page plus the fraction scrolled towards the next one. */
    fun setProgress(page: Int, offset: Float) {
        position = page + offset
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count <= 0) return
        when (style) {
            IndicatorStyle.LINE -> {
                line?.apply { setBounds(0, 0, width, height); draw(canvas) }
                val slot = (width - spacing * (count - 1)) / count.toFloat()
                val left = (position * (slot + spacing)).toInt()
                thumb?.apply { setBounds(left, 0, left + slot.toInt(), height); draw(canvas) }
            }
        }
    }
}

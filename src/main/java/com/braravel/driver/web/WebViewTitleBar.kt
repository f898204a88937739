/*
 * Builds a white title bar at least 44dp high as a RelativeLayout: back is anchored at the start,
 * close is placed after back by view id, and the title spans the bar between equal side margins.
 * Back and close clicks go to the TitleBarClickListener held in one nullable field, so they do
 * nothing until a listener is set. Close starts hidden; setCloseVisibility and setTitle change
 * only those two views.
 */
package com.braravel.driver.web

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.braravel.driver.util.DensityUtil

/**
 * The web page's title bar: back on the left, close beside it (shown once the page has history to
 * leave), the page title in the middle.
 */
class WebViewTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Each method receives the view that was clicked.
     */
    interface TitleBarClickListener {
        fun onBackClick(view: View)
        fun onCloseClick(view: View)
        fun onMoreClick(view: View)
    }

    private val backView = TextView(context)
    private val closeView = TextView(context)
    private val titleView = TextView(context)

    private var titleBarClickListener: TitleBarClickListener? = null

    init {
        minimumHeight = DensityUtil.dpToPx(44)
        setBackgroundColor(Color.WHITE)

        // Needs an id before closeView is laid out, since close's END_OF rule names it.
        backView.id = View.generateViewId()
        backView.text = "‹"
        backView.contentDescription = "返回"
        backView.setTextColor(Color.BLACK)
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
        backView.gravity = Gravity.CENTER
        backView.setOnClickListener { titleBarClickListener?.onBackClick(it) }
        addView(backView, LayoutParams(DensityUtil.dpToPx(44), DensityUtil.dpToPx(44)).apply {
            addRule(ALIGN_PARENT_START)
            addRule(CENTER_VERTICAL)
        })

        closeView.id = View.generateViewId()
        closeView.text = "✕"
        closeView.contentDescription = "关闭"
        closeView.setTextColor(Color.BLACK)
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        closeView.gravity = Gravity.CENTER
        // Starts GONE, so a page opened fresh shows only back.
        closeView.visibility = View.GONE
        closeView.setOnClickListener { titleBarClickListener?.onCloseClick(it) }
        // Back is 44dp and close 36dp, together 80dp, the same as the title's side margin, so the
        // title never runs under close.
        addView(closeView, LayoutParams(DensityUtil.dpToPx(36), DensityUtil.dpToPx(44)).apply {
            addRule(END_OF, backView.id)
            addRule(CENTER_VERTICAL)
        })

        titleView.setTextColor(Color.BLACK)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        titleView.gravity = Gravity.CENTER
        titleView.maxLines = 1
        titleView.ellipsize = TextUtils.TruncateAt.END
        // Equal room on both sides keeps the title centred whether close shows or not.
        val side = DensityUtil.dpToPx(80)
        // Full width with centred text between equal margins; a long title stays on one line and
        // is cut with an ellipsis at the end.
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(CENTER_VERTICAL)
            marginStart = side
            marginEnd = side
        })
    }

    fun setTitleBarClickListener(listener: TitleBarClickListener?) {
        titleBarClickListener = listener
    }

    fun setCloseVisibility(visible: Boolean) {
        closeView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * A null title clears the text.
     */
    fun setTitle(title: String?) {
        titleView.text = title ?: ""
    }
}

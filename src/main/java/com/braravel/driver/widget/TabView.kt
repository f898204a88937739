package com.braravel.driver.widget

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.braravel.driver.util.DensityUtil
import com.braravel.driver.xuanxuanchuxing.R

/**
 * One tab: its title over an indicator line, on the page's theme-coloured header. The selected tab
 * has a bold white title and shows the white line; the others a plain light grey title.
 */
class TabView(context: Context) : LinearLayout(context) {

    enum class IndicatorWidthMode {
        /** The indicator has the fixed width given by TabConfig. */
        CUSTOM
    }

    private val titleView = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 15f
    }
    private val indicator = View(context).apply {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val padding = DensityUtil.dpToPx(6)
        setPadding(0, padding, 0, padding)
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(indicator, LayoutParams(DensityUtil.dpToPx(20), DensityUtil.dpToPx(3)).apply {
            topMargin = DensityUtil.dpToPx(6)
        })
        applySelection(false)
    }

    fun setConfig(config: TabConfig) {
        val width = when (config.indicatorWidthMode) {
            IndicatorWidthMode.CUSTOM -> DensityUtil.dpToPx(config.indicatorWidthDp)
        }
        indicator.layoutParams = indicator.layoutParams.apply { this.width = width }
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        applySelection(selected)
    }

    private fun applySelection(selected: Boolean) {
        val color = if (selected) R.color.white else R.color.color_e9edf3
        titleView.setTextColor(ContextCompat.getColor(context, color))
        titleView.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        indicator.visibility = if (selected) View.VISIBLE else View.INVISIBLE
    }
}

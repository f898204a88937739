package com.braravel.driver.widget.viewpager

enum class IndicatorStyle {
    /** A track line with a thumb that slides to the current page. */
    LINE
}

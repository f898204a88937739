package com.braravel.driver.util

import android.content.res.Resources

/**
 * dp and screen sizes from the system display metrics, so no Context is needed.
 */
object DensityUtil {

    private val metrics get() = Resources.getSystem().displayMetrics

    /** dp to px, rounded to the nearest pixel. */
    fun dpToPx(dp: Int): Int = (dp * metrics.density + 0.5f).toInt()

    fun getScreenWidth(): Int = metrics.widthPixels

    /** Height of the system status bar in px, 0 when the platform defines none. */
    @JvmStatic
    fun getStatusBarHeight(): Int {
        val res = Resources.getSystem()
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}

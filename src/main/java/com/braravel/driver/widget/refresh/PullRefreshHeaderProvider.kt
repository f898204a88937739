package com.braravel.driver.widget.refresh

import android.content.Context
import androidx.core.content.ContextCompat
import com.braravel.driver.xuanxuanchuxing.R

/**
 * Supplies the look of the pull-to-refresh header: the spinner's colours.
 */
open class PullRefreshHeaderProvider {

    open fun spinnerColors(context: Context): IntArray =
        intArrayOf(ContextCompat.getColor(context, R.color.theme_color))
}

package com.braravel.driver.widget.refresh

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Pull-to-refresh around one scrolling child. Pulling down shows the header spinner and calls the
 * refresh listener; the spinner stays until finishRefresh.
 */
open class PullRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    fun setHeaderViewProvider(provider: PullRefreshHeaderProvider) {
        setColorSchemeColors(*provider.spinnerColors(context))
    }

    /** Ends a running refresh and hides the spinner. */
    fun finishRefresh() {
        isRefreshing = false
    }
}

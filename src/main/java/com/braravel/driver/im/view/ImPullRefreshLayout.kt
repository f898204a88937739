package com.braravel.driver.im.view

import android.content.Context
import android.util.AttributeSet
import com.braravel.driver.widget.refresh.PullRefreshHeaderProvider
import com.braravel.driver.widget.refresh.PullRefreshLayout

/**
 * The chat's pull-to-refresh: pulling the message list down asks for older messages.
 */
class ImPullRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PullRefreshLayout(context, attrs) {

    init {
        setHeaderViewProvider(PullRefreshHeaderProvider())
    }
}

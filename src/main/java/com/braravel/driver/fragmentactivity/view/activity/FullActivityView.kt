package com.braravel.driver.fragmentactivity.view.activity

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import callback.ResponseCallback
import com.braravel.driver.data.request.PopupListService
import com.braravel.driver.data.response.PopupListResponse
import com.braravel.driver.fragmentactivity.adapter.ActivityItemPagerAdapter
import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.util.DensityUtil
import com.braravel.driver.web.WebViewPage
import com.braravel.driver.xuanxuanchuxing.R

/**
 * Full-screen overlay with the operations activities of one place in the app (1 home, 5 bill
 * confirmation, 6 and 7 order end). loadActivities asks the server for them and shows the overlay
 * when there is at least one; tapping an activity closes it and opens the activity's page.
 */
class FullActivityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val adapter = ActivityItemPagerAdapter(context) { data ->
        hide()
        if (!data.url.isNullOrEmpty()) WebViewPage.openPageWithCloseCallback(data.url, true, null)
    }

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.mask_black_50))
        isClickable = true
        val pager = ViewPager(context)
        pager.adapter = adapter
        val side = DensityUtil.dpToPx(40)
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(420), Gravity.CENTER).apply {
            setMargins(side, 0, side, 0)
        })
        val close = ImageView(context)
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        close.setOnClickListener { hide() }
        addView(close, LayoutParams(side, side, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM).apply {
            bottomMargin = DensityUtil.dpToPx(60)
        })
        // Hidden until loadActivities finds activities to show.
        visibility = GONE
    }

    /** Loads the activities for the place; an empty list or a failed request shows nothing. */
    fun loadActivities(position: Int) {
        val service = PopupListService(context)
        service.position = position
        service.request(object : ResponseCallback<PopupListResponse> {
            override fun onResponse(service: INetService<PopupListResponse>, response: PopupListResponse?, code: Int) {
                val list = response?.data?.list
                if (response?.code != 0 || list.isNullOrEmpty()) return
                adapter.setData(list)
                adapter.notifyDataSetChanged()
                visibility = VISIBLE
            }
        })
    }

    fun hide() {
        visibility = GONE
    }

    fun isShowing(): Boolean = visibility == VISIBLE
}

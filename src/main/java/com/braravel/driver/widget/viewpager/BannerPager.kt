package com.braravel.driver.widget.viewpager

import android.content.Context
import androidx.viewpager.widget.ViewPager

/**
 * Drives a ViewPager of banners with its indicator, and plays the pages in turn, every interval
 * ms, once auto-play is on and started. Playing stops when another adapter takes the ViewPager.
 */
class BannerPager<T>(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val viewPager: ViewPager,
    private val indicator: BannerIndicator,
    transformer: ViewPager.PageTransformer?,
    private var adapter: BaseViewPagerAdapter<T>?
) {

    var data: ArrayList<T>? = null

    var pageMargin: Int
        get() = viewPager.pageMargin
        set(value) {
            viewPager.pageMargin = value
        }

    var currentItem: Int
        get() = viewPager.currentItem
        set(value) {
            viewPager.currentItem = value
        }

    /** Index of the banner on screen. */
    val currentIndex: Int
        get() = viewPager.currentItem

    private var interval = 5000L
    private var autoPlay = false
    private var playing = false

    private val next = object : Runnable {
        override fun run() {
            val pages = adapter?.count ?: 0
            if (!autoPlay || viewPager.adapter !== adapter || pages <= 1) {
                playing = false
                return
            }
            viewPager.currentItem = (viewPager.currentItem + 1) % pages
            viewPager.postDelayed(this, interval)
        }
    }

    init {
        transformer?.let { viewPager.setPageTransformer(false, it) }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                indicator.setProgress(position, positionOffset)
            }
        })
        viewPager.adapter = adapter
    }

    fun setAdapter(@Suppress("UNUSED_PARAMETER") context: Context, adapter: BaseViewPagerAdapter<T>?) {
        this.adapter = adapter
        viewPager.adapter = adapter
    }

    fun addOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        viewPager.addOnPageChangeListener(listener)
    }

    /** Shows the current data: rebuilds the pages and sizes the indicator. */
    fun notifyDataChanged() {
        adapter?.setData(data)
        adapter?.notifyDataSetChanged()
        val pages = adapter?.count ?: 0
        indicator.setCount(pages)
        indicator.setProgress(viewPager.currentItem.coerceAtMost(maxOf(pages - 1, 0)), 0f)
    }

    fun setInterval(interval: Long) {
        this.interval = interval
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    /** Starts playing when auto-play is on; a second call while playing changes nothing. */
    fun start() {
        if (!autoPlay || playing) return
        playing = true
        viewPager.postDelayed(next, interval)
    }
}

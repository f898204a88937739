/*
 * An image carousel of banners where tapping a page opens its url in a web page. setBanners is the
 * entry point. It builds a new pager, adapter and indicator styling, stores the list, and hides
 * the view for an empty list. Otherwise it pushes the data into the pager and starts auto-play
 * when there are at least two banners. selectedIndex is shared state: the page-change listener
 * writes it and setBanners reads it.
 */
package com.braravel.driver.fragmentactivity.view.main

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import databinding.MainBannerBinding
import com.braravel.driver.data.response.BannerListResponse
import com.braravel.driver.fragmentactivity.adapter.BannerImageAdapter
import com.braravel.driver.util.CollectionUtils
import com.braravel.driver.web.WebViewPage
import com.braravel.driver.widget.viewpager.BannerPager
import com.braravel.driver.widget.viewpager.IndicatorStyle
import com.braravel.driver.xuanxuanchuxing.R
import common.AppContextHolder

class MainBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val binding = MainBannerBinding.inflate(LayoutInflater.from(context), this)
    private var viewPager: BannerPager<BannerListResponse.BannerData>? = null
    private var banners: ArrayList<BannerListResponse.BannerData>? = null
    private var imageAdapter: BannerImageAdapter? = null
    private var selectedIndex: Int = -1
    init {
        initialize()
    }

    fun setBanners(list: ArrayList<BannerListResponse.BannerData>?) {
        // A fresh BannerPager and adapter are built on every call, before the empty check, so even
        // an empty list replaces the previous pager.
        setupPager()
        banners = list
        // Example: a null or empty list sets the view to GONE and returns, so auto-play is never
        // started for it.
        if (CollectionUtils.isEmpty(list)) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        viewPager?.let {
            val currentIndex = selectedIndex
            it.data = list
            it.notifyDataChanged()
            if (currentIndex != -1) {
                it.currentItem = currentIndex
            }
        }
        startAutoScroll()
    }

    private fun setupPager() {
        setupIndicator()
        // Each banner tap goes to openUrl, which ignores empty urls.
        imageAdapter = BannerImageAdapter(AppContextHolder.get()) { openUrl(it) }
        val pager = BannerPager<BannerListResponse.BannerData>(context, binding.pager, binding.indicator,null,imageAdapter)
        // Sets a page margin of 20 and passes an interval of 6000 to the pager for automatic
        // paging.
        pager.pageMargin = 20
        pager.setInterval(6000L)
        pager.setAdapter(AppContextHolder.get(), imageAdapter)
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
            override fun onPageSelected(position: Int) {
                imageAdapter?.let {
                    // Records the pager's own currentIndex rather than the listener's position
                    // argument.
                    selectedIndex = pager.currentIndex
                }
            }
        })
        viewPager = pager
        // The new pager starts with no recorded selection.
        selectedIndex = -1
    }

    private fun setupIndicator() {
        val resources = context.resources
        binding.indicator.setThumbDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.shape_indicator_activity_banner_selected,
                null
            )
        )
        binding.indicator.setLineBackground(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.rentcar_indicator_activity_banner_default,
                null
            )
        )
        binding.indicator.style = IndicatorStyle.LINE
        binding.indicator.setSpacing(0)
    }

    private fun startAutoScroll() {
        val size = CollectionUtils.size(banners)
        // Auto-play is started only when the stored list size is at least 2. A single banner or
        // none stays static.
        if (size <= 1) return
        viewPager?.let {
            it.setAutoPlay(true)
            it.start()
        }
    }

    private fun initialize() {

    }

    companion object {
        /**
         * Lives in the companion, so it holds no reference to the view. It ignores null or empty
         * urls and otherwise opens the url in a web page with the same arguments the other views
         * use.
         */
        private fun openUrl(url: String?) {
            if (TextUtils.isEmpty(url)) {
                return
            }
            WebViewPage.openPageWithCloseCallback(url,true,null)
        }
    }
}

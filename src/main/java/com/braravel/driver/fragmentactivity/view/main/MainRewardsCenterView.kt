/*
 * Shows a rewards-centre card whose title opens RewardsCenterPage. The card is filled from a
 * BannerListResponse.Data. updateData sets the title, then shows the banner image only when a
 * banner URL is present. It loads the remote background or falls back to the bundled drawable when
 * the URL or the whole picInfo is missing.
 */
package com.braravel.driver.fragmentactivity.view.main

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.binding.MainRewardsCenterViewBinding
import com.braravel.driver.data.response.BannerListResponse
import com.braravel.driver.fragmentactivity.RewardsCenterPage
import com.braravel.driver.util.ViewUtils
import com.braravel.driver.xuanxuanchuxing.R
import common.AppContextHolder
import common.ImageLoader

class MainRewardsCenterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private val binding: MainRewardsCenterViewBinding = MainRewardsCenterViewBinding.inflate(
        LayoutInflater.from(context), this
    )

    init {
        setupClickListeners()
    }

    private fun setupClickListeners() {
        // The view passed to the click is not used, because the page opens the same way whatever
        // was tapped.
        binding.title.setOnClickListener({ v: View -> this.openRewardsCenter(v) })
    }

    private fun openRewardsCenter(v: View) {
        AppContextHolder.startPage(RewardsCenterPage::class.java)
    }

    fun updateData(data: BannerListResponse.Data?) {
        // With null data the title and images are left as they were, and only ImageLoader.lookup
        // is called.
        if (data != null) {
            // Passes this view to ImageLoader.register before the load calls below.
            ImageLoader.register(this)
            ViewUtils.setText(binding.title, data.title, true)

            data.picInfo?.let { picInfo ->
                // 显示图标
                if (!TextUtils.isEmpty(picInfo.bannerUrl)) {
                    ViewUtils.setVisible(binding.bannerImage, true)
                    // The completion lambda is empty, so nothing reacts when the image finishes
                    // loading or fails.
                    ImageLoader.load(binding.bannerImage, context, picInfo.bannerUrl) {
                    }
                } else {
                    ViewUtils.setVisible(binding.bannerImage, false)
                }

                // 加载背景图
                if (!TextUtils.isEmpty(picInfo.backgroundUrl)) {
                    ImageLoader.load(binding.backgroundImage, context, picInfo.backgroundUrl) {
                    }
                } else {
                    // Resetting to the bundled drawable overwrites any background loaded by an
                    // earlier update.
                    binding.backgroundImage.setImageResource(R.drawable.bg_home_rewards_center)
                }
            } ?: run {
                // A null picInfo gets the same result as two empty URLs: no banner and the default
                // background.
                ViewUtils.setVisible(binding.bannerImage, false)
                binding.backgroundImage.setImageResource(R.drawable.bg_home_rewards_center)
            }
        } else {
            ImageLoader.lookup(this)
        }
    }
}

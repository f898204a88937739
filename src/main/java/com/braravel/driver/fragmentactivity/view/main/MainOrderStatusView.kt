/*
 * Renders the driver's listening status as a rounded bottom bar and reports taps to an
 * OnViewCallback. updateStatus, or its alias refreshStatus, stores the status code and picks one
 * of four layouts. A layout sets the title text, colours and size, the left and right icon
 * animations, the description, the background and whether the action button shows. The stored code
 * is read later by the whole-bar click handler, so the last update decides whether a tap sends
 * DISPATCH. The action button always sends RETURN, but only the listening layouts make it visible.
 */
package com.braravel.driver.fragmentactivity.view.main

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.binding.OrderStatusBottomBinding
import com.braravel.driver.constant.DriverListenStatus
import com.braravel.driver.constant.DriverOperationType
import com.braravel.driver.fragmentactivity.callback.NoDoubleClickListener
import com.braravel.driver.util.ViewUtils
import com.braravel.driver.xuanxuanchuxing.R
import callback.OnViewCallback

class MainOrderStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    /**
     * Attaches the inflated layout to this view at construction, so every binding field can be
     * used from the init block onward.
     */
    private val binding: OrderStatusBottomBinding = OrderStatusBottomBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Holds the last code given to updateStatus, and the root click handler reads it. It stays 0
     * until the first update.
     */
    private var currentStatus: Int = 0
    /**
     * Stays null until setOnViewCallback is called, and clicks before then are dropped by the safe
     * calls.
     */
    private var viewCallback: OnViewCallback? = null

    init {
        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.root.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Only a bar in the RESTING state reacts to a tap on the whole view. In the
                // listening and ban states the tap does nothing here.
                if (currentStatus == DriverListenStatus.RESTING.code) {
                    viewCallback?.onOperation(DriverOperationType.DISPATCH)
                }
            }
        })
        binding.orderStatusAction.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The status is not checked here. The button only shows in the listening layouts,
                // because updateStatus hides it in the RESTING and ban layouts.
                viewCallback?.onOperation(DriverOperationType.RETURN)
            }
        })
    }

    private fun startIconAnimation(imageView: ImageView) {
        // The icon's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        val animationDrawable = imageView.drawable as AnimationDrawable
        if (!animationDrawable.isRunning) {
            // The start is posted to the view's message queue, so it runs on the UI thread after
            // any layout work already queued.
            imageView.post { animationDrawable.start() }
        }
    }

    private fun stopIconAnimation(imageView: ImageView) {
        // Has the same AnimationDrawable precondition as startIconAnimation.
        val animationDrawable = imageView.drawable as AnimationDrawable
        if (animationDrawable.isRunning) {
            // The stop is posted like the start, so a start and a stop queued in turn take effect
            // in that order.
            imageView.post { animationDrawable.stop() }
        }
    }

    /**
     * Delegates to updateStatus without any extra work.
     */
    fun refreshStatus(statusCode: Int, statusMessage: String?) {
        updateStatus(statusCode, statusMessage)
    }

    fun updateStatus(statusCode: Int, statusMessage: String?) {
        // Saved before any branch runs. A code that matches no branch still changes how the root
        // click behaves.
        currentStatus = statusCode
        // The action label is set for every code, even where the button is hidden later. For
        // example, TIME_LIMITED_DISPATCH and RESTRICT_ORDERS get the ban label, while
        // LISTENING_ORDERS and all other codes get the other label.
        if (statusCode == DriverListenStatus.TIME_LIMITED_DISPATCH.code || statusCode == DriverListenStatus.RESTRICT_ORDERS.code) {
                ViewUtils.setText(binding.orderStatusAction, "封禁中")
            }else{
                ViewUtils.setText(binding.orderStatusAction, "收车")
            }
        if (statusCode == DriverListenStatus.RESTING.code) {
            // RESTING -> 出车
            ViewUtils.setText(binding.orderStatusTitle, "出车")
            ViewUtils.setTextColor(binding.orderStatusTitle, resources.getColor(R.color.white, null))
            ViewUtils.setTextSize(binding.orderStatusTitle, 20)
            ViewUtils.setVisible(binding.orderStatusTitleContainer, true)
            ViewUtils.setVisible(binding.orderStatusLeftIcon, false)
            ViewUtils.setVisible(binding.orderStatusRightIcon, false)
            stopIconAnimation(binding.orderStatusLeftIcon)
            stopIconAnimation(binding.orderStatusRightIcon)

            // TextUtils.isEmpty is true for both null and "", so either hides the description
            // instead of showing an empty line.
            if (!TextUtils.isEmpty(statusMessage)) {
                ViewUtils.setText(binding.orderStatusDesc, statusMessage)
                ViewUtils.setTextColor(binding.orderStatusDesc, resources.getColor(R.color.white, null))
                ViewUtils.setVisible(binding.orderStatusDesc, true)
                ViewUtils.setTextSize(binding.orderStatusDesc, 13)
            } else {
                ViewUtils.setVisible(binding.orderStatusDesc, false)
            }
            // The solid theme-colour background marks the one state in which tapping the bar
            // dispatches.
            ViewUtils.setBackground(binding.root, R.drawable.shape_round_corner_36dp_theme_color)
            ViewUtils.setVisible(binding.orderStatusAction, false)

        } else if (statusCode == DriverListenStatus.LISTENING_ORDERS.code ||
            statusCode == DriverListenStatus.TIME_LIMITED_DISPATCH.code ||
            statusCode == DriverListenStatus.RESTRICT_ORDERS.code
        ) {
            // LISTENING_ORDERS, TIME_LIMITED_DISPATCH, RESTRICT_ORDERS -> animated icons, action button shown
            ViewUtils.setVisible(binding.orderStatusTitleContainer, true)
            // All three listening codes share this icon setup, and only the title text differs
            // below.
            ViewUtils.setVisible(binding.orderStatusLeftIcon, true)
            ViewUtils.setVisible(binding.orderStatusRightIcon, true)
            // The isRunning check inside startIconAnimation keeps repeated updates from restarting
            // an animation that is already running.
            startIconAnimation(binding.orderStatusLeftIcon)
            startIconAnimation(binding.orderStatusRightIcon)

            if (statusCode == DriverListenStatus.LISTENING_ORDERS.code) {
                ViewUtils.setText(binding.orderStatusTitle, "听单中")
            } else if (statusCode == DriverListenStatus.TIME_LIMITED_DISPATCH.code) {
                ViewUtils.setText(binding.orderStatusTitle, "限时派单中")
            } else if (statusCode == DriverListenStatus.RESTRICT_ORDERS.code) {
                ViewUtils.setText(binding.orderStatusTitle, "限制派单中")
            }
            // Uses the theme colour on a light background here, while the other layouts use white
            // text on theme-coloured backgrounds.
            ViewUtils.setTextColor(binding.orderStatusTitle, resources.getColor(R.color.theme_color, null))
            ViewUtils.setTextSize(binding.orderStatusTitle, 18)

            if (!TextUtils.isEmpty(statusMessage)) {
                ViewUtils.setText(binding.orderStatusDesc, statusMessage)
                // The grey description colour matches the light e9edf3 background used in this
                // branch.
                ViewUtils.setTextColor(binding.orderStatusDesc, resources.getColor(R.color.text_grey_5C6373, null))
                ViewUtils.setVisible(binding.orderStatusDesc, true)
                ViewUtils.setTextSize(binding.orderStatusDesc, 13)
            } else {
                ViewUtils.setVisible(binding.orderStatusDesc, false)
            }
            ViewUtils.setBackground(binding.root, R.drawable.shape_round_corner_36dp_e9edf3)
            // This is the only branch that shows the action button, so RETURN can only be sent
            // from a listening state.
            ViewUtils.setVisible(binding.orderStatusAction, true)

        } else if (statusCode == DriverListenStatus.LIMITED_TIME_BAN_DRIVING.code) {
            // LIMITED_TIME_BAN_DRIVING -> 封禁中
            ViewUtils.setText(binding.orderStatusTitle, "封禁中")
            // The title size is 18, matching the listening layout. Only RESTING uses 20.
            ViewUtils.setTextColor(binding.orderStatusTitle, resources.getColor(R.color.white, null))
            ViewUtils.setTextSize(binding.orderStatusTitle, 18)
            ViewUtils.setVisible(binding.orderStatusTitleContainer, true)
            ViewUtils.setVisible(binding.orderStatusLeftIcon, false)
            ViewUtils.setVisible(binding.orderStatusRightIcon, false)
            stopIconAnimation(binding.orderStatusLeftIcon)
            stopIconAnimation(binding.orderStatusRightIcon)

            if (!TextUtils.isEmpty(statusMessage)) {
                ViewUtils.setText(binding.orderStatusDesc, statusMessage)
                ViewUtils.setTextColor(binding.orderStatusDesc, resources.getColor(R.color.white, null))
                ViewUtils.setVisible(binding.orderStatusDesc, true)
                ViewUtils.setTextSize(binding.orderStatusDesc, 13)
            } else {
                ViewUtils.setVisible(binding.orderStatusDesc, false)
            }
            // Shares the half-alpha background with the permanent ban, which sets the ban states
            // apart from RESTING.
            ViewUtils.setBackground(binding.root, R.drawable.shape_round_corner_36dp_theme_color_alpha_50)
            ViewUtils.setVisible(binding.orderStatusAction, false)

        } else if (statusCode == DriverListenStatus.PERMANENT_BAN_DRIVING.code) {
            // PERMANENT_BAN_DRIVING -> title hidden, only the description is shown
            ViewUtils.setVisible(binding.orderStatusTitleContainer, false)
            // The animations are stopped even though the title container is hidden, so they do not
            // keep running out of sight.
            stopIconAnimation(binding.orderStatusLeftIcon)
            stopIconAnimation(binding.orderStatusRightIcon)

            if (!TextUtils.isEmpty(statusMessage)) {
                ViewUtils.setText(binding.orderStatusDesc, statusMessage)
                ViewUtils.setTextColor(binding.orderStatusDesc, resources.getColor(R.color.white, null))
                ViewUtils.setVisible(binding.orderStatusDesc, true)
                // The description is larger here, 15 against 13 elsewhere, because it is the only
                // text this layout shows.
                ViewUtils.setTextSize(binding.orderStatusDesc, 15)
            } else {
                ViewUtils.setVisible(binding.orderStatusDesc, false)
            }
            ViewUtils.setBackground(binding.root, R.drawable.shape_round_corner_36dp_theme_color_alpha_50)
            // A code outside the four handled groups matches no branch, so the views keep the
            // previous layout apart from the action label.
            ViewUtils.setVisible(binding.orderStatusAction, false)
        }
    }

    /**
     * Replaces any earlier callback, and passing null turns off both click reports.
     */
    fun setOnViewCallback(callback: OnViewCallback?) {
        viewCallback = callback
    }
}

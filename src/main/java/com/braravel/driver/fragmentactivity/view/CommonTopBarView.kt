/*
 * A top bar with optional left and right icons and a title. It is configured from XML attributes
 * at construction and through the icon and title properties afterwards. Each property reads and
 * writes the bound views directly, so the only stored state is the click listener. Setting an icon
 * also shows or hides its view. Icon taps go to the last TopBarClickListener passed in, or nowhere
 * while none is set.
 */
package com.braravel.driver.fragmentactivity.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import viewbinding.CommonTopBarViewBinding
import com.braravel.driver.util.DensityUtil
import com.braravel.driver.xuanxuanchuxing.R
import listener.TopBarClickListener

/**
 * 通用顶部栏View
 */
class CommonTopBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Declared above init because applyAttributes and the property setters use it.
     */
    private val binding: CommonTopBarViewBinding = CommonTopBarViewBinding.inflate(
        LayoutInflater.from(context), this
    )

    init {
        applyAttributes(context, attrs)
        bindClickListeners()
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // Without attributes, as when the view is built in code, the layout's own defaults are
        // kept.
        attrs?.let {
            // An exception anywhere in this block is only printed, and the attributes after the
            // failing one are not applied.
            try {
                val typedArray = context.obtainStyledAttributes(it, R.styleable.CommonTopBarView)
                // TopBar背景（使用背景资源）
                typedArray.getDrawable(R.styleable.CommonTopBarView_topBarBackground)?.let { background ->
                    setBackground(background)
                }
                // 左侧图标
                typedArray.getDrawable(R.styleable.CommonTopBarView_topBarLeftIcon)?.let { drawable ->
                    leftIcon = drawable
                }
                // 左侧图标宽度
                val leftIconWidth = typedArray.getDimensionPixelSize(
                    R.styleable.CommonTopBarView_topBarLeftIconWidth, DensityUtil.dpToPx(38)
                )
                // 左侧图标高度
                val leftIconHeight = typedArray.getDimensionPixelSize(
                    R.styleable.CommonTopBarView_topBarLeftIconHeight, DensityUtil.dpToPx(38)
                )
                // Sizes default to 38dp. A zero or negative size from XML leaves the layout's own
                // size for the icon; the right icon follows the same rule below.
                if (leftIconWidth > 0 && leftIconHeight > 0) {
                    val leftIconParams = binding.leftIconView.layoutParams
                    leftIconParams.width = leftIconWidth
                    leftIconParams.height = leftIconHeight
                    binding.leftIconView.layoutParams = leftIconParams
                }
                // 右侧图标
                typedArray.getDrawable(R.styleable.CommonTopBarView_topBarRightIcon)?.let { drawable ->
                    rightIcon = drawable
                }
                // 右侧图标宽度
                val rightIconWidth = typedArray.getDimensionPixelSize(
                    R.styleable.CommonTopBarView_topBarRightIconWidth, DensityUtil.dpToPx(38)
                )
                // 右侧图标高度
                val rightIconHeight = typedArray.getDimensionPixelSize(
                    R.styleable.CommonTopBarView_topBarRightIconHeight, DensityUtil.dpToPx(38)
                )
                if (rightIconWidth > 0 && rightIconHeight > 0) {
                    val rightIconParams = binding.rightIconView.layoutParams
                    rightIconParams.width = rightIconWidth
                    rightIconParams.height = rightIconHeight
                    binding.rightIconView.layoutParams = rightIconParams
                }
                // 标题
                typedArray.getString(R.styleable.CommonTopBarView_topBarTitle)?.let { title ->
                    this.title = title
                }
                // 标题字号
                val titleSize = typedArray.getDimensionPixelSize(
                    R.styleable.CommonTopBarView_topBarTitleSize, DensityUtil.dpToPx(18)
                )
                // The value is in pixels, which is why the titleSize setter uses COMPLEX_UNIT_PX
                // rather than sp.
                if (titleSize > 0) {
                    this.titleSize = titleSize.toFloat()
                }
                // 标题颜色
                val titleColor = typedArray.getColor(R.styleable.CommonTopBarView_topBarTitleColor, 0)
                // A color of 0 counts as unset, so the layout's text color stays. This means fully
                // transparent black cannot be set through this attribute.
                if (titleColor != 0) {
                    this.titleColor = titleColor
                }
                // The attribute array is released only after every value has been read from it.
                typedArray.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun bindClickListeners() {
        binding.leftIconView.setOnClickListener {
            // The listener is read at tap time, so one set after construction is still used.
            onTopBarClickListener?.onLeftClick()
        }
        binding.rightIconView.setOnClickListener {
            onTopBarClickListener?.onRightClick()
        }
    }

    /**
     * 设置左侧图标
     */
    var leftIcon: Drawable?
        get() = binding.leftIconView.drawable
        set(value) {
            binding.leftIconView.setImageDrawable(value)
            // Null hides the view with GONE, so it takes no room in the bar.
            binding.leftIconView.visibility = if (value != null) View.VISIBLE else View.GONE
        }

    /**
     * 设置右侧图标
     */
    var rightIcon: Drawable?
        get() = binding.rightIconView.drawable
        set(value) {
            binding.rightIconView.setImageDrawable(value)
            binding.rightIconView.visibility = if (value != null) View.VISIBLE else View.GONE
        }

    /**
     * 设置标题
     */
    var title: String
        get() = binding.titleView.text?.toString() ?: ""
        set(value) {
            binding.titleView.text = value
        }

    /**
     * 设置标题颜色
     */
    var titleColor: Int
        get() = binding.titleView.currentTextColor
        set(value) {
            binding.titleView.setTextColor(value)
        }

    /**
     * 设置标题字号
     */
    var titleSize: Float
        get() = binding.titleView.textSize
        set(value) {
            // The getter also returns pixels, so reading titleSize and writing it back keeps the
            // size unchanged.
            binding.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
        }

    /**
     * TopBar点击事件监听器
     */
    private var onTopBarClickListener: TopBarClickListener? = null

    /**
     * Passing null stops forwarding taps.
     */
    fun setOnTopBarClickListener(listener: TopBarClickListener?) {
        onTopBarClickListener = listener
    }

    /**
     * 设置左侧图标资源
     */
    fun setLeftIconResource(@DrawableRes resId: Int) {
        // A failed lookup yields null, which hides the left icon instead of keeping the previous
        // one.
        leftIcon = try {
            ContextCompat.getDrawable(context, resId)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 设置右侧图标显示/隐藏
     */
    fun setRightIconVisible(visible: Boolean) {
        // The icon is shown only when a right icon is set. Assigning rightIcon later sets
        // visibility from the drawable again, overriding this call.
        binding.rightIconView.visibility = if (visible && rightIcon != null) View.VISIBLE else View.GONE
    }
}

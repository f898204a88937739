/*
 * Shows a non-cancelable ban notice whose title, HTML content and optional button come from a
 * BanInfo. Pressing the button reports true and the bound info to the caller, which must dismiss
 * the dialog itself.
 */
package com.braravel.driver.ban

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.braravel.driver.data.response.DriverInfoResponse
import com.braravel.driver.xuanxuanchuxing.R
import ext.gone
import ext.visible

/**
 * 账号封禁弹窗
 */
class BanDriverDialog(
    context: Context,
    private val clickListener: (confirm: Boolean, banInfo: DriverInfoResponse.BanInfo?) -> Unit
) : Dialog(context) {

    /**
     * Own visibility flag, set in show and cleared in dismiss, which isShowing reports instead of
     * the window state.
     */
    private var mIsShow = false
    private var mBanInfo: DriverInfoResponse.BanInfo? = null

    private val titleTv: TextView
    private val contentTv: TextView
    private val confirmButton: AppCompatButton

    init {
        setContentView(R.layout.dialog_ban_driver)
        titleTv = findViewById<TextView>(R.id.tvTitle)
        contentTv = findViewById<TextView>(R.id.tvContent)
        confirmButton = findViewById<AppCompatButton>(R.id.btnConfirm)
        confirmButton.setOnClickListener {
            clickListener(true, mBanInfo)
        }
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    fun bindBanInfo(info: DriverInfoResponse.BanInfo) {
        mBanInfo = info
        titleTv.text = info.title
        contentTv.text = Html.fromHtml(info.content ?: "")
        // With no button text the button is hidden; because the dialog ignores back presses and
        // outside taps, only a dismiss from code can then close it.
        if (info.buttonText.isNullOrEmpty()) {
            confirmButton.gone()
        } else {
            confirmButton.text = info.buttonText
            confirmButton.visible()
        }
    }

    override fun dismiss() {
        super.dismiss()
        mIsShow = false
    }

    override fun show() {
        mIsShow = true
        super.show()
    }

    override fun isShowing(): Boolean = mIsShow
}

/*
 * Shows an update prompt built from an APPUpdateResponse.Data. It displays the content text plus
 * up to two buttons, taken from btnList positions 0 and 1. Each button that has a model is styled
 * by its type, and a click reports whether that type is "1" together with its url through
 * onUpdateClick. Whether the update is forced is read from APPUpdateManager in init. A forced
 * dialog cannot be cancelled by back or an outside touch, and it stays open after a button click.
 */
package com.braravel.driver.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.braravel.driver.data.response.APPUpdateResponse
import com.braravel.driver.fragmentactivity.callback.NoDoubleClickListener
import com.braravel.driver.manager.APPUpdateManager
import com.braravel.driver.util.CollectionUtils
import com.braravel.driver.xuanxuanchuxing.R
import common.ImageLoader

/**
 * 自定义升级提示弹窗.
 */
class APPUpdateDialog(
    context: Context,
    private val updateData: APPUpdateResponse.Data,
    private val onUpdateClick: (Boolean, String) -> Unit
) : Dialog(context) {

    /**
     * Set in init after initViews; clicks read it only when they happen, so the buttons still see
     * the final value.
     */
    private var forceUpdate = false

    init {
        setContentView(R.layout.dialog_version_update)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        initViews()

        // 判断是否强制升级
        forceUpdate = APPUpdateManager.isForceUpdate(updateData)
        setCancelable(!forceUpdate)
        setCanceledOnTouchOutside(!forceUpdate)
    }

    private fun initViews() {
        // 设置更新内容
        findViewById<TextView>(R.id.tvContent).text = updateData.content
        // 稍后更新按钮
        setupButton(R.id.btnLater, updateIndex = 0) { isH5, url -> onClickUpdate(isH5, url) }
        // 立即更新按钮
        setupButton(R.id.btnDownload, updateIndex = 1) { isH5, url -> onClickUpdate(isH5, url) }
    }

    /**
     * Reports the click to the caller first, then dismisses only when the update is not forced.
     */
    private fun onClickUpdate(isH5Url: Boolean, jumpUrl: String) {
        onUpdateClick.invoke(isH5Url, jumpUrl)
        // 关闭弹窗
        if (!forceUpdate) {
            dismiss()
        }
    }

    private fun setupButton(
        buttonId: Int, updateIndex: Int, click: (isH5Url: Boolean, jumpUrl: String) -> Unit
    ) {
        val button: Button = findViewById(buttonId)
        // Example: a btnList with one entry gives a model for index 0 only, so btnDownload is
        // handed to ImageLoader.hide and gets no listener.
        val updateBtn: APPUpdateResponse.BtnModel? = CollectionUtils.getItem(updateData.btnList, updateIndex)
        if (updateBtn == null) {
            ImageLoader.hide(button)
            return
        }
        // Type "1" gets the primary look and is reported as an H5 link on click; any other type
        // gets the bordered look and is reported as not H5.
        if (updateBtn.type == "1") {
            button.setTextColor(button.context.resources.getColor(R.color.white))
            button.setBackgroundResource(R.drawable.bg_button_primary)
        } else {
            button.setTextColor(button.context.resources.getColor(R.color.text_black_11))
            button.setBackgroundResource(R.drawable.bg_button_border)
        }
        button.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onClickUpdate(updateBtn.type == "1", updateBtn.url)
            }
        })
        button.text = updateBtn.text
        ImageLoader.show(button)
    }
}

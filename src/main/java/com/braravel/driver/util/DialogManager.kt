package com.braravel.driver.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.braravel.driver.dialog.CommonAlertDialog
import com.braravel.driver.web.WebViewPage
import common.AppContextHolder

/**
 * Calls, messages, sharing, the clipboard and the small dialogs the pages open, all on the top
 * activity. Empty numbers, texts and links are ignored.
 */
object DialogManager {

    /** Opens the dialer with the number filled in; the driver places the call. */
    fun dial(phone: String?) {
        if (phone.isNullOrBlank()) return
        start(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim())))
    }

    /** Opens the messaging app with the recipients (";"-separated) and the text filled in. */
    fun sendSms(phone: String, message: String) {
        start(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone")).putExtra("sms_body", message))
    }

    /** Shares the link as text through the system chooser. */
    fun shareLink(title: String?, description: String?, url: String?) {
        if (url.isNullOrEmpty()) return
        val text = listOf(title, description, url).filterNot { it.isNullOrEmpty() }.joinToString("\n")
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text)
        start(Intent.createChooser(send, title))
    }

    /** Asks whether to call customer service on phone, and dials on confirm. */
    fun showContact(phone: String?) {
        if (phone.isNullOrBlank()) return
        CommonAlertDialog.Builder(AppContextHolder.get())
            .setTitle("联系客服")
            .setSubtitle(phone)
            .setNegativeButton("取消", null)
            .setPositiveButton("拨打") { dial(phone) }
            .setAutoDismiss(true)
            .show()
    }

    /** Opens the customer-service page at url. */
    fun contact(url: String?) {
        if (url.isNullOrEmpty()) return
        WebViewPage.openPageWithCloseCallback(url, true, null)
    }

    /** Puts text on the clipboard and confirms with a toast. */
    fun copyText(text: String?) {
        if (text.isNullOrEmpty()) return
        val context = AppContextHolder.get()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        ToastUtils.show("已复制")
    }

    /** Shows content in a dialog closed by its confirm button. */
    fun show(content: String?) {
        if (content.isNullOrEmpty()) return
        CommonAlertDialog.Builder(AppContextHolder.get()).setSubtitle(content).show()
    }

    /** Nothing here shows a blocking spinner, so there is none to close. */
    fun dismissLoading() {
    }

    private fun start(intent: Intent) {
        val context = AppContextHolder.get()
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.show("未找到可以打开的应用")
        }
    }
}

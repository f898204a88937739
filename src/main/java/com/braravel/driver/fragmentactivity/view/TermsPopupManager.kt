/*
 * Shows the agreement popup by inflating TermsBinding into the given container and filling its
 * body with a tappable link built by agreementText. binding is the only state and works as the
 * showing guard. Agreeing records the choice, starts the SDKs, removes the view and clears binding
 * before onAgreed runs.
 */
package com.braravel.driver.fragmentactivity.view

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.TermsBinding
import com.braravel.driver.MyApplication
import com.braravel.driver.util.AppStateUtils
import com.braravel.driver.web.WebViewPage
import common.AppContextHolder
import route.PageRoute

/**
 * The user agreement popup shown over the home page until the driver accepts it. Accepting
 * records the choice, starts the SDKs and closes the popup; declining closes the app.
 */
class TermsPopupManager private constructor(private val container: ViewGroup) {

    private var binding: TermsBinding? = null

    /** Shows the popup once; while it is showing, further calls change nothing. */
    fun show(onAgreed: () -> Unit) {
        if (binding != null) return
        val terms = TermsBinding.inflate(LayoutInflater.from(container.context), container, true)
        binding = terms
        terms.tvAgreementContent.text = agreementText()
        // Without LinkMovementMethod the ClickableSpan gets no taps.
        terms.tvAgreementContent.movementMethod = LinkMovementMethod.getInstance()
        terms.btnAgree.setOnClickListener {
            AppStateUtils.setSdkInitAllowed(true)
            MyApplication.initSdks(MyApplication.getAppContext())
            container.removeView(terms.root)
            // Clearing binding lets a later show call inflate the popup again.
            binding = null
            onAgreed()
        }
        // Finishes only when the held context is an Activity; binding stays set, so show keeps
        // doing nothing.
        terms.btnDisAgree.setOnClickListener { (AppContextHolder.get() as? Activity)?.finish() }
    }

    private fun agreementText(): SpannableString {
        val link = "《用户协议与隐私政策》"
        val text = SpannableString("感谢您使用本应用！使用前请阅读${link}，了解我们如何收集和使用您的信息。点击“同意”即表示您已阅读并同意上述内容。")
        // link is part of text, so start is never -1.
        val start = text.indexOf(link)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewPage.openPageWithCloseCallback(PageRoute.getUrl(1), true, null)
            }
        }, start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }

    companion object {
        fun create(container: ViewGroup): TermsPopupManager = TermsPopupManager(container)
    }
}

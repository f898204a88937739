package com.braravel.driver.util

import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Typeface
import android.os.Looper
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.braravel.driver.AppTest
import com.braravel.driver.fragmentactivity.MainFramePage
import com.braravel.driver.web.WebViewPage
import com.braravel.driver.xuanxuanchuxing.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

class UtilsTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun amountsShowInYuanWithTheAmountPartEnlarged() {
        assertEquals("12.50", AmountUtils.formatAmount(1250))
        assertEquals("0.05", AmountFormatter.formatAmountFen(5))
        assertEquals("12.50", AmountFormatter.formatAmount(" 12.5"))
        assertEquals("0.00", AmountFormatter.formatAmount(null))
        // Surrounding spaces are trimmed, while empty text and text with a unit such as 元 parse to
        // 0.0 rather than throwing.
        assertEquals(listOf(12.34, 0.0, 0.0), listOf(" 12.34", "", "12元").map { AmountFormatter.parseAmount(it) })
        // One decimal place is kept: 3.45 is expected as 3.5, and 2.0 keeps its trailing zero.
        assertEquals(listOf("3.5", "2.0"), listOf(3.45, 2.0).map { NumberUtils.formatDecimal(it) })
        // Digits after the point; a whole number gives an empty string.
        assertEquals(listOf("5", ""), listOf("3.5", "3").map { NumberUtils.decimalPart(it) })

        // The dp-to-pixel value the size span must carry: at density 2.0, 24 * 2 + 0.5 = 48.5
        // truncates to 48.
        val px = (24 * app.resources.displayMetrics.density + 0.5f).toInt()
        val income = AmountFormatter.highlight("司机总收入12.50元", "12.50", 24, "#E25159", Typeface.ITALIC, app)
        fun <T> Spanned.spans(type: Class<T>) = getSpans(0, length, type).map { Triple(it, getSpanStart(it), getSpanEnd(it)) }
        // "司机总收入" is five characters, so the span over "12.50" runs from 5 to 10.
        assertEquals(px to (5 to 10), income.spans(AbsoluteSizeSpan::class.java).single().let { it.first.size to (it.second to it.third) })
        // Full alpha is added to the colour string, and toInt is needed because the Long literal
        // is past Int range.
        assertEquals(0xFFE25159.toInt(), income.spans(ForegroundColorSpan::class.java).single().first.foregroundColor)
        assertEquals(Typeface.ITALIC, income.spans(StyleSpan::class.java).single().first.style)

        // The first ".5" in "3.5" sits at 1 to 3; with no colour or style given, only the size
        // span is added.
        val hours = AmountFormatter.format("3.5", ".5", 24, app) as Spanned
        assertEquals(listOf(1 to 3), hours.spans(AbsoluteSizeSpan::class.java).map { it.second to it.third })
        assertTrue(hours.spans(ForegroundColorSpan::class.java).isEmpty() && hours.spans(StyleSpan::class.java).isEmpty())
    }

    @Test
    fun dialogManagerActsOnTheTopActivity() {
        signIn()
        val activity = launch()
        waitUntil(what = "home page") { topPage(activity) is MainFramePage }
        // Each call takes the next started intent, or null if none was started.
        val next = { shadowOf(activity).nextStartedActivity }

        DialogManager.dial(" ")
        assertNull(next())
        DialogManager.dial(" 10086 ")
        next().let { assertEquals(Intent.ACTION_DIAL to "tel:10086", it.action to it.dataString) }
        DialogManager.sendSms("10086;10010", "到了")
        next().let { assertEquals("smsto:10086;10010" to "到了", it.dataString to it.getStringExtra("sms_body")) }

        DialogManager.copyText("A1002")
        assertEquals("A1002", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals("已复制", ShadowToast.getTextOfLatestToast())

        DialogManager.show("账号注销后无法恢复")
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("账号注销后无法恢复"))

        DialogManager.showContact("400-800-8888")
        val contact = ShadowDialog.getLatestDialog()
        // The positive button both dials and dismisses the dialog.
        contact.findViewById<android.view.View>(R.id.btn_positive).performClick()
        assertEquals("tel:400-800-8888", next().dataString)
        assertFalse(contact.isShowing)

        DialogManager.contact("http://${server.address()}/h5/service")
        waitUntil(what = "service page") { topPage(activity) is WebViewPage }
        assertTrue(topPage(activity)!!.arguments!!.getString("url")!!.endsWith("/h5/service"))
    }

    @Test
    fun toastsShowTextFromAnyThreadAndNothingForEmptyText() {
        ToastUtils.show("")
        assertNull(ShadowToast.getLatestToast())
        // join makes sure show has returned, but the toast is posted to the main looper, so that
        // looper is idled before reading it.
        thread { ToastUtils.show("网络连接异常！") }.join()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("网络连接异常！", ShadowToast.getTextOfLatestToast())
    }
}

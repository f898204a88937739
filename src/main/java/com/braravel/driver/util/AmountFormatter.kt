package com.braravel.driver.util

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Money text: parsing what the driver typed, yuan with two decimals, and the enlarged amount
 * inside a label.
 */
object AmountFormatter {

    /** The typed amount in yuan; empty or unreadable text gives 0.0. */
    fun parseAmount(text: String): Double = text.trim().toDoubleOrNull() ?: 0.0

    /** Fen to yuan with two decimals: 1250 -> "12.50". */
    fun formatAmountFen(fen: Int): String =
        BigDecimal.valueOf(fen.toLong(), 2).toPlainString()

    /** A yuan amount with two decimals: "12.5" -> "12.50". Null or unreadable text gives "0.00". */
    fun formatAmount(yuan: String?): String =
        (yuan?.trim()?.toBigDecimalOrNull() ?: BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP).toPlainString()

    /**
     * text with its last occurrence of amount drawn at sizeDp, in color ("#RRGGBB"; "" keeps the
     * text colour) and in the Typeface style given (NORMAL for none).
     * Example: highlight("12.50元", "12.50", 23, "#11141A", Typeface.BOLD, ctx) enlarges "12.50"
     * only.
     */
    fun highlight(
        text: String, amount: String, sizeDp: Int, color: String, style: Int, context: Context
    ): SpannableString {
        val span = SpannableString(text)
        val start = if (amount.isEmpty()) -1 else text.lastIndexOf(amount)
        if (start < 0) return span
        val end = start + amount.length
        val px = (sizeDp * context.resources.displayMetrics.density + 0.5f).toInt()
        span.setSpan(AbsoluteSizeSpan(px), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (color.isNotEmpty()) {
            span.setSpan(ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (style != Typeface.NORMAL) span.setSpan(StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /**
     * text with its trailing part (such as ".5" in "3.5") drawn at sizeDp, leaving the rest at
     * the view's own size.
     */
    fun format(text: String, part: String, sizeDp: Int, context: Context): CharSequence =
        highlight(text, part, sizeDp, "", Typeface.NORMAL, context)
}

package com.braravel.driver.util

import android.content.Context

/**
 * Order amounts, which the server sends in fen.
 */
object AmountUtils {

    /** Fen to yuan with two decimals: 1250 -> "12.50". */
    fun formatAmount(fen: Int): String = AmountFormatter.formatAmountFen(fen)

    /** Same as AmountFormatter.highlight. */
    fun buildSpannable(
        text: String, amount: String, sizeDp: Int, color: String, style: Int, context: Context
    ): CharSequence = AmountFormatter.highlight(text, amount, sizeDp, color, style, context)
}

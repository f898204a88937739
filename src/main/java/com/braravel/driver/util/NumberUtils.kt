package com.braravel.driver.util

import java.math.BigDecimal
import java.math.RoundingMode

object NumberUtils {

    /** One decimal place, rounded half up: 3.46 -> "3.5", 2.0 -> "2.0". */
    fun formatDecimal(value: Double): String =
        BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP).toPlainString()

    /** The digits after the decimal point: "3.5" -> "5"; "" when there is no point. */
    fun decimalPart(text: String): String = text.substringAfter('.', "")
}

package com.braravel.driver.util

object EmojiUtils {

    /**
     * Removes emoji (pictographs, symbols, flags, keycaps and their joiners and variation
     * selectors). Text made only of emoji becomes "".
     */
    fun filterEmoji(text: String): String {
        val out = StringBuilder(text.length)
        text.codePoints().forEach { if (!isEmoji(it)) out.appendCodePoint(it) }
        return out.toString()
    }

    private fun isEmoji(cp: Int): Boolean =
        cp in 0x1F000..0x1FAFF || cp in 0x2600..0x27BF || cp in 0x2B00..0x2BFF ||
            cp in 0xFE00..0xFE0F || cp in 0xE0020..0xE007F ||
            cp == 0x200D || cp == 0x20E3 || cp == 0x3030 || cp == 0x303D ||
            Character.getType(cp) == Character.SURROGATE.toInt()
}

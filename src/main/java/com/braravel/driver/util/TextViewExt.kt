package com.braravel.driver.util

import android.text.TextUtils
import android.widget.TextView

/** Sets the text; null shows as empty. */
fun TextView.setTxt(text: String?) {
    this.text = text ?: ""
}

/**
 * Sets the text like setTxt. With singleLine the text stays on one line, cut with an
 * ellipsis at the end.
 */
fun TextView.setTxtWithFlag(text: String?, singleLine: Boolean = false) {
    setTxt(text)
    if (singleLine) {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.END
    }
}

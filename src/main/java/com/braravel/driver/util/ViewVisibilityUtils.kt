package com.braravel.driver.util

import android.view.View
import android.widget.TextView

/**
 * Visibility and styled-text helpers for the trip pages; same rules as ViewUtils.
 */
object ViewVisibilityUtils {

    fun setVisible(view: View?, visible: Boolean) = ViewUtils.setVisible(view, visible)

    /** Shows a spannable text; with goneWhenEmpty an empty text hides the view. */
    fun setSpannableText(textView: TextView?, text: CharSequence, goneWhenEmpty: Boolean) =
        ViewUtils.setText(textView, text, goneWhenEmpty)
}

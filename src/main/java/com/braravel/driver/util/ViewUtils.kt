package com.braravel.driver.util

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * Null-safe view helpers used by the pages: visibility, text, colour, size and background.
 */
object ViewUtils {

    /** VISIBLE when visible is true, GONE otherwise. A null view is ignored. */
    fun setVisible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun isVisible(view: View?): Boolean = view?.visibility == View.VISIBLE

    /**
     * Sets the text. With goneWhenEmpty, a null or empty text hides the view and any other text
     * shows it.
     */
    fun setText(textView: TextView?, text: CharSequence?, goneWhenEmpty: Boolean = false) {
        textView ?: return
        textView.text = text
        if (goneWhenEmpty) setVisible(textView, !text.isNullOrEmpty())
    }

    /** A null or empty text shows defaultText instead. */
    fun setTextOrDefault(textView: TextView, text: String?, defaultText: String) {
        textView.text = if (text.isNullOrEmpty()) defaultText else text
    }

    fun setTextColor(textView: TextView, @ColorInt color: Int) {
        textView.setTextColor(color)
    }

    /** The size is in sp. */
    fun setTextSize(textView: TextView, sizeSp: Int) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp.toFloat())
    }

    fun setBackground(view: View, @DrawableRes resId: Int) {
        view.setBackgroundResource(resId)
    }
}

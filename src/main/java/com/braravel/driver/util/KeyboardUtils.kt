package com.braravel.driver.util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Opens and closes the soft keyboard for an input field. A null field is ignored.
 */
object KeyboardUtils {

    fun show(editText: EditText?, context: Context) {
        editText ?: return
        editText.requestFocus()
        imm(context)?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hide(editText: EditText?, context: Context) {
        editText ?: return
        imm(context)?.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    private fun imm(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
}

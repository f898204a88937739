package com.braravel.driver.util

import android.text.InputFilter

/**
 * Caps the input at maxLength characters; typing or pasting past it keeps only what fits.
 */
class MaxLengthFilter(maxLength: Int) : InputFilter.LengthFilter(maxLength)

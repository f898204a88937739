package com.braravel.driver.im.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * Holds the chat's input field and send button.
 */
class ConstraintInputRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr)

package com.braravel.driver.util

/**
 * The start-up code's toast; same as ToastUtils.show.
 */
object ToastUtil {

    fun show(text: String) {
        ToastUtils.show(text)
    }
}

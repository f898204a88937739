package com.braravel.driver.fragmentactivity

/**
 * Whether the app is in the foreground, as MyApplication counts started activities.
 */
object AppStatus {
    const val BACKGROUND = 0
    const val FOREGROUND = 1

    @Volatile
    private var status = BACKGROUND

    fun setStatus(value: Int) {
        status = value
    }

    fun current(): Int = status
}

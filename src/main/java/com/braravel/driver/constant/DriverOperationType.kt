package com.braravel.driver.constant

/**
 * What the driver asks for from the bottom status bar; the code is sent as the toggle's target
 * status.
 */
enum class DriverOperationType(val code: Int) {
    /** 出车：开始接单 */
    DISPATCH(1),

    /** 收车：停止接单 */
    RETURN(2)
}

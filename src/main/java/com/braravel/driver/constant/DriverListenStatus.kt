package com.braravel.driver.constant

/**
 * The driver's listen status as the server reports it. No code is 0, because 0 stands for "no
 * status seen yet".
 */
enum class DriverListenStatus(val code: Int) {
    /** 休息中（收车） */
    RESTING(1),

    /** 听单中 */
    LISTENING_ORDERS(2),

    /** 限时派单中 */
    TIME_LIMITED_DISPATCH(3),

    /** 限制派单中 */
    RESTRICT_ORDERS(4),

    /** 限时封禁，不能出车 */
    LIMITED_TIME_BAN_DRIVING(5),

    /** 永久封禁，不能出车 */
    PERMANENT_BAN_DRIVING(6);

    companion object {
        /**
         * True for the three statuses in which the driver is taking orders.
         */
        @JvmStatic
        fun isActive(code: Int): Boolean =
            code == LISTENING_ORDERS.code || code == TIME_LIMITED_DISPATCH.code || code == RESTRICT_ORDERS.code
    }
}

package com.braravel.driver.thirdpart

/**
 * Shared state of the third-party SDK initialisers.
 */
object SDKInit {
    enum class Status {
        NOT_INIT,
        SUCCESS_INIT,
        FAIL_INIT
    }
}

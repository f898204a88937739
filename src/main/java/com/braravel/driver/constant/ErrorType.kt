package com.braravel.driver.constant

/**
 * Why a page could not load: no network, or the server failed to answer usefully.
 */
enum class ErrorType {
    NETWORK,
    SERVER
}

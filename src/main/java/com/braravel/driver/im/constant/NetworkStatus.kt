package com.braravel.driver.im.constant

/**
 * State of the chat's link to the server, shown by InstantMessagePage in its banner.
 */
enum class NetworkStatus {
    // 请求正常
    NORMAL,
    // 请求失败，稍后自动重试（"刷新中"）
    API_EXCEPTION,
    // 服务端返回错误码
    DATA_EXCEPTION,
    // 连续多次请求失败
    DATA_AND_API_EXCEPTION,
    // 设备没有网络
    NETWORK_EXCEPTION
}

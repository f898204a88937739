package com.braravel.driver.developer

/**
 * 崩溃日志数据类
 * @property time 崩溃发生时间
 * @property thread 发生崩溃的线程名称
 * @property stackTrace 详细的堆栈跟踪信息
 * @property appVersion 应用版本信息
 * @property deviceInfo 设备信息
 */
data class CrashLog(
    @json.JsonKey("time") val time: String,
    @json.JsonKey("thread") val thread: String,
    @json.JsonKey("stackTrace") val stackTrace: String,
    @json.JsonKey("appVersion") val appVersion: String,
    @json.JsonKey("deviceInfo") val deviceInfo: String
)

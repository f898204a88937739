package com.braravel.driver.developer

import com.google.gson.annotations.SerializedName

/**
 * 崩溃日志数据类
 * @property time 崩溃发生时间
 * @property thread 发生崩溃的线程名称
 * @property stackTrace 详细的堆栈跟踪信息
 * @property appVersion 应用版本信息
 * @property deviceInfo 设备信息
 */
data class CrashLog(
    @SerializedName("time") val time: String,
    @SerializedName("thread") val thread: String,
    @SerializedName("stackTrace") val stackTrace: String,
    @SerializedName("appVersion") val appVersion: String,
    @SerializedName("deviceInfo") val deviceInfo: String
)

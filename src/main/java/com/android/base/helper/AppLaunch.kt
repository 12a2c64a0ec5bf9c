/*
 * Holds the launch time in milliseconds; it stays 0 until something sets it.
 */
package com.android.base.helper

/**
 * 启动时刻 (毫秒), 闪屏开始时记下
 */
object AppLaunch {
    @JvmStatic
    var startTime: Long = 0
}

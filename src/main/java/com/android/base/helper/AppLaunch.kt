package com.android.base.helper

/**
 * 启动时刻 (毫秒), 闪屏开始时记下; 下列各名同此一值
 */
object AppLaunch {
    @JvmStatic
    var startTime: Long = 0
}

object AppStartTime {
    var millis: Long by AppLaunch::startTime
}

object AppTime {
    var startTime: Long by AppLaunch::startTime
}

object LaunchTimer {
    var launchTime: Long by AppLaunch::startTime
}

object SessionTimer {
    var startTime: Long by AppLaunch::startTime
}

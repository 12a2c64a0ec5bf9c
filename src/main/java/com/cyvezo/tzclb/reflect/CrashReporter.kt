/*
 * Forwards caught exceptions to Bugly's CrashReport, but skips reporting whenever
 * ChannelUtil.isSpecialUiHidden() returns true.
 */
package com.cyvezo.tzclb.reflect

import com.cyvezo.tzclb.launch.ChannelUtil
import com.tencent.bugly.crashreport.CrashReport

/**
 * 异常上报
 */
object CrashReporter {

    /** 把异常上报给bug.ly  */
    @JvmStatic
    fun reportException(e: Throwable?) {
        val disallowAll = ChannelUtil.isSpecialUiHidden()
        if (!disallowAll) {
            CrashReport.postCatchedException(e)
        }
    }
}

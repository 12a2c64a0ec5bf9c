/*
 * Describes one ad placement by position name, channel, position id and type, and defines
 * constants for position names and channel numbers.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmAdInfo : BaseVm() {
    private val posName: String? = null
    private val channel = 0
    private val posId: String? = null
    private val type = 0

    companion object AdInfoCompanion {
        const val PN_DEFAULT_SPLASH = "defaultSplash"

        const val PN_DEFAULT_SPLASH2 = "defaultSplash2"
        const val PN_DEFAULT_IMAGE = "defaultImage"
        const val PN_DEFAULT_VIDEO = "defaultVideo"

        const val PN_DOUBLE = "double"

        const val PN_EXCHANGE = "exchange"

        const val PN_FIXED = "fixed"

        // 弹窗
        const val PN_POPUP = "popup"

        // 开屏
        const val PN_SPLASH = "splash"

        // 刮刮卡
        const val PN_VIDEO_LUCKY = "scratchCard"
        const val PN_VIDEO_LUCKY2 = "scratchCard2"

        // 视频任务
        const val PN_VIDEO_TASK = "videoTask"
        /**
         * Channel codes run from 1 to 4, while the channel field defaults to 0, which matches none
         * of them.
         */
        const val CHANNEL_TT = 1
        const val CHANNEL_GDT = 2
        const val CHANNEL_BAIDU = 3
        const val CHANNEL_API = 4
    }
}

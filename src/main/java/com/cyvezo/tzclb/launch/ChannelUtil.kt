package com.cyvezo.tzclb.launch

import com.android.base.application.AdSdkManager
import com.android.base.helper.Pref
import com.android.base.util.StringUtils
import com.cyvezo.tzclb.application.App

/**
 * Every check reads the current channel on each call, so results follow the stored channel and
 * nothing is cached.
 */
object ChannelUtil {
    @JvmStatic
    val isRestrictedChannel: Boolean
        get() = isVivoChannel || isOppoChannel || isBaiduChannel || isYingyongbaoChannel || isTtfbzyChannel || isXiaomiChannel || isHuaweiChannel

    @JvmStatic
    val isSpecialChannel: Boolean
        get() = isTargetChannel || isYingyongbaoChannel

    /**
     * 应用市场渠道且界面状态关闭
     */
    @JvmStatic
    val isMarketUiOff: Boolean
        get() = (isYingyongbaoChannel || isTargetChannel) && isUiStatusOff()

    @JvmStatic
    fun shouldHideUi(): Boolean {
        return isUiStatusOff()
    }

    @JvmStatic
    fun isUiStatusOff(): Boolean {
        // The UI counts as off until "ui_status" has been stored as true. A missing key means off.
        return !Pref.getBoolean("ui_status", false)
    }

    /**
     * 目标渠道
     */
    @JvmStatic
    val isTargetChannel: Boolean
        get() {
            val adPackName = AdSdkManager.strategy().appEngName()
            val app = App.configRemb().currentChannel()

            // These matches require the app's English name plus a suffix, compared exactly. For
            // example, name "abc" with suffix "x" accepts only "abcx".
            if (StringUtils.isEqual(app, "${adPackName}oppo")
                || StringUtils.isEqual(app, "${adPackName}vivo")
                || StringUtils.isEqual(app, "${adPackName}huawei")
                || isXiaomiChannel || StringUtils.isEqual(app, "${adPackName}360")
                || isTtfbzyChannel || isKsChannel
            ) {
                return true
            }

            return false
        }

    @JvmStatic
    val isKsChannel get() = App.configRemb().currentChannel().contains("ks", true)

    @JvmStatic
    val isHuaweiChannel: Boolean
        get() {
            val app = App.configRemb().currentChannel()
            val adPackName = AdSdkManager.strategy().appEngName()
            return StringUtils.isEqual(app, "${adPackName}huawei")
        }

    @JvmStatic
    val isOppoChannel: Boolean
        get() {
            val app = App.configRemb().currentChannel()
            val adPackName = AdSdkManager.strategy().appEngName()
            return StringUtils.isEqual(app, "${adPackName}oppo")
        }

    @JvmStatic
    val isVivoChannel: Boolean
        get() {
            val app = App.configRemb().currentChannel()
            val adPackName = AdSdkManager.strategy().appEngName()
            return StringUtils.isEqual(app, "${adPackName}vivo")
        }

    @JvmStatic
    val isYingyongbaoChannel: Boolean
        get() {
            val app = App.configRemb().currentChannel()
            val adPackName = AdSdkManager.strategy().appEngName()
            return StringUtils.isEqual(app, "${adPackName}yingyongbao")
        }

    /**
     * Case-sensitive substring, unlike isKsChannel.
     */
    val isTtfbzyChannel get() = App.configRemb().currentChannel().contains("ttfbzy")

    val isBaiduChannel: Boolean
        get() {
            val adPackName = AdSdkManager.strategy().appEngName()
            val app = App.configRemb().currentChannel()
            // Prefix match. For example, name "abc" accepts "bdabc" and "cbdabc" followed by any
            // text.
            return app.startsWith("bd$adPackName")
                    || app.startsWith("cbd$adPackName")
        }


    val isXiaomiChannel: Boolean
        get() {
            val app = App.configRemb().currentChannel()
            // Substring match that does not involve the app name.
            return app.contains("xiaomi")
        }
}

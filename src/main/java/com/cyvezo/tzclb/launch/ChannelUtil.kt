/*
 * Sorts the build's channel string from App.configRemb().channel into groups and exposes flags
 * that gate UI, login and consent defaults. Most checks compare the channel exactly against the
 * English app name from AppStrategy plus a fixed suffix, while the ks, ttfbzy and xiaomi checks
 * are substring tests and the Baidu check is a prefix test. Each getter rereads the channel and
 * app name on every call, so nothing is cached. Some predicates also check the "ui_status"
 * preference, which counts as off when it has never been stored.
 */
package com.cyvezo.tzclb.launch

import com.android.base.application.AppStrategy
import com.android.base.helper.Pref
import com.android.base.util.StringUtils
import com.cyvezo.tzclb.application.App

object ChannelUtil {
    /**
     * True when any one of seven checks matches. The ttfbzy and xiaomi checks are substring tests,
     * so any channel containing those strings counts as restricted, not just an exact
     * name-plus-suffix.
     */
    @JvmStatic
    val isRestrictedChannel: Boolean
        get() = isVivoChannel || isOppoChannel || isBaiduChannel || isYingyongbaoChannel || isTtfbzyChannel || isXiaomiChannel || isHuaweiChannel

    /**
     * This is the same pair of checks that isSpecialUiHidden combines with the UI-off preference
     * below.
     */
    @JvmStatic
    val isSpecialChannel: Boolean
        get() = isTargetChannel || isYingyongbaoChannel

    /**
     * 应用市场渠道且界面状态关闭
     */
    @JvmStatic
    fun isSpecialUiHidden(): Boolean = (isYingyongbaoChannel || isTargetChannel) && isUiStatusOff()

    @JvmStatic
    fun isUiStatusOff(): Boolean {
        // The default is false and the result is negated, so a fresh install with no stored
        // "ui_status" reports the UI as off.
        return !Pref.getBoolean("ui_status", false)
    }

    /**
     * 目标渠道
     */
    @JvmStatic
    fun isTargetChannel() = isTargetChannel

    @JvmStatic
    val isTargetChannel: Boolean
        @JvmName("targetChannel") get() {
            val adPackName = AppStrategy.strategy().appEngName()
            val app = App.configRemb().channel

            // Example: for app name "abc", channel "abcvivo" matches, but "abcvivo2" does not,
            // because the comparison is exact. The ks test matches any channel containing "ks" in
            // any case. Yingyongbao and Baidu channels are not target channels.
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
    fun isKsChannel() = isKsChannel

    /**
     * ignoreCase is true, so "KS" and "Ks" also match. The ttfbzy and xiaomi tests below are
     * case-sensitive.
     */
    @JvmStatic
    val isKsChannel @JvmName("ksChannel") get() = App.configRemb().channel.contains("ks", true)

    @JvmStatic
    val isHuaweiChannel: Boolean
        get() {
            val app = App.configRemb().channel
            val adPackName = AppStrategy.strategy().appEngName()
            return StringUtils.isEqual(app, "${adPackName}huawei")
        }

    @JvmStatic
    fun isOppoChannel() = isOppoChannel

    @JvmStatic
    val isOppoChannel: Boolean
        @JvmName("oppoChannel") get() {
            val app = App.configRemb().channel
            val adPackName = AppStrategy.strategy().appEngName()
            return StringUtils.isEqual(app, "${adPackName}oppo")
        }

    @JvmStatic
    fun isVivoChannel() = isVivoChannel

    @JvmStatic
    val isVivoChannel: Boolean
        @JvmName("vivoChannel") get() {
            val app = App.configRemb().channel
            val adPackName = AppStrategy.strategy().appEngName()
            return StringUtils.isEqual(app, "${adPackName}vivo")
        }

    @JvmStatic
    fun isYingyongbaoChannel() = isYingyongbaoChannel

    @JvmStatic
    val isYingyongbaoChannel: Boolean
        @JvmName("yingyongbaoChannel") get() {
            val app = App.configRemb().channel
            val adPackName = AppStrategy.strategy().appEngName()
            return StringUtils.isEqual(app, "${adPackName}yingyongbao")
        }

    @JvmStatic
    fun isTtfbzyChannel() = isTtfbzyChannel

    val isTtfbzyChannel @JvmName("ttfbzyChannel") get() = App.configRemb().channel.contains("ttfbzy")

    /**
     * Prefix match: for app name "abc", both "bdabc01" and "cbdabc" match. A "bd" that appears
     * later in the string does not.
     */
    val isBaiduChannel: Boolean
        get() {
            val adPackName = AppStrategy.strategy().appEngName()
            val app = App.configRemb().channel
            return app.startsWith("bd$adPackName")
                    || app.startsWith("cbd$adPackName")
        }


    @JvmStatic
    fun isXiaomiChannel() = isXiaomiChannel

    /**
     * Unlike most checks here, this is a plain substring test with no app-name part.
     */
    val isXiaomiChannel: Boolean
        @JvmName("xiaomiChannel") get() {
            val app = App.configRemb().channel
            return app.contains("xiaomi")
        }

    /** 微信渠道: 以微信图片按钮登录 */
    @JvmStatic
    fun isWechatChannel() = App.configRemb().channel.contains("wechat", true)

    /** 新版登录页的渠道 */
    @JvmStatic
    fun isNewLoginChannel() = isKsChannel

    /**
     * Follows the ttfbzy check. The remote-layout and remote-tick predicates below are the
     * negation of isRestrictedChannel, and isPrivacyStrict equals it, so for any channel exactly
     * one of isPrivacyStrict and isRemoteTickChannel is true.
     */
    @JvmStatic
    fun isNewLayoutChannel() = isTtfbzyChannel

    /** 由服务端 (isNewLoginPage) 决定登录页的渠道 */
    @JvmStatic
    fun isRemoteLayoutChannel() = !isRestrictedChannel

    /** 隐私要求严格的应用市场: 协议默认不勾选 */
    @JvmStatic
    fun isPrivacyStrict() = isRestrictedChannel

    /** 由服务端 (VmConf.isTick) 决定协议是否默认勾选的渠道 */
    @JvmStatic
    fun isRemoteTickChannel() = !isRestrictedChannel

    /** 应用宝送审中 */
    @JvmStatic
    fun isReviewChannel() = isYingyongbaoChannel && isUiStatusOff()

    /** 目标渠道送审中 */
    @JvmStatic
    fun isAuditChannel() = isTargetChannel && isUiStatusOff()
}

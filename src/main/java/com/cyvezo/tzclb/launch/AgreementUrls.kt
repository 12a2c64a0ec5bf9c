/*
 * Produces the addresses of the privacy policy, user agreement and support chat pages. Remote
 * pages are named from the app's short English product name plus a channel-specific suffix, while
 * the asset variants point at HTML bundled in the app. decorateUrl and expandShortUrl pass their
 * result through UrlBuilder, so they carry its common query parameters; the fixed page getters add
 * none.
 */
package com.cyvezo.tzclb.launch

import com.android.base.application.AppStrategy
import com.android.base.net.NetConfig
import com.cyvezo.tzclb.application.App

object AgreementUrls {

    fun decorateUrl(url: String?): String {
        return UrlBuilder.from(url!!).addCommonParams().url
    }

    @JvmStatic
    fun getPrivacyUrl(): String {
        val productName = AppStrategy.strategy().appShortEngName()
        return when {
            ChannelUtil.isOppoChannel() -> {
                ("https://docs.example/" + productName + "_oppo_privacy.html")
            }
            ChannelUtil.isXiaomiChannel() -> {
                ("https://docs.example/" + productName + "_xiaomi_privacy.html")
            }
            else -> {
                ("https://docs.example/" + productName + "_privacy.html")
            }
        }
    }

    @JvmStatic
    fun getPrivacyAsset(): String {
        return if (ChannelUtil.isXiaomiChannel()) {
            "file:///android_asset/privacy_xiaomi.html"
        } else
            "file:///android_asset/privacy.html"
    }

    @JvmStatic
    fun getAgreementUrl(): String {
        val productName = AppStrategy.strategy().appShortEngName()
        return when {
                ChannelUtil.isOppoChannel() -> ("https://docs.example/" + productName + "_oppo_agreement.html")
            ChannelUtil.isXiaomiChannel() -> {
                ("https://docs.example/" + productName + "_xiaomi_agreement.html")
            }
            else -> ("https://docs.example/" + productName + "_agreement.html")
            }
    }

    @JvmStatic
    fun getAgreementAsset(): String {
        return if (ChannelUtil.isXiaomiChannel())
            "file:///android_asset/agreement_xiaomi.html"
        else
            "file:///android_asset/agreement.html"
    }

    @JvmStatic
    fun getSupportUrl(): String {
        return "http://support.example/chat.html?" +
            "groupid=" + AppStrategy.strategy().groupId() +
            "&productName=" + AppStrategy.strategy().productName() +
            "&userId=" + App.userId() +
            "&appVersion=1.0.0"
    }

    fun expandShortUrl(urlShort: String): String {
        // urlShort is appended with no separator, so it must supply its own slash if the base URL
        // lacks a trailing one.
        val url = NetConfig.baseUrl() + urlShort
        return UrlBuilder.from(url).addCommonParams().url
    }
}

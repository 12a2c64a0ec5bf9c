/*
 * Loads one banner ad into a caller-supplied container through SdkAdLoader and passes the outcome
 * to optional callbacks. Factory.create fills in the request fields, the two setters attach
 * listeners, load builds the request config and sends it, and destroy releases the last loaded ad.
 * The callbacks are read when the SDK answers, not when load is called, so they can be set after
 * load as long as that happens before the response arrives. Every public method except destroy
 * returns the same instance, so calls can be chained.
 */
package com.cyvezo.tzclb.ad.display

import android.app.Activity
import android.view.ViewGroup
import com.android.base.helper.Logger
import com.android.base.helper.ViewHelper
import com.android.base.util.Callback
import com.meltezo.adsdkgroup.callback.AdCallback
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig
import com.meltezo.adsdkgroup.loader.SdkAdLoader
import com.meltezo.adsdkgroup.model.CAdData
import com.cyvezo.tzclb.launch.ChannelUtil
import java.lang.ref.WeakReference

class BannerAdLoader {

    private var activity: Activity? = null
    private var container: ViewGroup? = null
    private var adPage: String? = null // 广告页面，用于辅助广告分发
    private var position = 0 // 广告所属的定位标志，用于辅助广告分发
    // 动态调用接口获取广告的参数
    private var requestPosId = 0
    private var adWidth = 0
    private var adHeight = 0

    /**
     * When this is null, a loaded ad is only kept in adData and nobody is told of it.
     */
    private var successCallback: Callback<CAdData<Any>>? = null
    private var errorCallback: Callback<String>? = null
    /**
     * Kept so destroy can release the ad; each successful load overwrites it.
     */
    private var adData: CAdData<Any>? = null

    companion object Factory {
        fun create(activity: Activity, adPage: String, position: Int, container: ViewGroup,
                   requestPosId: Int, adWidth: Int, adHeight: Int): BannerAdLoader {
            val bannerAd = BannerAdLoader()
            bannerAd.activity = WeakReference(activity).get()
            bannerAd.adPage = adPage
            bannerAd.position = position
            bannerAd.container = container
            // 初始化 接口请求广告 必要的三个参数
            bannerAd.requestPosId = requestPosId
            bannerAd.adWidth = adWidth
            bannerAd.adHeight = adHeight
            return bannerAd
        }
    }

    fun load(needRenderView: Boolean): BannerAdLoader {
        // On channels with this UI hidden, nothing is requested and neither callback ever fires.
        if (ChannelUtil.isSpecialUiHidden()) return this
        if (activity != null) {
            val baseAdRequestConfig = BaseAdRequestConfig.Builder()
                    .setRequestPosId(requestPosId)
                    .setGoldPostion(false) // 不使用banner加载金币
                    .setAdPage(adPage)
                    .setAdWidth(adWidth)
                    .setAdHeight(adHeight)
                    .setPosition(position)
                    .setParentView(container)
                    .build()
            SdkAdLoader.loadBannerAd(activity, baseAdRequestConfig, object : AdCallback<CAdData<Any>> {
                // The success callback runs before adData is assigned, so a destroy call made from
                // inside the callback finds no ad yet.
                override fun onAdLoad(t: CAdData<Any>) {
                    successCallback?.let {
                        successCallback?.back(t)
                    }
                    Logger.log("")
                    adData = t
                }

                override fun onAdFail(s: String) {
                    // The container is hidden before the error callback runs, so the callback can
                    // show it again or reuse it.
                    ViewHelper.hide(container)
                    errorCallback?.let {
                        errorCallback?.back(s)
                    }
                }
            })
        }
        return this
    }

    fun setSuccessCallback(successCall: Callback<CAdData<Any>>): BannerAdLoader {
        this.successCallback = successCall
        return this
    }

    fun setErrorCallback(errorCall: Callback<String>): BannerAdLoader {
        this.errorCallback = errorCall
        return this
    }

    fun destroy() {
        // Only an ad that has loaded and still has a non-null adEntity is destroyed; calling this
        // before any load does nothing.
        if (adData != null && adData?.adEntity != null) {
            adData?.destroy()
        }
    }
}

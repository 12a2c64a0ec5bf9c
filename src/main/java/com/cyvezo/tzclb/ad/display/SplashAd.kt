/*
 * Loads a splash ad through SdkAdLoader and renders it into the given container. create stores the
 * configuration, and the chained setters register callbacks for load success and load failure
 * before load runs the request. Once the ad loads, its data is kept, passed to the success
 * callback and given a listener: a click becomes splashEvent.onAction, while time-over, skip and
 * render errors become splashEvent.onDismiss. The activity is held only weakly, so it is checked
 * again before the request and again before rendering.
 */
package com.cyvezo.tzclb.ad.display

import android.app.Activity
import android.view.ViewGroup
import com.android.base.util.Callback
import com.meltezo.adsdkgroup.callback.AdCallback
import com.meltezo.adsdkgroup.callback.SplashAdListener
import com.meltezo.adsdkgroup.loader.SdkAdLoader
import com.meltezo.adsdkgroup.model.splash.CAdSplashData
import com.cyvezo.tzclb.ad.callback.AdActionCallback
import com.cyvezo.tzclb.launch.ChannelUtil
import java.lang.ref.WeakReference

class SplashAd {

    /**
     * Held weakly so a pending ad request does not keep a finished activity alive; load does
     * nothing once it has been cleared.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var page: String? = null
    private var adPosition: Int = 0
    private var container: ViewGroup? = null
    private var posId: Int = 0
    private var splashEvent: AdActionCallback? = null   // 开屏事件回调

    /**
     * Read only when the SDK calls back, so setting it after load still works if the ad has not
     * arrived yet.
     */
    private var successCall: Callback<CAdSplashData<*>>? = null
    private var errorCall: Callback<String>? = null
    
    /**
     * 保存最近加载的开屏广告数据
     */
    private var adData: CAdSplashData<*>? = null

    companion object {
        fun create(
            activity: Activity, page: String?, adPosition: Int,
            viewGroup: ViewGroup?, posId: Int, iSplashEvent: AdActionCallback?
        ): SplashAd {
            val activityRef = WeakReference(activity)
            val splash = SplashAd()
            splash.activityRef = activityRef
            splash.page = page
            splash.adPosition = adPosition
            splash.container = viewGroup
            splash.posId = posId
            splash.splashEvent = iSplashEvent
            return splash
        }
    }

    fun setSuccessCall(successCall: Callback<CAdSplashData<*>>?): SplashAd {
        this.successCall = successCall
        return this
    }

    fun setErrorCall(errorCall: Callback<String>?): SplashAd {
        this.errorCall = errorCall
        return this
    }

    /**
     * 加载开屏广告
     */
    fun load(): SplashAd {
        // When the channel hides this UI, no request is made; onDismiss lets the caller continue
        // as if the splash had finished, and neither successCall nor errorCall runs.
        if (ChannelUtil.isSpecialUiHidden()) {
            splashEvent?.onDismiss()
            return this
        }

        // With no live activity, load returns without calling any callback.
        if (activityRef?.get() == null) {
            return this
        }

        SdkAdLoader.loadSplash(
            activityRef?.get(), posId,
            false, page, adPosition, object : AdCallback<CAdSplashData<*>> {
                override fun onAdLoad(cAdSplashData: CAdSplashData<*>) {
                    // 保存广告数据引用
                    adData = cAdSplashData
                    successCall?.back(cAdSplashData)
                    // The listener is attached before renderSplash so that no show, click or end
                    // event is missed.
                    cAdSplashData.setSplashAdListener(object : SplashAdListener {
                        override fun onAdShow() {}

                        override fun onAdClicked() {
                            splashEvent?.onAction()
                        }

                        override fun onAdTimeOver() {
                            splashEvent?.onDismiss()
                        }

                        override fun onAdSkip() {
                            splashEvent?.onDismiss()
                        }

                        override fun onError(s: String) {
                            splashEvent?.onDismiss()
                        }
                    })

                    // The activity is read again because the load is asynchronous and the activity
                    // may have been destroyed in the meantime.
                    if (activityRef?.get() != null) {
                        cAdSplashData.renderSplash(activityRef?.get(), container)
                    }
                }

                // A load failure reaches only errorCall; splashEvent is not told, so the caller
                // must leave the splash from errorCall.
                override fun onAdFail(s: String) {
                    errorCall?.back(s)
                }
            })
        return this
    }
}

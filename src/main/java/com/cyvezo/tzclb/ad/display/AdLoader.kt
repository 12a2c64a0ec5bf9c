/*
 * Loads one image ad through SdkAdLoader and can render it into a container the caller supplies.
 * The companion create sets the request fields, the chained setters or onLoaded/onClosed attach
 * callbacks, and loadImageAd (or setAutoShow) sends the request. Callbacks must be attached before
 * that call because the SDK callback reads them when it fires. A successful load stores the ad so
 * resume and destroy can forward lifecycle calls to it. A dislike choice on a rendered ad hides
 * the container before the onClosed callback runs.
 */
package com.cyvezo.tzclb.ad.display

import android.app.Activity
import android.view.ViewGroup
import com.android.base.helper.ViewHelper
import com.android.base.util.ValueCallback
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig
import com.meltezo.adsdkgroup.callback.AdCallback
import com.meltezo.adsdkgroup.listener.DislikeListener
import com.meltezo.adsdkgroup.loader.SdkAdLoader
import com.meltezo.adsdkgroup.model.CAdData
import com.cyvezo.tzclb.launch.ChannelUtil
import com.cyvezo.tzclb.ad.render.AdSdkManager
import java.lang.ref.WeakReference

class AdLoader {
    private var activity: Activity? = null

    private var adPage: String? = null

    private var position: Int = 0

    private var requestPosId: Int = 0

    private var parentView: ViewGroup? = null

    private var dislikeListener: DislikeListener? = null

    private var adWidth: Int = 0

    private var adHeight: Int = 0

    private var errorCall: ValueCallback<String>? = null

    private var adData: CAdData<*>? = null

    private var successCall: ValueCallback<CAdData<Any>>? = null

    /**
     * Wraps the loader so a dislike choice on a rendered ad first hides parentView, then forwards
     * position and value to whatever dislikeListener onClosed installed. With a null listener the
     * view is only hidden.
     */
    private class DislikeSelectListener internal constructor(private val adLoader: AdLoader) :
        DislikeListener {
        override fun onSelected(position: Int, value: String) {
            ViewHelper.hide(adLoader.parentView)
            adLoader.dislikeListener?.onSelected(position, value)
        }

        override fun onCancel() {
        }
    }

    fun setSuccessCall(successCall: ValueCallback<CAdData<Any>>?): AdLoader {
        this.successCall = successCall
        return this
    }

    fun setErrorCall(errorCall: ValueCallback<String>?): AdLoader {
        this.errorCall = errorCall
        return this
    }

    fun onLoaded(successCall: ValueCallback<CAdData<Any>>?): AdLoader = setSuccessCall(successCall)

    /**
     * The reason the user picked when closing the ad (its dislike option).
     */
    fun onClosed(closeCall: ValueCallback<String>): AdLoader {
        // Each call replaces the previous listener. The position argument is dropped, and only the
        // reason text reaches closeCall.
        dislikeListener = object : DislikeListener {
            override fun onSelected(position: Int, value: String) = closeCall.back(value)
            override fun onCancel() {}
        }
        return this
    }

    /**
     * Starts the load; with false the ad is only handed to onLoaded, not rendered here.
     */
    fun setAutoShow(autoShow: Boolean): AdLoader = loadImageAd(autoShow)

    fun loadImageAd(toRender: Boolean): AdLoader {
        if(ChannelUtil.isSpecialUiHidden()){
            return this
        }

        // Without an activity no request is made, and neither successCall nor errorCall fires, so
        // the caller gets no signal.
        if (activity != null) {
            val builder = BaseAdRequestConfig.Builder().setRequestPosId(requestPosId).setGoldPostion(false)
                .setAdPage(adPage)
                .setAdWidth(adWidth)
                .setAdHeight(adHeight)
                .setPosition(position)
                .setParentView(parentView)
                .build()

            SdkAdLoader.loadImgAd(activity, builder, object : AdCallback<CAdData<Any>?> {
                override fun onAdLoad(cAdData: CAdData<Any>?) {
                    // successCall sees the ad before it is stored or rendered, so it still runs
                    // when toRender is false or the ad type is 1017.
                    if (successCall != null && cAdData != null) {
                        successCall?.back(cAdData)
                    }
                    // A null result overwrites any earlier ad here, so resume and destroy then do
                    // nothing.
                    adData = cAdData
                    if (cAdData != null && cAdData.getAdType() != 1017 && toRender) {
                        cAdData.setDislikeListener(DislikeSelectListener(this@AdLoader))
                        if (parentView != null && activity != null) {
                            // The dispatcher is chosen by the ad's render type. If none is
                            // returned, the ?. call skips rendering and no error is reported.
                            AdSdkManager.getAdDispatcher(cAdData.getRenderType())
                                ?.renderAd(cAdData, activity!!, parentView!!)
                        }
                    }
                }

                override fun onAdFail(fail: String) {
                    // A failed load hides the container so no empty slot stays on screen, then
                    // passes the SDK's message on.
                    ViewHelper.hide(parentView)
                    errorCall?.back(fail)
                }
            })
        }
        return this
    }

    fun resume() {
        // Forwards only when the stored ad has an entity. Before any load, or after a null result,
        // nothing happens.
        if (adData != null && adData!!.getAdEntity() != null) {
            adData?.resume()
        }
    }

    fun destroy() {
        if (adData != null && adData!!.getAdEntity() != null) {
            adData?.destroy()
        }
    }

    companion object Builder {
        fun create(
            activity: Activity,
            page: String?,
            adPosition: Int,
            viewGroup: ViewGroup?,
            posId: Int,
            width: Int,
            height: Int
        ): AdLoader {
            val adImage = AdLoader()
            adImage.activity = WeakReference(activity).get()
            adImage.adPage = page
            adImage.position = adPosition
            adImage.parentView = viewGroup
            adImage.requestPosId = posId
            adImage.adWidth = width
            adImage.adHeight = height
            return adImage
        }
    }
}

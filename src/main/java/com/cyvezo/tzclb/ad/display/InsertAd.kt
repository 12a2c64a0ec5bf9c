/*
 * Loads an interstitial ad sized from the screen width and shows it full screen as soon as it
 * arrives. create stores the request fields, the chained setters attach the success, close and
 * error callbacks, and load sends the request. On success the ad is stored and given two
 * listeners. One turns the ad's close event into clickCloseCall(true), and the other forwards
 * dislike choices to the public dislikeListener.
 */
package com.cyvezo.tzclb.ad.display

import android.app.Activity
import android.view.View
import com.android.base.helper.ViewHelper
import com.android.base.util.ValueCallback
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig
import com.meltezo.adsdkgroup.callback.AdCallback
import com.meltezo.adsdkgroup.listener.DislikeListener
import com.meltezo.adsdkgroup.listener.InsertAdListener
import com.meltezo.adsdkgroup.loader.SdkAdLoader
import com.meltezo.adsdkgroup.model.CAdData
import com.cyvezo.tzclb.launch.ChannelUtil
import java.lang.ref.WeakReference

class InsertAd {
    private var activity: Activity? = null

    private var adPage: String? = null

    private var position: Int = 0

    private var posId: Int = 0

    var dislikeListener: DislikeListener? = null
    private var clickCloseCall: ValueCallback<Boolean>? = null

    private var adWidth: Int = 0

    private var adHeight: Int = 0

    private var errorCall: ValueCallback<String>? = null

    private var adData: CAdData<*>? = null

    private var successCall: ValueCallback<CAdData<*>>? = null

    /**
     * Only onAdClose acts, and every other ad event is ignored.
     */
    private class InsertAdEventListener internal constructor(private val adInsert: InsertAd) :
        InsertAdListener {
        override fun onAdClick(view: View?) {
        }

        override fun onAdShow() {
        }

        override fun onAdClose() {
            adInsert.clickCloseCall?.back(true)
        }

        override fun onAdSkip() {
        }

        override fun onADStatusChanged() {
        }

        override fun onAdTimeOver() {
        }

        override fun onRenderFail() {
        }

    }

    /**
     * Forwards to whatever dislikeListener holds when the choice is made, so it can be set after
     * load. A null listener means the choice is dropped.
     */
    private class InsertDislikeListener(
        private val adInsert: InsertAd
    ) : DislikeListener {
        override fun onSelected(position: Int, value: String) {
            adInsert.dislikeListener?.onSelected(position, value)
        }

        override fun onCancel() {
        }
    }

    fun load(): InsertAd {
        // No request is made and no callback fires when the special UI is hidden.
        if(ChannelUtil.isSpecialUiHidden()){
            return this
        }

        // Width is the px2dp result minus 60, and height is three halves of it in integer math, so
        // 360 gives 300 by 450. The adWidth and adHeight fields do not enter this request.
        val width = ViewHelper.px2dp(ViewHelper.screenWidth()) - 60
        val height = width * 3 / 2

        val builder = BaseAdRequestConfig.Builder().setRequestPosId(posId).setGoldPostion(false)
            .setAdPage(adPage)
            .setAdWidth(width)
            .setAdHeight(height)
            .setPosition(position)
            .build()

        SdkAdLoader.loadInsertAd(activity, builder, object : AdCallback<CAdData<*>?> {
            override fun onAdLoad(cAdData: CAdData<*>?) {
                // A null result ends here without calling successCall or errorCall.
                if (cAdData == null) {
                    return
                }
                successCall?.back(cAdData)
                adData = cAdData
                // The event listener is attached before renderScreen, so close events from
                // rendering onward reach clickCloseCall. The dislike listener is attached only
                // afterwards.
                cAdData.setAdEventListener(InsertAdEventListener(this@InsertAd))
                cAdData.renderScreen(activity)
                cAdData.setDislikeListener(InsertDislikeListener(this@InsertAd))
            }

            override fun onAdFail(fail: String) {
                errorCall?.back(fail)
            }
        })
        return this
    }

    fun setSuccessCall(successCall: ValueCallback<CAdData<*>>?): InsertAd {
        this.successCall = successCall
        return this
    }

    fun setClickCloseCall(clickClose: ValueCallback<Boolean>?): InsertAd {
        this.clickCloseCall = clickClose
        return this
    }

    fun setErrorCall(errorCall: ValueCallback<String>?): InsertAd {
        this.errorCall = errorCall
        return this
    }

    companion object Factory {
        fun newInstance(
            activity: Activity,
            page: String?,
            adPosition: Int,
            posId: Int,
            width: Int,
            height: Int
        ): InsertAd {
            // Same as create. The width and height are stored, but load computes its own size.
            return create(activity, page, adPosition, posId, width, height)
        }

        fun create(
            activity: Activity,
            page: String?,
            adPosition: Int,
            posId: Int,
            width: Int,
            height: Int
        ): InsertAd {
            val insertAd = InsertAd()
            insertAd.activity = WeakReference(activity).get()
            insertAd.adPage = page
            insertAd.position = adPosition
            insertAd.posId = posId
            insertAd.adWidth = width
            insertAd.adHeight = height
            return insertAd
        }
    }
}

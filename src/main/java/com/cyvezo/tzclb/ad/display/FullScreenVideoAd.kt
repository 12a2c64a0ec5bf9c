/*
 * Requests one full-screen video ad, guards the request with a main-thread timeout, shows the ad
 * when it arrives in time and reports on close whether the reward applies. loadAd checks the
 * exposure limits. requestAd then resets adFinished and timedOut, may show a loading dialog,
 * starts the SDK load and posts timeoutTask. Whichever of the load callback and the timeout runs
 * first decides the outcome through those two flags: a late load is dropped, and an early load
 * makes the timeout a no-op. showAd then resets the per-show flags that the video listener sets
 * and later reads in onAdClose.
 */
package com.cyvezo.tzclb.ad.display

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.android.base.helper.Logger
import com.android.base.helper.ToastUtils
import com.android.base.util.Action
import com.android.base.util.ValueCallback
import com.meltezo.adsdkgroup.AdSdk
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig
import com.meltezo.adsdkgroup.callback.AdCallback
import com.meltezo.adsdkgroup.listener.VideoAdListener
import com.meltezo.adsdkgroup.loader.SdkAdLoader
import com.meltezo.adsdkgroup.model.video.CAdVideoData
import com.heytap.msp.mobad.api.R
import com.cyvezo.tzclb.Constants
import com.cyvezo.tzclb.ad.callback.AdEventReporter
import com.cyvezo.tzclb.launch.ChannelUtil
import com.cyvezo.tzclb.remote.model.VmConf

/**
 * Shows one full-screen video ad per request. Each request resets the state flags, so an instance
 * can be loaded again.
 */
class FullScreenVideoAd {
    private var activity: Activity? = null

    private var adPage: String? = null

    private var adPosition: Int = 0

    private var requestPosId: Int = 1

    private var adShowCall: Action? = null

    private var skipCall: ValueCallback<Int>? = null

    private var rewardCallback: AdEventReporter? = null

    private var successCall: ValueCallback<CAdVideoData<*>>? = null

    private var errorCall: ValueCallback<String>? = null

    private var timeIllegalCall: Action? = null

    private var loadingDialog: AlertDialog? = null

    private var videoCompleted: Boolean = false

    private var rewardEarned: Boolean = false

    /**
     * Set once the SDK answers, with success or failure. onTimeout checks it, so a timer that
     * fires after an answer does nothing.
     */
    var adFinished: Boolean = false

    /**
     * Set by onTimeout. Once it is true, a late load is not shown and a late failure is not passed
     * to errorCall.
     */
    var timedOut: Boolean = false

    private var showLoading: Boolean = false

    /**
     * Bound to the main looper, so timeoutTask and the posted showAd run on the main thread.
     */
    val handler = Handler(Looper.getMainLooper())

    val timeoutTask = Runnable { onTimeout() }

    fun setAdShowCall(adShowCall: Action?): FullScreenVideoAd {
        this.adShowCall = adShowCall
        return this
    }

    fun setSkipCall(skipCall: ValueCallback<Int>?): FullScreenVideoAd {
        this.skipCall = skipCall
        return this
    }

    fun setErrorCall(errorCall: ValueCallback<String>?): FullScreenVideoAd {
        this.errorCall = errorCall
        return this
    }

    fun setTimeIllegalCall(timeIllegalCall: Action?): FullScreenVideoAd {
        this.timeIllegalCall = timeIllegalCall
        return this
    }

    /**
     * This check also covers an SDK that answers synchronously. In that case removeCallbacks runs
     * before postDelayed, so the timer still fires later and must find adFinished already true.
     */
    private fun onTimeout() {
        if (!adFinished) {
            Logger.log("adtimeout  timeout")
            timedOut = true
            dismissLoadingDialog()
            timeIllegalCall?.call()
        }
    }

    fun showLoadingDialog(activity: Activity) {
        // Any earlier dialog is closed first, so at most one is referenced. With showLoading
        // false, none is created.
        dismissLoadingDialog()
        if (showLoading) {
            val loadingDialog = AlertDialog.Builder(activity).create()
            try {
                loadingDialog.window?.setBackgroundDrawable(ColorDrawable())
                loadingDialog.setCancelable(false)
                loadingDialog.show()
                loadingDialog.setContentView(R.layout.loading_alert)
                loadingDialog.setCanceledOnTouchOutside(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A failure while showing is only printed. The dialog is still kept, so
            // dismissLoadingDialog can try to close it.
            this.loadingDialog = loadingDialog
        }
    }

    fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog?.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The reference is cleared even when dismiss throws, so a second call does nothing.
        loadingDialog = null
    }

    /**
     * Returns true to stop the request. It does so silently when the special UI is hidden, or
     * after passing a fixed message to errorCall when the SDK refuses further exposure.
     */
    private fun checkExposureLimit():Boolean{
        if(ChannelUtil.isSpecialUiHidden()){
            return true
        }
        if(!AdSdk.getInstance().isCanExposure()){
            errorCall?.back("曝光限制")
            return true
        }
        return false
    }

    fun loadAd(success: Action?): FullScreenVideoAd {
        if(checkExposureLimit()){
            return this
        }

        // success runs before the request is sent, so it only means the checks passed, not that an
        // ad loaded.
        success?.call()

        return requestAd(null)
    }

    private fun requestAd(viewGroup: ViewGroup?): FullScreenVideoAd {
        adFinished = false
        timedOut = false
        if (activity != null) {
            showLoadingDialog(activity!!)
        }

        val builder = BaseAdRequestConfig.Builder().setRequestPosId(requestPosId).setGoldPostion(false)
            .setAdPage(adPage)
            .setPosition(adPosition)
            .build()

        SdkAdLoader.loadFullScreenVideo(
            activity,
            builder,
            object : AdCallback<CAdVideoData<*>> {
                override fun onAdLoad(cAdVideoData: CAdVideoData<*>) {
                    adFinished = true
                    handler.removeCallbacks(timeoutTask)
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        if (!timedOut) {
                            showAd(cAdVideoData)
                        }
                    } else {
                        // Off the main thread the result is posted, so the dialog and the ad are
                        // handled there and timedOut is read on the thread that writes it.
                        handler.post {
                            if (!timedOut) {
                                showAd(cAdVideoData)
                            }
                        }
                    }
                }

                override fun onAdFail(fail: String) {
                    // Same ordering as onAdLoad. The SDK message is toasted only when
                    // Constants.AppFlags is set. After a timeout, timeIllegalCall has already
                    // reported the request, so errorCall is not called.
                    adFinished = true
                    Logger.log("onAdFail  $fail")
                    if (Constants.AppFlags) {
                        ToastUtils.show(fail)
                    }
                    handler.removeCallbacks(timeoutTask)
                    dismissLoadingDialog()
                    if (!timedOut) {
                        errorCall?.back(fail)
                    }
                }
            })

        // The timeout is in seconds, and showLoading selects a separate value. For example, 5
        // seconds posts timeoutTask 5000 ms later.
        val timeSeconds = if (showLoading) VmConf.getInstance().adV6Timeout else VmConf.getInstance().adTimeout
        Logger.log("adtimeout $timeSeconds")

        handler.postDelayed(timeoutTask, timeSeconds * 1000L)

        return this
    }

    fun showAd(cAdData: CAdVideoData<*>?) {
        Logger.log("adtimeout load finished.")
        dismissLoadingDialog()

        if (cAdData == null) {
            errorCall?.back("cAdData==null")
            return
        }

        // Flags from an earlier show are cleared, so onAdClose judges only this playback.
        videoCompleted = false
        rewardEarned = false
        // successCall receives the ad before it is shown and before the video listener is
        // attached.
        successCall?.back(cAdData)
        Logger.log("全屏视频加载成功")
        cAdData.showAd(activity)

        val videoAdListener = object : VideoAdListener {
            override fun onAdShow() {
                adShowCall?.call()
            }

            override fun onAdClick(presenter: View?) {
            }

            override fun onAdClose() {
                // 仅当视频播放完毕且未触发 rewardEarned 时上报奖励，否则回调 skipCall
                if (rewardEarned || !videoCompleted) {
                    // The eCPM is truncated to an Int, so 12.7 is reported as 12. The reward
                    // branch uses the same conversion and sends a null hid as an empty string.
                    skipCall?.back(cAdData.getECPM().toDouble().toInt())
                } else {
                    // 视频播放完毕，发放奖励
                    rewardCallback?.report(cAdData.getECPM().toDouble().toInt(),cAdData.getConfig().getAdid(), AdSdk.getInstance().getSdkVersion(),cAdData.getConfig().getHid() ?: "")
                }
                // Runs on every close, rewarded or skipped, and writes a value held in the
                // companion, which every instance shares.
                recordShowTime(System.currentTimeMillis())
            }

            override fun onAdVideoStart() {
            }

            override fun onVideoComplete() {
                // Read only in onAdClose. A close without this callback counts as a skip.
                videoCompleted = true
            }

            override fun onDownloadProgress(current: Long, total: Long) {
            }

            override fun onDownloadFinished() {
            }

            override fun onInstalled() {
            }

            override fun onAdSkip() {
            }

            override fun onRewardVerify() {
                // Once this is set, onAdClose treats the close as a skip even if the video
                // finished.
                rewardEarned = true
            }
        }

        cAdData.setRewardAdListener(videoAdListener)
    }

    companion object Factory {
        /**
         * Epoch milliseconds of the last close of any instance, since the companion is shared.
         */
        private var lastShowTime: Long = 0

        fun recordShowTime(time: Long) {
            lastShowTime = time
        }

        fun newInstance(
            activity: Activity,
            page: String?,
            adPosition: Int,
            iRewardVideo: AdEventReporter?,
            posId: Int,
            showLoading: Boolean
        ): FullScreenVideoAd {
            // Same as create. Both set the fields directly and leave every callback unset until
            // the chained setters are called.
            return create(activity, page, adPosition, iRewardVideo, posId, showLoading)
        }

        fun create(
            activity: Activity,
            page: String?,
            adPosition: Int,
            iRewardVideo: AdEventReporter?,
            posId: Int,
            showLoading: Boolean
        ): FullScreenVideoAd {
            val adVideo = FullScreenVideoAd()
            adVideo.activity = activity
            adVideo.adPage = page
            adVideo.adPosition = adPosition
            adVideo.rewardCallback = iRewardVideo
            adVideo.requestPosId = posId
            adVideo.showLoading = showLoading
            return adVideo
        }
    }
}

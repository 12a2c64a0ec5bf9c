/*
 * Runs a rewarded video from request to reward. show refuses to start when the channel hides this
 * UI, when the SDK forbids exposure, or when a rewarded video closed less than scanVideoLimit
 * seconds ago. Otherwise it fires success and calls loadAd. loadAd shows a loading dialog,
 * requests the video and posts a timeout; the adLoaded and timeout flags decide whether the load
 * callback or the timeout acts on the request. showLoadedAd plays the video, and on close either
 * reports the reward and starts the cooldown or, if onReward never came, calls skipCall.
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
import com.android.base.util.Callback
import com.meltezo.adsdkgroup.AdSdk
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig
import com.meltezo.adsdkgroup.callback.AdCallback
import com.meltezo.adsdkgroup.callback.RewardVideoListener
import com.meltezo.adsdkgroup.loader.SdkAdLoader
import com.meltezo.adsdkgroup.model.video.CAdVideoData
import com.heytap.msp.mobad.api.R
import com.cyvezo.tzclb.ad.render.SdkTelemetry
import com.cyvezo.tzclb.ad.callback.AdEventReporter
import com.cyvezo.tzclb.api.AppRepository
import com.cyvezo.tzclb.launch.ChannelUtil
import com.cyvezo.tzclb.network.SimpleObserver
import com.cyvezo.tzclb.remote.model.VmConf
import java.lang.ref.WeakReference

class VideoAd {

    /**
     * Used both to host the loading dialog and to show the video; it may be null, in which case no
     * dialog is shown.
     */
    var activity: Activity? = null
    private var page: String? = null
    private var position: Int = 0
    private var rewardCallback: AdEventReporter? = null
    private var posId = 0
    private var adShowCall: Action? = null
    private var skipCall: Callback<Int>? = null
    private var errorCall: Callback<String>? = null
    private var successCall: Callback<CAdVideoData<*>>? = null  // 激励视频成功回调
    /**
     * Fired in two cases: show is refused during the cooldown, or the load times out.
     */
    var timeIllegalCall: Action? = null
        private set

    /**
     * 广告加载 loading
     */
    private var loadingDialog: AlertDialog? = null
    /**
     * timeout is set only by onTimeout and blocks a late ad from being shown; adLoaded is set by
     * both load callbacks and makes onTimeout do nothing.
     */
    var timeout = false
    var adLoaded = false
    /**
     * Posts to the main looper, so onTimeout and the posted showLoadedAd run on the same thread
     * and see each other's writes.
     */
    var handler = Handler(Looper.getMainLooper())
    /**
     * A single instance is kept so removeCallbacks can cancel exactly the runnable that was
     * posted.
     */
    val timeoutRunnable = Runnable { onTimeout() }
    
    /**
     * 标记是否给过奖励
     * 用于控制广告关闭时的回调逻辑：
     * - 如果已给奖励：调用上报回调
     * - 如果未给奖励：调用跳过回调（用于处理未获得奖励的关闭场景）
     */
    private var rewarded = false

    /**
     * 广告加载超时处理
     */
    private fun onTimeout() {
        Logger.log("adtimeout  timeout")
        // Also covers the case where the SDK answered before the runnable was posted, since
        // removeCallbacks cannot cancel a runnable that was not yet queued.
        if (!adLoaded) {
            timeout = true
            dismissLoadingDialog()
            timeIllegalCall?.call()
        }
    }

    /**
     * 展示广告 loading
     */
    fun showLoadingDialog(activity: Activity) {
        // Only one dialog is referenced at a time, so a repeated show does not leave an earlier
        // dialog on screen with no way to dismiss it.
        dismissLoadingDialog()
        val alertDialog = AlertDialog.Builder(activity).create().apply {
            try {
                // A ColorDrawable with no color draws nothing, so only the custom layout is
                // visible.
                window?.setBackgroundDrawable(ColorDrawable())
                setCancelable(false)
                show()
                // AlertDialog builds its own content the first time it is shown, so the layout is
                // set after show to avoid being replaced.
                setContentView(R.layout.loading_alert)
                setCanceledOnTouchOutside(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        loadingDialog = alertDialog
    }

    /**
     * 隐藏加载广告 loading
     */
    fun dismissLoadingDialog() {
        try {
            loadingDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Cleared after dismissing, so later calls from the timeout and the load callbacks have
        // nothing left to dismiss.
        loadingDialog = null
    }

    /**
     * 不展示广告的判断
     */
    private fun checkCanShow(): Boolean {
        // A true result means "do not show"; in this case no callback is called at all.
        if (ChannelUtil.isSpecialUiHidden())
            return true // 直接返回，不做其他处理

        if (!AdSdk.getInstance().isCanExposure()) {
            errorCall?.back("曝光限制")
            return true
        }
        return false
    }

    companion object {
        /**
         * Kept in the companion, so the cooldown applies to all VideoAd instances; 0 means no
         * rewarded close has been recorded yet.
         */
        private var lastShowTime: Long = 0L

        fun recordShowTime(time: Long) {
            lastShowTime = time
        }

        @JvmStatic
        fun create(
            activity: Activity, page: String?, adPosition: Int,
            iRewardVideo: AdEventReporter?, posId: Int
        ): VideoAd {
            val videoAd = VideoAd()
            videoAd.activity = WeakReference(activity).get()
            videoAd.page = page
            videoAd.position = adPosition
            videoAd.rewardCallback = iRewardVideo
            videoAd.posId = posId
            return videoAd
        }
    }

    fun setAdShowCallback(adShowCall: Action?): VideoAd {
        this.adShowCall = adShowCall
        return this
    }

    fun setSkipCallback(skipCall: Callback<Int>?): VideoAd {
        this.skipCall = skipCall
        return this
    }

    fun setErrorCallback(errorCall: Callback<String>?): VideoAd {
        this.errorCall = errorCall
        return this
    }

    fun setTimeIllegalCallback(timeIllegalCall: Action?): VideoAd {
        this.timeIllegalCall = timeIllegalCall
        return this
    }

    /**
     * 激励视频播放
     */
    fun show(isShowToast: Boolean, toastContent: String?, success: Action?): VideoAd {
        if (checkCanShow()) {
            return this
        }

        // 间隔 ad判断  展示视频前做的判断，返回错误信息，提示需要重试多少秒
        val now = System.currentTimeMillis()
        // Example: with scanVideoLimit 30 and a close 12.5 s ago, 12500 <= 30000, so the toast
        // asks for 30 - 12500/1000 = 30 - 12 = 18 more seconds.
        if (lastShowTime != 0L && now - lastShowTime <= VmConf.loadConfig().scanVideoLimit * 1000) {
            ToastUtils.show("不能频繁观看视频，请于${VmConf.loadConfig().scanVideoLimit - (now - lastShowTime) / 1000}秒后重试")
            timeIllegalCall?.call()
            return this
        }

        // 如果需要提示语，就展示提示，再回调
        if (isShowToast) {
            // The toast and success both fire before the request, so success runs even if the
            // video later fails or times out.
            ToastUtils.show(toastContent)
        }
        // 回调观看成功广告
        success?.call()
        // 加载视频
        return loadAd(null)
    }

    /**
     * 加载激励视频广告
     */
    private fun loadAd(container: ViewGroup?): VideoAd {
        // Each load starts its own race with the timeout, also on a VideoAd shown before.
        timeout = false
        adLoaded = false
        activity?.let { showLoadingDialog(it) }
        val adRequestConfig = BaseAdRequestConfig.Builder()
            .setRequestPosId(posId).setGoldPostion(false)
            .setAdPage(page).setPosition(position).build()

        SdkAdLoader.loadVideo(activity, adRequestConfig, object : AdCallback<CAdVideoData<*>> {
            override fun onAdLoad(cAdData: CAdVideoData<*>?) {
                // adLoaded is set first, so that if onTimeout still runs it leaves the request
                // alone.
                adLoaded = true
                handler.removeCallbacks(timeoutRunnable)
                // On the main thread the timeout flag can be read directly; if it is already set,
                // the timeout path has reported the request and the ad is dropped.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    if (!timeout) {
                        showLoadedAd(cAdData)
                    }
                } else {
                    // Off the main thread the dialog and the ad are handled on the handler's
                    // looper, where timeout is also written.
                    handler.post {
                        if (!timeout) {
                            showLoadedAd(cAdData)
                        }
                    }
                }
            }

            override fun onAdFail(fail: String) {
                // A failure also counts as settled, so the timeout that is still pending does
                // nothing.
                adLoaded = true
                handler.removeCallbacks(timeoutRunnable)
                dismissLoadingDialog()
                // After a timeout, timeIllegalCall has already reported this request.
                if (!timeout) {
                    errorCall?.back(fail)
                }
            }
        })
        Logger.log("adtimeout ${VmConf.loadConfig().adTimeout}")
        // adTimeout is in seconds; for example, 8 gives 8000 ms. The timeout is posted after
        // loadVideo returns, so a synchronous SDK answer relies on the adLoaded check in
        // onTimeout.
        handler.postDelayed(timeoutRunnable, VmConf.loadConfig().adTimeout * 1000L)
        return this
    }

    fun showLoadedAd(cAdData: CAdVideoData<*>?) {
        Logger.log("adtimeout load finished.")
        dismissLoadingDialog()
        if (cAdData == null) {
            errorCall?.back("cAdData==null")
            return
        }
        // Reset for each ad, so a reward from an earlier video cannot count toward this close.
        rewarded = false
        successCall?.back(cAdData)
        Logger.log("激励视频加载成功")
        // renderType 1 is shown with a listener and renderType 2 is reported as an error; any
        // other value stops after successCall.
        if (cAdData.renderType == 1) {
            cAdData.showAd(activity)
            cAdData.setRewardAdListener(object : RewardVideoListener {
                override fun onAdShow() {
                    // A null hid is sent as an empty string.
                    sendShowReport(cAdData.config.hid ?: "")
                    adShowCall?.call()
                }

                override fun onAdClick(view: View?) {}

                override fun onAdClose() {
                    if (rewarded) {
                        rewardCallback?.report(
                            cAdData.eCPM.toInt(),
                            cAdData.config.adid,
                            AdSdk.getInstance().sdkVersion,
                            cAdData.config.hid ?: ""
                        )
                        // The cooldown starts only after a rewarded close; a close without a
                        // reward leaves lastShowTime unchanged.
                        recordShowTime(System.currentTimeMillis())
                        sendCloseReport(cAdData.config.hid ?: "")
                    } else {
                        // A null eCPM is passed as 0.
                        skipCall?.back(cAdData.eCPM?.toInt() ?: 0)
                    }
                }

                override fun onVideoComplete() {}
                override fun onReward() {
                    // Read in onAdClose to decide between the reward report and skipCall.
                    rewarded = true
                }

                override fun onAdSkip() {}
                override fun onAdTimeOver() {}
                override fun onDownloadFinished() {}
                override fun onInstalled() {}
                override fun onAdProgress(curProgress: Long, totalProgress: Long) {}
            })
        } else if (cAdData.renderType == 2) {
            errorCall?.back("error")
            return
        }
    }

    /**
     * Fire-and-forget: the request is subscribed with SimpleObserver, and any exception while
     * building it is swallowed so the ad flow continues. The show report sends 5 in the pair.
     */
    private fun sendShowReport(hid: String) {
        try {
            AppRepository.reportDevice(SdkTelemetry.getDeviceId(), 4, Pair(hid, 5))
                .subscribe(SimpleObserver())
        } catch (ignored: Exception) {
        }
    }

    /**
     * Same report as sendShowReport, but with 6 in the pair; it is sent only after a rewarded
     * close.
     */
    private fun sendCloseReport(hid: String) {
        try {
            AppRepository.reportDevice(SdkTelemetry.getDeviceId(), 4, Pair(hid, 6))
                .subscribe(SimpleObserver())
        } catch (ignored: Exception) {
        }
    }
}

/*
 * Drives startup for this channel variant. It waits briefly for a device OAID, then, once
 * LocationManager calls back, asks the server for the UI status and decides whether to request
 * permissions. After a permission result it counts the launch, registers or reuses an access key,
 * loads config, and picks either the splash or a delayed jump to login or the game. Each step is
 * started from the previous step's Rx observer or Handler post, so the chain itself fixes the
 * order. oaidReceived and timeoutFired are shared by the OAID callback and the main-thread
 * timeout, both locked on the instance, and mainHandler holds the timeout and the hand-off until
 * release.
 */
package com.cyvezo.tzclb.about_cocos.pager.initialize

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.android.base.application.BaseApp
import com.android.base.helper.Pref
import com.android.base.helper.AppLaunch
import com.android.base.helper.NetworkUtils
import com.android.base.helper.Logger
import com.android.base.net.exception.ApiException
import com.android.base.util.StringUtils
import com.cyvezo.tzclb.Constants
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.ad.render.AdSdkManager
import com.cyvezo.tzclb.api.AppRepository
import com.cyvezo.tzclb.api.CommonRepository
import com.cyvezo.tzclb.api.UserApi
import com.cyvezo.tzclb.component.service.InitializeService
import com.cyvezo.tzclb.data.AppConfig
import com.cyvezo.tzclb.location.LocationManager
import com.cyvezo.tzclb.launch.ChannelUtil
import com.cyvezo.tzclb.launch.LocationHelper
import com.cyvezo.tzclb.network.BaseObserver
import com.cyvezo.tzclb.oaid.OaidInitializer
import com.cyvezo.tzclb.reflect.CrashReporter
import com.cyvezo.tzclb.reflect.FirstRunPref
import com.cyvezo.tzclb.remote.model.VmAccessKey
import com.cyvezo.tzclb.remote.model.VmConf
import com.cyvezo.tzclb.remote.model.VmMj
import com.cyvezo.tzclb.tracking.EventTracker

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements the SplashStrategy hooks and also listens to LocationHelper while location updates
 * run; splashView and disposables come from the base class and are used throughout.
 */
class KsSplashStrategy : SplashStrategy(), LocationHelper.LocationCallback {
    /**
     * Bound to the main Looper whatever thread builds it, so the OAID timeout and the 800 ms
     * hand-off run on the UI thread and release can cancel both with one call.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Neither flag is ever cleared in this class, so each instance settles the OAID race once.
     */
    val oaidReceived = AtomicBoolean(false)
    val timeoutFired = AtomicBoolean(false)
    /**
     * A single Runnable instance is posted, which release removes along with every other message
     * on mainHandler.
     */
    private val timeoutTask = Runnable { onOaidTimeout() }

    override fun doInit() {
        // On first launch the permission hint is shown before any OAID work. Otherwise OAID
        // fetching starts immediately.
        if (FirstRunPref.isFirstLaunch()) {
            splashView!!.showPermissionHit()
        } else {
            fetchOaid()
        }
    }

    /**
     * Runs the same OAID step that doInit runs directly on launches after the first.
     */
    override fun start() {
        fetchOaid()
    }

    /**
     * Also called synchronously with false from checkAndApplyPermission. isGranted only changes
     * uploadDeviceInfo, and initAppServices runs whatever its value.
     */
    override fun onPermissionResult(isGranted: Boolean) {
        if (!ChannelUtil.isSpecialUiHidden()) {
            uploadDeviceInfo(isGranted)
        }
        initAppServices()
    }

    /**
     * The Bundle is new for each request and written only by MjSubscriber; the ui_status
     * preference is what outlives the call.
     */
    private fun loadUiStatus() {
        AppRepository.openApp()
            .subscribe(MjSubscriber(Bundle(), this, disposables))
    }

    /**
     * applyPermission is the server's isMustApply, or the fallback MjSubscriber passes when the
     * body is missing or the request failed.
     */
    private fun checkAndApplyPermission(applyPermission: Boolean) {
        Logger.log(
            "展示==",
            "${ChannelUtil.isUiStatusOff()}==${ChannelUtil.isKsChannel()}",
            "ocpc",
            LocationManager.isOcpcEnabled()
        )
        // These channels skip the permission request and continue as if permission was denied.
        if ((ChannelUtil.isKsChannel() && !LocationManager.isOcpcEnabled()) ||
            (ChannelUtil.isVivoChannel() && LocationManager.isRestricted()) ||
            ChannelUtil.isTtfbzyChannel() || ChannelUtil.isUiStatusOff()
        ) {
            // On these channels no prompt is shown and startup continues in the same call stack.
            onPermissionResult(false)
        } else {
            // The KS channel never forces the request, whatever the server flag says.
            splashView!!.applyForPermission(if (!ChannelUtil.isKsChannel()) applyPermission else false)
        }
    }

    /**
     * Starts the login and config chain. On ui-status-off channels the bookkeeping still runs and
     * checkLoginAndLoad is still reached, but tracking, the deferred service and location are
     * skipped.
     */
    private fun initAppServices() {
        AppConfig.setUiVisible(!ChannelUtil.isSpecialUiHidden())
        AppLaunch.startTime = System.currentTimeMillis()

        // open_times goes up on every pass through here, whichever channel and branch follow.
        val openTimes = Pref.getInt("open_times")
        Pref.edit().putInt("open_times", openTimes + 1).apply()
        // The stored isShowAppLog flag wins, and Constants.AppFlags is used only when none is
        // stored.
        App.setShowLog(Pref.getBoolean("isShowAppLog", Constants.AppFlags))

        if (!ChannelUtil.isUiStatusOff()) {
            EventTracker.trackStartup()
            EventTracker.trackStatus(
                "通知开启状态",
                if (NetworkUtils.isNotificationEnabled()) "开" else "关"
            )
            // The initialize service is deferred 3 s. The no-arg Handler binds to the calling
            // thread's Looper, so this must run on a Looper thread.
            Handler().postDelayed({ startInitializeService() }, 3000L)

            // Location is not requested for Ttfbzy, or for vivo in a restricted area.
            // This mirrors the skip set in checkAndApplyPermission.
            if (!ChannelUtil.isTtfbzyChannel() &&
                (!ChannelUtil.isVivoChannel() || !LocationManager.isRestricted())
            ) {
                // Registers this instance for onLocation, which only logs; release clears every
                // listener.
                LocationHelper.addListener(this)
                LocationHelper.start()
            }
            // Both branches end in checkLoginAndLoad, so login and config load on every channel.
            checkLoginAndLoad()
        } else {
            checkLoginAndLoad()
        }
    }

    private fun startInitializeService() {
        InitializeService.start(BaseApp.instance())
    }

    /**
     * Only logs the coordinates; isError is ignored and nothing from the fix is stored.
     */
    override fun onLocation(lat: Double, lon: Double, isError: Boolean): Boolean {
        Logger.log("位置信息==$lat==$lon")
        return false
    }

    /**
     * loadUiStatus runs only when LocationManager invokes this callback, not when the callback is
     * registered.
     */
    private fun proceedAfterOaid() {
        // The four callback arguments are ignored; this callback is the only place the UI-status
        // request starts.
        LocationManager.addCallback { _, _, _, _ ->
            Logger.log("tag")
            loadUiStatus()
        }
    }

    /**
     * Runs 500 ms after the async OAID request. It does nothing if a result already arrived, so
     * the posted task can stay queued; release removes it with the screen.
     */
    @Synchronized
    private fun onOaidTimeout() {
        if (!oaidReceived.get()) {
            timeoutFired.set(true)
            EventTracker.trackClick("OaidLock", "500ms Timeout")
            proceedAfterOaid()
        }
    }

    private fun fetchOaid() {
        val oaid = Pref.getString("oaid", "")
        if (TextUtils.isEmpty(oaid)) {
            // Only OPPO and vivo wait for an async OAID. A cached OAID, or any other channel,
            // proceeds at once.
            if (ChannelUtil.isOppoChannel() || ChannelUtil.isVivoChannel()) {
                // Continue without the OAID if it has not arrived within 500 ms
                mainHandler.postDelayed(timeoutTask, 500L)
                // Example: a result at 200 ms sets oaidReceived, so the timeout at 500 ms does
                // nothing; a result at 700 ms finds timeoutFired set and is only tracked.
                // Whichever thread delivers it, onOaidResult takes the same instance lock as
                // onOaidTimeout.
                try {
                    OaidInitializer.initOaidAsync { onOaidResult(oaid, it) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Proceeds at once, so the pending timeout must not proceed again.
                    oaidReceived.set(true)
                    proceedAfterOaid()
                }
            } else {
                EventTracker.trackClick("OaidLock", "Not oppo/vivo oaid:$oaid")
                proceedAfterOaid()
            }
        } else {
            EventTracker.trackClick("OaidLock", "HasGet oaid:$oaid")
            proceedAfterOaid()
        }
    }

    /**
     * The result and the timeout each check the other's flag under the same lock, so whichever
     * arrives second does not call proceedAfterOaid again.
     */
    @Synchronized
    private fun onOaidResult(oaid: String, it: String) {
        EventTracker.trackClick("OaidLock", "Oaid get result:$it")
        oaidReceived.set(true)
        if (!timeoutFired.get()) {
            proceedAfterOaid()
        }
    }

    /**
     * A stored access key skips registration and loads config with isFirst false, so a returning
     * user can reach the splash.
     */
    private fun checkLoginAndLoad() {
        if (StringUtils.isEmpty(App.user().accessKey)) {
            loadAccessKey(0)
        } else {
            loadConfig(false)
        }
    }

    /**
     * Registration is retried once. loadCount 0 fails and retries with 1, and a second failure
     * reports the error. Every failure, including the first, is also sent to CrashReporter.
     */
    private fun loadAccessKey(loadCount: Int) {
        UserApi.register().subscribe(object : BaseObserver<VmAccessKey>(disposables) {
            override fun onSuccess(vmAccessKey: VmAccessKey?) {
                // The key is saved only when present; a null body or null key leaves the stored
                // value as it was.
                vmAccessKey?.accessKey?.let { App.user().setAccessKey(it).save() }
                if (vmAccessKey?.accessKey == null) {
                    reportRegisterError()
                }
                Logger.log("登录状态==${App.user().accessKey}==${vmAccessKey?.accessKey}")
                // Config loads even without an access key, with isFirst true so the user is sent
                // to login.
                loadConfig(true)
            }

            override fun onFailure(apiException: ApiException) {
                if (loadCount == 0) {
                    // loadCount 1 marks the retry. If it also fails, the else branch runs and the
                    // chain stops here with no config load.
                    loadAccessKey(1)
                } else {
                    reportRegisterError()
                    super.onFailure(apiException)
                }
                // Sent after the retry call returns, so attempt 0 is reported as well as attempt
                // 1.
                CrashReporter.reportException(Exception("register error $loadCount: ${apiException.displayMessage}"))
            }
        })
    }

    /**
     * isFirst passes through unchanged; it is true only when a registration attempt reached
     * onSuccess.
     */
    private fun loadConfig(isFirst: Boolean) {
        CommonRepository.getCommonConfig().subscribe(object : BaseObserver<VmConf>(disposables) {
            override fun onSuccess(vmConf: VmConf?) {
                // rememberSelf runs only for a non-null body; a null body still goes on, with
                // isChannelEnabled given null.
                vmConf?.rememberSelf()
                val touFangCheck = isChannelEnabled(vmConf?.shenHe)
                Logger.log("配置选项==$touFangCheck")
                // Saved before goLoginOrSplash reads it back through App.configRemb(), so this
                // launch already uses the new value.
                App.configRemb().setTouFangCheck(touFangCheck).save()
                AdSdkManager.init()
                goLoginOrSplash(isFirst)
            }

            // A config failure still initializes ads and continues, so startup never stalls on
            // this request.
            override fun onFailure(apiException: ApiException) {
                AdSdkManager.init()
                goLoginOrSplash(isFirst)
            }
        })
    }

    private fun goLoginOrSplash(isFirst: Boolean) {
        val showSplashTimes = Pref.getInt("showSplashTimes", 0)
        Logger.log(
            "goLoginOrSplash",
            isFirst,
            showSplashTimes,
            VmConf.loadConfig().isShowAd,
            App.configRemb().isTouFangCheck()
        )
        // A delayed hand-off replaces the splash screen on first registration, special-UI
        // channels, or skipped splash. It also does so while the launch count is below isShowAd.
        // With isShowAd = 2, launches 0 and 1 skip the splash.
        if (isFirst || ChannelUtil.isSpecialUiHidden() ||
            showSplashTimes < VmConf.loadConfig().isShowAd || App.configRemb().isTouFangCheck()
        ) {
            loadSplash(800L, isFirst)
        } else {
            showSplashScreen(isFirst)
        }
        // The counter rises on every launch, whichever branch was taken.
        Pref.edit().putInt("showSplashTimes", showSplashTimes + 1).apply()
        EventTracker.trackPageEntered("启动图")
        // startMainServices runs on both the splash and the delayed route, except on
        // special-UI-hidden channels.
        if (!ChannelUtil.isSpecialUiHidden()) {
            (BaseApp.instance() as App).startMainServices()
        }
    }

    /**
     * The lock covers only posting; goNext runs later on the main thread without it.
     */
    @Synchronized
    override fun loadSplash(delayMillis: Long, isFirst: Boolean) {
        // Posted on mainHandler, so release cancels it if the screen goes away within the delay.
        mainHandler.postDelayed({ continueAfterDelay(isFirst) }, delayMillis)
    }

    private fun continueAfterDelay(isFirst: Boolean) {
        goNext(isFirst)
    }

    fun goNext(isFirst: Boolean) {
        // Login is shown after a fresh registration, with no user id, or for an anonymous user.
        // Otherwise the game opens.
        if (isFirst || StringUtils.isEmpty(App.user().userId) || App.isAnonymous()) {
            splashView!!.goLogin(false)
        } else {
            splashView!!.goMainGame()
        }
    }

    /**
     * Clears every LocationHelper listener, not only this one, and all pending mainHandler work,
     * including the OAID timeout and the hand-off.
     */
    override fun release() {
        LocationHelper.clearListeners()
        mainHandler.removeCallbacksAndMessages(null)
    }

    private fun showSplashScreen(isFirst: Boolean) {
        splashView!!.showSplash(isFirst)
    }

    /**
     * Stores the server's pass flag, then decides whether to request permissions.
     */
    class MjSubscriber(
        private val bundle: Bundle,
        private val presenter: KsSplashStrategy,
        disposables: CompositeDisposable
    ) : BaseObserver<VmMj>(disposables) {
        /**
         * presenter is the strategy whose checkAndApplyPermission continues startup.
         */
        override fun onSuccess(vmMj: VmMj?) {
            if (vmMj != null) {
                if (vmMj.isAndroidPass) {
                    bundle.putBoolean("status_ui_for_bundle", true)
                    // commit() writes synchronously, so later reads of ui_status see the new
                    // value.
                    Pref.edit().putBoolean("ui_status", true).commit()
                } else {
                    Pref.edit().putBoolean("ui_status", false).commit()
                    bundle.putBoolean("status_ui_for_bundle", false)
                }
                // isMustApply becomes applyPermission, which checkAndApplyPermission replaces with
                // false on the KS channel.
                presenter.checkAndApplyPermission(vmMj.isMustApply)
            } else {
                // A null body or failure requests permission unless the channel is Ttfbzy.
                presenter.checkAndApplyPermission(!ChannelUtil.isTtfbzyChannel())
            }
        }

        /**
         * A failure leaves the stored ui_status as it was; only the bundle flag is set to false.
         */
        override fun onFailure(apiException: ApiException) {
            super.onFailure(apiException)
            // A failure is treated the same as not passing.
            bundle.putBoolean("status_ui_for_bundle", false)
            presenter.checkAndApplyPermission(!ChannelUtil.isTtfbzyChannel())
        }
    }
}

/*
 * Runs startup for this channel variant. A short OAID wait comes first, then a LocationManager
 * callback that triggers the server UI-status request, then the permission decision. After that it
 * records the launch, registers or reuses a key, loads config, and chooses between the splash and
 * a delayed jump to login or the game. Each step is called from the previous step's Rx observer or
 * Handler callback, so the chain sets the order. oaidReturned and timeoutFired are shared by the
 * OAID callback and the main-thread timeout under the instance lock, and mainHandler owns the
 * timeout and the 800 ms hand-off until release.
 */
package com.cyvezo.tzclb.about_cocos.pager.initialize

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.android.base.application.BaseApp
import com.android.base.helper.AppLaunch
import com.android.base.helper.Logger
import com.android.base.helper.NetworkUtils
import com.android.base.helper.Pref
import com.android.base.net.exception.ApiException
import com.android.base.util.StringUtils
import com.cyvezo.tzclb.BuildConfig
import com.cyvezo.tzclb.ad.render.AdSdkManager
import com.cyvezo.tzclb.api.AppRepository
import com.cyvezo.tzclb.api.CommonRepository
import com.cyvezo.tzclb.api.UserApi
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.component.service.InitializeService
import com.cyvezo.tzclb.data.AppConfig
import com.cyvezo.tzclb.launch.ChannelUtil
import com.cyvezo.tzclb.launch.LocationHelper
import com.cyvezo.tzclb.tracking.EventTracker
import com.cyvezo.tzclb.location.LocationManager
import com.cyvezo.tzclb.network.BaseObserver
import com.cyvezo.tzclb.oaid.OaidInitializer
import com.cyvezo.tzclb.reflect.CrashReporter
import com.cyvezo.tzclb.reflect.FirstRunPref
import com.cyvezo.tzclb.remote.model.VmAccessKey
import com.cyvezo.tzclb.remote.model.VmConf
import com.cyvezo.tzclb.remote.model.VmMj
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Unlike the KS variant, the permission step is skipped in any restricted area, not only on vivo,
 * and no OCPC check is made.
 */
class OppoSplashStrategy : SplashStrategy(), LocationHelper.LocationCallback {

    /**
     * Tied to the main Looper, so the timeout and the hand-off run on the UI thread and release
     * cancels both with one call.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Neither flag is cleared anywhere in this class, so the OAID race is settled once per
     * instance.
     */
    val oaidReturned = AtomicBoolean(false)
    val timeoutFired = AtomicBoolean(false)
    /**
     * Runs only if neither the OAID callback nor a failed request has set oaidReturned within the
     * wait; setting timeoutFired stops a later callback from continuing startup a second time. It
     * holds the same lock as the callback, so the two cannot both pass their checks.
     */
    private val timeoutRunnable = Runnable {
        synchronized(this) {
            if (!oaidReturned.get()) {
                timeoutFired.set(true)
                EventTracker.trackClick("OaidLock", "500ms Timeout")
                proceedAfterOaid()
            }
        }
    }

    override fun doInit() {
        // On first launch the permission hint is shown instead of fetching the OAID.
        if (FirstRunPref.isFirstLaunch()) {
            splashView!!.showPermissionHit()
        } else {
            fetchOaid()
        }
    }

    /**
     * Runs the OAID step that doInit skips on first launch.
     */
    override fun start() {
        fetchOaid()
    }

    /**
     * Also called synchronously with false from checkPermission. isGranted only affects
     * uploadDeviceInfo, and recordAppOpen runs either way.
     */
    override fun onPermissionResult(isGranted: Boolean) {
        if (!ChannelUtil.isSpecialUiHidden()) {
            uploadDeviceInfo(isGranted)
        }
        recordAppOpen()
    }

    /**
     * applyPermission is the server's isMustApply, or the fallback fetchUiStatus passes when the
     * body is null or the request failed.
     */
    private fun checkPermission(applyPermission: Boolean) {
        Logger.log("展示==", "${ChannelUtil.isUiStatusOff()}==${ChannelUtil.isTargetChannel()}")
        if (!LocationManager.isRestricted()
            && !ChannelUtil.isTtfbzyChannel() && !ChannelUtil.isUiStatusOff()
        ) {
            // The ks channel never asks to apply, whatever the server said.
            splashView!!.applyForPermission(if (ChannelUtil.isKsChannel()) false else applyPermission)
        } else {
            // Skipping calls onPermissionResult at once, so no prompt appears and startup
            // continues in the same call stack.
            onPermissionResult(false)
        }
    }

    /**
     * On ui-status-off channels only the bookkeeping runs before checkLoginState; tracking, the
     * deferred service and location are skipped.
     */
    private fun recordAppOpen() {
        AppConfig.setUiVisible(!ChannelUtil.isSpecialUiHidden())
        AppLaunch.startTime = System.currentTimeMillis()
        // Counts every recorded app open.
        Pref.edit()
            .putInt("open_times", Pref.getInt("open_times") + 1)
            .apply()
        // The stored isShowAppLog value wins, and BuildConfig.DEBUG is used only when nothing is
        // stored.
        App.setShowLog(Pref.getBoolean("isShowAppLog", BuildConfig.DEBUG))
        if (!ChannelUtil.isUiStatusOff()) {
            EventTracker.trackStartup()
            EventTracker.trackStatus("通知开启状态", if (NetworkUtils.isNotificationEnabled()) "开" else "关")
            // The initialize service starts 3 s after the launch is recorded.
            Handler().postDelayed({ startInitializeService() }, 3000)

            // Location updates are skipped on ttfbzy, and on vivo in a restricted area.
            if (!ChannelUtil.isTtfbzyChannel() && !(ChannelUtil.isVivoChannel() && LocationManager.isRestricted())) {
                // Registers this instance for onLocation, which only logs; release clears every
                // listener.
                LocationHelper.addListener(this)
                LocationHelper.start()
            }
            // Both branches end in checkLoginState, so registration and config load on every
            // channel.
            checkLoginState()
        } else {
            checkLoginState()
        }
    }

    private fun startInitializeService() {
        InitializeService.start(BaseApp.instance())
    }

    /**
     * Only logs the coordinates; isError is ignored and nothing is stored.
     */
    override fun onLocation(lat: Double, lon: Double, isError: Boolean): Boolean {
        Logger.log("位置信息==" + lat + "==" + lon)
        return false
    }

    private fun proceedAfterOaid() {
        // fetchUiStatus waits for the LocationManager callback; the location values are not used
        // here.
        LocationManager.addCallback { _, _, _, _ ->
            Logger.log("tag")
            // 是否应该显示授权
            fetchUiStatus()

        }
    }

    private fun fetchOaid() {
        val oaid = Pref.getString("oaid", "")
        // A stored OAID, or a channel other than oppo/vivo, continues at once; only oppo/vivo
        // without a stored OAID waits.
        if (TextUtils.isEmpty(oaid)) {
            if (!ChannelUtil.isOppoChannel() && !ChannelUtil.isVivoChannel()) {
                EventTracker.trackClick("OaidLock", "Not oppo/vivo oaid:$oaid")
                proceedAfterOaid()
            } else {
                // Wait at most 500 ms for the OAID, whichever comes first continues
                mainHandler.postDelayed(timeoutRunnable, 500)
                // Example: a result at 200 ms sets oaidReturned, so the timeout at 500 ms does
                // nothing; a result at 800 ms finds timeoutFired set and is only tracked.
                try {
                    // Whichever of this callback and timeoutRunnable comes first continues;
                    // oaidReturned stops the timeout from also proceeding.
                    OaidInitializer.initOaidAsync { result ->
                        EventTracker.trackClick("OaidLock", "Oaid get result:$result")
                        // Inside these lambdas this is the OppoSplashStrategy, the same object
                        // timeoutRunnable locks on.
                        synchronized(this) {
                            oaidReturned.set(true)
                            if (!timeoutFired.get()) {
                                proceedAfterOaid()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failed request continues at once, so the timeout must not continue again.
                    oaidReturned.set(true)
                    proceedAfterOaid()
                }
            }
        } else {
            EventTracker.trackClick("OaidLock", "HasGet oaid:$oaid")
            proceedAfterOaid()
        }
    }

    /**
     * The Bundle is local to this request; the ui_status preference is what lasts beyond it.
     */
    private fun fetchUiStatus() {
        val bundle = Bundle()
        AppRepository.openApp()
            .subscribe(object : BaseObserver<VmMj?>(disposables) {
                override fun onSuccess(vmMj: VmMj?) {
                    if (vmMj != null) {
                        if (vmMj.isAndroidPass()) {
                            bundle.putBoolean("status_ui_for_bundle", true)
                            // commit writes ui_status synchronously, so it is stored before
                            // checkPermission runs.
                            Pref.edit().putBoolean("ui_status", true).commit()
                        } else {
                            Pref.edit().putBoolean("ui_status", false).commit()
                            bundle.putBoolean("status_ui_for_bundle", false)
                        }
                        // The server flag decides whether the view forces the request, except on
                        // ks, where checkPermission replaces it with false.
                        checkPermission(vmMj.isMustApply())
                    } else {
                        // With no response body, permission is requested on every channel except
                        // ttfbzy.
                        checkPermission(!ChannelUtil.isTtfbzyChannel())
                    }
                }

                // A failed request clears the bundle flag but leaves the stored ui_status
                // untouched.
                override fun onFailure(apiException: ApiException) {
                    super.onFailure(apiException)
                    bundle.putBoolean("status_ui_for_bundle", false)
                    checkPermission(!ChannelUtil.isTtfbzyChannel())
                }
            })
    }

    /**
     * With a stored key, registration is skipped and fetchConfig runs with isFirst false, which
     * allows the splash.
     */
    private fun checkLoginState() {
        if (StringUtils.isEmpty(App.user().accessKey)) {
            registerUser(0)
        } else {
            fetchConfig(false)
        }
    }

    private fun registerUser(loadCount: Int) {
        UserApi.register()
            .subscribe(object : BaseObserver<VmAccessKey?>(disposables) {
                override fun onSuccess(vmAccessKey: VmAccessKey?) {
                    // The key is saved only when present; a missing key leaves the stored value as
                    // it was.
                    vmAccessKey?.accessKey?.let { App.user().setAccessKey(it).save() }
                    if (vmAccessKey?.accessKey == null) {
                        reportRegisterError()
                    }
                    Logger.log("登录状态==" + App.user().accessKey + "==" + vmAccessKey?.accessKey)
                    // Continues to the config step even when no access key came back, so startup
                    // is not blocked by registration.
                    fetchConfig(true)
                }

                override fun onFailure(apiException: ApiException) {
                    // Registration is retried once: the first failure calls again with loadCount
                    // 1, and only the second failure reports the error and reaches
                    // super.onFailure.
                    if (loadCount == 0) {
                        // A failure of this second attempt takes the else branch and ends the
                        // chain with no config load.
                        registerUser(1)
                    } else {
                        reportRegisterError()
                        super.onFailure(apiException)
                    }
                    // Every failed attempt is reported, including the one that is retried.
                    CrashReporter.reportException(Exception("register error $loadCount: ${apiException.displayMessage}"))
                }
            })
    }

    private fun fetchConfig(isFirst: Boolean) {
        CommonRepository.getCommonConfig()
            .subscribe(object : BaseObserver<VmConf?>(disposables) {
                override fun onSuccess(vmConf: VmConf?) {
                    vmConf?.rememberSelf()
                    // isChannelEnabled is given null when the body is null; the result is saved so
                    // initSplashFlow reads it back through App.configRemb().
                    val touFangCheck = isChannelEnabled(vmConf?.shenHe)
                    Logger.log("配置选项==$touFangCheck")
                    App.configRemb().setTouFangCheck(touFangCheck).save()
                    // Ads are initialized on both the success and failure paths before the splash
                    // decision.
                    AdSdkManager.init()
                    initSplashFlow(isFirst)
                }

                // A failed config request still initializes ads and the splash flow, so startup
                // goes on with the config already saved.
                override fun onFailure(apiException: ApiException) {
                    AdSdkManager.init()
                    initSplashFlow(isFirst)
                }
            })
    }

    private fun initSplashFlow(isFirst: Boolean) {
        var showSplashTimes = Pref.getInt("showSplashTimes", 0)
        Logger.log("goLoginOrSplash", isFirst, showSplashTimes, VmConf.loadConfig().isShowAd, App.configRemb().isTouFangCheck())
        // A fresh registration always takes the 800 ms route, which then leads to login.
        if (isFirst) {
            loadSplash(800, isFirst)
        } else {
            // Compares the count from before this launch. With isShowAd = 2, the first two counted
            // launches take the delayed route and the third shows the splash.
            if (ChannelUtil.isSpecialUiHidden() || showSplashTimes < VmConf.loadConfig().isShowAd || App.configRemb().isTouFangCheck()) {
                loadSplash(800, isFirst)
            } else {
                showSplash(isFirst)
            }
        }
        // The counter goes up on every call, including first launches that skip the check above.
        Pref.edit()
            .putInt("showSplashTimes", ++showSplashTimes)
            .apply()
        EventTracker.trackPageEntered("启动图")

        // startMainServices runs whichever route was chosen, except on special-UI-hidden channels.
        if (!ChannelUtil.isSpecialUiHidden()) {
            (BaseApp.instance() as App).startMainServices()
        }
    }

    /**
     * The lock covers only posting; goLoginOrMain runs later on the main thread without it.
     */
    @Synchronized
    override fun loadSplash(delayMillis: Long, isFirst: Boolean) {
        // Posted on mainHandler, so release cancels it if the screen closes within the delay.
        mainHandler.postDelayed({ goLoginOrMain(isFirst) }, delayMillis)
    }

    /**
     * Every login path passes false to goLogin; the game opens only for a returning, identified,
     * non-anonymous user.
     */
    fun goLoginOrMain(isFirst: Boolean) {
        // A newly registered user always goes to login, whatever user state is stored.
        if (isFirst || StringUtils.isEmpty(App.user().userId) || App.isAnonymous()) {
            splashView!!.goLogin(false)
        } else {
            splashView!!.goMainGame()
        }
    }

    override fun release() {
        // Removes the listener that recordAppOpen may have added, and the pending OAID timeout and
        // hand-off, which would otherwise run against the destroyed screen.
        LocationHelper.clearListeners()
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Unlike loadSplash, this route posts no hand-off of its own.
     */
    private fun showSplash(isFirst: Boolean) {
        splashView!!.showSplash(isFirst)
    }
}

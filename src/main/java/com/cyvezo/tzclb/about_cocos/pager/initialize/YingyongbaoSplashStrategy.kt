/*
 * Drives splash startup. A UI-status request to the server stores ui_status and always continues
 * as if permission were denied. Startup tracking, OAID init and location then begin. Next the OAID
 * is awaited: it is cached, fetched asynchronously with a 500 ms timeout, or skipped. After that
 * come account registration, config loading, and the choice between a splash ad and a delayed jump
 * to login or the main game. Two atomic flags, checked under the instance lock, let only one of
 * the OAID result and the timeout continue the chain. Pref keys carry state between launches, and
 * release() drops pending mainHandler posts and location listeners.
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
import com.cyvezo.tzclb.Constants
import com.cyvezo.tzclb.ad.render.AdSdkManager
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.component.service.InitializeService
import com.cyvezo.tzclb.data.AppConfig
import com.cyvezo.tzclb.oaid.OaidInitializer
import com.cyvezo.tzclb.launch.ChannelUtil
import com.cyvezo.tzclb.launch.LocationHelper
import com.cyvezo.tzclb.tracking.EventTracker
import com.cyvezo.tzclb.location.LocationManager
import com.cyvezo.tzclb.api.AppRepository
import com.cyvezo.tzclb.api.CommonRepository
import com.cyvezo.tzclb.api.UserApi
import com.cyvezo.tzclb.network.BaseObserver
import com.cyvezo.tzclb.reflect.CrashReporter
import com.cyvezo.tzclb.reflect.FirstRunPref
import com.cyvezo.tzclb.remote.model.VmAccessKey
import com.cyvezo.tzclb.remote.model.VmConf
import com.cyvezo.tzclb.remote.model.VmMj
import java.util.concurrent.atomic.AtomicBoolean

class YingyongbaoSplashStrategy : SplashStrategy(), LocationHelper.LocationCallback {

    /**
     * Main-looper handler for the OAID timeout and the 800 ms navigation post; these are the posts
     * that release() removes.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set by onOaidResult, or in loadOaid when initOaidAsync throws. It is never reset, so once it
     * is set a pending timeout does nothing.
     */
    val oaidCallbackDone = AtomicBoolean(false)
    /**
     * Set only by onOaidTimeout. A result that arrives later sees it and does not navigate.
     */
    val oaidTimedOut = AtomicBoolean(false)
    /**
     * loadOaid posts this at 500 ms on OPPO and vivo channels only.
     */
    private val timeoutRunnable = Runnable { onOaidTimeout() }

    override fun doInit() {
        // Only the first launch shows the permission hint. Later launches go straight to the
        // server check.
        if (FirstRunPref.isFirstLaunch()) {
            // Non-null assertion: the view must already be attached when doInit runs, or this
            // throws.
            splashView!!.showPermissionHit()
        } else {
            loadVmMj()
        }
    }

    override fun start() {
        // start() skips the first-launch check and goes straight to the server request.
        loadVmMj()
    }

    /**
     * isGranted only reaches uploadDeviceInfo, and initAppStartup runs the same either way.
     * logDisplayState calls this with false.
     */
    override fun onPermissionResult(isGranted: Boolean) {
        if (!ChannelUtil.isSpecialUiHidden()) {
            uploadDeviceInfo(isGranted)
        }
        initAppStartup()
    }

    private fun loadVmMj() {
        val bundle = Bundle()
        AppRepository.openApp()
            .subscribe(object : BaseObserver<VmMj>(disposables) {
                // ui_status follows isAndroidPass: true stores true, and false stores false. A
                // null body leaves any stored ui_status unchanged.
                override fun onSuccess(vmMj: VmMj?) {
                    if (vmMj != null) {
                        if (vmMj.isAndroidPass) {
                            bundle.putBoolean("status_ui_for_bundle", true)
                            // commit() writes synchronously, so ui_status is stored before startup
                            // continues.
                            Pref.edit().putBoolean("ui_status", true).commit()
                        } else {
                            Pref.edit().putBoolean("ui_status", false).commit()
                            bundle.putBoolean("status_ui_for_bundle", false)
                        }
                        logDisplayState(vmMj.isMustApply)
                    } else {
                        logDisplayState(!ChannelUtil.isTtfbzyChannel())
                    }
                }

                override fun onFailure(apiException: ApiException) {
                    // The base failure handling runs first, and ui_status is not written on
                    // failure.
                    super.onFailure(apiException)
                    bundle.putBoolean("status_ui_for_bundle", false)
                    logDisplayState(!ChannelUtil.isTtfbzyChannel())
                }
            })
    }

    private fun logDisplayState(applyPermission: Boolean) {
        Logger.log("展示==", ChannelUtil.isUiStatusOff().toString() + "==" + ChannelUtil.isTargetChannel().toString())
        // Every outcome of loadVmMj, including failure, ends here and continues startup with
        // isGranted false.
        onPermissionResult(false)
    }

    private fun initAppStartup() {
        AppConfig.setUiVisible(!ChannelUtil.isSpecialUiHidden())
        // Wall-clock start time, taken after the server check has finished rather than at process
        // start.
        AppLaunch.startTime = System.currentTimeMillis()
        // Counts launches that reach this point: a stored 2 becomes 3.
        val openTimes = Pref.getInt("open_times") + 1
        Pref.edit().putInt("open_times", openTimes).apply()
        App.setShowLog(Pref.getBoolean("isShowAppLog", Constants.AppFlags))
        // With UI status off, tracking, OAID init, the init service and location are all skipped.
        if (!ChannelUtil.isUiStatusOff()) {
            EventTracker.trackStartup()
            val status = if (NetworkUtils.isNotificationEnabled()) "开" else "关"
            EventTracker.trackStatus("通知开启状态", status)
            try {
                // A failing OAID init is only printed. loadOaid below still checks the cached
                // value and may start the async lookup.
                OaidInitializer.initOaid()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // InitializeService starts 3 s after startup work begins, not on the splash's critical
            // path.
            Handler().postDelayed({ startInitializeService() }, 3000)
            // Location tracking is skipped for the Ttfbzy channel.
            if (!ChannelUtil.isTtfbzyChannel()) {
                LocationHelper.addListener(this)
                LocationHelper.start()
            }
        }
        // Runs whether or not the tracking block above ran, so navigation always starts from here.
        loadOaid()
    }

    private fun startInitializeService() {
        InitializeService.start(BaseApp.instance())
    }

    override fun onLocation(lat: Double, lon: Double, isError: Boolean): Boolean {
        // Coordinates are only logged, and false is returned for every update.
        Logger.log("位置信息==" + lat + "==" + lon)
        return false
    }

    private fun registerLocationCallback() {
        // Apart from the log, all four callback arguments are ignored. Registering it does not
        // affect navigation, which checkLoginAndNavigate drives.
        LocationManager.addCallback { locked: Boolean, city: String, ocpc: Boolean, limitArea: Boolean ->
            Logger.log("tag")
        }
    }

    // Continues without an OAID when the async lookup has not answered within 500 ms
    @Synchronized
    private fun onOaidTimeout() {
        // The pending timeout is removed only with the screen, so this flag check is what keeps a
        // late run from navigating a second time.
        if (!oaidCallbackDone.get()) {
            oaidTimedOut.set(true)
            EventTracker.trackClick("OaidLock", "500ms Timeout")
            checkLoginAndNavigate()
        }
    }

    private fun loadOaid() {
        // Example: a stored OAID navigates at once with no wait. An empty one on a vivo channel
        // waits up to 500 ms for the lookup or the timeout.
        val oaid = Pref.getString("oaid", "")
        if (TextUtils.isEmpty(oaid)) {
            if (ChannelUtil.isOppoChannel() || ChannelUtil.isVivoChannel()) {
                // Only OPPO and vivo channels wait for the async lookup. Every other path, and a
                // cached OAID, navigates immediately.
                mainHandler.postDelayed(timeoutRunnable, 500)
                try {
                    OaidInitializer.initOaidAsync { result ->
                        onOaidResult(oaid, result)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Navigates at once, so the pending timeout must not navigate again.
                    oaidCallbackDone.set(true)
                    checkLoginAndNavigate()
                }
            } else {
                EventTracker.trackClick("OaidLock", "Not oppo/vivo oaid:$oaid")
                registerLocationCallback()
                checkLoginAndNavigate()
            }
        } else {
            EventTracker.trackClick("OaidLock", "HasGet oaid:$oaid")
            registerLocationCallback()
            checkLoginAndNavigate()
        }
    }

    /**
     * Runs on the async OAID thread; the flags, checked under the lock onOaidTimeout also holds,
     * make this and onOaidTimeout mutually exclusive, so only one of them calls
     * checkLoginAndNavigate.
     */
    @Synchronized
    private fun onOaidResult(oaid: String, result: String?) {
        EventTracker.trackClick("OaidLock", "Oaid get result:$result")
        // Set before checking oaidTimedOut so a timeout firing after this point does nothing.
        oaidCallbackDone.set(true)
        if (!oaidTimedOut.get()) {
            // An empty result skips registerLocationCallback but still navigates.
            if (TextUtils.isEmpty(result)) {
                checkLoginAndNavigate()
            } else {
                registerLocationCallback()
                checkLoginAndNavigate()
            }
        }
    }

    private fun checkLoginAndNavigate() {
        // No stored accessKey means registration must come first, and loadVmConf then receives
        // true.
        if (StringUtils.isEmpty(App.user().accessKey)) {
            loadAccessKey(0)
        } else {
            loadVmConf(false)
        }
    }

    private fun loadAccessKey(loadCount: Int) {
        UserApi.register()
            .subscribe(object : BaseObserver<VmAccessKey>(disposables) {
                override fun onSuccess(vmAccessKey: VmAccessKey?) {
                    // A key is saved only when one is present; otherwise the stored user stays as
                    // it was.
                    vmAccessKey?.accessKey?.let {
                        App.user().setAccessKey(it).save()
                    }
                    // A reply without an access key still goes on to loadVmConf(true), after
                    // reportRegisterError.
                    if (vmAccessKey?.accessKey == null) {
                        reportRegisterError()
                    }
                    Logger.log("登录状态==" + App.user().accessKey + "==" + vmAccessKey?.accessKey)
                    // true marks a fresh registration, which later forces the login screen in
                    // navigateAfterDelay.
                    loadVmConf(true)
                }

                override fun onFailure(apiException: ApiException) {
                    // One retry only: loadCount 0 retries as 1, and a second failure gives up
                    // through reportRegisterError. Each failure is reported separately.
                    if (loadCount == 0) {
                        loadAccessKey(1)
                    } else {
                        reportRegisterError()
                        // The base failure handling runs only on the second failure. The first one
                        // leads silently into the retry.
                        super.onFailure(apiException)
                    }
                    // Runs on both attempts, so two failures send two reports: loadCount 0, then
                    // 1.
                    CrashReporter.reportException(Exception("register error $loadCount: ${apiException.displayMessage}"))
                }
            })
    }

    private fun loadVmConf(isFirst: Boolean) {
        CommonRepository.getCommonConfig()
            .subscribe(object : BaseObserver<VmConf>(disposables) {
                override fun onSuccess(vmConf: VmConf?) {
                    if (vmConf != null) {
                        // A null body skips rememberSelf, and isChannelEnabled then receives a
                        // null shenHe.
                        vmConf.rememberSelf()
                    }
                    val touFangCheck = isChannelEnabled(vmConf?.shenHe)
                    Logger.log("配置选项==$touFangCheck")
                    // goLoginOrSplash reads this saved flag back; true keeps the
                    // delayed-navigation path.
                    App.configRemb().setTouFangCheck(touFangCheck).save()
                    AdSdkManager.init()
                    goLoginOrSplash(isFirst)
                }

                // Config failure must not block startup: the ad SDK is still initialised and
                // navigation continues with the cached config.
                override fun onFailure(apiException: ApiException) {
                    AdSdkManager.init()
                    goLoginOrSplash(isFirst)
                }
            })
    }

    private fun goLoginOrSplash(isFirst: Boolean) {
        val showSplashTimes = Pref.getInt("showSplashTimes", 0)
        Logger.log("goLoginOrSplash", isFirst, showSplashTimes, VmConf.loadConfig().isShowAd, App.configRemb().isTouFangCheck())
        // The counter is read before it is incremented, so with isShowAd = 3 the calls that read
        // 0, 1 and 2 take the delayed-navigation path, and later ones show the splash unless
        // another condition holds.
        if (isFirst || ChannelUtil.isSpecialUiHidden() || showSplashTimes < VmConf.loadConfig().isShowAd || App.configRemb().isTouFangCheck()) {
            loadSplash(800, isFirst)
        } else {
            // Reached only when none of the four conditions holds. Example: a returning user with
            // count 5, isShowAd 3, special UI shown and touFangCheck false.
            showSplash(isFirst)
        }
        // Incremented on every call, whichever branch ran.
        Pref.edit().putInt("showSplashTimes", showSplashTimes + 1).apply()
        EventTracker.trackPageEntered("启动图")
        // Main services start as soon as a path is chosen, before the 800 ms navigation fires.
        if (!ChannelUtil.isSpecialUiHidden()) {
            val app = BaseApp.instance() as App
            app.startMainServices()
        }
    }

    /**
     * Posted on mainHandler, so navigation runs on the main thread. If release() runs before the
     * delay ends, it is cancelled.
     */
    @Synchronized
    override fun loadSplash(delayMillis: Long, isFirst: Boolean) {
        // The delay comes from the caller, 800 ms from goLoginOrSplash.
        mainHandler.postDelayed({
            navigateAfterDelay(isFirst)
        }, delayMillis)
    }

    private fun navigateAfterDelay(isFirst: Boolean) {
        // The login screen is used for fresh registrations, missing user ids and anonymous users.
        // Only known users go straight to the main game.
        if (isFirst || StringUtils.isEmpty(App.user().userId) || App.isAnonymous()) {
            splashView!!.goLogin(false)
        } else {
            splashView!!.goMainGame()
        }
    }

    override fun release() {
        // Drops the listener added in initAppStartup so the location helper no longer calls back
        // into this presenter, and the pending OAID timeout and hand-off.
        LocationHelper.clearListeners()
        mainHandler.removeCallbacksAndMessages(null)
    }

    private fun showSplash(isFirst: Boolean) {
        // Hands over to the view's splash ad with the same isFirst flag.
        splashView!!.showSplash(isFirst)
    }
}

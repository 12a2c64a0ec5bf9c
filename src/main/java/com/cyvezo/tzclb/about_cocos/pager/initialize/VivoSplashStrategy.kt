/*
 * Drives the splash screen's startup. It first waits for an OAID, which is either cached, fetched
 * asynchronously with a 500 ms timeout, or skipped. Once LocationManager calls back, it requests
 * the UI status from the server and decides whether to show the permission dialog. After the
 * permission result it runs startup tracking, account registration and config loading, then
 * chooses between a splash ad and a delayed jump to login or the main game. State shared across
 * these steps lives in the Pref keys oaid, ui_status, open_times and showSplashTimes, in the two
 * atomic flags, and in mainHandler, whose pending posts release() drops.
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
import com.cyvezo.tzclb.api.AppRepository
import com.cyvezo.tzclb.api.CommonRepository
import com.cyvezo.tzclb.api.UserApi
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.component.service.InitializeService
import com.cyvezo.tzclb.location.LocationManager
import com.cyvezo.tzclb.data.AppConfig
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

class VivoSplashStrategy : SplashStrategy(), LocationHelper.LocationCallback {

    /**
     * Main-looper handler, so the OAID timeout and the delayed navigation both run on the UI
     * thread; release() removes everything still pending on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Set when an OAID result arrives or when OAID init throws, and never reset within this
     * instance; onOaidTimeout reads it to decide whether to act.
     */
    val oaidResultFlag = java.util.concurrent.atomic.AtomicBoolean(false)

    /**
     * Set only by onOaidTimeout and never reset; onOaidResult reads it under the same lock.
     */
    val timeoutFlag = java.util.concurrent.atomic.AtomicBoolean(false)

    // Falls back to the tag callback when no OAID result arrives within 500 ms.
    private val timeoutRunnable = Runnable { onOaidTimeout() }

    /**
     * On first launch the permission hint comes before any OAID work.
     */
    override fun doInit() {
        if (FirstRunPref.isFirstLaunch()) {
            // Non-null assertion: the view must already be attached when doInit runs, or this
            // throws.
            splashView!!.showPermissionHit()
        } else {
            fetchOaid()
        }
    }

    override fun start() {
        // Enters the same OAID path that doInit takes on a non-first launch.
        fetchOaid()
    }

    /**
     * checkPermissionState calls this directly with false on its skip paths. The granted value
     * only reaches uploadDeviceInfo; initAfterConsent behaves the same either way.
     */
    override fun onPermissionResult(granted: Boolean) {
        if (!ChannelUtil.isSpecialUiHidden()) {
            uploadDeviceInfo(granted)
        }
        // Init continues whether or not permission was granted.
        initAfterConsent()
    }

    private fun loadUiStatus() {
        val bundle = Bundle()
        // The response decides whether the permission request is mandatory: isMustApply when a
        // body arrives, otherwise the channel rule in UiStatusObserver.
        AppRepository.openApp()
            .subscribe(UiStatusObserver(bundle, this, disposables))
    }

    /**
     * Stores the server's isAndroidPass as the ui_status preference and passes the must-apply
     * decision on. Every outcome, failure included, ends in exactly one checkPermissionState call.
     */
    class UiStatusObserver(
        private val bundle: Bundle,
        private val presenter: VivoSplashStrategy,
        disposables: CompositeDisposable,
    ) : BaseObserver<VmMj?>(disposables) {

        override fun onSuccess(vmMj: VmMj?) {
            if (vmMj != null) {
                // isAndroidPass true stores ui_status true, and false stores false. commit()
                // writes synchronously, so the value is stored before checkPermissionState runs.
                if (vmMj.isAndroidPass) {
                    bundle.putBoolean("status_ui_for_bundle", true)
                    Pref.edit().putBoolean("ui_status", true).commit()
                } else {
                    Pref.edit().putBoolean("ui_status", false).commit()
                    bundle.putBoolean("status_ui_for_bundle", false)
                }
                presenter.checkPermissionState(vmMj.isMustApply)
            } else {
                // With no body, the request is mandatory unless this is the ttfbzy channel. A
                // failure below uses the same rule.
                presenter.checkPermissionState(!ChannelUtil.isTtfbzyChannel())
            }
        }

        override fun onFailure(e: ApiException) {
            // The base failure handling runs first; ui_status is not written on failure, so any
            // earlier stored value stays.
            super.onFailure(e)
            bundle.putBoolean("status_ui_for_bundle", false)
            presenter.checkPermissionState(!ChannelUtil.isTtfbzyChannel())
        }
    }

    /**
     * A Vivo build with restricted location, the ttfbzy channel, and UI-status-off all skip the
     * permission dialog and continue as if it were denied. The ks channel still shows the dialog
     * but always passes false.
     */
    private fun checkPermissionState(permissionState: Boolean) {
        Logger.log("展示==", "${ChannelUtil.isUiStatusOff()}==${ChannelUtil.isTargetChannel()}")
        if (ChannelUtil.isVivoChannel() && LocationManager.isRestricted()) {
            onPermissionResult(false)
        } else if (ChannelUtil.isTtfbzyChannel()) {
            onPermissionResult(false)
        } else if (ChannelUtil.isUiStatusOff()) {
            onPermissionResult(false)
        } else {
            val applyPermission = if (ChannelUtil.isKsChannel()) false else permissionState
            // On this branch startup does not go on from here: initAfterConsent runs only once
            // onPermissionResult is called.
            splashView!!.applyForPermission(applyPermission)
        }
    }

    private fun initAfterConsent() {
        AppConfig.setUiVisible(!ChannelUtil.isSpecialUiHidden())

        // Wall-clock start of post-consent startup, in milliseconds.
        AppLaunch.startTime = System.currentTimeMillis()
        // Counts launches that reach consent: a stored 4 becomes 5.
        val times = Pref.getInt("open_times")
        Pref.edit().putInt("open_times", times + 1).apply()
        App.setShowLog(Pref.getBoolean("isShowAppLog", Constants.AppFlags))

        // With UI status off, tracking, the init service and location are skipped; only account
        // and config load.
        if (ChannelUtil.isUiStatusOff()) {
            loadAccountThenConfig()
        } else {
            EventTracker.trackStartup()
            EventTracker.trackStatus("通知开启状态", if (NetworkUtils.isNotificationEnabled()) "开" else "关")
            // Handler() with no argument binds to the calling thread's looper, so this must run on
            // a thread that has one. The init service starts 3 s later, off the splash's critical
            // path.
            Handler().postDelayed({ startInitService() }, 3000)
            // Location starts only under the conditions that also allow the permission dialog in
            // checkPermissionState.
            if (!ChannelUtil.isTtfbzyChannel() && (!ChannelUtil.isVivoChannel() || !LocationManager.isRestricted())) {
                LocationHelper.addListener(this)
                LocationHelper.start()
            }
            loadAccountThenConfig()
        }
    }

    private fun startInitService() {
        InitializeService.start(BaseApp.instance())
    }

    /**
     * Location updates are only logged, and false is returned for every one.
     */
    override fun onLocation(lat: Double, lon: Double, isError: Boolean): Boolean {
        Logger.log("位置信息==$lat==$lon")
        return false
    }

    /**
     * Each launch path reaches this. When LocationManager calls back, the UI status is loaded,
     * which leads to the permission check and then initAfterConsent.
     */
    private fun registerTagCallback() {
        // The callback's four arguments are ignored. Each invocation starts a new loadUiStatus
        // request, and so a new permission check.
        LocationManager.addCallback { _, _, _, _ ->
            Logger.log("tag")
            loadUiStatus()
        }
    }

    /**
     * Races the OAID callback. Whichever of the two runs first registers the tag callback; the
     * flags keep a result arriving after the 500 ms timeout from registering it again, and the
     * shared lock keeps the two from both passing their checks.
     */
    @Synchronized
    private fun onOaidTimeout() {
        if (!oaidResultFlag.get()) {
            timeoutFlag.set(true)
            EventTracker.trackClick("OaidLock", "500ms Timeout")
            registerTagCallback()
        }
    }

    private fun fetchOaid() {
        // A non-empty cached OAID skips the wait entirely; an empty or missing value means a
        // device lookup may be needed.
        val oaidVal = Pref.getString("oaid", "")
        if (TextUtils.isEmpty(oaidVal)) {
            // Only OPPO and vivo channels wait for the async lookup. Other channels register the
            // tag callback at once.
            if (ChannelUtil.isOppoChannel() || ChannelUtil.isVivoChannel()) {
                // Posted before the async request and removed only with the screen; it does
                // nothing once a result has set oaidResultFlag.
                mainHandler.postDelayed(timeoutRunnable, 500)
                try {
                    // The result can come back on another thread; onOaidResult and onOaidTimeout
                    // share the instance lock.
                    OaidInitializer.initOaidAsync { result ->
                        onOaidResult(oaidVal, result)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // If OAID init throws, the tag callback is registered right away instead of
                    // waiting for the timeout, which then does nothing.
                    oaidResultFlag.set(true)
                    registerTagCallback()
                }
            } else {
                EventTracker.trackClick("OaidLock", "Not oppo/vivo oaid:$oaidVal")
                registerTagCallback()
            }
        } else {
            // Each tracking label records which path led to the tag callback: cached OAID,
            // non-OPPO/vivo channel, async result, or timeout.
            EventTracker.trackClick("OaidLock", "HasGet oaid:$oaidVal")
            registerTagCallback()
        }
    }

    @Synchronized
    private fun onOaidResult(oaidVal: String, result: String) {
        EventTracker.trackClick("OaidLock", "Oaid get result:$result")
        oaidResultFlag.set(true)
        // If the timeout already fired, it has registered the callback, so a late result only
        // records that it arrived.
        if (!timeoutFlag.get()) {
            registerTagCallback()
        }
    }

    private fun loadAccountThenConfig() {
        // An empty accessKey means the device is not registered yet. Registration runs first, and
        // loadConfig then receives true.
        if (StringUtils.isEmpty(App.user().accessKey)) {
            loadAccessKey(0)
        } else {
            loadConfig(false)
        }
    }

    /**
     * depth 0 retries once. The second failure is reported and does not go on to loadConfig. Each
     * failure is sent to CrashReporter.
     */
    private fun loadAccessKey(depth: Int) {
        UserApi.register().subscribe(object : BaseObserver<VmAccessKey>(disposables) {
            override fun onSuccess(result: VmAccessKey?) {
                // A key is saved only when one is present; a null result or a null key leaves the
                // stored user unchanged.
                result?.accessKey?.let {
                    App.user().setAccessKey(it).save()
                }
                if (result?.accessKey == null) {
                    reportRegisterError()
                }
                Logger.log("登录状态==${App.user().accessKey}==${result?.accessKey}")
                // Called with true even when no key came back, so navigation treats this as a
                // first launch: no splash ad, and it goes to login.
                loadConfig(true)
            }

            override fun onFailure(e: ApiException) {
                if (depth == 0) {
                    loadAccessKey(1)
                } else {
                    reportRegisterError()
                    // super.onFailure runs only on the final failure, so apart from CrashReporter
                    // the first failure is silent.
                    super.onFailure(e)
                }
                CrashReporter.reportException(Exception("register error $depth: ${e.displayMessage}"))
            }
        })
    }

    private fun loadConfig(isFirstLaunch: Boolean) {
        CommonRepository.getCommonConfig()
            .subscribe(object : BaseObserver<VmConf?>(disposables) {
                override fun onSuccess(result: VmConf?) {
                    // A null body skips rememberSelf but still calls isChannelEnabled, here with a
                    // null shenHe.
                    result?.rememberSelf()
                    val enabled = isChannelEnabled(result?.shenHe)
                    Logger.log("配置选项==$enabled")
                    // goLoginOrSplash reads this saved touFangCheck flag back; true forces the
                    // plain splash.
                    App.configRemb().setTouFangCheck(enabled).save()
                    // The ad SDK is initialised before navigation, on success as well as on
                    // failure.
                    AdSdkManager.init()
                    goLoginOrSplash(isFirstLaunch)
                }

                // A config failure still initialises ads and navigates, so startup does not wait
                // on config.
                override fun onFailure(e: ApiException) {
                    AdSdkManager.init()
                    goLoginOrSplash(isFirstLaunch)
                }
            })
    }

    /**
     * showSplashTimes is read before it is incremented. With isShowAd = 2, calls seeing 0 and 1
     * use the plain splash, and the splash ad can appear from the third call on.
     */
    private fun goLoginOrSplash(isFirstLaunch: Boolean) {
        var showCount = Pref.getInt("showSplashTimes", 0)
        Logger.log("goLoginOrSplash", isFirstLaunch, showCount, VmConf.loadConfig().isShowAd,
            App.configRemb().isTouFangCheck())

        // A first launch always gets the plain splash. Otherwise the ad needs three things:
        // special UI not hidden, the count at or above isShowAd, and touFangCheck false. Example:
        // showCount 3, isShowAd 2 and touFangCheck true still give the plain splash.
        if (!isFirstLaunch) {
            if (!ChannelUtil.isSpecialUiHidden()
                && showCount >= VmConf.loadConfig().isShowAd
                && !App.configRemb().isTouFangCheck()
            ) {
                showSplashAd(isFirstLaunch)
            } else {
                loadSplash(800, isFirstLaunch)
            }
        } else {
            loadSplash(800, isFirstLaunch)
        }

        // Incremented on every path, first launch included.
        Pref.edit().putInt("showSplashTimes", ++showCount).apply()
        EventTracker.trackPageEntered("启动图")

        // Main services start as soon as a splash path is chosen, before the 800 ms navigation
        // fires.
        if (!ChannelUtil.isSpecialUiHidden()) {
            (BaseApp.instance() as App).startMainServices()
        }
    }

    /**
     * Posts to mainHandler, so navigateNext runs on the main thread after delay ms. If release()
     * runs first, the post is cancelled.
     */
    @Synchronized
    override fun loadSplash(delay: Long, isFirstLaunch: Boolean) {
        mainHandler.postDelayed({
            navigateNext(isFirstLaunch)
        }, delay)
    }

    /**
     * Only a returning user with a userId who is not anonymous goes to the main game; everyone
     * else goes to login.
     */
    fun navigateNext(isFirstLaunch: Boolean) {
        if (!isFirstLaunch && !StringUtils.isEmpty(App.user().userId) && !App.isAnonymous()) {
            splashView!!.goMainGame()
        } else {
            splashView!!.goLogin(false)
        }
    }

    /**
     * Clears all LocationHelper listeners and every pending mainHandler post, including the OAID
     * timeout and the delayed navigation.
     */
    override fun release() {
        LocationHelper.clearListeners()
        mainHandler.removeCallbacksAndMessages(null)
    }

    private fun showSplashAd(isFirstLaunch: Boolean) {
        splashView!!.showSplash(isFirstLaunch)
    }
}

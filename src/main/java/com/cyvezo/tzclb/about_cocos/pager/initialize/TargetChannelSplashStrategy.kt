/*
 * Runs startup for this channel in a different order from the other strategies. The server UI
 * status and permission decision come first. Then come the launch bookkeeping and a synchronous
 * OAID init, and only after that the OAID wait, registration or key reuse, config loading and the
 * choice between splash and login. Each step is started from the previous step's observer, the
 * permission result or a Handler post, so the chain fixes the order. oaidFetched and oaidTimedOut
 * are shared by the async result and the main-thread timeout, both synchronized on the instance,
 * and mainHandler holds that timeout and the 800 ms hand-off until release.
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
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.component.service.InitializeService
import com.cyvezo.tzclb.launch.ChannelUtil
import com.cyvezo.tzclb.launch.LocationHelper
import com.cyvezo.tzclb.tracking.EventTracker
import com.cyvezo.tzclb.data.AppConfig
import com.cyvezo.tzclb.oaid.OaidInitializer
import com.cyvezo.tzclb.location.LocationManager
import com.cyvezo.tzclb.api.AppRepository
import com.cyvezo.tzclb.api.CommonRepository
import com.cyvezo.tzclb.api.UserApi
import com.cyvezo.tzclb.network.BaseObserver
import com.cyvezo.tzclb.remote.model.VmAccessKey
import com.cyvezo.tzclb.remote.model.VmConf
import com.cyvezo.tzclb.remote.model.VmMj
import com.cyvezo.tzclb.reflect.CrashReporter
import com.cyvezo.tzclb.reflect.FirstRunPref
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Here proceedAfterOaid goes straight into registration, and the LocationManager callback from
 * logOaidDefault only logs and never gates startup.
 */
class TargetChannelSplashStrategy : SplashStrategy(), LocationHelper.LocationCallback {

    /**
     * Tied to the main Looper, so the timeout and the hand-off run on the UI thread and release
     * cancels both together.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set once the async OAID result arrives, so a later timeout does not proceed a second time.
     */
    val oaidFetched = AtomicBoolean(false)
    /**
     * Set by the 500 ms timeout, so a late OAID result is ignored and the flow is not advanced
     * twice.
     */
    val oaidTimedOut = AtomicBoolean(false)

    // Proceeds without waiting any longer if the OAID result has not arrived in time
    private val timeoutRunnable = Runnable { onOaidTimeout() }

    // ── SplashStrategy overrides ──────────────────────────────────────────────

    override fun doInit() {
        // A first launch shows the permission hint before the UI status is fetched.
        if (FirstRunPref.isFirstLaunch()) {
            splashView!!.showPermissionHit()
        } else {
            fetchUiStatus()
        }
    }

    /**
     * Begins at the UI-status request, the same entry doInit uses on launches after the first.
     */
    override fun start() {
        fetchUiStatus()
    }

    /**
     * Also called synchronously with false from applyPermissionIfNeeded. isGranted only affects
     * uploadDeviceInfo, and startAppFlow runs either way.
     */
    override fun onPermissionResult(isGranted: Boolean) {
        if (!ChannelUtil.isSpecialUiHidden()) {
            uploadDeviceInfo(isGranted)
        }
        startAppFlow()
    }

    // ── Location callback ─────────────────────────────────────────────────────

    override fun onLocation(lat: Double, lon: Double, isError: Boolean): Boolean {
        // Only logs the coordinates; isError is ignored and nothing is stored.
        Logger.log("位置信息==$lat==$lon")
        return false
    }

    override fun release() {
        // This clears every location listener, not just this presenter. The pending OAID timeout
        // and hand-off go with the screen.
        LocationHelper.clearListeners()
        mainHandler.removeCallbacksAndMessages(null)
    }

    // ── Private: UI status → permission ──────────────────────────────────────

    private fun fetchUiStatus() {
        // Created for each request and written only by UiStatusCallback; the ui_status preference
        // is what persists.
        val bundle = Bundle()
        AppRepository.openApp().subscribe(
            UiStatusCallback(bundle, this, disposables)
        )
    }

    /**
     * Only ttfbzy and ui-status-off skip here; unlike the other strategies, no location
     * restriction is checked.
     */
    private fun applyPermissionIfNeeded(applyPermission: Boolean) {
        Logger.log("展示==", "${ChannelUtil.isUiStatusOff()}==${ChannelUtil.isTargetChannel()}")
        // These channels never prompt and continue as if the permission was denied.
        if (ChannelUtil.isTtfbzyChannel() || ChannelUtil.isUiStatusOff()) {
            onPermissionResult(false)
        } else {
            // The Ks channel never forces the permission request.
            val shouldApply = if (ChannelUtil.isKsChannel()) false else applyPermission
            splashView!!.applyForPermission(shouldApply)
        }
    }

    /**
     * On ui-status-off channels only the bookkeeping runs before fetchOaid; tracking, the OAID
     * init, the service and location are skipped.
     */
    private fun startAppFlow() {
        AppConfig.setUiVisible(!ChannelUtil.isSpecialUiHidden())
        AppLaunch.startTime = System.currentTimeMillis()
        val openTimes = Pref.getInt("open_times")
        // Launch counter. A missing value reads as 0, so the first launch stores 1.
        Pref.editor().putInt("open_times", openTimes + 1).apply()
        // The stored isShowAppLog flag wins, and BuildConfig.DEBUG is used only when nothing is
        // stored.
        App.setShowLog(Pref.getBoolean("isShowAppLog", BuildConfig.DEBUG))

        if (!ChannelUtil.isUiStatusOff()) {
            EventTracker.trackStartup()
            val isNotifyOpen = NetworkUtils.isNotificationEnabled()
            EventTracker.trackStatus("通知开启状态", if (isNotifyOpen) "开" else "关")
            try {
                // An exception here is printed and startup goes on; fetchOaid below still decides
                // only from the cached oaid preference.
                OaidInitializer.initOaid()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Service initialization is deferred by 3 s, so it does not compete with the rest of
            // startup.
            Handler().postDelayed({ startInitializeService() }, 3000L)
            // Only ttfbzy skips location here, so vivo in a restricted area still starts it,
            // unlike the other strategies.
            if (!ChannelUtil.isTtfbzyChannel()) {
                LocationHelper.addListener(this)
                LocationHelper.start()
            }
            // Both branches end in fetchOaid, so the OAID step and registration run on every
            // channel.
            fetchOaid()
        } else {
            fetchOaid()
        }
    }

    private fun startInitializeService() {
        InitializeService.start(BaseApp.instance())
    }

    // ── OAID ─────────────────────────────────────────────────────────────────

    private fun logOaidDefault() {
        // The four callback arguments are ignored; this callback only logs and does not drive the
        // next step.
        LocationManager.addCallback { locked, city, ocpc, limitArea ->
            Logger.log("tag")
        }
    }

    // Holds the lock onOaidResult also holds, so the two cannot both pass their flag checks.
    @Synchronized
    private fun onOaidTimeout() {
        if (!oaidFetched.get()) {
            oaidTimedOut.set(true)
            EventTracker.trackClick("OaidLock", "500ms Timeout")
            proceedAfterOaid()
        }
    }

    private fun fetchOaid() {
        val oaid = Pref.getString("oaid", "")
        if (TextUtils.isEmpty(oaid)) {
            // Only these channels wait for an async OAID, and only when none is cached yet. Every
            // other path proceeds at once.
            if (ChannelUtil.isOppoChannel() || ChannelUtil.isVivoChannel()) {
                // The timer is posted before the async request, so a request that never calls back
                // still lets startup continue after 500 ms.
                mainHandler.postDelayed(timeoutRunnable, 500L)
                // Example: a result at 200 ms sets oaidFetched, so the timeout at 500 ms does
                // nothing; a result at 700 ms finds oaidTimedOut set and is only tracked.
                try {
                    OaidInitializer.initOaidAsync { result -> onOaidResult(oaid, result) }
                } catch (e: Exception) {
                    // The same lock is not taken here, but the flag is set before proceeding so
                    // that the queued timeout later finds it.
                    e.printStackTrace()
                    // Proceeds at once, so the pending timeout must not proceed again.
                    oaidFetched.set(true)
                    proceedAfterOaid()
                }
            } else {
                EventTracker.trackClick("OaidLock", "Not oppo/vivo oaid:$oaid")
                logOaidDefault()
                proceedAfterOaid()
            }
        } else {
            EventTracker.trackClick("OaidLock", "HasGet oaid:$oaid")
            logOaidDefault()
            proceedAfterOaid()
        }
    }

    @Synchronized
    private fun onOaidResult(oaid: String?, result: String?) {
        // The result is tracked even when it arrives too late to be used.
        EventTracker.trackClick("OaidLock", "Oaid get result:$result")
        oaidFetched.set(true)
        // Ignored once the timeout has already moved on
        if (!oaidTimedOut.get()) {
            // Both outcomes continue startup. Only a non-empty result also triggers the area
            // lookup.
            if (TextUtils.isEmpty(result)) {
                proceedAfterOaid()
            } else {
                logOaidDefault()
                proceedAfterOaid()
            }
        }
    }

    /**
     * Reached from whichever OAID path wins. A stored access key skips registration and loads
     * config with isFirst false.
     */
    private fun proceedAfterOaid() {
        if (StringUtils.isEmpty(App.user().accessKey)) {
            fetchAccessKey(0)
        } else {
            loadConfig(false)
        }
    }

    // ── Registration / AccessKey ──────────────────────────────────────────────

    private fun fetchAccessKey(loadCount: Int) {
        UserApi.register().subscribe(object : BaseObserver<VmAccessKey?>(disposables) {
            public override fun onSuccess(vmAccessKey: VmAccessKey?) {
                // The key is saved only when present; a null body or key leaves the stored value
                // as it was.
                vmAccessKey?.accessKey?.let { App.user().setAccessKey(it).save() }
                if (vmAccessKey?.accessKey == null) reportRegisterError()
                Logger.log(
                    "登录状态==${!StringUtils.isEmpty(App.user().accessKey)}==${vmAccessKey?.accessKey != null}"
                )
                // Config still loads when no key came back. isFirst = true skips the splash and
                // leads to login.
                loadConfig(true)
            }

            public override fun onFailure(apiException: ApiException) {
                // Retries registration once before giving up
                if (loadCount == 0) {
                    // loadCount 1 marks the retry. If it also fails, the else branch runs and the
                    // chain stops with no config load.
                    fetchAccessKey(1)
                } else {
                    reportRegisterError()
                    super.onFailure(apiException)
                }
                // Sent after the retry call returns, so both attempts are reported.
                CrashReporter.reportException(Exception("register error $loadCount: ${apiException.displayMessage}"))
            }
        })
    }

    // ── Config & startup ──────────────────────────────────────────────────────

    private fun loadConfig(isFirst: Boolean) {
        CommonRepository.getCommonConfig().subscribe(object : BaseObserver<VmConf?>(disposables) {
            public override fun onSuccess(vmConf: VmConf?) {
                vmConf?.let { it.rememberSelf() }
                // isChannelEnabled is given null when the body is null; the result is saved so
                // goLoginOrSplash reads it back through App.configRemb().
                val isTouFangOpen = isChannelEnabled(vmConf?.shenHe)
                Logger.log("配置选项==$isTouFangOpen")
                App.configRemb().setTouFangCheck(isTouFangOpen).save()
                // Ads are initialized on both the success and failure paths before the splash
                // decision.
                AdSdkManager.init()
                goLoginOrSplash(isFirst)
            }

            public override fun onFailure(apiException: ApiException) {
                // A config failure still initializes ads and continues startup, using whatever
                // config was saved before.
                AdSdkManager.init()
                goLoginOrSplash(isFirst)
            }
        })
    }

    private fun goLoginOrSplash(isFirst: Boolean) {
        var showSplashTimes = Pref.getInt("showSplashTimes", 0)
        Logger.log(
            "goLoginOrSplash", isFirst, showSplashTimes,
            VmConf.loadConfig().isShowAd, App.configRemb().isTouFangCheck()
        )

        // needSplash reflects only isFirst; the channel, launch count and touFang conditions are
        // added below.
        val needSplash = !isFirst
        // The splash is never shown straight after a fresh registration or on special-UI-hidden
        // channels.
        if (needSplash && !ChannelUtil.isSpecialUiHidden() &&
            showSplashTimes >= VmConf.loadConfig().isShowAd &&
            !App.configRemb().isTouFangCheck()
        ) {
            showSplashScreen(isFirst)
        } else {
            // Navigation happens after an 800 ms delay instead of through the splash.
            loadSplash(800L, isFirst)
        }

        // The counter is incremented after the decision, so the check uses the count from earlier
        // launches. With isShowAd = 2, the first two launches take the delayed path and the third
        // shows the splash.
        Pref.editor().putInt("showSplashTimes", ++showSplashTimes).apply()
        EventTracker.trackPageEntered("启动图")

        // startMainServices runs whichever route was taken, except on special-UI-hidden channels.
        if (!ChannelUtil.isSpecialUiHidden()) {
            (BaseApp.instance() as App).startMainServices()
        }
    }

    /**
     * The lock covers only posting; navigateTo runs later on the main thread without it.
     */
    @Synchronized
    override fun loadSplash(delayMillis: Long, isFirst: Boolean) {
        // Posted on mainHandler, so release cancels it if the screen closes within the delay.
        mainHandler.postDelayed({ navigateTo(isFirst) }, delayMillis)
    }

    private fun navigateTo(isFirst: Boolean) {
        // The main game opens only for a returning user with an id who is not anonymous. All other
        // cases go to login.
        if (!isFirst && !StringUtils.isEmpty(App.user().userId) && !App.isAnonymous()) {
            // Every other case, including a fresh registration, goes to login with false.
            splashView!!.goMainGame()
        } else {
            splashView!!.goLogin(false)
        }
    }

    /**
     * Unlike loadSplash, this route posts no hand-off of its own.
     */
    private fun showSplashScreen(isFirst: Boolean) {
        splashView!!.showSplash(isFirst)
    }

    // ── Inner: UI status observer ─────────────────────────────────────────────

    private class UiStatusCallback(
        private val bundle: Bundle,
        private val presenter: TargetChannelSplashStrategy,
        disposables: CompositeDisposable
    ) : BaseObserver<VmMj?>(disposables) {

        /**
         * isAndroidPass is stored in both the bundle and the ui_status preference; isMustApply
         * becomes the permission argument, which applyPermissionIfNeeded replaces with false on
         * Ks.
         */
        public override fun onSuccess(vmMj: VmMj?) {
            if (vmMj != null) {
                if (vmMj.isAndroidPass) {
                    bundle.putBoolean("status_ui_for_bundle", true)
                    // commit() writes synchronously, so the stored status is in place before the
                    // permission step runs.
                    Pref.editor().putBoolean("ui_status", true).commit()
                } else {
                    Pref.editor().putBoolean("ui_status", false).commit()
                    bundle.putBoolean("status_ui_for_bundle", false)
                }
                presenter.applyPermissionIfNeeded(vmMj.isMustApply)
            } else {
                // A null body falls back to requiring the permission, except on the Ttfbzy
                // channel.
                presenter.applyPermissionIfNeeded(!ChannelUtil.isTtfbzyChannel())
            }
        }

        /**
         * A failure leaves the stored ui_status unchanged and falls back the same way as a null
         * body.
         */
        public override fun onFailure(apiException: ApiException) {
            super.onFailure(apiException)
            bundle.putBoolean("status_ui_for_bundle", false)
            presenter.applyPermissionIfNeeded(!ChannelUtil.isTtfbzyChannel())
        }
    }
}

/*
 * Drives one app launch through a fixed chain: an OAID lookup, a lock-area check, the server UI
 * status, the permission step, session setup, registration, config loading, and finally routing to
 * login, the splash screen or the main game. Each step starts from the previous step's callback,
 * so the order holds even though the steps run asynchronously, and the network observers share the
 * disposables. restricted carries the lock-area result to the permission decision. The two atomic
 * flags coordinate the OAID callback with its timeout. release() drops location listeners and
 * cancels every task still pending on the main-looper handler.
 */
package com.cyvezo.tzclb.about_cocos.pager.initialize

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.android.base.helper.NetworkUtils
import com.android.base.helper.Pref
import com.android.base.helper.AppLaunch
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

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Also acts as a location listener: startAppSession registers it with LocationHelper unless the
 * channel is Ttfbzy, and release() clears it.
 */
class BaiduSplashStrategy : SplashStrategy(), LocationHelper.LocationCallback {

    /**
     * 是否位于禁用区域
     */
    var restricted = true

    override fun doInit() {
        // On first launch the flow stops at the permission hint; start() begins the same OAID
        // lookup.
        if (FirstRunPref.isFirstLaunch()) {
            splashView!!.showPermissionHit()
        } else {
            startOaidLookup()
        }
    }

    override fun start() {
        startOaidLookup()
    }

    /**
     * Only tasks on the main-looper handler are cancelled; the 3 s service post in startAppSession
     * uses its own Handler and still fires.
     */
    override fun release() {
        LocationHelper.clearListeners()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Also called directly with false by applyPermissionOrContinue when the dialog is skipped, so
     * the session starts on every path through the permission step.
     */
    override fun onPermissionResult(isGranted: Boolean) {
        if (!ChannelUtil.isSpecialUiHidden()) {
            uploadDeviceInfo(isGranted)
        }
        startAppSession()
    }

    /**
     * Only logs the position; the lock decision does not use it.
     */
    override fun onLocation(lat: Double, lon: Double, isError: Boolean): Boolean {
        Logger.log("位置信息==$lat==$lon")
        return false
    }

    /**
     * 跳转模式控制
     */
    private class UiStatusSubscriber(
        private val bundle: Bundle, private val presenter: BaiduSplashStrategy,
        disposables: CompositeDisposable
    ) :
        BaseObserver<VmMj>(disposables) {

        /**
         * A pass stores ui_status as true and a non-pass stores false. In both cases the server's
         * isMustApply, not the channel, decides whether the permission request is mandatory.
         */
        override fun onSuccess(vmMj: VmMj?) {
            if (vmMj != null) {
                if (vmMj.isAndroidPass()) {
                    bundle.putBoolean("status_ui_for_bundle", true)
                    // commit() writes synchronously, so ui_status is stored before the permission
                    // step reads channel state.
                    Pref.edit().putBoolean("ui_status", true).commit()
                } else {
                    Pref.edit().putBoolean("ui_status", false).commit()
                    bundle.putBoolean("status_ui_for_bundle", false)
                }
                presenter.applyPermissionOrContinue(vmMj.isMustApply());
            } else {
                // Without a server answer, permission is mandatory on every channel except Ttfbzy.
                presenter.applyPermissionOrContinue(!ChannelUtil.isTtfbzyChannel());
            }
        }

        /**
         * A failure writes nothing to ui_status, so any value saved by an earlier launch stays in
         * place.
         */
        override fun onFailure(apiException: ApiException) {
            super.onFailure(apiException)
            bundle.putBoolean("status_ui_for_bundle", false)
            presenter.applyPermissionOrContinue(!ChannelUtil.isTtfbzyChannel());
        }
    }

    /**
     * Called only from the lock-area callback after restricted is assigned, so the permission
     * decision always sees the current area result.
     */
    private fun loadUiStatus() {
        val bundle = Bundle()
        AppRepository.openApp()
            .subscribe(UiStatusSubscriber(bundle, this@BaiduSplashStrategy, disposables))
    }

    /**
     * 申请权限或直接启动app
     */
    private fun applyPermissionOrContinue(isMustApply: Boolean) {
        Logger.log(
            "展示==", ChannelUtil.isUiStatusOff().toString() + "==" + ChannelUtil.isTargetChannel,
            restricted, isMustApply
        )
        // Any of these conditions skips the permission dialog and continues as though permission
        // was not granted.
        if (restricted || ChannelUtil.isTtfbzyChannel() || ChannelUtil.isUiStatusOff()) {
            // Example: in a restricted area on a channel that does not hide special UI,
            // uploadDeviceInfo receives false and the session starts without any dialog.
            onPermissionResult(false)
        } else {
            // On the Ks channel the request is never mandatory, whatever the server returned.
            splashView!!.applyForPermission(if (ChannelUtil.isKsChannel()) false else isMustApply)
        }
    }

    /**
     * 启动app
     */
    private fun startAppSession() {
        AppConfig.setUiVisible(!ChannelUtil.isSpecialUiHidden())
        AppLaunch.startTime = System.currentTimeMillis()
        // Counts sessions: each run stores the previous count plus one, written asynchronously
        // with apply().
        val openTimes = Pref.getInt("open_times") + 1
        Pref.edit().putInt("open_times", openTimes).apply()
        // A saved isShowAppLog preference wins over the build default in Constants.AppFlags.
        App.setShowLog(Pref.getBoolean("isShowAppLog", Constants.AppFlags))
        if (!ChannelUtil.isUiStatusOff()) {
            EventTracker.trackStartup()
            EventTracker.trackStatus("通知开启状态", if (NetworkUtils.isNotificationEnabled()) "开" else "关")
            try {
                // This synchronous OAID init runs on every session, separately from the
                // asynchronous fetch in startOaidLookup.
                OaidInitializer.initOaid()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one. The service starts 3 s after the session begins.
            Handler().postDelayed({ startInitializeService() }, 3000)
            // Ttfbzy never starts location updates from here, so onLocation is reached this way
            // only on other channels.
            if (!ChannelUtil.isTtfbzyChannel()) {
                LocationHelper.addListener(this)
                LocationHelper.start()
            }
            // Both branches reach loadUserOrConfig. Only tracking, OAID init, the service and
            // location start are skipped when UI status is off.
            loadUserOrConfig()
        } else {
            loadUserOrConfig()
        }
    }

    private fun startInitializeService() {
        InitializeService.start(BaseApp.instance())
    }

    private fun requestLockArea() {
        // Each report from LocationManager sets restricted to lock or limitArea and sends the
        // UI-status request again; city and ocpc are ignored.
        LocationManager.addCallback { lock, city, ocpc, limitArea ->
            restricted = lock || limitArea
            loadUiStatus()
        }
    }


    /**
     * Bound to the main looper, so the OAID timeout and the delayed routing run on the main thread
     * whichever thread posted them.
     */
    private val handler = Handler(Looper.getMainLooper())
    val oaidTimedOut = AtomicBoolean(false)
    /**
     * Atomic so the OAID callback and the main-thread timeout see each other's writes; neither
     * flag is ever reset in this instance.
     */
    val oaidReady = AtomicBoolean(false)
    /**
     * Fires 500 ms after an OAID fetch starts. If the callback has not set oaidReady by then, it
     * marks the lookup as timed out and continues the launch itself. A late callback then skips
     * requestLockArea.
     */
    private val timeoutRunnable = Runnable {
        if (!oaidReady.get()) {
            oaidTimedOut.set(true)
            EventTracker.trackClick("OaidLock", "500ms Timeout")
            requestLockArea()
        }
    }

    private fun startOaidLookup() {
        // An empty stored oaid means none has been saved. Only then do the Oppo and Vivo channels
        // wait for the asynchronous fetch; every other case continues at once.
        val oaid = Pref.getString("oaid", "")
        if (TextUtils.isEmpty(oaid)) {
            if (!ChannelUtil.isOppoChannel() && !ChannelUtil.isVivoChannel()) {
                //非oppo和vivo渠道正常流程
                EventTracker.trackClick("OaidLock", "Not oppo/vivo oaid:$oaid")

                requestLockArea()
            } else {
                // Posted before the fetch starts, so the launch still continues after 500 ms even
                // if the callback never arrives.
                handler.postDelayed(timeoutRunnable, 500)
                //启动oaid拉取
                try {
                    OaidInitializer.initOaidAsync { id ->
                        EventTracker.trackClick("OaidLock", "Oaid get result:$id")
                        oaidReady.set(true)
                        // Pairs with timeoutRunnable: whichever of the callback and the timeout
                        // sees the other's flag still unset is the one that continues the launch.
                        // The timeout is not removed on success; it finds oaidReady set and does
                        // nothing.
                        if (!oaidTimedOut.get()) {
                            requestLockArea()
                        }
                        return@initOaidAsync Unit
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    requestLockArea()
                }
            }
        } else {
            //已经获取过
            EventTracker.trackClick("OaidLock", "HasGet oaid:$oaid")
            //走默认流程
            requestLockArea()
        }
    }

    /**
     * With no token the app registers first, and loadConfig(true) then routes to login as a first
     * run.
     */
    private fun loadUserOrConfig() {
        //没有用户数据调接口到首页，有用户数据直接请求配置
        if (StringUtils.isEmpty(App.user().accessKey)) {
            // Attempt 0; loadAccessKey allows one retry before giving up.
            loadAccessKey(0)
        } else {
            loadConfig(false)
        }
    }

    /**
     * 请求注册
     */
    private fun loadAccessKey(loadCount: Int) {
        UserApi.instance.register()
            .subscribe(object : BaseObserver<VmAccessKey>(disposables) {
                override fun onSuccess(vmAccessKey: VmAccessKey?) {
                    // A null response or a missing key leaves the stored key unchanged, yet
                    // loadConfig(true) still runs.
                    vmAccessKey?.run {
                        this.accessKey?.run {
                            App.user().setAccessKey(this@run).save()
                        }
                    };
                    Logger.log(
                        "登录状态==${App.user().accessKey}==${vmAccessKey?.accessKey}"
                    )
                    loadConfig(true)
                }

                override fun onFailure(apiException: ApiException) {
                    // Registration is retried once (loadCount 0 to 1). The base failure handling
                    // runs only on the second failure. A crash report is sent for each failed
                    // attempt.
                    if (loadCount == 0) { // 如果是第一次，就继续加载
                        loadAccessKey(1)
                    } else {
                        super.onFailure(apiException)
                    }
                    CrashReporter.reportException(Exception("register error $loadCount: ${apiException.displayMessage}"))
                }

            })
    }

    /**
     * isFirst passes unchanged to goLoginOrSplash whether the config call succeeds or fails.
     */
    private fun loadConfig(isFirst: Boolean) {
        CommonRepository.getCommonConfig()
            .subscribe(object : BaseObserver<VmConf>(disposables) {
                override fun onSuccess(vmConf: VmConf?) {
                    vmConf?.run {
                        rememberSelf()
                    }
                    // touFangCheck is derived from the server's shenHe value by isChannelEnabled;
                    // a null config passes null.
                    val touFangCheck = isChannelEnabled(vmConf?.shenHe)
                    Logger.log("配置选项==$touFangCheck")
                    // Saved before routing, so the isTouFangCheck read in goLoginOrSplash sees
                    // this launch's value.
                    App.configRemb().setTouFangCheck(touFangCheck).save()
                    AdSdkManager.init()
                    goLoginOrSplash(isFirst)
                }

                // A config failure still initializes ads and continues, so the launch flow does
                // not stop here.
                override fun onFailure(apiException: ApiException) {
                    AdSdkManager.init()
                    goLoginOrSplash(isFirst)
                }
            })
    }

    private fun goLoginOrSplash(isFirst: Boolean) {
        // Number of earlier routing decisions, 0 when nothing has been stored yet.
        var number = Pref.getInt("showSplashTimes", 0)
        Logger.log(
            "goLoginOrSplash", isFirst, number,
            VmConf.loadConfig().isShowAd, App.configRemb().isTouFangCheck()
        )
        if (isFirst) {
            // A first run always takes the delayed route, and loadSplash then sends it to login.
            loadSplash(800, isFirst)
        } else {
            // A channel that hides special UI never sees the splash screen.
            if (ChannelUtil.isSpecialUiHidden()) {
                loadSplash(800, isFirst)
            } else if (number < VmConf.loadConfig().isShowAd || App.configRemb().isTouFangCheck()) {
                loadSplash(800, isFirst)
            } else {
                showSplash(isFirst)
            }
        }
        // Incremented after the decision on every path, including the first run.
        Pref.edit().putInt("showSplashTimes", ++number).apply()
        EventTracker.trackPageEntered("启动图");
        // The cast requires the application instance to be an App.
        if (!ChannelUtil.isSpecialUiHidden()) {
            (BaseApp.instance() as App).startMainServices()
        }
    }

    private fun showSplash(isFirst: Boolean) {
        // Requires splashView to be set; !! throws if it is null.
        splashView!!.showSplash(isFirst)
    }


    /**
     * splashView is read when the delay ends and may be null then; in that case nothing is shown.
     * A first run, an empty userId or an anonymous user goes to login; otherwise the app goes
     * to the main game.
     */
    @Synchronized
    override fun loadSplash(delayMillis: Long, isFirst: Boolean) {
        // @Synchronized covers only the posting; the routing itself runs later on the main thread,
        // outside the lock.
        handler.postDelayed({
            if (isFirst || StringUtils.isEmpty(
                    App.user()
                        .userId
                ) || App.isAnonymous()
            ) {
                splashView?.goLogin(false)
            } else {
                splashView?.goMainGame()
            }
        }, delayMillis)
    }
}

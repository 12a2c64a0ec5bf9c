/*
 * Drives one app launch: an openApp status check chooses between the permission hint and a
 * permission request. The permission result then starts session setup, registration, config
 * loading and finally routing to login, the splash screen or the main game. Each step starts from
 * the previous step's callback, and the network observers share the base class's disposables.
 * Unlike BaiduSplashStrategy there is no OAID wait or lock-area gate, and the location listener
 * and the LocationManager callback only log. Delayed routing runs on a main-looper handler whose
 * pending tasks release() cancels.
 */
package com.cyvezo.tzclb.about_cocos.pager.initialize

import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
import com.cyvezo.tzclb.launch.PermissionHelper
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

class DefaultSplashStrategy : SplashStrategy(), LocationHelper.LocationCallback {

    /**
     * Startup is tracked before any network call, so it is recorded even when openApp fails.
     */
    override fun doInit() {
        EventTracker.trackStartup()
        // Messages reported through PermissionHelper's init callback become click events under the
        // same label.
        PermissionHelper.setInitCallback { message: String -> EventTracker.trackClick("授权", message) }
        this.loadUiStatus()
    }

    private fun loadUiStatus() {
        val extras = Bundle()

        AppRepository.openApp().subscribe(object : BaseObserver<VmMj>(this.disposables) {
            override fun onSuccess(data: VmMj?) {
                if (data != null) {
                    // copyWrite may be null; then the hint is never shown and permission is
                    // requested.
                    val info = data.copyWrite
                    if (data.isAndroidPass) {
                        extras.putBoolean("status_ui_for_bundle", true)
                        Pref.edit().putBoolean("ui_status", true).commit()
                        // Example: on first launch, a passing status with copyWrite.isPass true
                        // shows the hint; with isPass false, permission is requested.
                        this@DefaultSplashStrategy.updatePermissionDialog(info != null && info.isPass)
                    } else {
                        extras.putBoolean("status_ui_for_bundle", false)
                        Pref.edit().putBoolean("ui_status", false).commit()
                        // For a non-passing status the hint depends on copyWrite.isFailed rather
                        // than isPass.
                        this@DefaultSplashStrategy.updatePermissionDialog(info != null && info.isFailed)
                    }
                } else {
                    this@DefaultSplashStrategy.updatePermissionDialog(false)
                }
            }

            // A failure writes nothing to ui_status, so a value saved by an earlier launch stays.
            override fun onFailure(error: ApiException) {
                super.onFailure(error)
                extras.putBoolean("status_ui_for_bundle", false)
                this@DefaultSplashStrategy.updatePermissionDialog(false)
            }
        })
    }

    private fun updatePermissionDialog(status: Boolean) {
        // The hint shows only when FirstRunPref.isFirstLaunch() is true and the server status
        // passed; every other case, including a null response or a network failure, asks for
        // permission.
        if (this.isFirstLaunch() && status) {
            this.splashView!!.showPermissionHit()
        } else {
            this.splashView!!.applyForPermission(true)
        }
    }

    /**
     * Nothing in this class clears the first-launch flag; it is read fresh on each call.
     */
    private fun isFirstLaunch(): Boolean {
        return FirstRunPref.isFirstLaunch()
    }

    /**
     * Requests permission directly, without the openApp check made in doInit.
     */
    override fun start() {
        this.splashView!!.applyForPermission(true)
    }

    /**
     * uploadDeviceInfo runs on every channel here, whereas the Baidu flow skips it when special UI
     * is hidden.
     */
    override fun onPermissionResult(isGranted: Boolean) {
        this.uploadDeviceInfo(isGranted)
        // Runs whether or not permission was granted.
        this.initAppHeartbeat()
    }

    /**
     * Unlike the Baidu flow, tracking, OAID init, the service start and location updates are never
     * gated on UI status or channel.
     */
    private fun initAppHeartbeat() {
        // Session count: the previous value plus one, written asynchronously.
        val openTimes = Pref.getInt("open_times") + 1
        Pref.edit().putInt("open_times", openTimes).apply()
        // A saved isShowAppLog preference wins over Constants.AppFlags.
        App.setShowLog(Pref.getBoolean("isShowAppLog", Constants.AppFlags))
        AppLaunch.startTime = System.currentTimeMillis()
        EventTracker.trackStatus("通知开启状态", if (NetworkUtils.isNotificationEnabled()) "开" else "关")

        // OAID setup failures are swallowed so they cannot stop the rest of startup.
        try {
            OaidInitializer.initOaid()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Posted to the calling thread's looper, so the service starts 3 seconds later,
        // independent of the login flow.
        Handler().postDelayed({ startInitializeService() }, 3000)
        // Marks the app as launched before registration or config loading has finished.
        AppConfig.setLaunched(true)
        // Listeners added here are removed in release().
        LocationHelper.addListener(this)
        LocationHelper.start()
        this.startLoginFlow()
    }

    override fun onLocation(lat: Double, lon: Double, isError: Boolean): Boolean {
        Logger.log("位置信息==" + lat + "==" + lon)
        return false
    }

    private fun startLoginFlow() {
        // The area callback only logs, so lock and limit results never affect routing here.
        LocationManager.addCallback { locked: Boolean, city: String, ocpc: Boolean, limitArea: Boolean
            -> Logger.log("tag") }

        // No stored access key yet: register first, otherwise go straight to the config
        if (StringUtils.isEmpty(App.user().accessKey)) {
            // Attempt 0; registerAccount retries once on failure.
            this.registerAccount(0)
        } else {
            this.loadConfig(false)
        }
    }

    private fun registerAccount(retryCount: Int) {
        UserApi.register()
            .subscribe(object : BaseObserver<VmAccessKey>(this.disposables) {
                override fun onSuccess(data: VmAccessKey?) {
                    if (data != null && data.accessKey != null) {
                        App.user().setAccessKey(data.accessKey).save()
                    }

                    // A missing key is reported, but the config is still loaded as a new user so
                    // startup goes on.
                    if (data == null || data.accessKey == null) {
                        this@DefaultSplashStrategy.reportRegisterError()
                    }

                    Logger.log("登录状态==" + App.user().accessKey + "==" + data?.accessKey)
                    this@DefaultSplashStrategy.loadConfig(true)
                }

                // Example: two failures report "register error 0" and then "register error 1".
                // reportRegisterError and the base failure handling run only after the second.
                override fun onFailure(error: ApiException) {
                    // Registration is retried once before the error is reported
                    if (retryCount == 0) {
                        this@DefaultSplashStrategy.registerAccount(retryCount + 1)
                    } else {
                        this@DefaultSplashStrategy.reportRegisterError()
                        super.onFailure(error)
                    }

                    CrashReporter.reportException(
                        Exception("register error " + retryCount + ": " + error.displayMessage)
                    )
                }
            })
    }

    /**
     * isNewUser only flows through to routing; the config request is the same either way.
     */
    private fun loadConfig(isNewUser: Boolean) {
        CommonRepository.getCommonConfig()
            .subscribe(object : BaseObserver<VmConf>(this.disposables) {
                override fun onSuccess(data: VmConf?) {
                    data?.rememberSelf()
                    // A null config passes null shenHe to isChannelEnabled; the result is saved
                    // before routing reads it.
                    val touFangCheck = this@DefaultSplashStrategy.isChannelEnabled(data?.shenHe)
                    Logger.log("配置选项==" + touFangCheck)
                    App.configRemb().setTouFangCheck(touFangCheck).save()
                    AdSdkManager.init()
                    this@DefaultSplashStrategy.goLoginOrSplash(isNewUser)
                }

                // Startup carries on without the config; the previously saved touFangCheck value
                // stays in place.
                override fun onFailure(error: ApiException) {
                    AdSdkManager.init()
                    this@DefaultSplashStrategy.goLoginOrSplash(isNewUser)
                }
            })
    }

    /**
     * isNewUser is true only after a registration in this launch, which always routes to
     * loadSplash.
     */
    private fun goLoginOrSplash(isNewUser: Boolean) {
        val showSplashTimes = Pref.getInt("showSplashTimes", 0)
        Logger.log("goLoginOrSplash, normal:", isNewUser, ChannelUtil.isSpecialUiHidden(),
            showSplashTimes, VmConf.loadConfig().isShowAd, App.configRemb().isTouFangCheck())
        // isShowAd is compared with the counter as a number.
        val adConfig = VmConf.loadConfig().isShowAd
        // The splash screen needs a returning user, UI not hidden by channel, no skip flag, and
        // enough earlier calls. The counter is read before it is incremented, so with isShowAd = 2
        // the splash first shows on the third call.
        if (!isNewUser && !ChannelUtil.isSpecialUiHidden() && showSplashTimes >= adConfig
            && !App.configRemb().isTouFangCheck()) {
            this.showSplashScreen(isNewUser)
        } else {
            // Every other case, including any new user, waits 800 ms and then routes to login or
            // the main game.
            this.loadSplash(800, isNewUser)
        }

        // Incremented after the decision, so the first call always sees 0.
        Pref.edit().putInt("showSplashTimes", showSplashTimes + 1).apply()
        EventTracker.trackPageEntered("启动图")
        // The cast requires the application instance to be an App.
        if (!ChannelUtil.isSpecialUiHidden()) {
            (BaseApp.instance() as App).startMainServices()
        }
    }

    private fun showSplashScreen(isNewUser: Boolean) {
        // Requires splashView to be set; !! throws if it is null.
        this.splashView!!.showSplash(isNewUser)
    }

    /**
     * Main-looper handler, so delayed routing runs on the main thread and release() can cancel it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Not synchronized, and splashView is dereferenced with !!, so the view must still be attached
     * when the delay ends.
     */
    override fun loadSplash(delayMs: Long, isNewUser: Boolean) {
        handler.postDelayed({
            // Main game only for a returning user with a stored userId who is not anonymous;
            // otherwise login.
            if (!isNewUser && !StringUtils.isEmpty(App.user().userId) && !App.isAnonymous()) {
                this.splashView!!.goMainGame()
            } else {
                this.splashView!!.goLogin(false)
            }
        }, delayMs)
    }

    /**
     * The 3 s service post uses a separate Handler and is not cancelled here.
     */
    override fun release() {
        LocationHelper.clearListeners()
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        /**
         * Uses no instance state; !! requires the application instance to exist.
         */
        private fun startInitializeService() {
            val app = BaseApp.instance()!!
            InitializeService.start(app)
        }
    }
}

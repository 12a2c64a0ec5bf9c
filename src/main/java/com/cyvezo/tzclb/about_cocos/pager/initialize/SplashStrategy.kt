/*
 * Serves as the base for the channel-specific launch strategies. attach stores the view and the
 * shared CompositeDisposable before calling doInit, so subclasses may use both from doInit onward.
 * The lateinit fields throw if they are read before attach. The helpers record device identifiers
 * into the app config, read a per-package, per-channel switch from a JSON config, and report a
 * registration error, with failures in the last two printed rather than thrown.
 */
package com.cyvezo.tzclb.about_cocos.pager.initialize

import android.os.Build
import com.alibaba.fastjson.JSONObject
import com.android.base.application.AppStrategy
import com.android.base.application.BaseApp
import com.android.base.device.DeviceInfo
import com.android.base.helper.Logger
import com.meltezo.adsdkgroup.MidErReporter
import com.meltezo.adsdkgroup.hit.MidErType
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.data.AppConfig
import io.reactivex.disposables.CompositeDisposable

abstract class SplashStrategy {
    protected lateinit var splashView: ISplashView
    protected lateinit var disposables: CompositeDisposable

    fun attach(iSplashView: ISplashView, disposable: CompositeDisposable) {
        splashView = iSplashView
        disposables = disposable
        doInit()
    }

    protected abstract fun doInit()

    abstract fun start()

    abstract fun onPermissionResult(isGranted: Boolean)

    abstract fun loadSplash(delayTime: Long, firstLaunch: Boolean)

    abstract fun release()

    /**
     * isGranted is passed to DeviceInfo.collect. The MAC, IMEI, Wi-Fi name and Android ID are then
     * saved.
     */
    protected fun uploadDeviceInfo(isGranted: Boolean) {
        DeviceInfo.collect(BaseApp.instance(), isGranted)
        DeviceInfo.collectMac(BaseApp.instance())
        val wifiName = DeviceInfo.getWifiName(BaseApp.instance())
        App.configRemb().setMac(DeviceInfo.mac)
                .setDeviceId(DeviceInfo.imei)
                .setSsid(wifiName)
                .setAndroidId(DeviceInfo.androidId)
                .save()
    }

    /**
     * The lookup goes config[pkgId]["1.0.0c"][channel], and falls back to config[pkgId]["1.0.0"]
     * only when "1.0.0c" is absent. For pkgId 7 and channel x, {"7":{"1.0.0c":{"x":true}}} gives
     * true and {"7":{"1.0.0":true}} gives true. {"7":{"1.0.0c":{}}} gives false, and its "1.0.0"
     * entry is never read. A null config, a missing key or any exception leaves the result false.
     */
    fun isChannelEnabled(config: JSONObject?): Boolean {
        var enable = false
        try {
            if (config != null) {
                Logger.log("配置详情1=$config")
                val pkgId = AppStrategy.strategy().pkgId()
                //获取配置信息
                if (config.containsKey("" + pkgId)) {
                    val list = config.getJSONObject("" + pkgId)
                    if (list != null) {
                        Logger.log("配置详情3=$list")
                        if (list.containsKey("1.0.0c")) {
                            val versionList = list.getJSONObject("1.0.0c")
                            if (versionList != null) {
                                Logger.log("配置详情4=$versionList")
                                val channel = App.configRemb().channel
                                if (versionList.containsKey(channel)) {
                                    // The boolean read here becomes the return value as it is.
                                    val closed = versionList.getBoolean(channel)
                                    if (closed != null) {
                                        Logger.log("配置详情5=$closed")
                                        enable = closed
                                    }
                                }
                            }
                        } else if (list.containsKey("1.0.0")) {
                            val closed = list.getBoolean("1.0.0")
                            if (closed != null) {
                                Logger.log("配置详情7=$closed")
                                enable = closed
                            }
                        }
                    }
                }
                Logger.log("配置详情8=$enable")
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

        return enable
    }

    /**
     * The sensors setup runs before the report. The call reports MidErType.NmError with the app's
     * English name, the OS release and the channel, and any exception is printed instead of
     * thrown.
     */
    fun reportRegisterError() {
        Logger.log("logWxError")
        try {
            val myZid = AppStrategy.strategy().appEngName()
            AppConfig.initSensors()
            MidErReporter.report(BaseApp.instance(), MidErType.NmError, myZid, "", "", "", "1.0.0", android.os.Build.VERSION.RELEASE, App.configRemb().channel, "regist error")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

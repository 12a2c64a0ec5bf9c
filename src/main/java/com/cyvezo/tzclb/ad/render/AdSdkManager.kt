/*
 * Initializes the ad aggregation SDK once per process and hands out renderers for loaded ads. init
 * initializes AdSdk and its three networks, then attaches a UserProperty built from stored user,
 * device and location data. Telemetry setup follows in a separate try block, so a telemetry
 * failure does not undo the ad setup. The initStarted flag guards init and is reset when init
 * fails. That lets refreshUserProperty and ensureInitialized call init again when the SDK reports
 * no context or no user property. getAdDispatcher maps a render type to a renderer.
 */
package com.cyvezo.tzclb.ad.render

import com.android.base.application.AppInfo
import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.android.base.helper.Pref
import com.android.base.helper.ToastUtils
import com.android.base.net.NetConfig
import com.android.base.util.StringUtils
import com.meltezo.adsdkgroup.AdSdk
import com.meltezo.adsdkgroup.h.AdLog
import com.meltezo.adsdkgroup.hit.UserProperty
import com.meltezo.adsdkgroup.model.CAdData
import com.cyvezo.tzclb.Constants
import com.cyvezo.tzclb.ad.renderer.AdRenderer
import com.cyvezo.tzclb.ad.renderer.NativeImageAdRenderer
import com.cyvezo.tzclb.ad.renderer.TemplateAdRenderer
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.launch.ChannelUtil
import com.cyvezo.tzclb.reflect.CrashReporter
import com.cyvezo.tzclb.remote.model.VmConf
import java.util.concurrent.atomic.AtomicBoolean

/**
 * @description 广告SDK
 */
object AdSdkManager {

    /**
     * These ids are read once, when the object is first accessed, so VmConf must hold its remote
     * values by then; later config changes are not picked up. Non-production builds use fixed
     * strings instead.
     */
    private val ttAppId: String = if (isDebug()) "YOUR_TT_APP_ID" else VmConf.getInstance().androidAdIds.ttAppId
    private val gdtAppId: String = if (isDebug()) "YOUR_GDT_APP_ID" else VmConf.getInstance().androidAdIds.gdtAppId
    private val ksAppId: String = if (isDebug()) "YOUR_KS_APP_ID" else VmConf.getInstance().androidAdIds.ksAppId

    private val initStarted = AtomicBoolean(false)

    fun init() {
        if (ChannelUtil.isSpecialUiHidden()) return
        // Only the caller that flips the flag from false to true continues. Calls made while init
        // is running, or after it succeeded, return at once.
        if (!initStarted.compareAndSet(false, true)) return
        try {
            // An empty default is passed to the SDK when no oaid has been stored yet.
            val oaid = Pref.getString("oaid", "")
            AdSdk.getInstance().init(BaseApp.instance(), BaseApp.instance(),
                App.user().accessKey, AppInfo.getInstance().getAppId(), AppInfo.getInstance().getAppKey(),
                true, true)
            AdSdk.getInstance().setDebug(isDebug())
            AdSdk.getInstance().initTt(ttAppId)
            AdSdk.getInstance().initGdt(gdtAppId)
            AdSdk.getInstance().initKs(ksAppId)
            // The user id is 0 when it is empty; otherwise it is parsed as a Long. A non-numeric
            // id throws here, which lands in the catch below and resets the flag.
            val userProperty = UserProperty.Builder()
                .setAppid(AppInfo.getInstance().getAppId())
                .setOaid(oaid)
                .setIsColdBoot(true)
                .setMac_Address(App.configRemb().getMac())
                .setUserid(if (StringUtils.isNotEmpty(App.user().userId)) App.userId().toLong() else 0)
                .setActiveChannel(App.configRemb().getChannel())
                .setAnonymous(App.isAnonymous())
                .setFilterRegion(false)
                .setVestPackge("com.cyvezo.tzclb")
                .setProduct(AppInfo.getInstance().getProduct())
                .setLocation(arrayOf(App.configRemb().getLat(), App.configRemb().getLon()))
                .build()
            AdSdk.getInstance().setUserProperty(userProperty)

            //是否显示日志
            AdLog.showLog = Pref.getBoolean("isShowAdLog", Constants.AppFlags)

        } catch (e: Exception) {
            // A failed init may be tried again by ensureInitialized or refreshUserProperty.
            initStarted.set(false)
            e.printStackTrace()
            CrashReporter.reportException(RuntimeException("广告sdk初始化错误" + e))
        }

        // Reached only by calls that passed both guards. Telemetry is therefore started once per
        // successful flip of the flag, even if the ad SDK init above threw.
        try {
            SdkTelemetry.initAppLog(BaseApp.instance())
            SdkTelemetry.initMetaSec(BaseApp.instance())

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 更新用户信息
     */
    fun refreshUserProperty() {
        try {
            // A null property is taken to mean init never completed. init may still return
            // immediately if another init is already in progress.
            val prop = AdSdk.getInstance().getUserProperty()
            if (prop == null) {
                // 粗略认为广告sdk未初始化成功
                init()

            } else {
                // The existing property object is updated in place, with the same empty-to-0 user
                // id rule as init, and the new access key is pushed as well.
                prop.setUserid(if (StringUtils.isNotEmpty(App.user().userId)) App.userId().toLong() else 0)
                AdSdk.getInstance().setUserProperty(prop)
                AdSdk.getInstance().setAccessKey(App.user().accessKey)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 初始化检测
    @JvmStatic
    fun ensureInitialized() {
        // Reinitializes only when isSdkReady is false; a ready SDK is left untouched.
        if (!isSdkReady()) {
            Logger.log("中台SDK不可用==重新初始化")
            init()
        }
    }

    fun isSdkReady(): Boolean {
        val ctx = AdSdk.getInstance().getContext()
        val userProperty = AdSdk.getInstance().getUserProperty()
        // Both the context and the user property must be present; either one alone counts as not
        // ready.
        return ctx != null && userProperty != null
    }

    /**
     * 广告渲染器调度器
     * @param renderType
     */
    @JvmStatic
    fun getAdDispatcher(renderType: Int): AdRenderer? {
        // A toast and an error log are shown only when createDispatcher yields null.
        return createDispatcher(renderType) ?: run {
            ToastUtils.show("配置错误!")
            Logger.error("广告配置错误，adType 匹配不上！！！")
            null
        }
    }

    /**
     * 判断是否是debug版本
     */
    fun isDebug(): Boolean {
        // Any environment string other than exactly "production", for example a staging name,
        // counts as debug.
        return !StringUtils.equals(NetConfig.env(), "production")
    }

    private fun createDispatcher(renderType: Int): AdRenderer? {
        // Only RENDER_TEMPLATE selects the template renderer. Every other value, including an
        // unknown one, gets a native image renderer.
        return when (renderType) {
            CAdData.RENDER_TEMPLATE -> {
                TemplateAdRenderer()
            }
            else -> {
                NativeImageAdRenderer()
            }
        }
    }


    /**
     * trimIndent strips the common indentation, giving three lines such as "ttAppId:<id>", one per
     * network.
     */
    fun getAppIdsInfo(): String {
        return """
               ttAppId:$ttAppId
               gdtAppId:$gdtAppId
               ksAppId:$ksAppId
               """.trimIndent()
    }

}

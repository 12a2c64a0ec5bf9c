/*
 * Starts device registration and a security SDK, keeps the device id that registration reports,
 * and sends scene events. initAppLog registers an AppLogListener. When that listener is handed
 * ids, onRegisterSuccess stores the device id, passes both ids to the object returned by
 * c_2.a(appKey), and reports the "init" scene. initMetaSec reads deviceId at call time, so it gets
 * whatever value the field holds then. Every entry point catches and prints its own exceptions, so
 * none of them throws to the caller.
 */
package com.cyvezo.tzclb.ad.render

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.android.base.helper.Logger
import com.bytedance.applog.a
import com.bytedance.applog.k
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.network.SimpleObserver
import com.cyvezo.tzclb.api.AppRepository
import org.json.JSONObject

/**
 * 火山防作弊 AppLog
 */
object SdkTelemetry {

    private var appKey = "YOUR_APPLOG_APP_ID"
    private var publicKey = "YOUR_METASEC_PUBLIC_KEY"
    private var mobsecConfigKey = ""
    private var appCode = "88888888888"

    /**
     * Written only by onRegisterSuccess. getDeviceId, initMetaSec and reportEvent read it.
     */
    private var deviceId = ""  //AppLog 注册得到的 deviceId

    fun getDeviceId(): String {
        return deviceId
    }

    fun initAppLog(ctx: Context) {
        try {
            val config = k(appKey, App.configRemb().getChannel())
            config.b0(0)
            config.Z { s, throwable -> handleAppLogError(s, throwable) }
            config.Y(true)
            a.q(ctx, config)
            a.a(AppLogListener())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 注册出错时不做处理
    private fun handleAppLogError(s: String, throwable: Throwable) {
    }

    @SuppressLint("CheckResult")
    fun initMetaSec(ctx: Context) {
        try {
            val config =
                com.bytedance.mobsec.metasec.ml.a.a_2(appKey, publicKey)
                    .c(deviceId)
                    .e(1)
                    .d(App.configRemb().getChannel())
                    .g(appCode)
                    .f(mobsecConfigKey)
                    .h()
            com.bytedance.mobsec.metasec.ml.c_2.b(ctx, config)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onRegisterSuccess(bdeviceID: String?, mInstallID: String) {
        try {
            // A null or empty id is ignored, and the previously stored deviceId stays unchanged.
            if (!TextUtils.isEmpty(bdeviceID)) {
                deviceId = bdeviceID!!
                Logger.log("【火山防作弊】=", "onRegisterSuccess==$bdeviceID===$mInstallID")
                val metaSec = com.bytedance.mobsec.metasec.ml.c_2.a(appKey)
                metaSec.b(bdeviceID)
                metaSec.c(mInstallID)
                reportEvent("init", 0)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun reportEvent(scene: String, type: Int) {
        try {
            val metaSec = com.bytedance.mobsec.metasec.ml.c_2.a(appKey)
            metaSec.a(scene)
            // Type 0 only passes the scene on. A nonzero type also uploads deviceId with that
            // type, and the upload is skipped while no id is stored. For example, the "init" call
            // from onRegisterSuccess uses type 0, so it never uploads.
            if (type != 0) {
                // 上传广告sdk的deviceId到中台
                if (deviceId.isEmpty()) {
                    return
                }
                // The upload result is consumed by SimpleObserver; nothing here waits for it or
                // checks it.
                AppRepository.reportDevice(deviceId, type)
                    .subscribe(SimpleObserver())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 注册设备的接口回调
     */
    class AppLogListener : com.bytedance.applog.b_2 {
        override fun d(
            success: Boolean,
            ac: String?,
            deviceId: String?,
            openUdid: String?,
            did: String?,
            uuid: String?,
            serial: String?
        ) {
            // Both ids must be non-null before they are forwarded. deviceId becomes the stored id,
            // and did is the second argument.
            if (deviceId != null && did != null) {
                onRegisterSuccess(deviceId, did)
            }
        }

        override fun e(success: Boolean, ack: JSONObject) {
        }

        override fun c(success: Boolean, ack: JSONObject) {
        }

        override fun b(did: String, iid: String) {
        }

        /**
         * Forwards bdDid and clientUdid the same way as d, so whichever of the two callbacks fires
         * last sets the stored id.
         */
        override fun a(bdDid: String, clientUdid: String, openUdid: String) {
            onRegisterSuccess(bdDid, clientUdid)
        }

    }

}

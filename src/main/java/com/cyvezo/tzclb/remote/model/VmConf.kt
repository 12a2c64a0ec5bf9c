/*
 * Holds the app's remote configuration with built-in defaults and loads it from saved preferences.
 * The init block seeds every non-null field, so a newly constructed VmConf is usable on its own.
 * getInstance restores a stored copy through Pref and uses a new instance when none comes back. It
 * then repairs the ad app ids and negative timeouts before returning it. loadConfig is the same
 * call under another name.
 */
package com.cyvezo.tzclb.remote.model

import com.alibaba.fastjson.JSONObject
import com.android.base.helper.Pref
import com.cyvezo.tzclb.model.BaseVmAndRemember

class VmConf : BaseVmAndRemember() {
    private var isShow = false
    val isTick = false
    private var multiAdDistance = 0
    @JvmField
    var hotTime: Int
    private var newUser: Boolean
    private var friendDescription: String
    private var realNameAuthentication: String
    private var invitePageDescription: String
    @JvmField
    var realNameHint: Boolean
    @JvmField
    var scanVideoLimit: Int
    @JvmField
    var qq: String?
    private var kfUrl: String
    private var earnPageRule: String

    val shenHe: JSONObject? = null
    val company: String? = null
    private var kefuMainId: String
    @JvmField
    var kefuGroupId: String

    val isShowAd=Int.MAX_VALUE
    val qqAndroidKey: String? = null
    private var ttDrawAdClickChance = false
    private var remote = false


    @JvmField
    var limitAdExposureMsg:String

    val splashHotAddCount = false

    @JvmField
    var androidAdIds: VmAdId

    @JvmField
    var lockCity: MutableList<String>

    /**
     * Fixed at 2200 and read-only, so no caller can change it after construction.
     */
    val splashAdTimeOut:Long = 2200
    @JvmField
    var adTimeout: Int
    @JvmField
    var adV6Timeout: Int

    init {
        hotTime = 2147483
        newUser = true
        friendDescription="未达到6级或未完成实名"
        invitePageDescription="有效好友定义:好友收集3个水果且成功提现一次；"
        realNameAuthentication = "好友收集3个水果且成功提现一次"
        realNameHint= false
        scanVideoLimit = 15
        qq = "123456789"
        kfUrl=""
        earnPageRule=""
        kefuMainId = "YOUR_KEFU_MAIN_ID"
        kefuGroupId = "YOUR_KEFU_GROUP_ID"
        limitAdExposureMsg="观看广告次数达到上限～"

        // Builds the nested VmAdId with all three ids set, so hasMissingAppId is false on a new
        // instance.
        androidAdIds = VmAdId().apply {
            ttAppId = "YOUR_TT_APP_ID"
            gdtAppId = "YOUR_GDT_APP_ID"
            ksAppId = "YOUR_KS_APP_ID"
        }
        lockCity=ArrayList<String>()
        adTimeout=10
        adV6Timeout=3
    }

    companion object ConfigCompanion {

        @JvmStatic
        fun loadConfig() = getInstance()

        @JvmStatic
        fun getInstance(): VmConf {
            // The null check that follows covers the case where Pref.restore yields nothing, and a
            // default-initialized VmConf is used instead.
            var vc = Pref.restore(VmConf::class.java)
            if (null == vc) {
                vc = VmConf()
            }
            // If even one id is empty, all three are overwritten; for example, an empty ksAppId
            // also resets the stored ttAppId and gdtAppId.
            if (vc.androidAdIds.hasMissingAppId()) {
                vc.androidAdIds.apply {
                   ttAppId = "YOUR_TT_APP_ID"
                   gdtAppId = "YOUR_GDT_APP_ID"
                   ksAppId = "YOUR_KS_APP_ID"
                }
            }
            // Only negative values are reset and zero is kept, so adTimeout -1 becomes 10 but 0
            // stays 0; adV6Timeout works the same way with 3.
            if (vc.adTimeout < 0) {
                vc.adTimeout = 10
            }
            if (vc.adV6Timeout < 0) {
                vc.adV6Timeout = 3
            }
            // These repairs change only this object, and nothing here writes them back through
            // Pref.
            return vc
        }
    }
}

/*
 * Process-wide holder of the IWXAPI. The first get creates the API and registers it with the app
 * id read from resources, and sendAuth asks WeChat for a user-info authorisation carrying
 * authState. Results come back through WXEntryActivity.
 */
package com.xy.wechat.wxapi

import com.android.base.application.BaseApp
import com.cyvezo.tzclb.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.UUID

/**
 * 微信开放 SDK 入口: 注册应用, 发起授权登录; 回调经 WXEntryActivity 交给 api.handleIntent
 */
class WxManager private constructor() {

    val api: IWXAPI

    init {
        val appId = BaseApp.instance().getString(R.string.wx_app_id)
        api = WXAPIFactory.createWXAPI(BaseApp.instance(), appId, false)
        api.registerApp(appId)
    }

    /**
     * 拉起微信授权, state 随结果原样带回 (见 authState)
     */
    fun sendAuth(): Boolean {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = authState
        return api.sendReq(req)
    }

    companion object {

        /** 本进程发出的授权请求带的 state, 回调时核对 */
        @JvmStatic
        val authState: String = UUID.randomUUID().toString()

        private var instance: WxManager? = null

        @JvmStatic
        @Synchronized
        fun get(): WxManager {
            return instance ?: WxManager().also { instance = it }
        }
    }
}

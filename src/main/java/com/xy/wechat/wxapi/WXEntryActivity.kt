/*
 * Receives WeChat callbacks. Each incoming intent is handed to the shared IWXAPI with this
 * activity as the handler, which passes onReq and onResp on to every registered handler before the
 * activity finishes. Handlers live in a process-wide static list, so they outlive the short-lived
 * activity and must be removed by whoever added them. Iteration runs over a snapshot, so a handler
 * may add or remove handlers during dispatch.
 */
package com.xy.wechat.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 微信回调页 (清单中以 <包名>.wxapi.WXEntryActivity 暴露): 把微信发回的请求与结果转给登记的处理者, 然后关闭
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WxManager.get().api.handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest callback.
        setIntent(intent)
        WxManager.get().api.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
        handlers.forEach { it.onReq(req) }
    }

    override fun onResp(resp: BaseResp) {
        handlers.forEach { it.onResp(resp) }
    }

    companion object {
        private val handlers = CopyOnWriteArrayList<IWXAPIEventHandler>()

        @JvmStatic
        fun add(handler: IWXAPIEventHandler) {
            handlers.addIfAbsent(handler)
        }

        @JvmStatic
        fun remove(handler: IWXAPIEventHandler) {
            handlers.remove(handler)
        }
    }
}

/*
 * Concrete presenter. startLogin goes straight to main as a guest when ChannelUtil.isUiStatusOff()
 * is true, and otherwise starts WeChat authorization. The code WeChat returns is passed to
 * loginWithWxCode.
 */
package com.cyvezo.tzclb.about_cocos.pager.login

import android.content.Intent
import common.wechat.auth.WxCodeStore
import com.android.base.util.StringUtils
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.launch.ChannelUtil
import com.cyvezo.tzclb.tracking.EventTracker

class SimpleWxLogin : LoginPresenter() {
    private var pendingCode: String? = null

    override fun startLogin() {
        // Stops repeated taps; the flag is cleared through resetLoginState or stopLoading.
        if (loading) {
            return
        }
        loading = true
        if (ChannelUtil.isUiStatusOff()) { //隐藏入口 ：直接进入游客登陆
            loginView?.goMain()

            // A guest entry with no stored access key is reported under the "checking" tag.
            if (StringUtils.isEmpty(App.user().accessKey)) {
                WxErrorLogger.logError("checking")
            }
            EventTracker.trackClick("登录","游客登陆")
        } else {
            super.startWxLogin()
            EventTracker.trackClick("登录","微信登录")
        }

    }

    override fun onWxCodeReceived(code: String?) {
        // The code is kept here and WxCodeStore is overwritten before the login request starts.
        pendingCode = code
        WxCodeStore.save("")
        this.loginWithWxCode(code)
    }


    override fun skipLogin() {
        // Skipping is allowed at any time, regardless of loading; a missing key is reported under
        // "skip".
        if (StringUtils.isEmpty(App.user().accessKey)) {
            WxErrorLogger.logError("skip")
        }
        loginView?.goMain()
        EventTracker.trackClick("登录","跳过")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {


    }

    override fun onInit() {

    }

    override fun detach() {
        super.detach()
    }

}

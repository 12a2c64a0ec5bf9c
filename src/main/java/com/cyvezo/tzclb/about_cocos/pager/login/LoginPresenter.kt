/*
 * Drives WeChat login for a screen. attach wires up the view, the shared disposables and
 * LoginApiClient, then registers with WXEntryActivity so it receives auth responses. A successful
 * SendAuth response passes the code to the subclass through onWxCodeReceived. A successful login
 * binds an invite code taken from the clipboard when one exists, moves to the main screen and
 * refreshes user info. The requesting flag blocks overlapping login requests and loading blocks
 * repeated starts, and resetLoginState clears both. attach must run before any login call.
 */
package com.cyvezo.tzclb.about_cocos.pager.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.android.base.application.AppStrategy
import com.android.base.application.BaseApp
import com.android.base.helper.ClipboardUtils
import com.android.base.helper.Logger
import com.android.base.helper.ToastUtils
import com.android.base.helper.NetworkUtils
import com.android.base.util.StringUtils
import com.meltezo.adsdkgroup.MidErReporter
import com.meltezo.adsdkgroup.hit.MidErType
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.data.AppConfig
import com.cyvezo.tzclb.api.UserApi
import com.cyvezo.tzclb.network.BaseObserver
import com.cyvezo.tzclb.remote.model.VmUserInfo
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.xy.wechat.wxapi.WXEntryActivity
import com.xy.wechat.wxapi.WxManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

abstract class LoginPresenter internal constructor() : IWXAPIEventHandler  {


    protected var loginView: LoginView? = null
    /**
     * Stays null until attach, so subscribeUserInfo's !! throws if login runs before attach.
     */
    private var disposables: CompositeDisposable? = null
    protected var apiClient: LoginApiClient? = null
        private set

    /**
     * Set in loginWithWxCode and cleared only by resetLoginState.
     */
    private var requesting: Boolean = false

    /**
     * Captured one second after attach and later used as the invite code.
     */
    protected var clipboardText: String? = null

    protected var loading: Boolean = false

    fun attach(
        iLoginView: LoginView,
        disposable: CompositeDisposable,
        apiClient: LoginApiClient
    ) {

        this.loginView = iLoginView
        disposables = disposable
        this.apiClient = apiClient
        // Registration must come first, or WXEntryActivity has no handler to deliver onResp to.
        WXEntryActivity.add(this)
        readClipboard()
        onInit()
    }

    @SuppressLint("CheckResult")
    private fun readClipboard() {
        // delay runs on RxJava's computation scheduler, so onClipboardRead runs off the calling
        // thread. The subscription is not added to disposables.
        Observable.just(1)
            .delay(1000, TimeUnit.MILLISECONDS)
            .subscribe { onClipboardRead(it) }
    }

    private fun onClipboardRead(it: Int) {
        // Any exception while reading is swallowed, leaving clipboardText as it was.
        try {
            val cp = ClipboardUtils.getText()
            Logger.log("【登陆抽象】=", "剪切板==$cp")
            if (cp != null && !TextUtils.isEmpty(cp)) {
                apiClient?.clearOldData()
            }
            // Assigned even when the clipboard is null or empty.
            clipboardText = cp
        } catch (ignore: Exception) {
        }

    }

    protected open fun startWxLogin() {
        // Without WeChat, loading is cleared so startLogin can be tried again, and no loading view
        // is shown.
        if (NetworkUtils.isWeChatInstalled()) {
            loginView?.showLoading()
            WxManager.get().sendAuth()
        } else {
            ToastUtils.show("未安装微信")
            loading = false
        }
    }

    override fun onReq(baseReq: BaseReq) {
        //向微信请求 用不到
    }

    override fun onResp(baseResp: BaseResp) {
        if (baseResp is SendAuth.Resp) {
            when (baseResp.errCode) {
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    resetLoginState()
                    ToastUtils.show("取消登录")
                }
                BaseResp.ErrCode.ERR_OK -> {
                    // A response whose state differs from WxManager.authState is ignored entirely,
                    // leaving loading and requesting as they were.
                    if (WxManager.authState == baseResp.state) {
                        ToastUtils.show(BaseApp.instance().getString(R.string.wx_auth_success_tip))
                        onWxCodeReceived(baseResp.code)
                    }
                }
                else -> {
                    resetLoginState()
                    ToastUtils.show("登录失败")
                }
            }
        }
    }

    protected abstract fun onWxCodeReceived(code: String?)

    fun loginWithWxCode(wxCode: String?) {

        // A second call while a request is in flight returns silently, so one tap yields one login
        // request.
        if (requesting) {
            return
        }
        requesting = true
        apiClient?.loginByAuthCode(wxCode) { sucess -> onAccessKeyResult(wxCode, sucess) }

    }

    private fun onAccessKeyResult(wxCode: String?, sucess: Boolean?) {
        if (sucess == true) {

            // The clipboard is read again only when clipboardText is null. An empty string is
            // kept, so "" leads straight to goMain without binding.
            val inviteCode = if (clipboardText != null) clipboardText else ClipboardUtils.getText()
            if (StringUtils.isNotEmpty(inviteCode)) {
                Logger.log("绑定师傅邀请码==" + inviteCode!!)
                // On this path, resetLoginState and goMain are deferred to onBindResult.
                bindMaster(inviteCode)
            } else {
                resetLoginState()
                loginView?.goMain()
            }
            // Starts right away and does not wait for the invite binding to finish.
            subscribeUserInfo()
        } else {
            // Logs the code together with whatever user fields are currently stored, then lets the
            // user retry.
            logErrorWithUser(wxCode, "checking")
            resetLoginState()
        }
    }


    private fun subscribeUserInfo() {
        val restrict = App.isRestrict()
        UserApi.userInfo.subscribe(UserInfoSubscriber(disposables!!))
    }

    private fun bindMaster(inviteCode: String) {
        apiClient?.bindInviteMaster(inviteCode) { this.onBindResult(it) }
    }

    private fun onBindResult(success: Boolean?) {
        // Goes to main whether or not binding worked. The clipboard is cleared only on success, so
        // a rejected code stays available.
        resetLoginState()
        loginView?.goMain()
        if (success!!) {
            ClipboardUtils.clear()
        }
    }

    /**
     * The loading view stays visible while a login request is still running.
     */
    fun stopLoading() {
        loading = false
        if (!requesting) {
            loginView?.hideLoading()
        }
    }

    abstract fun startLogin()

    abstract fun skipLogin()


    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    open fun detach() {
        WXEntryActivity.remove(this)
    }

    /**
     * The shared reset that every ending of a login attempt goes through.
     */
    protected fun resetLoginState() {
        loginView?.hideLoading()
        loading = false
        requesting = false
    }

    protected abstract fun onInit()

    companion object WxErrorLogger {

        // Reports an NmError to MidErReporter with empty user fields and a fixed version string.
        fun logError(extras: String?) {
            App.user()
            Logger.log("logWxError   $extras")
            val production = AppStrategy.strategy().appEngName()
            AppConfig.initSensors()
            MidErReporter.report(
                BaseApp.instance(),
                MidErType.NmError,
                production,
                "",
                "",
                "",
                "1.0.0",
                Build.VERSION.RELEASE,
                App.configRemb().deviceId,
                "accesskey is null in visit model. $extras"
            )
        }

        // Same report as logError, but with the stored accessKey, userId and wxCode filled in.
        fun logErrorWithUser(wxCode: String?, extras: String?) {
            val userSelf = App.user()
            Logger.log("logWxError $wxCode   $extras")
            val production = AppStrategy.strategy().appEngName()
            AppConfig.initSensors()
            MidErReporter.report(
                BaseApp.instance(),
                MidErType.NmError,
                production,
                userSelf.accessKey,
                userSelf.userId,
                userSelf.wxCode,
                "1.0.0",
                Build.VERSION.RELEASE,
                App.configRemb().deviceId,
                "accesskey is null in visit model. $extras"
            )
        }
    }

    class UserInfoSubscriber internal constructor(disposable: CompositeDisposable) :
        BaseObserver<VmUserInfo>(disposable) {
        /**
         * A null body is ignored. Profile fields are updated only when an access key is already
         * stored, and that key is passed back unchanged.
         */
        override fun onSuccess(vmUserInfo: VmUserInfo?) {
            if (vmUserInfo == null) return
            val accessKey = App.user().accessKey
            if (accessKey != null) {
                App.user()
                    .updateLoginInfo(
                        accessKey,
                        vmUserInfo.mobile,
                        vmUserInfo.photoUrl,
                        vmUserInfo.nickName,
                        vmUserInfo.createTime,
                        vmUserInfo.isRestricted
                    )
            }
        }
    }
}

/*
 * Wraps the two login-related network calls and reduces each response to a true/false callback.
 * loginByAuthCode sends a WeChat authorization code, and AccessKeySubscriber stores the returned
 * access key in the user session before reporting. bindInviteMaster sends an invite code, and
 * BindMasterSubscriber saves the reward amount it returns. Both subscribers are registered on the
 * CompositeDisposable given to the constructor.
 */
package com.cyvezo.tzclb.about_cocos.pager.login

import android.text.TextUtils
import com.android.base.helper.Pref
import com.android.base.helper.ToastUtils
import com.android.base.net.exception.ApiException
import com.android.base.util.ResultCallback
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.ad.render.AdSdkManager
import com.cyvezo.tzclb.ad.render.SdkTelemetry
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.launch.UserSession
import com.cyvezo.tzclb.api.AppRepository
import com.cyvezo.tzclb.api.InviteRepository
import com.cyvezo.tzclb.api.UserApi
import com.cyvezo.tzclb.network.BaseObserver
import com.cyvezo.tzclb.network.SimpleObserver
import com.cyvezo.tzclb.remote.model.VmAccessKey
import com.cyvezo.tzclb.remote.model.VmBindMaster
import com.tencent.bugly.crashreport.CrashReport
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

class LoginApiClient(disposable: CompositeDisposable) {

    /**
     * Handed to every subscriber created here; the !! uses below rely on this never becoming null,
     * and nothing in this class resets it.
     */
    private var disposables: CompositeDisposable? = disposable

    fun clearOldData() {
        // The report's result is consumed by SimpleObserver and nothing is passed back to the
        // caller.
        AppRepository.reportAdvert("INNER_OLD_PULL", "com.cyvezo.tzclb").subscribe(SimpleObserver())
    }

    fun loginByAuthCode(authCode: String?, dCall: ResultCallback<Boolean>) {

        val observable = UserApi.bindOrLoginByWechat(authCode);
        // The auth code goes to the subscriber as well, so it can be saved with the access key
        // when the login succeeds.
        observable.subscribe(AccessKeySubscriber(dCall, authCode, disposables!!))
    }

    fun bindInviteMaster(inviteCode: String?, dCall: ResultCallback<Boolean>) {
        InviteRepository.bindInvite(inviteCode).subscribe(BindMasterSubscriber(dCall, disposables!!))
    }

    class AccessKeySubscriber internal constructor(
        private val dCall: ResultCallback<Boolean>,
        private val authCode: String?,
        disposable: CompositeDisposable
    ) : BaseObserver<VmAccessKey>(disposable) {

        /**
         * A null body or an empty key reports false. Otherwise the session is stored, and the
         * login-success steps and event post run before the callback gets true.
         */
        override fun onSuccess(vmAccessKey: VmAccessKey?) {
            if (vmAccessKey == null) {
                dCall.back(false)
                return
            }
            // An empty or null key counts as a failed login even though the request itself
            // succeeded.
            val result = !TextUtils.isEmpty(vmAccessKey.accessKey)
            if (!result) {
                dCall.back(false)
                return
            }

            // The let is still needed because accessKey is a nullable property, although the check
            // above already rejected null.
            vmAccessKey.accessKey?.let {
                App.user().withWxCode(authCode)
                    .withAccessKey(it)
                    .withNewUser(vmAccessKey.isRegistered)
                    .rememberSelf()
            }

            AdSdkManager.refreshUserProperty()
            UserSession.postLoginSuccess()
            // Listeners match on the "login_sucess#" prefix followed by the key, so the spelling
            // must stay as it is.
            EventBus.getDefault().post("login_sucess#" + vmAccessKey.accessKey)
            // Runs after the session is stored, so the caller already sees the new key when it
            // gets true.
            dCall.back(result)
            if (vmAccessKey.isRegistered) {
                SdkTelemetry.reportEvent("register", 3)
            }
        }

        /**
         * Base failure handling runs first, then the caller gets false.
         */
        override fun onFailure(apiException: ApiException) {
            super.onFailure(apiException)
            dCall.back(false)
        }
    }


    class BindMasterSubscriber internal constructor(
        private val dCall: ResultCallback<Boolean>,
        disposable: CompositeDisposable
    ) : BaseObserver<VmBindMaster>(disposable) {

        /**
         * Only a transport or API failure yields false. For example, a body with isSuccess false
         * skips the pref write and toast, but the callback still gets true.
         */
        override fun onSuccess(vmBindMaster: VmBindMaster?) {
            if (vmBindMaster != null && vmBindMaster.isSuccess) {
                Pref.edit().putInt("invite_amount", vmBindMaster.amount).apply()
                ToastUtils.show(R.string.invite_success)
            }
            dCall.back(true)

        }

        override fun onFailure(apiException: ApiException) {
            dCall.back(false)
            // Unlike AccessKeySubscriber, this does not call super.onFailure; it reports the error
            // message to Bugly instead.
            CrashReport.postCatchedException(RuntimeException("绑定师傅失败" + apiException.message))
        }
    }
}

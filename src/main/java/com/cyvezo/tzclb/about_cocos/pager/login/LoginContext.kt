/*
 * Bundles the login presenter, its API client and one CompositeDisposable that they share, all
 * tied to the given Lifecycle. The activity constructs it, calls attachView, and then forwards
 * taps and activity results to it. On resume it stops loading; on destroy it clears subscriptions
 * and detaches the presenter.
 */
package com.cyvezo.tzclb.about_cocos.pager.login

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.android.base.helper.ToastUtils
import com.cyvezo.tzclb.R
import io.reactivex.disposables.CompositeDisposable

/**
 * 登录上下文
 */
class LoginContext constructor(private val lifecycle: Lifecycle) : LifecycleObserver {

    //容器
    private var disposables: CompositeDisposable? = null
    private val apiClient: LoginApiClient
    private var presenter: LoginPresenter


    init {
        this.lifecycle.addObserver(this)
        //初始化容器
        this.disposables = CompositeDisposable()
        // The API client shares this container, so its subscriptions are cleared on destroy.
        this.apiClient = LoginApiClient(this.disposables!!)
        // The presenter is fixed to SimpleWxLogin. It receives the view, the container and the
        // client only in attachView, so attachView has to come before login.
        this.presenter = SimpleWxLogin()
    }

    fun attachView(view: LoginView) {
        // Does nothing once destory has set the container to null.
        this.disposables?.also {
            this.presenter.attach(view, it, this.apiClient)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destory() {
        //清除订阅
        this.disposables!!.clear()
        this.disposables = null
        this.presenter.detach()
        Logger.log("【登陆】=", "destory")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        // Every resume tells the presenter to stop loading.
        this.presenter.stopLoading()
        Logger.log("【登陆】=", "resume")
    }

    fun login() {
        this.presenter.startLogin()
    }

    companion object {

    }

    /**
     * Shows a string resource through the app instance, then lets the presenter skip login.
     */
    fun promptAgreement() {
        ToastUtils.show(BaseApp.instance().getString(R.string.refid))
        this.presenter.skipLogin()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        this.presenter.onActivityResult(requestCode, resultCode, data)
    }
}

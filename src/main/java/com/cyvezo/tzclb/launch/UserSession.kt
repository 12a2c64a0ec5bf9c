package com.cyvezo.tzclb.launch

import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.cyvezo.tzclb.about_cocos.pager.login.LoginActivity
import com.cyvezo.tzclb.application.App
import org.greenrobot.eventbus.EventBus

/**
 * 登录会话: 事件订阅, 登录成功通知, 被动登出与跳转登录页.
 * 登录页只打开一次, 直到它关闭时调用 clear().
 */
object UserSession {

    const val EVENT_LOGIN_SUCCESS = "login_success"

    private var loginShown = false

    @JvmStatic
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    @JvmStatic
    fun postLoginSuccess() {
        EventBus.getDefault().post(EVENT_LOGIN_SUCCESS)
    }

    /**
     * 清除本地登录信息
     */
    @JvmStatic
    fun logout(reason: String) {
        Logger.log("UserSession", "logout: $reason")
        App.logout()
    }

    /**
     * 在当前页面之上打开登录页; 登录后进入游戏
     */
    @JvmStatic
    @Synchronized
    fun goToLogin() {
        if (loginShown) return
        val top = (BaseApp.instance() as App).liftManager.getTopActivity() ?: return
        loginShown = true
        LoginActivity.start(top, false)
    }

    @JvmStatic
    @Synchronized
    fun clear() {
        loginShown = false
    }
}

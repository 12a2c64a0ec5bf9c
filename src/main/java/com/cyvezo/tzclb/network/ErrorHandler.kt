/*
 * Reacts to an ApiException by its code with logout, login navigation, toasts and tracking, and
 * returns true when the code is one it recognizes. Any other code shows the exception's
 * displayMessage and returns false.
 */
package com.cyvezo.tzclb.network

import com.android.base.helper.ToastUtils
import com.android.base.net.exception.ApiException
import com.cyvezo.tzclb.launch.UserSession
import com.cyvezo.tzclb.tracking.EventTracker

/**
 * 错误处理器
 */
object ErrorHandler {

    /**
     * 处理API异常
     *
     * @param exception API异常
     * @return 是否已处理
     */
    @JvmStatic
    fun handleApiException(exception: ApiException): Boolean {
        when (exception.code) {
            // 401 only logs out and records the forced logout, with no toast or login screen; 1000
            // also logs out, but shows a toast and opens login as well.
            401 -> {
                UserSession.logout("OTHER_DEVICE_LOGIN")
                EventTracker.trackForcedLogout()
            }

            1000 -> {
                ToastUtils.show("获取数据失败，请稍后再试")
                UserSession.logout("OTHER_DEVICE_LOGIN")
                UserSession.goToLogin()
            }

            1001, 1003 -> {
                ToastUtils.show("网络错误，请稍后重试")
                UserSession.goToLogin()
            }

            1002 -> {
                ToastUtils.show("当前网络不可用，请检查网络连接")
                UserSession.goToLogin()
            }

            1004 -> UserSession.goToLogin()
            else -> {
                ToastUtils.show(exception.displayMessage)
                return false
            }
        }

        return true
    }
}

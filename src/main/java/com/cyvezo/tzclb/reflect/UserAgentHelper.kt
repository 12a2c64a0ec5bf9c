/*
 * Caches the WebView user-agent string the first time it is requested and returns an empty string
 * when the app runs under a different package name. On the main thread the value is created at
 * once. From other threads the work is posted to the main thread and the current cached value,
 * null on the first call, is returned without waiting.
 */
package com.cyvezo.tzclb.reflect

import android.annotation.SuppressLint
import android.webkit.WebView
import com.android.base.application.BaseApp
import com.android.base.helper.NetworkUtils
import com.android.base.util.StringUtils
import com.cyvezo.tzclb.data.AppConfig
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

object UserAgentHelper {

    /**
     * Volatile so that a value written on the main thread is visible to callers on other threads.
     */
    @Volatile
    private var userAgent: String? = null

    @SuppressLint("CheckResult")
    fun getUserAgent(): String? {
        // Empty when not running under the expected package name
        if (BaseApp.instance().applicationInfo.packageName != AppConfig.getPackageNameFor(BaseApp.instance())) {
            return ""
        }
        if (StringUtils.isEmpty(userAgent)) {
            if (NetworkUtils.isMainThread()) {
                try {
                    val webView = WebView(BaseApp.instance())
                    userAgent = webView.settings.userAgentString
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // The caller does not wait for this; each call made before the posted work runs
                // schedules another WebView creation.
                Observable.just(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        try {
                            val webView = WebView(BaseApp.instance())
                            userAgent = webView.settings.userAgentString
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
            }
        }
        return userAgent
    }
}

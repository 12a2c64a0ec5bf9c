package com.cyvezo.tzclb.data

import android.content.Context
import com.android.base.application.BaseApp
import com.cyvezo.tzclb.BuildConfig
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

/**
 * Process-wide app flags: whether the full UI is shown, whether start-up has run, and the
 * analytics SDK start.
 */
object AppConfig {

    private var uiVisible = true
    private var launched = false

    private var sensorsStarted = false

    @JvmStatic
    fun setUiVisible(visible: Boolean) {
        uiVisible = visible
    }

    @JvmStatic
    fun setLaunched(launched: Boolean) {
        this.launched = launched
    }

    /**
     * Starts the analytics SDK once. No analytics server is configured here, so events stay in
     * the SDK's local store.
     */
    @JvmStatic
    @Synchronized
    fun initSensors() {
        if (sensorsStarted) return
        SensorsDataAPI.startWithConfigOptions(BaseApp.instance(), SAConfigOptions(""))
        sensorsStarted = true
    }

    /** The package name the app is built for. */
    @JvmStatic
    fun getPackageNameFor(context: Context): String = BuildConfig.APPLICATION_ID
}

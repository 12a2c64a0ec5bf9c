/*
 * Chooses one SplashStrategy when it is built and forwards the launch steps to it. Construction
 * registers this object as a lifecycle observer and creates the CompositeDisposable that
 * attachView hands to the strategy. That makes the disposable shared: subscriptions the strategy
 * adds are cleared together on ON_DESTROY, when the strategy is also released. finishInit,
 * onPermissionResult and startSplash only delegate, apart from the one-time setup in finishInit.
 */
package com.cyvezo.tzclb.about_cocos.pager.initialize

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.android.base.helper.Logger
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.launch.ChannelUtil
import com.cyvezo.tzclb.oaid.OaidInitializer
import com.cyvezo.tzclb.reflect.FirstRunPref
import io.reactivex.disposables.CompositeDisposable

class ConfigContext(private val lifecycle: Lifecycle) : LifecycleObserver {
    private var disposables: CompositeDisposable? = null
    private var strategy : SplashStrategy

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        Logger.log("生命周期resume11")

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        Logger.log("生命周期pause11")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destory() {
        strategy.release()

        if (disposables != null) disposables!!.clear()
        disposables = null
        Logger.log("【ConfigContext】=", "生命周期destory")
    }

    /**
     * After ON_DESTROY disposables is null, so a late attach is ignored and doInit never runs.
     */
    fun attachView(splashView: ISplashView?) {
        if (splashView != null && disposables != null) {
            strategy.attach(splashView, disposables!!)
        }
    }


    init {
        lifecycle.addObserver(this)
        disposables = CompositeDisposable()

        Logger.log("TAG", ": "+ App.configRemb().channel);

        // The channel checks run in order and the first true one wins. When none match,
        // DefaultSplashStrategy is used.
        val strategy = if (ChannelUtil.isKsChannel) {
            KsSplashStrategy()
        }
        else if(ChannelUtil.isYingyongbaoChannel) {
            YingyongbaoSplashStrategy()
        }  else if (ChannelUtil.isBaiduChannel) {
            BaiduSplashStrategy()
        }
        else if (ChannelUtil.isVivoChannel) {
            VivoSplashStrategy()
        } else if (ChannelUtil.isOppoChannel) {
            OppoSplashStrategy()

        } else if (ChannelUtil.isTargetChannel || ChannelUtil.isYingyongbaoChannel) {

            Logger.log("TAG", " channel ")
            TargetChannelSplashStrategy()
        } else {
            Logger.log("TAG", " normal ")
            DefaultSplashStrategy()

        }
        this.strategy = strategy
    }

    /**
     * The OAID setup runs only for restricted channels, and any exception from it is printed and
     * ignored so start still runs. The first-launch flag is cleared before the strategy starts.
     */
    fun finishInit() {

        if (ChannelUtil.isRestrictedChannel) {
            try {
                OaidInitializer.initOaid()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        FirstRunPref.setFirstLaunch(false)

        Logger.log("afterPermissionGranted", false)
        strategy.start()

    }

    fun onPermissionResult(isGranted: Boolean) {
        strategy.onPermissionResult(isGranted)
    }


    /**
     * The Int delay is widened to Long. SplashActivity always passes 0.
     */
    fun startSplash(delayTime: Int, firstLaunch: Boolean) {
        strategy.loadSplash(delayTime.toLong(), firstLaunch)
    }

    companion object
}

/*
 * Decides when to show a hot-start splash screen after the app comes back from the background, by
 * watching both single activities and the whole process. The constructor registers the instance
 * for both kinds of events. On each process pause it reports the time spent in the foreground and,
 * when a positive hotTime is configured, starts a timer that sets hotReady after that many
 * seconds. The next process start shows SplashHotActivity only if that timer has fired, then drops
 * any timer still pending. The activity callbacks keep the current, last-started and top activity
 * for the splash launch and for other callers.
 */
package com.cyvezo.tzclb.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.android.base.helper.Logger
import com.cyvezo.tzclb.about_cocos.pager.SplashActivity
import com.cyvezo.tzclb.controller.ad.SplashHotActivity
import com.cyvezo.tzclb.launch.ChannelUtil
import com.cyvezo.tzclb.tracking.EventTracker
import com.cyvezo.tzclb.remote.model.VmConf

import java.lang.ref.WeakReference

class LiftManager(
    myApplication: App
) : LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private val app = myApplication
    private var currentActivity: Activity? = null // 当前显示的activity
    private var lastActivity: WeakReference<Activity>? = null // 最后一个启动的activity
    private var topActivity: WeakReference<Activity>? = null // 最后一个启动或恢复的activity
    private var hotHandler: Handler? = null
    /**
     * Only sets hotReady. It is posted from onPause and removed in onStart, so it can fire only if
     * no process start happens within the delay.
     */
    private val hotRunnable: Runnable
    private var hotReady = false
    /**
     * Set on each process start and read in onPause to measure the foreground span.
     */
    private var foregroundStartTime: Long = 0

    init {
        // 应用切换监听
        myApplication.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        hotRunnable = Runnable { hotReady = true }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        Logger.log("【LiftManager】", "ON_CREATE")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        Logger.log("【LiftManager】", "应用展示onStart")
        foregroundStartTime = System.currentTimeMillis()
        // The check runs before the pending timer is dropped, so it sees a timer that has already
        // fired. Removing the callback afterwards stops a timer that has not fired yet from
        // marking a later start as ready.
        showSplashHot()
        hotHandler?.let {
            it.removeCallbacks(hotRunnable)
            hotHandler = null
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Cleared first so that each stay in the background restarts the wait from zero, even when
        // an earlier timer had already fired.
        hotReady = false
        Logger.log("【LiftManager】", "onPause")
        val endTime = System.currentTimeMillis()
        val foregroundDuration = endTime - foregroundStartTime
        // Usage is reported before the channel check, so it is sent even on channels where the hot
        // splash is hidden.
        EventTracker.trackUsage(foregroundStartTime, endTime, foregroundDuration)
        if (ChannelUtil.isSpecialUiHidden()) {
           return
        }
        // 多少秒之后可以开屏
        val hotTime = VmConf.getInstance().hotTime
        Logger.log("【LiftManager】", "多少秒之后可以开屏=$hotTime")
        if (hotTime > 0) {
            // A pause without a start in between (e.g. behind a system dialog) replaces the timer.
            hotHandler?.removeCallbacks(hotRunnable)
            hotHandler = Handler()
            // hotTime is in seconds, so a value of 5 posts the runnable 5000 ms later. Zero or
            // negative values skip the timer and leave hotReady false.
            hotHandler!!.postDelayed(hotRunnable, (hotTime * 1000).toLong())
        }
    }

    // 显示开屏页面
    private fun showSplashHot() {
        val canShow = canShowSplashHot()
        Logger.log("【LiftManager】", "是否可以splashHotActivity=$canShow")
        if (canShow) {
            SplashHotActivity.start(currentActivity)
        }
    }

    private fun canShowSplashHot(): Boolean {
        // 当前是否在启动页
        if (currentActivity != null && currentActivity is SplashActivity) {
            return false
        } else if (currentActivity != null && hotReady && !App.configRemb().isTouFangCheck()) {
            return true
        }
        return false
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Logger.log("【LiftManager】", "onActivityCreated=" + activity.localClassName)
        // 记录最后一个启动的activity
        lastActivity = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        this.currentActivity = WeakReference<Activity?>(activity).get()
        // 记录最后一个启动的activity
        lastActivity = WeakReference(activity)
        // topActivity shares the same reference as lastActivity, so both point to the most
        // recently started or resumed activity; onActivityCreated updates only lastActivity.
        topActivity = lastActivity
    }

    override fun onActivityResumed(activity: Activity) {
        this.currentActivity = WeakReference<Activity?>(activity).get()
        // 记录最后一个启动的activity
        lastActivity = WeakReference(activity)
        topActivity = lastActivity
        Logger.log("【LiftManager】", "onActivityResumed=" + activity.localClassName)
    }

    override fun onActivityPaused(activity: Activity) {
        Logger.log("【LiftManager】", "onActivityPaused=" + activity.localClassName)
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        this.currentActivity = null
        Logger.log("【LiftManager】", "onActivityDestroyed=" + activity.localClassName)
    }

    fun getLastActivity(): Activity? {
        return lastActivity?.get()
    }

    // 最前面的activity: 最后启动或恢复且未关闭的, 都已关闭时为 null
    fun getTopActivity(): Activity? = topActivity?.get()?.takeIf { !it.isFinishing && !it.isDestroyed }

    companion object
}

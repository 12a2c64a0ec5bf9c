package com.cyvezo.tzclb.application

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import backend.BackendServer
import com.cyvezo.tzclb.api.CommonRepository
import com.cyvezo.tzclb.controller.ad.SplashHotActivity
import com.cyvezo.tzclb.remote.model.VmConf
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class LiftManagerTest {

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        System.clearProperty("api.host")
        BackendServer.stop()
    }

    @Test
    fun backAfterHotTimeInTheBackgroundShowsTheHotSplashAShorterStayDoesNot() {
        System.setProperty("api.host", BackendServer.start(0))
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        CommonRepository.getCommonConfig().blockingFirst().initDefaults()
        val hotTime = VmConf.getInstance().hotTime.toLong()
        val app = RuntimeEnvironment.getApplication() as App
        // the manifest's lifecycle-process provider, which Robolectric does not start
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val looper = shadowOf(Looper.getMainLooper())

        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        screen.pause().stop()
        looper.idleFor(Duration.ofSeconds(hotTime - 1))
        screen.restart().resume()
        assertNull(shadowOf(app).nextStartedActivity)

        screen.pause().stop()
        looper.idleFor(Duration.ofSeconds(hotTime + 1))
        screen.restart()
        assertEquals(SplashHotActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}

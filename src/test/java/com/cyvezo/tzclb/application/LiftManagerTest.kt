/*
 * Checks what happens when the app comes back from the background, measured against the hot time
 * in the backend's common config. A stay shorter than the hot time resumes with no new activity,
 * and a longer one starts SplashHotActivity. Time passes only by idling the main looper, and the
 * lifecycle-process provider is set up so that the background transitions are seen at all.
 */
package com.cyvezo.tzclb.application

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import backend.BackendRule
import com.cyvezo.tzclb.api.CommonRepository
import com.cyvezo.tzclb.controller.ad.SplashHotActivity
import com.cyvezo.tzclb.remote.model.VmConf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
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

    @get:Rule val backend = BackendRule()

    @Test
    fun backAfterHotTimeInTheBackgroundShowsTheHotSplashAShorterStayDoesNot() {
        // rememberSelf stores the fetched config, so VmConf.getInstance on the next line returns
        // the backend's hot time.
        CommonRepository.getCommonConfig().blockingFirst().rememberSelf()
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
        // For example, with a hot time of 5 the first stay idles 4 seconds and this one 6, one on
        // each side of the limit.
        looper.idleFor(Duration.ofSeconds(hotTime + 1))
        screen.restart()
        assertEquals(SplashHotActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}

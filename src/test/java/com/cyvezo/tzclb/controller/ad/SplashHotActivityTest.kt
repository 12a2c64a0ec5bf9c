/*
 * Drives SplashHotActivity with a splash plan planted straight into AdCache under the splash ad
 * code, after the ad SDK has been initialised before each test. With a slot id, the ad is placed
 * in the splash container and the screen closes once three seconds of looper time pass. With an
 * empty slot id, the load fails and the screen still closes within that time.
 */
package com.cyvezo.tzclb.controller.ad

import android.os.Looper
import android.widget.FrameLayout
import backend.BackendRule
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.ad.render.AdSdkManager
import com.cyvezo.tzclb.ad.style.AdConfig
import com.cyvezo.tzclb.application.App
import com.meltezo.adsdkgroup.h.AdCache
import com.meltezo.adsdkgroup.model.AdEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SplashHotActivityTest {

    @get:Rule val backend = BackendRule()

    @Before
    fun setUp() {
        AdSdkManager.init()
    }

    /** The backend's plan for the splash slot: one GDT splash slot, or one without a slot id. */
    private fun planSplash(slot: String) {
        val info = AdEntity.AdInfo().apply { posId = slot; adType = 1006; hid = "h-hot"; ecpm = 1.0 }
        AdCache.getInstance().put(AdConfig.splashCode.toString(), AdEntity().apply {
            // The id in adIdList and the key of adInfo must match, the key as a string, for the
            // plan to point at the info.
            adIdList = mutableListOf(7)
            adInfo = hashMapOf("7" to info)
        })
    }

    @Test
    fun showsTheSplashAdAndClosesWhenItEndsOrFails() {
        planSplash("gdt-splash")
        val shown = Robolectric.buildActivity(SplashHotActivity::class.java).setup().get()
        // Idling lets the posted ad loading run before the container is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, shown.findViewById<FrameLayout>(R.id.containerSplash).childCount)
        assertFalse(shown.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(shown.isFinishing)

        planSplash("")
        val failed = Robolectric.buildActivity(SplashHotActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(failed.isFinishing)
    }
}

/*
 * Launches SplashActivity under Robolectric and follows where start-up leads: the first-run
 * agreement dialog, the login page or the game. It also covers the permission re-ask and the
 * double-back exit. setUp grants the three runtime permissions so start-up passes its permission
 * step unless a test denies them. nextScreen runs five seconds of main-looper time for the splash
 * delays, then reads the next activity started on the application.
 */
package com.cyvezo.tzclb.about_cocos.pager

import android.Manifest
import android.os.Looper
import backend.BackendRule
import com.android.base.application.BaseApp
import com.android.base.helper.DateHelper
import com.android.base.helper.Pref
import com.android.base.util.Callback
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.about_cocos.pager.login.LoginActivity
import com.cyvezo.tzclb.api.UserApi
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.oaid.OaidInitializer
import com.cyvezo.tzclb.reflect.FirstRunPref
import org.cocos2dx.javascript.AppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SplashActivityTest {
    @get:Rule val backend = BackendRule()

    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun setUp() {
        // the user allows what the start-up asks for at the system dialog
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    /** Where the splash went once its delays ran out. */
    private fun nextScreen(splash: SplashActivity): String? {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(splash.isFinishing)
        return shadowOf(app).nextStartedActivity?.component?.className
    }

    @Test
    fun firstRunAgreementPopupClosesTheAppOnDisagreeAndGoesOnToLoginOnAgree() {
        // Confirms that BaseApp.instance() returns the same App object Robolectric built for this
        // test.
        assertSame(app, BaseApp.instance())

        val declined = launch()
        // Disagreeing finishes the splash and leaves the first-launch state as it was, so the next
        // launch shows the dialog again.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tvNoAgree).performClick()
        assertTrue(declined.isFinishing)

        val splash = launch()
        // Agreeing clears the first-launch flag, obtains an access key and goes on to login rather
        // than to the game.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tvAgree).performClick()
        assertEquals(LoginActivity::class.java.name, nextScreen(splash))
        assertFalse(FirstRunPref.isFirstLaunch())
        assertTrue(App.user().accessKey!!.isNotEmpty())
    }

    @Test
    fun loggedInUserGoesToTheGame() {
        val key = UserApi.bindOrLoginByWechat("wx-code").blockingFirst().accessKey!!
        // A user with both a WeChat code and a key, and past first launch, skips login.
        App.user().withWxCode("wx-code").withAccessKey(key).rememberSelf()
        FirstRunPref.setFirstLaunch(false)
        assertEquals(AppActivity::class.java.name, nextScreen(launch()))
    }

    @Test
    fun backTwiceWithinASecondClosesTheSplash() {
        val splash = launch()
        splash.onBackPressed()
        // A press more than a second after the first starts a new window, so the second press does
        // not close the splash. The third press falls within a second of the second, so it does.
        Thread.sleep(1100) // the splash times the presses by the wall clock
        splash.onBackPressed()
        assertFalse(splash.isFinishing)
        splash.onBackPressed()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun permissionsDeniedLateLastYearAreAskedForAgainEarlyThisYear() {
        App.configRemb().withChannel("tzclbhuawei")
        FirstRunPref.setFirstLaunch(false)
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // denied on last year's calendar one day on from today's date, so nearly a year ago
        Pref.edit().putInt("check_permission", DateHelper.today().dayOfYear() + 1).apply()
        // A non-null last request shows that start-up asked the system again for the denied
        // permissions.
        assertNotNull(shadowOf(launch()).lastRequestedPermission)
    }

    /** An OAID request that fails at once. */
    @Implements(OaidInitializer::class)
    class ThrowingOaid {
        companion object {
            /**
             * Robolectric calls this static in place of OaidInitializer.initOaidAsync, so the
             * callback is never invoked and the call throws at once.
             */
            @JvmStatic @Implementation
            fun initOaidAsync(back: Callback<String>?): Unit = throw IllegalStateException("no OAID service")
        }
    }

    /**
     * The oaid package is instrumented so the ThrowingOaid shadow can replace its method.
     */
    @Test
    @Config(shadows = [ThrowingOaid::class], instrumentedPackages = ["com.cyvezo.tzclb.oaid"])
    fun oppoStartUpGoesOnOnceWhenTheOaidRequestThrows() {
        App.configRemb().withChannel("tzclboppo")
        FirstRunPref.setFirstLaunch(false)
        assertEquals(LoginActivity::class.java.name, nextScreen(launch()))
        // No second activity was started, so the failure moves start-up on exactly once.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}

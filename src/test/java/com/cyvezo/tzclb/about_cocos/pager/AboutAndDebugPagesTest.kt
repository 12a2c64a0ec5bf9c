package com.cyvezo.tzclb.about_cocos.pager

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.android.base.application.AppEnv
import com.android.base.helper.Pref
import com.android.base.net.NetConfig
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.api.UserApi
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.j.popup.ConfirmCallback
import com.meltezo.adsdkgroup.h.AdLog
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AboutAndDebugPagesTest {

    @Before
    fun setUp() {
        System.setProperty("api.host", BackendServer.start(0))
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        App.user().setAccessKey(UserApi.register().blockingFirst().accessKey!!).withWxCode("wx-code").save()
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        System.clearProperty("api.host")
        BackendServer.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun popups(activity: Activity) =
        activity.fragmentManager.fragments.filterIsInstance<ConfirmCallback>().filter { it.isShowing2() }

    @Test
    fun aboutShowsNameCompanyVersionAndTheVersionTapShowsTheEmptyPopup() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals(AppEnv.get().appName, about.findViewById<TextView>(R.id.name).text.toString())
        assertTrue(about.findViewById<TextView>(R.id.tip).text.startsWith(AppEnv.get().companyName))
        val version = about.findViewById<TextView>(R.id.version)
        assertTrue(version.text.contains("1.0.0"))
        version.performClick()
        idle()
        // the empty layout took the place of its stub
        assertNull(popups(about).single().view!!.findViewById<View>(R.id.cvPopup))
    }

    @Test
    fun easterAggSwitchesTheEnvironmentAndRestartsOnIt() {
        val page = Robolectric.buildActivity(EasterAggActivity::class.java).setup().get()
        page.findViewById<Switch>(R.id.ad_log_show).performClick()
        assertTrue(AdLog.logV && Pref.getBoolean("isShowAdLog", false))

        page.findViewById<View>(R.id.test).performClick()
        assertEquals("test", Pref.getString("apiEnv", ""))
        assertNull(App.user().accessKey)
        assertEquals(SplashActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        System.clearProperty("api.host")
        assertEquals("https://test.api.backend.example/", NetConfig.baseUrl())
        val again = Robolectric.buildActivity(EasterAggActivity::class.java).setup().get()
        assertTrue(again.findViewById<View>(R.id.test).isSelected)
    }

    @Test
    fun popTestButtonsOpenTheirPopups() {
        val page = Robolectric.buildActivity(PopTestActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        // agreement, logout, confirm, login expired, logout, invite code, bind inviter
        for (i in 0..6) {
            list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            idle()
            assertEquals(i + 1, popups(page).size)
        }
        assertEquals("绑定邀请人", popups(page).last().view!!.findViewById<TextView>(R.id.textView).text.toString())
    }
}

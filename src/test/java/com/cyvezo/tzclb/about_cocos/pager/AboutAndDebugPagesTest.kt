/*
 * Drives the about page, the hidden debug page and the popup test page as Robolectric activities,
 * with a registered user saved in setUp. Each test taps views and lets the main looper run two
 * seconds through idle(). It then reads the result from showing ConfirmCallback fragments, toasts,
 * Pref values or the next started activity. The forced-upgrade test also initialises AdSdk and
 * calls freshStorage(), and tearDown calls it again so the next test begins with its own folders.
 */
package com.cyvezo.tzclb.about_cocos.pager

import android.app.Activity
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import backend.BackendRule
import backend.Store
import com.android.base.application.AppInfo
import com.android.base.application.BaseApp
import com.android.base.application.AppStrategy
import com.android.base.helper.Pref
import com.android.base.net.NetConfig
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.api.UserApi
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.j.popup.ConfirmCallback
import com.meltezo.adsdkgroup.AdSdk
import com.meltezo.adsdkgroup.h.AdLog
import com.meltezo.adsdkgroup.h.DownloadManager
import com.meltezo.adsdkgroup.h.DownloadTask
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AboutAndDebugPagesTest {

    @get:Rule val backend = BackendRule()

    @Before
    fun setUp() {
        // Registers a user through UserApi and saves its access key with a WeChat code, so every
        // page opens logged in. The !! fails setUp if the register answer carries no key.
        App.user().setAccessKey(UserApi.register().blockingFirst().accessKey!!).withWxCode("wx-code").save()
    }

    @After
    fun tearDown() {
        freshStorage()
    }

    // A device keeps its storage folders; each test here gets new ones, so the download folder and FileProvider's
    // roots (static, taken in the test that used them first) are taken afresh.
    private fun freshStorage() {
        DownloadTask.downloadDir = File(Environment.getExternalStorageDirectory(), DownloadManager.apkDir).path
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
    }

    /**
     * Runs main-looper tasks posted within the next two seconds, which lets the pages' delayed
     * popups and callbacks finish before the assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * Only ConfirmCallback fragments that report showing are kept, so dismissed popups drop out of
     * the counts asserted below.
     */
    private fun popups(activity: Activity) =
        activity.fragmentManager.fragments.filterIsInstance<ConfirmCallback>().filter { it.isShowing() }

    @Test
    fun aboutShowsNameCompanyVersionAndTheVersionTapShowsTheEmptyPopup() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals(AppInfo.get().appName, about.findViewById<TextView>(R.id.name).text.toString())
        assertTrue(about.findViewById<TextView>(R.id.tip).text.startsWith(AppInfo.get().companyName))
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
        // One tap turns on both the ad SDK's verbose log flag and the persisted isShowAdLog
        // preference.
        assertTrue(AdLog.logV && Pref.getBoolean("isShowAdLog", false))

        page.findViewById<View>(R.id.test).performClick()
        // Choosing the test environment stores apiEnv, clears the saved access key and restarts
        // the app at SplashActivity.
        assertEquals("test", Pref.getString("apiEnv", ""))
        assertNull(App.user().accessKey)
        assertEquals(SplashActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        // Clearing api.host leaves the stored apiEnv to decide NetConfig.baseUrl(), which must
        // then be the test host. A fresh page reads apiEnv back and marks the test button
        // selected.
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

    @Test
    fun popTestForcedUpgradeDownloadsIntoTheProgressBarAndInstallsAFailureLetsTapAgain() {
        freshStorage()
        val app = BaseApp.instance()
        AdSdk.getInstance().init(app, app, "key", 1, "app", false, false) // as start-up does
        val version = Store.app(AppStrategy.strategy().pkgId().toString()).version
        // The backend's app record now offers version 2.0.0, code 200, as a forced update whose
        // url is missing.apk.
        version.putAll(mapOf("version" to "2.0.0", "versionCode" to 200, "force" to true, "url" to "missing.apk"))
        UserApi.checkVersion().blockingFirst() // remembered, as Mine's check does
        val page = Robolectric.buildActivity(PopTestActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        // Scrolls position 8 into view so its view holder exists, then taps it to show the upgrade
        // popup. It taps OK to start the download and returns the popup view for inspection.
        fun upgrade(): View {
            list.scrollToPosition(8)
            idle()
            list.findViewHolderForAdapterPosition(8)!!.itemView.performClick()
            idle()
            val popup = popups(page).last().view!!
            popup.findViewById<View>(R.id.tvOk).performClick()
            idle()
            return popup
        }
        // the release url answers 404
        assertEquals("立即更新", upgrade().findViewById<TextView>(R.id.tvOk).text.toString())
        // After a failed download the OK button shows its first label again, so the user can
        // retry, and a toast gives the failure text.
        assertEquals("下载失败，请稍候重试", (ShadowToast.getLatestToast().view as TextView).text.toString())

        // Pointing the url at release.apk and checking again replaces the remembered version
        // before the second try.
        version["url"] = "release.apk"
        UserApi.checkVersion().blockingFirst()
        val bar = upgrade().findViewById<ProgressBar>(R.id.pb_update_pb)
        // A completed download fills the bar, with progress equal to max; max is 4096 for this
        // file.
        assertEquals(4096, bar.max)
        assertEquals(bar.max, bar.progress)
        // Completion starts an install intent with the apk MIME type, on a uri whose last segment
        // is the file name.
        val install = shadowOf(page).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("release.apk", install.data!!.lastPathSegment)
    }
}

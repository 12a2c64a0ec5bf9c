/*
 * Exercises splash, rewarded video, full-screen video, interstitial, banner and native ads through
 * the app's loaders, with ad requests sent to the backend rule's url. plan() puts a one-entry
 * AdEntity into AdCache under the app slot id, so a loader finds the network slot, type code, hid
 * and ecpm in the cache. Every callback and report appends a line to events. Each test asserts
 * that list after running main-looper time, because timeouts and closes happen on delayed tasks.
 * Tests that need a request never to answer swap a TestScheduler in for RxJava's io scheduler.
 */
package com.cyvezo.tzclb.ad

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import backend.BackendRule
import backend.BackendServer
import backend.Store
import com.bytedance.mobsec.metasec.ml.c_2
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.ad.callback.AdActionCallback
import com.cyvezo.tzclb.ad.callback.AdEventReporter
import com.cyvezo.tzclb.ad.display.AdLoader
import com.cyvezo.tzclb.ad.display.BannerAdLoader
import com.cyvezo.tzclb.ad.display.FullScreenVideoAd
import com.cyvezo.tzclb.ad.display.InsertAd
import com.cyvezo.tzclb.ad.display.SplashAd
import com.cyvezo.tzclb.ad.display.VideoAd
import com.cyvezo.tzclb.ad.render.AdSdkManager
import com.cyvezo.tzclb.ad.render.SdkTelemetry
import com.cyvezo.tzclb.ad.style.AdConfig
import com.cyvezo.tzclb.application.App
import com.meltezo.adsdkgroup.AdSdk
import com.meltezo.adsdkgroup.h.AdCache
import com.meltezo.adsdkgroup.model.AdEntity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.time.Duration

/** Each ad kind through the app's own ad classes, SdkAdLoader / AdSdk and the network stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AdDisplayTest {
    @get:Rule val backend = BackendRule()

    private lateinit var activity: Activity
    private val events = mutableListOf<String>()
    /**
     * Records eventType, pageType, processCode and description as one line. The reward tests
     * expect 12 and 7, the SDK version and the slot's hid.
     */
    private val reporter = object : AdEventReporter {
        override fun report(eventType: Int, pageType: Int, processCode: String?, description: String?) {
            events += "report $eventType $pageType $processCode $description"
        }
    }

    @Before
    fun setUp() {
        // Ad requests go to the backend rule's url; tearDown clears the property so it cannot
        // reach other test classes.
        System.setProperty("ad.host", BackendServer.baseUrl())
        AdSdkManager.init()
        // Resets the last show time to 0 so that a test's first rewarded show is not refused as
        // too soon.
        VideoAd.recordShowTime(0)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        System.clearProperty("ad.host")
    }

    /** The backend's ad plan of one app slot: one network slot of the given type code. */
    private fun plan(requestPosId: Int, slot: String, adType: Int) {
        // posId is the network slot, adType the network type code, and hid the id that comes back
        // as transId in the backend reports. ecpm is a fixed price.
        val info = AdEntity.AdInfo().apply { posId = slot; this.adType = adType; hid = "h-$requestPosId"; ecpm = 12.7 }
        AdCache.getInstance().put(requestPosId.toString(), AdEntity().apply {
            adIdList = mutableListOf(7)
            adInfo = hashMapOf("7" to info)
        })
    }

    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun container(): FrameLayout = FrameLayout(activity).also { activity.setContentView(it) }

    /** Taps the close mark of the full-screen ad placeholder. */
    private fun closeFullScreenAd() {
        // The full-screen placeholder is tagged ad_placeholder on the decor view, and its second
        // child is the close control.
        val screen = activity.window.decorView.findViewWithTag<ViewGroup>("ad_placeholder")
        screen.getChildAt(1).performClick()
    }

    @Test
    fun sdkStartSetsUserPropertyAndRegistersDeviceForTelemetry() {
        idle()
        // One looper pass is enough for the SDK to report ready and to mark the session as a cold
        // boot.
        assertTrue(AdSdkManager.isSdkReady())
        assertTrue(AdSdk.getInstance().userProperty.isColdBoot)
        val deviceId = SdkTelemetry.getDeviceId()
        assertTrue(deviceId.isNotEmpty())
        assertTrue(c_2.a("YOUR_APPLOG_APP_ID").reports.contains("init"))

        // A reported event reaches the backend with the telemetry device id as did and the device
        // type as the string "3".
        SdkTelemetry.reportEvent("register", 3)
        val report = Store.REPORTS.last()
        assertEquals(deviceId, report["did"])
        assertEquals("3", report["dtype"])
    }

    @Test
    fun splashAdIsShownThenDismissedOrReportsItsLoadFailure() {
        val splash = container()
        val callback = object : AdActionCallback {
            override fun onAction() { events += "action" }
            override fun onDismiss() { events += "dismiss" }
        }
        // the backend's plan of the app's splash slot (asked with the user's access key)
        AdSdk.getInstance().setAccessKey("key_1")
        // Slot AdConfig.splashCode gets no plan() here, so the backend's answer drives it. The ad
        // view goes into the container, and with no tap, dismiss follows three seconds later.
        SplashAd.create(activity, "Splash", 0, splash, AdConfig.splashCode, callback).setErrorCall { events += "error $it" }.load()
        idle()
        assertEquals(1, splash.childCount)
        assertEquals(listOf<String>(), events)
        idle(3)
        assertEquals(listOf("dismiss"), events)

        events.clear()
        // An empty network slot makes the splash load fail, and setErrorCall receives the text
        // asserted below, with no dismiss before it.
        plan(502, "", 1006)
        SplashAd.create(activity, "Splash", 0, splash, 502, callback).setErrorCall { events += "error $it" }.load()
        idle(3)
        assertEquals(listOf("error gdt splash fail 4001posId is empty"), events)
    }

    @Test
    fun rewardedVideoReportsTheRewardAndBackendShowCloseThenGuardsTheInterval() {
        plan(601, "tt-reward", 1003)
        val video = VideoAd.create(activity, "page", 0, reporter, 601)
            .setSkipCallback { events += "skip $it" }.setTimeIllegalCallback { events += "too soon" }
        video.show(false, null, null)
        // Four seconds let the video play out. The reporter gets the reward report, and the
        // backend gets show and close entries, subDType 5 then 6, tagged with the plan's hid.
        idle(4)
        assertEquals(listOf("report 12 7 ${AdSdk.getInstance().sdkVersion} h-601"), events)
        val backend = Store.REPORTS.filter { it["transId"] == "h-601" }.map { it["subDType"] }
        assertEquals(listOf("5", "6"), backend)

        // A second show right after the first falls inside the minimum interval, so it shows a
        // toast and calls the time-illegal callback instead of playing.
        video.show(false, null, null)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("不能频繁观看视频"))
        assertEquals("too soon", events.last())
    }

    @Test
    fun rewardedVideoClosedEarlyGoesToSkipWithoutReport() {
        plan(602, "tt-reward", 1003)
        VideoAd.create(activity, "page", 0, reporter, 602).setSkipCallback { events += "skip $it" }
            .show(false, null, null)
        idle()
        // Closing before the end calls the skip callback with 12 and sends no reward report.
        closeFullScreenAd()
        assertEquals(listOf("skip 12"), events)
    }

    @Test
    fun rewardedVideoTimesOutWhenNoAdAnswers() {
        // Nothing ever advances this scheduler, so only the loader's timeout can end the wait.
        RxJavaPlugins.setIoSchedulerHandler { TestScheduler() } // the ad plan request never runs
        VideoAd.create(activity, "page", 0, reporter, 603).setTimeIllegalCallback { events += "timeout" }
            .setErrorCallback { events += "error $it" }.show(false, null, null)
        // Nine seconds pass with no callback and the tenth fires the timeout, which puts the limit
        // between nine and ten seconds.
        idle(9)
        assertEquals(listOf<String>(), events)
        idle(1)
        assertEquals(listOf("timeout"), events)
    }

    @Test
    fun rewardedVideoShownAgainAfterATimeoutShowsTheNewAd() {
        val io = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { io } // the first ad plan request does not answer in time
        val video = VideoAd.create(activity, "page", 0, reporter, 604)
            .setTimeIllegalCallback { events += "timeout" }.setAdShowCallback { events += "show" }
        video.show(false, null, null)
        idle(10)
        // The plan is added only after the timeout, so the second show finds it and displays even
        // though the first load timed out.
        plan(604, "tt-reward", 1003)
        video.show(false, null, null)
        idle(1)
        assertEquals(listOf("timeout", "show"), events)
    }

    @Test
    fun fullScreenVideoPlayedToTheEndReports() {
        plan(701, "tt-full", 1083)
        FullScreenVideoAd.create(activity, "page", 2, reporter, 701, true).setSkipCall { events += "skip $it" }
            .loadAd(null)
        // After four seconds the video has played through, and the reward report has gone out with
        // the slot's hid; skip is never called.
        idle(4)
        assertEquals(listOf("report 12 7 ${AdSdk.getInstance().sdkVersion} h-701"), events)
    }

    @Test
    fun fullScreenVideoFailingAfterItsTimeoutReportsOnlyTheTimeout() {
        val io = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { io } // the ad plan answers after the timeout
        AdSdk.getInstance().setAccessKey("key_1")
        FullScreenVideoAd.create(activity, "page", 2, reporter, 702, false).setTimeIllegalCall { events += "timeout" }
            .setErrorCall { events += "error $it" }.loadAd(null)
        // The timeout fires within these ten seconds. triggerActions then lets the held plan
        // request answer, and its failure must not add an error line.
        idle(10)
        io.triggerActions()
        idle()
        assertEquals(listOf("timeout"), events)
    }

    @Test
    fun interstitialShowsOnTheActivityAndReportsItsClose() {
        plan(801, "gdt-insert", 1062)
        InsertAd.create(activity, "page", 0, 801, 300, 450).setClickCloseCall { events += "close $it" }.load()
        idle()
        closeFullScreenAd()
        assertEquals(listOf("close true"), events)
    }

    @Test
    fun bannerLoadsOrHidesItsContainerOnFailure() {
        val slot = container()
        plan(901, "tt-banner", 1067)
        BannerAdLoader.create(activity, "page", 0, slot, 901, 320, 50)
            .setSuccessCallback { events += "loaded ${it.adEntity != null}" }.load(true)
        idle()
        assertEquals(listOf("loaded true"), events)
        assertEquals(1, slot.childCount) // drawn into its container

        // With an empty network slot the banner fails, calls the error callback and hides its
        // container.
        plan(902, "", 1067)
        BannerAdLoader.create(activity, "page", 0, slot, 902, 320, 50).setErrorCallback { events += "error" }.load(true)
        idle()
        assertEquals("error", events.last())
        assertEquals(View.GONE, slot.visibility)
    }

    @Test
    fun nativeImageAdIsBoundIntoTheContainer() {
        val slot = container()
        // The self-render layout is inflated into the container first, so the native ad binds its
        // title and its look view there.
        activity.layoutInflater.inflate(R.layout.view_ad_self_render, slot)
        plan(1001, "gdt-native", 1011)
        AdLoader.create(activity, "page", 0, slot, 1001, 300, 200).setAutoShow(true)
        idle()
        assertTrue(slot.findViewById<TextView>(R.id.iv_ad_title).text.isNotEmpty())
        assertEquals(View.VISIBLE, slot.findViewById<View>(R.id.look).visibility)
    }

    @Test
    fun templateFeedAdIsHiddenWhenTheUserDislikesIt() {
        val slot = container()
        plan(1002, "7001", 1090)
        AdLoader.Builder.create(activity, "page", 0, slot, 1002, 300, 200)
            .onClosed { events += "closed $it" }.setAutoShow(true)
        idle()
        // The template ad is the container's first child, and its child 1 is the dislike control.
        // Tapping it hides the container and reports dislike.
        val ad = slot.getChildAt(0) as ViewGroup
        ad.getChildAt(1).performClick()
        assertEquals(View.GONE, slot.visibility)
        assertEquals(listOf("closed dislike"), events)

        // rendered by the caller (as PopAdView does): the render callback runs once the ad is on screen
        plan(1002, "7001", 1090)
        // With setAutoShow(false) nothing is drawn automatically. The onLoaded callback renders
        // the ad through the dispatcher for its renderType, and the render callback fires once the
        // ad is on screen.
        AdLoader.Builder.create(activity, "page", 0, slot, 1002, 300, 200).onLoaded {
            AdSdkManager.getAdDispatcher(it.renderType)!!.setRenderCallback { events += "rendered" }.renderAd(it, activity, slot)
        }.setAutoShow(false)
        idle()
        assertEquals("rendered", events.last())
    }
}

/*
 * Tests ad loading through SdkAdLoader against ad plans written straight into AdCache, so no plan
 * has to come from a backend. setUp initialises the AdSdk singleton, its user property and both
 * networks before each test. plan() then stores one ad slot with a given type code and count under
 * a request position id, and returns a request config that points at it. Result collects what a
 * loader reports, and idle() runs the main looper so callbacks posted there arrive. Each test uses
 * its own position id, so plans do not collide in the shared cache.
 */
package com.meltezo.adsdkgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.meltezo.adsdkgroup.callback.AdCallback;
import com.meltezo.adsdkgroup.callback.RewardVideoListener;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.h.AdCache;
import com.meltezo.adsdkgroup.hit.UserProperty;
import com.meltezo.adsdkgroup.loader.SdkAdLoader;
import com.meltezo.adsdkgroup.model.AdEntity;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;
import com.meltezo.adsdkgroup.toutiao.TtRepeatChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Ads loaded through SdkAdLoader / AdSdk, as the app's ad classes reach them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Order matters: init runs first, then the user property and the two network app ids are
        // set, all before any load.
        AdSdk.getInstance().init(app, app, "key", 1, "app", false, true);
        AdSdk.getInstance().setUserProperty(new UserProperty.Builder().setProduct("p").build());
        AdSdk.getInstance().initTt("tt-app");
        AdSdk.getInstance().initGdt("gdt-app");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Puts the backend's ad plan of app position requestPosId: one ad of the given network slot and type code. */
    private static BaseAdRequestConfig plan(int requestPosId, String slot, int adType, int adCount) {
        AdEntity.AdInfo info = new AdEntity.AdInfo();
        info.posId = slot;
        info.adType = adType;
        info.adCount = adCount;
        AdEntity entity = new AdEntity();
        // adIdList holds the number 7, and adInfo is keyed by the same id written as the string
        // "7".
        entity.adIdList = new ArrayList<>(Collections.singletonList(7));
        entity.adInfo = new HashMap<>();
        entity.adInfo.put("7", info);
        // Stored under the position id as text, for example "101", the same position the returned
        // config names through setRequestPosId.
        AdCache.getInstance().put(String.valueOf(requestPosId), entity);
        return new BaseAdRequestConfig.Builder().setRequestPosId(requestPosId).setAdPage("test").build();
    }

    /**
     * Keeps every loaded ad in arrival order plus the last failure message; fail stays null while
     * nothing has failed.
     */
    private static class Result<T> implements AdCallback<T> {
        final List<T> loaded = new ArrayList<>();
        String fail;

        @Override
        public void onAdLoad(T t) {
            loaded.add(t);
        }

        @Override
        public void onAdFail(String fail) {
            this.fail = fail;
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pangleRewardVideoRewardsThenCloses() {
        Result<CAdVideoData<?>> result = new Result<>();
        // Type code 1003 on slot tt-reward: after idling, the test expects one video with no
        // failure and a render type of 1.
        SdkAdLoader.loadVideo(activity, plan(101, "tt-reward", 1003, 1), result);
        idle();
        assertEquals(null, result.fail);
        CAdVideoData<?> video = result.loaded.get(0);
        assertEquals(1, video.getRenderType());

        List<String> events = new ArrayList<>();
        // showAd runs before the listener is set, yet the expected events start with show, so the
        // events arrive later through the looper.
        video.showAd(activity);
        video.setRewardAdListener(new RewardVideoListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick(View view) { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onReward() { events.add("reward"); }
            public void onAdSkip() { events.add("skip"); }
            public void onAdTimeOver() { }
            public void onDownloadFinished() { }
            public void onInstalled() { }
            public void onAdProgress(long cur, long total) { }
        });
        // Four seconds of looper time let the simulated playback run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The expected order is show, complete, reward, close; no click or skip happens in this
        // run.
        assertEquals(List.of("show", "complete", "reward", "close"), events);

        // The load recorded the ad's request id: the same ad again is refused as a repeat.
        assertTrue(TtRepeatChecker.isRewardRepeat((com.bytedance.sdk.openadsdk.TTRewardVideoAd) video.getAdEntity(), video.getConfig()));
    }

    @Test
    public void userPropertyClearedUploadsWithoutCrashingItsThread() throws InterruptedException {
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions on any thread are collected instead of ending the run; the previous
        // handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            // The test expects clearing the user property to start work on a thread whose class is
            // declared inside AdSdk.
            AdSdk.getInstance().setUserProperty(null);
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Joins every live thread whose class is nested in AdSdk, so that thread's work,
                // and any crash it has, is over before the assertion.
                if (t.getClass().getEnclosingClass() == AdSdk.class) t.join();
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // An empty list means no thread died with an exception.
        assertEquals(List.of(), crashes);
    }

    @Test
    public void unknownTypeCodeFailsWithItsMessage() {
        Result<CAdVideoData<?>> result = new Result<>();
        // 1234 is a type code the video loader has no case for. The failure is reported
        // synchronously, before any idling.
        SdkAdLoader.loadVideo(activity, plan(102, "x", 1234, 1), result);
        // The message joins its prefix and the code with no space in between.
        assertEquals("adType:1234not found in this method", result.fail);
        assertTrue(result.loaded.isEmpty());
    }

    @Test
    public void gdtNativePoolServesCachedAdBeforeLoadingAgain() {
        Result<CAdData<?>> first = new Result<>();
        // Type 1011 with count 3 asks for a batch of three native ads; nothing is delivered until
        // the main looper runs.
        SdkAdLoader.loadImgAd(activity, plan(103, "gdt-native", 1011, 3), first);
        assertTrue(first.loaded.isEmpty());
        idle();
        assertEquals(1, first.loaded.size());

        // The batch of three left two in the pool: the next request is answered at once, without a load.
        Result<CAdData<?>> second = new Result<>();
        // Same position, so the same plan; this request is answered from the pool without idling.
        SdkAdLoader.loadImgAd(activity, plan(103, "gdt-native", 1011, 3), second);
        assertEquals(1, second.loaded.size());
        assertNotNull(second.loaded.get(0).getTitle());
        // A different ad object from the first one, so the pool handed out another ad from the
        // batch rather than repeating the first.
        assertNotSame(first.loaded.get(0).getAdEntity(), second.loaded.get(0).getAdEntity());
    }
}

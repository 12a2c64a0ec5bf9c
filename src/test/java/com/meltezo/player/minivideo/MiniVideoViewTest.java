package com.meltezo.player.minivideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MiniVideoViewTest {
    private static final String URL = "http://localhost/mini.mp4";

    private int lastPercent = -1;

    @Test
    public void playsTapPausesAndResumesAndReportsProgress() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(10000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiniVideoView view = new MiniVideoView(activity, null);
        activity.setContentView(view);
        view.getVideoController().setOnProgressChangeListener((percent, duration, position) -> lastPercent = percent);

        view.setUrl(URL);
        idle(0);
        assertTrue(view.getvVideoView().isPlaying());

        tap(view.getVideoController());
        assertFalse(view.getvVideoView().isPlaying());
        tap(view.getVideoController());
        assertTrue(view.getvVideoView().isPlaying());

        idle(8500);
        assertEquals(80, lastPercent);
        idle(1000);
        assertEquals(100, lastPercent);
    }

    private static void tap(MiniVideoController controller) {
        controller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        controller.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

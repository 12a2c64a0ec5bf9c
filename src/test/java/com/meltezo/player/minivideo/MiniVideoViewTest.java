/*
 * Tests MiniVideoView with media registered in ShadowMediaPlayer. The first test plays a 10 s
 * clip, toggles pause with taps on the controller, and follows the percent the controller reports
 * as looper time advances. lastPercent is written by the progress listener and read after each
 * idle. The second test makes preparation hang, fires a player error, and checks that the loading
 * view goes away.
 */
package com.meltezo.player.minivideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.meltezo.player.R;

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

    /**
     * Stays -1 until the first progress report, so a missing report fails the percent checks.
     */
    private int lastPercent = -1;

    @Test
    public void playsTapPausesAndResumesAndReportsProgress() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(10000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiniVideoView view = new MiniVideoView(activity, null);
        activity.setContentView(view);
        // The listener is set before setUrl, so no progress report is missed.
        view.getVideoController().setOnProgressChangeListener((percent, duration, position) -> lastPercent = percent);

        view.setUrl(URL);
        // idle(0) runs everything already due; with a preparation delay of 0, that is enough for
        // playback to start.
        idle(0);
        assertTrue(view.getVideoView().isPlaying());

        // A down and an up at the same point make a tap; each tap switches between paused and
        // playing.
        tap(view.getVideoController());
        assertFalse(view.getVideoView().isPlaying());
        tap(view.getVideoController());
        assertTrue(view.getVideoView().isPlaying());

        // After 8.5 s of looper time the last report is 80 percent of the 10 s clip; one more
        // second brings it to 100.
        idle(8500);
        assertEquals(80, lastPercent);
        idle(1000);
        assertEquals(100, lastPercent);
    }

    @Test
    public void loadingStopsWhenPreparingFails() {
        // A preparation delay of -1 keeps the player preparing, so the loading view stays up until
        // an error is sent.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(10000, -1));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // The create listener keeps the shadow of the player the view builds, so the test can fire
        // that player's error listener.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiniVideoView view = new MiniVideoView(activity, null);
        activity.setContentView(view);
        View loading = view.getVideoController().findViewById(R.id.loading);

        view.setUrl(URL);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Reports an error as the player itself would; the controller is expected to hide the
        // loading view in response.
        player[0].invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(View.GONE, loading.getVisibility());
    }

    private static void tap(MiniVideoController controller) {
        controller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        controller.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

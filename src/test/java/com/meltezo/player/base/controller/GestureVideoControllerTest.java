/*
 * Checks horizontal-drag seeking in GestureVideoController, with media that ShadowMediaPlayer
 * reports as 600 s long. The nested Controller only supplies a layout, so the abstract base class
 * can be built. A drag forward checks two things: the position changes only on release, and it
 * moves by the drag's share of 120 s. A drag back past the start checks that the seek is clamped
 * at 0.
 */
package com.meltezo.player.base.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.meltezo.player.R;
import com.meltezo.player.base.player.IjkVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GestureVideoControllerTest {
    private static final String URL = "http://localhost/long.mp4";

    /**
     * The gesture handling under test is the base class's; the subclass adds nothing but a layout
     * from the player module.
     */
    static class Controller extends GestureVideoController {
        Controller(Context context) {
            super(context, null);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.layout_pureivideo_controller;
        }
    }

    /** A horizontal drag moves 120 s per view width, clamped to [0, duration], applied on release. */
    @Test
    public void horizontalDragSeeksOnRelease() {
        // Duration 600000 ms and a preparation delay of 0, so the player prepares as soon as the
        // looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(600000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IjkVideoView video = new IjkVideoView(activity);
        Controller controller = new Controller(activity);
        video.setVideoController(controller);
        activity.setContentView(video);
        video.setUrl(URL);
        shadowOf(Looper.getMainLooper()).idle();
        // Paused so that playback does not move the position during the drags; start is the
        // position the seek is measured from.
        video.pause();
        long start = video.getCurrentPosition();
        int width = controller.getMeasuredWidth();

        // Down at x = 60, then moves through 100 to 140: a drag of 80 px to the right.
        drag(controller, 60, 100, 140);
        // The position is unchanged until release.
        assertEquals(start, video.getCurrentPosition());
        release(controller, 140);
        shadowOf(Looper.getMainLooper()).idle();
        // 80 px of a view w px wide seeks 80 / w x 120000 ms. For example, with w = 480 that is
        // 20000 ms after start.
        assertEquals(start + (int) (80f / width * 120000), video.getCurrentPosition());

        // From 260 back to 50 is 210 px to the left, 130 px more than the first drag went forward.
        // The target therefore falls below start, and the test expects it clamped to 0.
        drag(controller, 260, 150, 50);
        release(controller, 50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, video.getCurrentPosition());
    }

    private static void drag(View v, float from, float via, float to) {
        // All three events share downTime 0 and y = 200; only x and the event time change, so the
        // gesture is purely horizontal.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, via, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, to, 200, 0));
    }

    private static void release(View v, float x) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, x, 200, 0));
    }
}

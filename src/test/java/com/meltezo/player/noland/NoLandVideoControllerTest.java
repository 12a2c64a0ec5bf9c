/*
 * Checks that NoLandVideoController, attached to an IjkVideoView, shows its loading view while the
 * media prepares and hides it when the player reports an error. The media is registered with a
 * preparation delay of -1, so preparation does not end by itself. The create listener captures the
 * player's shadow, so the test can fire the error.
 */
package com.meltezo.player.noland;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.media.MediaPlayer;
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
public class NoLandVideoControllerTest {
    private static final String URL = "http://localhost/noland.mp4";

    @Test
    public void loadingHidesWhenPreparingFails() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(10000, -1));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The controller is attached before the video view enters the activity and before setUrl,
        // so it sees the player's state changes from the start.
        IjkVideoView video = new IjkVideoView(activity);
        NoLandVideoController controller = new NoLandVideoController(activity);
        video.setVideoController(controller);
        activity.setContentView(video);
        View loading = controller.findViewById(R.id.loading);

        video.setUrl(URL);
        // Loading is visible right after setUrl, because preparation never completes on its own
        // here.
        assertEquals(View.VISIBLE, loading.getVisibility());
        player[0].invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(View.GONE, loading.getVisibility());
    }
}

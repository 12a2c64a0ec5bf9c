/*
 * Wraps an IjkVideoView and a MiniVideoController in one view that can be placed in a layout. The
 * constructor inflates the layout and reads the placeholder and play-button resources from XML
 * attributes. It then builds the controller with them and gives the player a config that loops,
 * saves progress, renders on a SurfaceView and enables MediaCodec. Callers set a url and
 * thumbnail, or reach the controller and player through the getters.
 */
package com.meltezo.player.minivideo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.meltezo.player.R;
import com.meltezo.player.base.player.IjkVideoView;
import com.meltezo.player.base.player.PlayerConfig;

public class MiniVideoView extends FrameLayout {

    private MiniVideoController videoController;
    public IjkVideoView videoView;

    private int playRes;
    private int placeHolder;
    private int defaultPlaceHolder = R.drawable.bg_default_placeholder;


    public MiniVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_mini_video, this);
        // Attributes must be read before initPlayer, because initPlayer copies placeHolder and
        // playRes into the controller.
        readStyleAttributes(context.getTheme().obtainStyledAttributes(attrs, R.styleable.MeltezoVideoView, defStyleAttr, 0));
        initPlayer(context);
    }

    public MiniVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPlayer(Context context) {
        videoView = findViewById(R.id.ijk_video_view);
        videoController = new MiniVideoController(context);
        videoController.setPlaceHolder(placeHolder);
        videoController.setPlayRes(playRes);
        videoView.setVideoController(videoController);
        videoView.setPlayerConfig(new PlayerConfig.PlayerConfigBuilder()
                .setLooping()
                .savingProgress()
                .usingSurfaceView()
                .enableMediaCodec()
                .build());
    }

    private void readStyleAttributes(TypedArray attributes) {
        // Missing attributes fall back to the default placeholder and the play-arrow icon, and the
        // array is recycled only after both reads.
        placeHolder = attributes.getResourceId(R.styleable.MeltezoVideoView_placeHolder, defaultPlaceHolder);
        playRes = attributes.getResourceId(R.styleable.MeltezoVideoView_play_res, R.mipmap.ic_action_play_arrow);
        attributes.recycle();
    }

    public void setUrl(String url) {
        // Brings the loading and progress views to the front before the player gets its url.
        videoController.bringProgressViewsToFront();
        videoView.setUrl(url);
    }

    public void setThumb(String url) {
        videoController.setThumb(url);
    }

    public MiniVideoController getVideoController() {
        return videoController;
    }

    public IjkVideoView getVideoView() {
        return videoView;
    }
}

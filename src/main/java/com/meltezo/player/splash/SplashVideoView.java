/*
 * Wraps an IjkVideoView and a SplashVideoController into one inflatable view for splash playback.
 * The constructor inflates the layout, reads the placeholder and play-button resources from XML
 * attributes, and then builds the controller with them. The player is set up with a PlayerConfig
 * built with setLooping, enableCache and disableAudioFocus, and the controller is set to always
 * auto-play.
 */
package com.meltezo.player.splash;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.meltezo.player.R;
import com.meltezo.player.base.player.IjkVideoView;
import com.meltezo.player.base.player.PlayerConfig;

public class SplashVideoView extends FrameLayout {

    public IjkVideoView videoView;
    private SplashVideoController videoController;
    private int placeHolder;
    private int playRes;
    /**
     * Placeholder used when the XML gives no placeHolder attribute.
     */
    private int defaultPlaceHolder = R.drawable.bg_default_placeholder;

    public SplashVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates first so that findViewById in initPlayer can find the video view.
        LayoutInflater.from(context).inflate(R.layout.layout_mini_video, this);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MeltezoVideoView, defStyleAttr, 0);
        // Attributes must load before initPlayer, which passes placeHolder and playRes on to the
        // controller.
        loadAttributes(typedArray);
        initPlayer(context);
    }

    public SplashVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPlayer(Context context) {
        videoView = findViewById(R.id.ijk_video_view);
        videoController = new SplashVideoController(context);
        videoController.setPlaceHolder(placeHolder);
        videoController.setPlayRes(playRes);
        videoController.setAlwaysAutoPlay(true);
        videoView.setVideoController(videoController);
        // Config comes from a builder chain: setLooping, enableCache and disableAudioFocus, then
        // build.
        videoView.setPlayerConfig(new PlayerConfig.PlayerConfigBuilder().setLooping().enableCache().disableAudioFocus().build());
    }

    private void loadAttributes(TypedArray typedArray) {
        placeHolder = typedArray.getResourceId(R.styleable.MeltezoVideoView_placeHolder, defaultPlaceHolder);
        playRes = typedArray.getResourceId(R.styleable.MeltezoVideoView_play_res, R.mipmap.ic_action_play_arrow);
        // Recycled only after both resource ids have been read, since a recycled TypedArray must
        // not be used again.
        typedArray.recycle();
    }

    public void setUrl(String url) {
        videoView.setUrl(url);
    }

    public void setThumb(String url) {
        videoController.setThumb(url);
    }

    public SplashVideoController getVideoController() {
        return videoController;
    }

    public IjkVideoView getVideoView() {
        return videoView;
    }
}

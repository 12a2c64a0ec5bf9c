/*
 * Controls a looping splash video whose thumbnail, with a background behind it, covers the player
 * until playback begins. setPlayState switches a CenterSideLoading indicator with show and hide,
 * and posts progressUpdater on playing and removes it on completion. updateProgress only reports
 * the current position, and a tap replays only after playback has completed. setThumb loads a
 * remote image into thumbView through Glide, using placeholderRes for the loading, error and
 * null-URL cases.
 */
package com.meltezo.player.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.meltezo.player.R;
import com.meltezo.player.support.listener.ProgressChangeListener;
import com.meltezo.player.base.controller.BaseVideoController;
import com.meltezo.player.support.PlayerLog;
import com.meltezo.player.widget.CenterSideLoading;

public class SplashVideoController extends BaseVideoController {

    /**
     * Uses show and hide rather than visibility changes, unlike the progress bars.
     */
    private CenterSideLoading loadingView;
    private View thumbBackground;
    /**
     * Stored by setOnProgressChangeListener but not read by updateProgress in this class.
     */
    private ProgressChangeListener progressListener;

    public SplashVideoController(@NonNull Context context) {
        super(context);
    }

    public SplashVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnProgressChangeListener(ProgressChangeListener listener){
        progressListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_splashvideo_controller;
    }

    private ProgressBar bottomProgress;

    @Override
    protected void initViews() {
        super.initViews();
        setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(MotionEvent.ACTION_UP == event.getAction()) {
                    if (null != clickListener) {
                        clickListener.onClick(v);
                    }
                }
                return true;
            }
        });
        loadingView = rootView.findViewById(R.id.loading);
        bottomProgress = rootView.findViewById(R.id.bottom_progress);
        // The bottom bar is hidden at setup and no state in setPlayState shows it again.
        bottomProgress.setVisibility(GONE);
        loadingView.setProgress(0);
        thumbBackground = rootView.findViewById(R.id.bg_thumb);
    }

    @Override
    public void setPlayState(int playState) {
        // The base class handles the state first; this switch then only changes this layout's
        // views.
        super.setPlayState(playState);
        switch (playState) {
            // Idle shows both the thumbnail and its background so the unloaded player is covered.
            case 0:
                PlayerLog.logError("STATE_IDLE");
                thumbBackground.setVisibility(VISIBLE);
                thumbView.setVisibility(VISIBLE);
                break;
            case 1:
                PlayerLog.logError("STATE_PREPARING");
                loadingView.show();
                break;
            case 2:
                PlayerLog.logError("STATE_PREPARED");
                playButton.setVisibility(GONE);
                break;
            case 3:
                PlayerLog.logError("STATE_PLAYING");
                // Posting progressUpdater starts refreshes, and the cover, play button and loading
                // indicator are all removed.
                post(progressUpdater);
                thumbBackground.setVisibility(GONE);
                thumbView.setVisibility(GONE);
                playButton.setVisibility(GONE);
                loadingView.hide();
                break;
            case 4:
                PlayerLog.logError("STATE_PAUSED");
                break;
            case 6:
                PlayerLog.logError("STATE_BUFFERING");
                break;
            case 5:
                PlayerLog.logError("STATE_PLAYBACK_COMPLETED");
                // Removing progressUpdater ends refreshes; the play button reappears as the replay
                // target for onClick.
                removeCallbacks(progressUpdater);
                bottomProgress.setSecondaryProgress(0);
                playButton.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    protected int updateProgress() {
        // Returns 0 when no player is attached, else the position cast to int without touching any
        // view.
        if (null == playerControl) return 0;
        return (int) playerControl.getCurrentPosition();
    }

    public ImageView getThumb() {
        return thumbView;
    }

    public void setThumb(String url) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fallback(placeholderRes);

        // Glide.with(this) ties the request to the view's host lifecycle; DiskCacheStrategy.ALL
        // keeps both the original and the decoded image on disk.
        Glide.with(this).load(url).apply(requestOptions).into(thumbView);
    }

    @Override
    public void onClick(View v) {
        // Taps in any state other than 5 are ignored, so a running splash cannot be paused by
        // clicking.
        if(currentState == 5){
            playerControl.replay();
        }
    }
}

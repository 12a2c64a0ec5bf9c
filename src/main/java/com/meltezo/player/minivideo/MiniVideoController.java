/*
 * Controls a short-video player with a minimal overlay made of a loading indicator, a bottom
 * progress bar and a thumbnail. A tap toggles playback, and each playback state switches these
 * views on or off. Entering the playing state posts progressUpdater, and updateProgress fills the
 * bar and reports progress and times to an optional listener.
 */
package com.meltezo.player.minivideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meltezo.player.R;
import com.meltezo.player.base.controller.BaseVideoController;
import com.meltezo.player.support.listener.ProgressChangeListener;
import com.meltezo.player.support.PlayerLog;
import com.meltezo.player.widget.CenterSideLoading;

/**
 * 小视频播放控制器
 */
public class MiniVideoController extends BaseVideoController {
    private CenterSideLoading loadingView;
    private ProgressBar bottomProgress;
    private View thumbBackground;


    /**
     * Optional, and updateProgress skips the callback when it is null.
     */
    private ProgressChangeListener progressChangeListener;


    public void setOnProgressChangeListener(ProgressChangeListener progressChangeListener) {
        this.progressChangeListener = progressChangeListener;
    }

    public MiniVideoController(@NonNull Context context) {
        super(context);
    }

    public MiniVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MiniVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_minivideo_controller;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This listener consumes every event, so taps reach only this handler; each finger
                // lift reports a click and toggles playback, with no distinction between taps and
                // drags.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (clickListener != null)
                        clickListener.onClick(v);
                    togglePlayback();
                }
                return true;
            }
        });

        loadingView = rootView.findViewById(R.id.loading);
        bottomProgress = rootView.findViewById(R.id.bottom_progress);
        // Starts the indicator at zero before any state arrives.
        loadingView.setProgress(0);
        thumbBackground = rootView.findViewById(R.id.bg_thumb);
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // States are matched by number, and the log text names each one. State -1 hides the
        // bottom bar and stops the loading indicator.
        switch (playState) {
            case -1:
                bottomProgress.setVisibility(GONE);
                loadingView.stopLoading();
                break;
            case 0:
                PlayerLog.logError("STATE_IDLE");
                loadingView.stopLoading();
                bottomProgress.setProgress(0);
                bottomProgress.setSecondaryProgress(0);
                bottomProgress.setVisibility(GONE);
                thumbBackground.setVisibility(VISIBLE);
                thumbView.setVisibility(VISIBLE);
                break;
            case 1:
                PlayerLog.logError("STATE_PREPARING");
                loadingView.startLoading();
                break;
            case 2:
                PlayerLog.logError("STATE_PREPARED");
                playButton.setVisibility(GONE);
                break;
            case 3:
                PlayerLog.logError("STATE_PLAYING");
                // Posting progressUpdater on entering the playing state starts progress updates,
                // and the completed state removes it.
                post(progressUpdater);
                thumbBackground.setVisibility(GONE);
                thumbView.setVisibility(GONE);
                playButton.setVisibility(GONE);
                bottomProgress.setVisibility(VISIBLE);
                loadingView.stopLoading();
                break;
            case 4:
                PlayerLog.logError("STATE_PAUSED");
                playButton.setVisibility(VISIBLE);
                break;
            case 5:
                PlayerLog.logError("STATE_PLAYBACK_COMPLETED");
                removeCallbacks(progressUpdater);
                bottomProgress.setProgress(0);
                bottomProgress.setSecondaryProgress(0);
                playButton.setVisibility(VISIBLE);
                break;
            case 6:
                PlayerLog.logError("STATE_BUFFERING");
                break;
        }
    }

    @Override
    protected int updateProgress() {
        if (playerControl == null) return 0;
        int position = (int) playerControl.getCurrentPosition();
        int duration = (int) playerControl.getDuration();
        int prog = 0;
        if (bottomProgress != null) {
            if (duration > 0) {
                // The position is scaled to the bar's max. Example: position 30000, duration 60000
                // and max 1000 give prog 500.
                prog = (int) (1.0 * position / duration * bottomProgress.getMax());
                bottomProgress.setProgress(prog);
            }
            int percent = playerControl.getBufferedPercentage();
            // At 85% buffered or more the secondary bar is drawn full; below that, percent * 10 is
            // used, which matches the percentage only when the bar's max is 1000.
            if (percent >= 85) {
                bottomProgress.setSecondaryProgress(bottomProgress.getMax());
            } else {
                bottomProgress.setSecondaryProgress(percent * 10);
            }


            if (progressChangeListener != null) {
                // The listener gets a whole percent from prog / 10, raised to 100 at 90 or more,
                // plus duration and position in whole seconds. Example: prog 500, duration 60000
                // and position 30000 report 50, 60 and 30.
                progressChangeListener.onProgressChange(
                        prog / 10 >= 90 ? 100 : prog / 10,
                        duration / 1000,
                        position / 1000);
            }
        }
        // Returns the position in milliseconds even when the bar is missing; a duration of zero
        // leaves prog at 0.
        return position;
    }

    public ImageView getThumb() {
        return thumbView;
    }

    public void setThumb(String url) {
        final RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes);
        // Glide shows the placeholder resource while loading, on a load error and for a null url.
        Glide.with(this).load(url).apply(options).into(thumbView);
    }

    @Override
    public void onClick(View v) {
        // In the completed state a click restarts playback with replay instead of toggling it.
        if (currentState == 5) {
            playerControl.replay();
        } else {
            togglePlayback();
        }
    }

    public void bringProgressViewsToFront() {
        // setUrl calls this so the loading and progress views are drawn above the other children.
        if (loadingView != null)
            loadingView.bringToFront();
        if (bottomProgress != null)
            bottomProgress.bringToFront();
    }
}

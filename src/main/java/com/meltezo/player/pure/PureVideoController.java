/*
 * Drives a bare video overlay with a loading bar and one progress bar, where taps are only passed
 * on to clickListener and never change playback themselves. setPlayState shows or hides the views
 * per state code, posting progressUpdater when playing starts and removing it on completion.
 * updateProgress derives the bar position, the buffer line and a rounded percentage from
 * playerControl, sending the percentage to the listener set through setOnProgressChange.
 */
package com.meltezo.player.pure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltezo.player.R;
import com.meltezo.player.support.listener.ProgressChangeListener;
import com.meltezo.player.base.controller.BaseVideoController;
import com.meltezo.player.support.PlayerLog;

public class PureVideoController extends BaseVideoController {

    public PureVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PureVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pureivideo_controller;
    }

    private ProgressBar loadingView;
    private ProgressBar progressBar;

    /**
     * Stays null until setOnProgressChange is called, in which case updateProgress skips the
     * callback.
     */
    private ProgressChangeListener progressListener;

    public void setOnProgressChange(ProgressChangeListener onProgressChange) {
        progressListener = onProgressChange;
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadingView = rootView.findViewById(R.id.loading);
        progressBar = rootView.findViewById(R.id.progress);
        // Returning true consumes every touch event; on ACTION_UP only clickListener is notified,
        // so playback is driven solely by code outside this handler.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (null != clickListener) {
                        clickListener.onClick(v);
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void setPlayState(int playState) {
        // No call to super.setPlayState is made here, so only the view changes in this switch
        // happen for each state.
        switch (playState) {
            case 0:
                PlayerLog.logError("STATE_IDLE");
                loadingView.setVisibility(GONE);
                progressBar.setProgress(0);
                progressBar.setSecondaryProgress(0);
                progressBar.setVisibility(GONE);
                thumbView.setVisibility(VISIBLE);
                break;
            case 1:
                PlayerLog.logError("STATE_PREPARING");
                loadingView.setVisibility(VISIBLE);
                break;
            case 2:
                PlayerLog.logError("STATE_PREPARED");
                break;
            case 3:
                PlayerLog.logError("STATE_PLAYING");
                // Starts progress refreshes by posting progressUpdater, then swaps the thumbnail
                // for the progress bar.
                post(progressUpdater);
                thumbView.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                break;
            case 4:
                PlayerLog.logError("STATE_PAUSED");
                break;
            case 6:
                PlayerLog.logError("STATE_BUFFERING");
                break;
            case 5:
                PlayerLog.logError("STATE_PLAYBACK_COMPLETED");
                // Removing progressUpdater stops further refreshes, and both progress values
                // return to 0 for a replay.
                removeCallbacks(progressUpdater);
                progressBar.setProgress(0);
                progressBar.setSecondaryProgress(0);
                break;
            case -1:
                // error
                progressBar.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                break;
        }
    }

    public ImageView getThumb() {
        return thumbView;
    }

    @Override
    protected int updateProgress() {
        if (null == playerControl) return 0;
        int position = (int) playerControl.getCurrentPosition();
        int duration = (int) playerControl.getDuration();
        if (null != progressBar) {
            int curPosPercent = 0;
            // A duration of 0 or less leaves the bar as it was and reports 0; otherwise position
            // 15000 of 60000 with a max of 1000 sets 250.
            if (duration > 0) {
                curPosPercent = (int) ((position * 1.0 / duration) * progressBar.getMax());
                progressBar.setProgress(curPosPercent);
            }
            int bufferPercent = playerControl.getBufferedPercentage();
            // The buffer line is forced full from 95 up; below that it is scaled by 10, so 60
            // draws at 600.
            if (bufferPercent >= 95) {
                progressBar.setSecondaryProgress(progressBar.getMax());
            } else {
                progressBar.setSecondaryProgress(bufferPercent * 10);
            }

            if (null != progressListener) {
                // The listener gets curPosPercent divided by 10, jumping to 100 once that reaches
                // 90, plus duration and position divided by 1000.
                progressListener.onProgressChange(curPosPercent / 10 >= 90 ? 100 : curPosPercent / 10, duration / 1000, position / 1000);
            }
        }
        return position;
    }
}

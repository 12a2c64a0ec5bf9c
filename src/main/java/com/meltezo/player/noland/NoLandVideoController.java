/*
 * Drives a minimal video overlay that toggles playback on any tap, shows a loading bar while
 * preparing and a thin bottom progress bar while playing. initViews binds the layout's views and
 * installs the touch handler, and the player then reports each state through setPlayState, which
 * switches view visibility, posts progressUpdater when playback starts and removes it on
 * completion. updateProgress reads position, duration and buffer level from playerControl, fills
 * the bottom bar and forwards a rounded percentage to an optional ProgressChangeListener.
 */
package com.meltezo.player.noland;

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

public class NoLandVideoController extends BaseVideoController {

    /**
     * Optional receiver of progress callbacks from updateProgress; while null, only the bar is
     * updated.
     */
    private ProgressChangeListener progressListener;
    private ProgressBar loadingView;
    private ProgressBar bottomProgress;

    public NoLandVideoController(@NonNull Context context) {
        super(context);
    }

    public NoLandVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoLandVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnProgressChangeListener(ProgressChangeListener listener){
        progressListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_noland_controller;
    }

    @Override
    protected void initViews() {
        // Runs the base setup first, so that it has finished before rootView is queried for the
        // loading and progress views below.
        super.initViews();
        // Returning true consumes every touch, so the view's own onTouchEvent and standard click
        // handling never run; each ACTION_UP notifies clickListener and then toggles playback.
        setOnTouchListener(new OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(MotionEvent.ACTION_UP == event.getAction()){
                    if(null != clickListener){
                        clickListener.onClick(v);
                    }
                    togglePlayback();
                }
                return true;
            }
        });
        loadingView = rootView.findViewById(R.id.loading);
        bottomProgress = rootView.findViewById(R.id.bottom_progress);
        loadingView.setProgress(0);
    }

    @Override
    public void setPlayState(int playState) {
        // The base class handles the state first; the switch then only adjusts this layout's
        // views, and unlisted states change nothing here.
        super.setPlayState(playState);
        switch (playState) {
            // Idle clears both primary and secondary progress so a new video starts from an empty
            // bar, and shows the thumbnail again.
            case 0:
                PlayerLog.logError("STATE_IDLE");
                loadingView.setVisibility(GONE);
                bottomProgress.setProgress(0);
                bottomProgress.setSecondaryProgress(0);
                bottomProgress.setVisibility(GONE);
                thumbView.setVisibility(VISIBLE);
                break;
            case 1:
                PlayerLog.logError("STATE_PREPARING");
                loadingView.setVisibility(VISIBLE);
                break;
            case 2:
                PlayerLog.logError("STATE_PREPARED");
                playButton.setVisibility(GONE);
                break;
            case 3:
                PlayerLog.logError("STATE_PLAYING");
                // Posting progressUpdater on entering the playing state is what starts progress
                // refreshes; the completed case removes it again.
                post(progressUpdater);
                thumbView.setVisibility(GONE);
                playButton.setVisibility(GONE);
                bottomProgress.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                break;
            case 4:
                PlayerLog.logError("STATE_PAUSED");
                playButton.setVisibility(VISIBLE);
                break;
            case 6:
                PlayerLog.logError("STATE_BUFFERING");
                break;
            case 5:
                PlayerLog.logError("STATE_PLAYBACK_COMPLETED");
                // Drops any pending progressUpdater run so the bar is not refilled after
                // completion, then resets it and shows the play button.
                removeCallbacks(progressUpdater);
                bottomProgress.setProgress(0);
                bottomProgress.setSecondaryProgress(0);
                playButton.setVisibility(VISIBLE);
                break;
            case -1:
                // error
                bottomProgress.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                break;
        }
    }

    @Override
    protected int updateProgress() {
        if (null == playerControl) return 0;
        int position = (int) playerControl.getCurrentPosition();
        int duration = (int) playerControl.getDuration();
        if(null != bottomProgress){
            int curPosPercent = 0;
            if(duration > 0){
                // Scales position to the bar's range; with position 30000, duration 60000 and a
                // max of 1000 this gives 0.5 * 1000 = 500. When duration is 0 or less the bar is
                // left untouched and the value stays 0.
                curPosPercent = (int) ((position * 1.0 / duration) * bottomProgress.getMax());
                bottomProgress.setProgress(curPosPercent);
            }
            int bufferPercent = playerControl.getBufferedPercentage();
            // At 85 or above the buffer line is drawn full; below that it is multiplied by 10, so
            // 40 becomes 400.
            if(bufferPercent >= 85){
                bottomProgress.setSecondaryProgress(bottomProgress.getMax());
            }else{
                bottomProgress.setSecondaryProgress(bufferPercent * 10);
            }

            if(null != progressListener){
                // Dividing by 10 turns 500 into 50; anything from 900 up (90 after division) is
                // reported as 100. Duration and position are divided by 1000 with integer
                // truncation.
                progressListener.onProgressChange(curPosPercent / 10 >= 90 ? 100 : curPosPercent / 10,duration / 1000, position / 1000);
            }
        }
        return position;
    }

    public ImageView getThumb() {
        return thumbView;
    }

    @Override
    public void onClick(View v) {
        // State 5 replays from the start; every other state toggles play and pause.
        if(currentState == 5){
            playerControl.replay();
        }else{
            togglePlayback();
        }
    }

    /**
     * 设置进度条置顶
     */
    public void bringProgressToFront(){
        // Both views are null-checked because this may be called before initViews has bound them.
        if(null != loadingView){
            loadingView.bringToFront();
        }
        if(null != bottomProgress){
            bottomProgress.bringToFront();
        }
    }
}

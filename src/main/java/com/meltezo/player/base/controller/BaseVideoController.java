/*
 * Base for playback control overlays. A subclass supplies a layout that must contain the thumb and
 * play_button views, which are looked up and wired during construction. The player view hands
 * itself over through setPlayerControl and pushes every state change through setPlayState, so
 * currentState mirrors the player's numbered states. Taps on the play button arrive in onClick,
 * and togglePlayback switches the bound player between start and pause. progressUpdater is a
 * self-rescheduling tick that calls updateProgress while the player is playing.
 */
package com.meltezo.player.base.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltezo.player.R;
import com.meltezo.player.base.player.IjkVideoView;

import java.util.Locale;

/**
 * 控制器基类：加载 getLayoutId() 的布局，持有播放器 playerControl，按播放状态刷新视图
 */
public abstract class BaseVideoController extends FrameLayout implements View.OnClickListener {
    protected View rootView;
    protected IjkVideoView playerControl;
    protected View.OnClickListener clickListener;
    protected ImageView thumbView;
    protected ImageView playButton;
    protected int placeholderRes;
    protected int currentState;
    protected boolean showing;
    protected boolean locked;
    protected boolean alwaysAutoPlay;

    /**
     * 播放中每到整秒刷新一次进度
     */
    protected Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int position = updateProgress();
            if (playerControl != null && playerControl.isPlaying()) {
                postDelayed(progressUpdater, 1000 - (position % 1000));
            }
        }
    };

    public BaseVideoController(@NonNull Context context) {
        this(context, null);
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews runs from this constructor before any subclass field initialisers, so
        // overrides must not rely on their own fields being set.
        initViews();
    }

    protected abstract int getLayoutId();

    protected void initViews() {
        // Because this is passed as the root, the layout is attached as children and inflate
        // returns the root itself, so rootView is the controller.
        rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        thumbView = rootView.findViewById(R.id.thumb);
        playButton = rootView.findViewById(R.id.play_button);
        playButton.setOnClickListener(this);
    }

    public void setPlayerControl(IjkVideoView playerControl) {
        this.playerControl = playerControl;
    }

    public void setPlayState(int playState) {
        currentState = playState;
    }

    /**
     * The default reports position 0, which makes progressUpdater wait a full second; subclasses
     * return the current position in milliseconds.
     */
    protected int updateProgress() {
        return 0;
    }

    protected void togglePlayback() {
        if (playerControl == null) return;
        if (playerControl.isPlaying()) {
            playerControl.pause();
        } else {
            playerControl.start();
        }
    }

    public void show() {
        showing = true;
    }

    public void hide() {
        showing = false;
    }

    /**
     * Drops the hours field under an hour: 65000 ms gives "01:05", and 3725000 ms gives "1:02:05".
     */
    protected String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, totalSeconds / 60 % 60, totalSeconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    public void setPlaceHolder(int placeholderRes) {
        this.placeholderRes = placeholderRes;
        thumbView.setImageResource(placeholderRes);
    }

    public void setPlayRes(int playRes) {
        playButton.setImageResource(playRes);
    }

    public void setAlwaysAutoPlay(boolean alwaysAutoPlay) {
        this.alwaysAutoPlay = alwaysAutoPlay;
    }

    public boolean isAlwaysAutoPlay() {
        return alwaysAutoPlay;
    }

    /**
     * 控制器自己吃掉所有触摸，点击监听由各控制器在抬起时回调
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
    }
}

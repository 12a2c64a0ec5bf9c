/*
 * Wraps android.media.MediaPlayer in a view. setUrl releases any previous player, builds a new
 * one, attaches whichever render surface already exists and prepares asynchronously; onPrepared
 * then restores a cached position and starts playback. Every state change goes through
 * setPlayState, which copies the number into currentState and into the bound controller, and the
 * public controls are all gated on isInPlaybackState. When savingProgress is on, the position is
 * written to PlayProgressCache on pause and release and reset to 0 on completion. Window
 * visibility, audio focus loss and detaching from the window pause or release the player.
 */
package com.meltezo.player.base.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.meltezo.player.base.controller.BaseVideoController;
import com.meltezo.player.support.PlayProgressCache;

import java.io.IOException;

/**
 * 播放器视图：android.media.MediaPlayer 画在 SurfaceView 或 TextureView 上，状态交给控制器
 * （-1 出错，0 空闲，1 准备中，2 已准备，3 播放中，4 暂停，5 播放完成，6 缓冲中）
 */
public class IjkVideoView extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, AudioManager.OnAudioFocusChangeListener {

    private MediaPlayer mediaPlayer;
    private BaseVideoController videoController;
    private PlayerConfig playerConfig = new PlayerConfig.PlayerConfigBuilder().build();
    private String url;
    private View renderView;
    private SurfaceHolder surfaceHolder;
    private Surface surface;
    private int currentState;
    private int bufferedPercentage;

    public IjkVideoView(@NonNull Context context) {
        super(context);
    }

    public IjkVideoView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoController(BaseVideoController controller) {
        // On the first call videoController is null. The new controller is added after the render
        // view, so it draws on top, and it gets the current state at once instead of waiting for
        // the next change.
        removeView(videoController);
        videoController = controller;
        controller.setPlayerControl(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setPlayState(currentState);
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
    }

    public void setUrl(String url) {
        // release runs before url is replaced, so the progress it saves is filed under the
        // previous url.
        release();
        this.url = url;
        // The kind of surface is fixed by the config in force at the first setUrl; a later config
        // does not swap it.
        if (renderView == null) addRenderView();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setLooping(playerConfig.isLooping);
        // If no surface exists yet, the surface callbacks attach it when it appears.
        if (surfaceHolder != null) mediaPlayer.setDisplay(surfaceHolder);
        if (surface != null) mediaPlayer.setSurface(surface);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            // State 1 holds until onPrepared moves it to 2; a bad url or a state error thrown by
            // setDataSource lands in -1 instead.
            setPlayState(1);
        } catch (IOException | RuntimeException e) {
            setPlayState(-1);
        }
    }

    private void addRenderView() {
        if (playerConfig.usingSurfaceView) {
            SurfaceView surfaceView = new SurfaceView(getContext());
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(@NonNull SurfaceHolder holder) {
                    surfaceHolder = holder;
                    if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
                }

                @Override
                public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                    surfaceHolder = null;
                    if (mediaPlayer != null) mediaPlayer.setDisplay(null);
                }
            });
            renderView = surfaceView;
        } else {
            TextureView textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
                    surface = new Surface(texture);
                    if (mediaPlayer != null) mediaPlayer.setSurface(surface);
                }

                @Override
                public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
                    // The player is detached before the Surface it draws into is released;
                    // returning true lets the TextureView release the SurfaceTexture itself.
                    if (mediaPlayer != null) mediaPlayer.setSurface(null);
                    surface.release();
                    surface = null;
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
                }
            });
            renderView = textureView;
        }
        // Index 0 keeps the video beneath a controller that was added earlier.
        addView(renderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void setPlayState(int state) {
        currentState = state;
        if (videoController != null) videoController.setPlayState(state);
    }

    /**
     * States 2 and above include completed (5) and buffering (6), so seeking, starting and queries
     * work there; error, idle and preparing are excluded.
     */
    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState >= 2;
    }

    public void start() {
        if (!isInPlaybackState()) return;
        // Focus is requested on every start, and losing it later comes back through
        // onAudioFocusChange.
        if (playerConfig.enableAudioFocus) {
            getAudioManager().requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        mediaPlayer.start();
        setPlayState(3);
    }

    public void pause() {
        if (!isPlaying()) return;
        mediaPlayer.pause();
        // Saved while currentState is still 3, which saveProgress accepts.
        saveProgress();
        setPlayState(4);
    }

    public void replay() {
        if (!isInPlaybackState()) return;
        mediaPlayer.seekTo(0);
        start();
    }

    public void seekTo(int position) {
        if (isInPlaybackState()) mediaPlayer.seekTo(position);
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public long getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    public void release() {
        if (mediaPlayer == null) return;
        saveProgress();
        mediaPlayer.release();
        mediaPlayer = null;
        bufferedPercentage = 0;
        getAudioManager().abandonAudioFocus(this);
        setPlayState(0);
    }

    private void saveProgress() {
        // Completed (5) is excluded so that a release after completion does not overwrite the 0
        // that onCompletion stored; below state 2 there is no meaningful position.
        if (playerConfig.savingProgress && currentState >= 2 && currentState != 5) {
            PlayProgressCache.saveProgress(url, mediaPlayer.getCurrentPosition());
        }
    }

    private AudioManager getAudioManager() {
        return (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setPlayState(2);
        if (playerConfig.savingProgress) {
            long progress = PlayProgressCache.getProgress(url);
            // Only a positive cached position seeks, so a cleared or finished entry plays from the
            // start.
            if (progress > 0) mp.seekTo((int) progress);
        }
        start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (playerConfig.savingProgress) PlayProgressCache.saveProgress(url, 0);
        setPlayState(5);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setPlayState(-1);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setPlayState(6);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            // When buffering ends, the state returns to 3 or 4 according to the player's own
            // playing flag, because state 6 replaced whichever of the two applied.
            setPlayState(mp.isPlaying() ? 3 : 4);
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferedPercentage = percent;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // All loss values are negative (permanent, transient and can-duck), so any loss pauses; a
        // gain does nothing and does not resume.
        if (focusChange < 0) pause();
    }

    /**
     * 窗口不可见时暂停；控制器要求始终自动播放时，回到可见后继续
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE) {
            pause();
        } else if (currentState == 4 && videoController != null && videoController.isAlwaysAutoPlay()) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching releases the player, so a re-attached view needs a new setUrl.
        release();
    }
}

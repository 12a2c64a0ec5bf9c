/*
 * Turns touches on the controller into player actions: a single tap shows or hides the controls, a
 * double tap toggles playback unless locked, a horizontal drag previews a seek, and a vertical
 * drag changes screen brightness on the right half or music volume on the left half. One
 * GestureDetector feeds a listener that captures the starting volume and brightness on down, picks
 * one drag mode on the first scroll and keeps it for the rest of the gesture. The drag handlers
 * share centerView as the on-screen readout. A seek is only recorded while dragging and is sent to
 * the player when the finger lifts.
 */
package com.meltezo.player.base.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltezo.player.R;
import com.meltezo.player.base.widget.CenterView;
import com.meltezo.player.support.util.ScreenUtils;

/**
 * 手势控制的{@link BaseVideoController}
 * 需要手势操作播放器继承此类即可
 */
public abstract class GestureVideoController extends BaseVideoController {
    protected GestureDetector gestureDetector;
    protected AudioManager audioManager;
    protected CenterView centerView;

    /**
     * Volume and brightness are read at touch down, and each drag step adds its offset to these
     * start values rather than to the live value, so offsets are measured from where the gesture
     * began.
     */
    protected int startVolume;
    protected float startBrightness;
    /**
     * Set by onSeekScroll and read by onTouchEvent on finger up, which seeks once and clears
     * seekPending.
     */
    protected int seekTargetPosition;
    protected boolean seekPending;
    protected boolean touchEnabled;
    private SpannableString timeText;


    public GestureVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initViews() {
        super.initViews();
        // The readout starts hidden and is shown only by the drag handlers.
        centerView = new CenterView(getContext());
        centerView.setVisibility(GONE);
        addView(centerView);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps parent views, such as a scrolling list, from taking over the gesture once
                // it starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Android calls onTouchEvent only when the touch listener above returns false, so this
        // path handles events the detector did not consume.
        boolean detectedUp = event.getAction() == MotionEvent.ACTION_UP;
        //处理手势
        if (!gestureDetector.onTouchEvent(event)) {
            //处理other up事件
            if (detectedUp) {
                if (centerView.getVisibility() == VISIBLE) {
                    centerView.setVisibility(GONE);
                }
                // Committing the seek here instead of on every scroll step means the player seeks
                // once per drag, to the last previewed position.
                if (seekPending) {
                    playerControl.seekTo(seekTargetPosition);
                    seekPending = false;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    protected class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * 是否是按下的标识，默认为其他动作，false为其他动作，true为滑动动作
         */
        private boolean firstScroll;
        /**
         * 是否是横向滑动动作，默认为纵向滑动
         */
        private boolean horizontalScroll;
        /**
         * 是否是亮度滑动动作，默认为声音滑动
         */
        private boolean brightnessScroll;
        /**
         * 是否是音量滑动动作，默认为不是
         */
        private boolean volumeScroll;

        @Override
        public boolean onDown(MotionEvent e) {
            //用户在使用系统导航右边缘
            if (ScreenUtils.isEdgeTouch(getContext(), e)) return super.onDown(e);
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
            // Window brightness is -1 when the window follows the system setting, and
            // onBrightnessScroll treats that value as 0.5.
            startBrightness = ScreenUtils.getActivity(getContext()).getWindow().getAttributes().screenBrightness;
            firstScroll = true;
            horizontalScroll = false;
            brightnessScroll = false;
            volumeScroll = false;
            //要想监听swipe事件，必须先监听down事件
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (showing) {
                hide();
            } else {
                show();
            }
            // The tap is reported to any click listener after the overlay is toggled, with the
            // root view as the clicked view.
            if (clickListener != null) clickListener.onClick(rootView);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            //用户在使用系统导航右边缘
            if (ScreenUtils.isEdgeTouch(getContext(), e1))
                return super.onScroll(e1, e2, distanceX, distanceY);
            // x and y are measured from the down point, not from the previous event, so each
            // handler receives the total drag so far; positive values mean the finger moved left
            // or up.
            float mOldX = e1.getX();
            float mOldY = e1.getY();
            float x = mOldX - e2.getX();
            float y = mOldY - e2.getY();
            // The mode is decided once per gesture from the first scroll step: a step at least as
            // wide as it is tall selects seeking, otherwise the side of the screen the finger is
            // on selects brightness or volume. Later scrolls keep that mode even if the direction
            // changes.
            if (firstScroll) {
                //根据移动的x,y轴的距离判断是否是横向或者纵向移动
                horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                if (!horizontalScroll) {
                    //纵向移动，判断是在屏幕左边还是右边滑动
                    if (e2.getX() > ScreenUtils.getScreenWidth(getContext(), false) / 2) {
                        //y大于0为上滑屏幕，亮度变大，y小于0，为下滑屏幕，亮度变小
                        brightnessScroll = true;
                    } else {
                        //y大于0为上滑屏幕，音量变大，y小于0，为下滑屏幕，音量变小
                        volumeScroll = true;
                    }
                }
                firstScroll = false;
            }
            if (horizontalScroll) {
                onSeekScroll(x);
                return true;
            }
            if (brightnessScroll) {
                onBrightnessScroll(y);
                return true;
            }
            if (volumeScroll) {
                onVolumeScroll(y);
                return true;
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The locked state blocks double-tap toggling of playback but not the single-tap show
            // and hide above.
            if (!locked) {
                togglePlayback();
            }
            return true;
        }
    }

    /**
     * 左右滑动，改变进度
     *
     * @param deltaX 滑动的距离
     */
    protected void onSeekScroll(float deltaX) {
        // hide() runs on every scroll step, so the regular controls stay out of the way while the
        // readout is shown.
        centerView.setVisibility(VISIBLE);
        hide();
        centerView.setProVisibility(GONE);
        //一次滑动距离为2分钟 120000
        int width = getMeasuredWidth();
        int duration = (int) playerControl.getDuration();
        int currentPosition = (int) playerControl.getCurrentPosition();
        //根据滑动的距离，计算实际需要改变的进度值
        int position = (int) (deltaX / width * 120000 * -1 + currentPosition);
        // The direction icon is chosen before clamping, so a drag past the end still shows fast
        // forward.
        if (position > currentPosition) {
            centerView.setIcon(R.mipmap.ic_action_fast_forward);
        } else {
            centerView.setIcon(R.mipmap.ic_action_fast_rewind);
        }
        if (position > duration) position = duration;
        if (position < 0) position = 0;
        seekTargetPosition = position;
        String curTime = stringForTime(position);
        String totalTime = stringForTime(duration);
        String target = curTime + "/" + totalTime;
        // Only the current-time part, up to the slash, is colored, leaving the total duration in
        // the default color.
        timeText = new SpannableString(target);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF3300"));
        timeText.setSpan(span, 0, curTime.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        centerView.setText(timeText);
        // Marks the target for onTouchEvent to apply on finger up.
        seekPending = true;
    }

    /**
     * 滑动改变亮度
     *
     * @param deltaY 滑动的距离
     */
    protected void onBrightnessScroll(float deltaY) {
        centerView.setVisibility(VISIBLE);
        hide();
        Activity activity = ScreenUtils.getActivity(getContext());
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        centerView.setProVisibility(VISIBLE);
        centerView.setIcon(R.mipmap.ic_action_brightness);
        int height = getMeasuredHeight();
        // -1 means the window has no brightness override, so starting from 0.5 gives the drag a
        // midpoint to work from.
        if (startBrightness == -1) {
            startBrightness = 0.5f;
        }
        // A drag over half the view height moves brightness across the whole 0 to 1 range.
        // Example: height 1000, start 0.5 and a finger moved up 250 px give 0.5 + 0.5 = 1.0.
        float brightness = startBrightness + (2 * deltaY / height) * 1.0f;
        // 调节亮度
        if (brightness < 0) {
            brightness = 0;
        }
        if (brightness > 1) {
            brightness = 1;
        }
        int brightnessPercent = (int) (brightness * 100);
        centerView.setText(brightnessPercent + "%");
        centerView.setProPercent(brightnessPercent);
        // Setting screenBrightness on the window's attributes overrides brightness for this window
        // only, leaving the system setting unchanged.
        attributes.screenBrightness = brightness;
        window.setAttributes(attributes);
    }

    /**
     * 滑动改变声音大小
     *
     * @param deltaY 滑动的距离
     */
    protected void onVolumeScroll(float deltaY) {
        centerView.setVisibility(VISIBLE);
        hide();
        centerView.setProVisibility(GONE);
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int height = getMeasuredHeight();
        // As with brightness, half the view height spans the full range. Example: max 15, height
        // 1000, start 5 and a finger moved up 250 px give index 3.75 and volume 5 + 7.5 = 12.5,
        // shown as 83% and set to 12 after truncation.
        float index = deltaY / height * streamMaxVolume;
        float volume = startVolume + 2 * index;
        if (volume > streamMaxVolume) {
            volume = streamMaxVolume;
        }
        // The mute icon appears only when the computed value fell below zero, not when it lands
        // exactly on 0.
        if (volume < 0) {
            centerView.setIcon(R.mipmap.ic_action_volume_off);
            volume = 0;
        } else {
            centerView.setIcon(R.mipmap.ic_action_volume_up);
        }
        int volumePercent = (int) (volume / streamMaxVolume * 100);
        centerView.setText(volumePercent + "%");
        centerView.setProPercent(volumePercent);
        //这里设置系统音量
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
    }
}

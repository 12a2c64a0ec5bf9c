/*
 * Draws a white bar that grows from the centre outward while fading, and loops that animation
 * while loading. A single ValueAnimator is created on first use and reused. Each frame feeds
 * setProgress, which stores the value and invalidates, and onDraw turns it into a width and an
 * alpha.
 */
package com.meltezo.player.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 加载条：从中间向两边展开的细线，progress 为展开的百分比，加载中循环展开
 */
public class CenterSideLoading extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private int progress;

    public CenterSideLoading(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, 100);
            animator.setDuration(800);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(animation -> setProgress((int) animation.getAnimatedValue()));
        }
        animator.start();
    }

    public void stopLoading() {
        // cancel leaves progress at its last value; hiding the view keeps that frame from being
        // seen.
        if (animator != null) animator.cancel();
        setVisibility(GONE);
    }

    public void show() {
        startLoading();
    }

    public void hide() {
        stopLoading();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width 400 and progress 50 give half = 100, a rect from 100 to 300 and alpha 127; at 100
        // the bar spans the whole view but is fully transparent.
        float half = getWidth() / 2f * progress / 100f;
        paint.setAlpha(255 * (100 - progress) / 100);
        canvas.drawRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, getHeight(), paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) animator.cancel();
    }
}

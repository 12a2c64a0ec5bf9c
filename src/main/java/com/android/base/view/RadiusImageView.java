/*
 * Clips an image view to a rounded rectangle by installing an outline provider and turning on
 * outline clipping. The radius is read once from the RadiusSwitch attributes at construction. The
 * half-height choice is applied on every outline query, so it follows later size changes.
 */
package com.android.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.base.R;

/**
 * 圆角图片: 按 rv_radius 裁剪, rv_radiusHalfHeightEnable 为 true 时圆角为高度的一半
 */
public class RadiusImageView extends AppCompatImageView {

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadiusSwitch);
        float radius = typedArray.getDimension(R.styleable.RadiusSwitch_rv_radius, 0);
        boolean halfHeight = typedArray.getBoolean(R.styleable.RadiusSwitch_rv_radiusHalfHeightEnable, false);
        typedArray.recycle();
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Example: with half-height on and a 48 px tall view, the radius is 24 px, which
                // gives fully round ends.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        halfHeight ? view.getHeight() / 2f : radius);
            }
        });
        setClipToOutline(true);
    }
}

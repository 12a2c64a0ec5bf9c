/*
 * All styling comes from a RadiusSwitchHelper built in the constructor and kept in no field. Only
 * the constructor that takes an AttributeSet exists, so the view is always created with
 * attributes.
 */
package com.android.base.view.radius;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.base.view.radius.state.RadiusSwitchHelper;

/**
 * 圆角背景、按状态切换文字颜色与四周 Drawable 的 TextView (属性见 RadiusSwitch)
 */
public class RadiusTextView extends AppCompatTextView {

    public RadiusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new RadiusSwitchHelper(this, context, attrs);
    }
}

/*
 * Turns the RadiusSwitch attributes into a view background: per-state fill colors, one stroke and
 * one corner radius become rounded GradientDrawables inside a StateListDrawable. The constructor
 * obtains the shared typedArray, then runs the overridable initAttributes, which reads and
 * recycles it. It then calls applyAttributes to build and set the background.
 */
package com.android.base.view.radius.state;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.android.base.R;

/**
 * 读取 RadiusSwitch 属性, 按 checked、selected、pressed、disabled 状态生成圆角背景
 */
public class RadiusBaseHelper {

    protected View view;
    /**
     * Usable only between obtainStyledAttributes in the constructor and the recycle at the end of
     * initAttributes.
     */
    protected TypedArray typedArray;

    /**
     * Subclasses may reassign these state attributes in initAttributes, which runs before
     * applyAttributes reads them.
     */
    protected int checkedState = android.R.attr.state_checked;
    protected int selectedState = android.R.attr.state_selected;
    protected int pressedState = android.R.attr.state_pressed;
    // 负值表示该状态不成立, 即 view 不可用
    protected int disabledState = -android.R.attr.state_enabled;

    private int backgroundColor;
    private int backgroundPressedColor;
    private int backgroundDisabledColor;
    private int backgroundSelectedColor;
    private int backgroundCheckedColor;
    private int strokeColor;
    private int strokeWidth;
    private float radius;

    public RadiusBaseHelper(View view, Context context, AttributeSet attrs) {
        this.view = view;
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadiusSwitch);
        // 子类先读自己的属性, 再调用 super.initAttributes (会回收 typedArray)
        initAttributes(context, attrs);
        applyAttributes();
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
        backgroundColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_backgroundColor, Color.TRANSPARENT);
        // State colors left unset fall back to the normal color. Example: with only
        // rv_backgroundColor set to red, all five states draw red.
        backgroundPressedColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_backgroundPressedColor, backgroundColor);
        backgroundDisabledColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_backgroundDisabledColor, backgroundColor);
        backgroundSelectedColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_backgroundSelectedColor, backgroundColor);
        backgroundCheckedColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_backgroundCheckedColor, backgroundColor);
        strokeColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_strokeColor, Color.TRANSPARENT);
        // The stroke width is rounded to whole pixels, while the radius keeps its fractional
        // value.
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.RadiusSwitch_rv_strokeWidth, 0);
        radius = typedArray.getDimension(R.styleable.RadiusSwitch_rv_radius, 0);
        typedArray.recycle();
    }

    public void applyAttributes() {
        // 没有设置背景、描边时保留 view 原有的背景
        if (backgroundColor == Color.TRANSPARENT && backgroundPressedColor == Color.TRANSPARENT
                && backgroundDisabledColor == Color.TRANSPARENT && backgroundSelectedColor == Color.TRANSPARENT
                && backgroundCheckedColor == Color.TRANSPARENT && strokeWidth == 0) {
            // A stroke color set alone, with zero width, still counts as unset here.
            return;
        }
        // The first matching entry wins, so the order sets priority. For example, a view that is
        // both checked and pressed shows the checked color.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{checkedState}, shape(backgroundCheckedColor));
        background.addState(new int[]{selectedState}, shape(backgroundSelectedColor));
        background.addState(new int[]{pressedState}, shape(backgroundPressedColor));
        // Matches any view that is not enabled. It sits after pressed, so a disabled view that is
        // checked or selected shows those colors instead.
        background.addState(new int[]{disabledState}, shape(backgroundDisabledColor));
        // The empty set matches every state, so it must stay last as the fallback.
        background.addState(new int[]{}, shape(backgroundColor));
        view.setBackground(background);
    }

    private GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}

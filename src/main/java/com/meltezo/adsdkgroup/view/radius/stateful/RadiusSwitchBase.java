/*
 * Builds rounded, stroked backgrounds for a view from RadiusSwitch XML attributes, with one
 * GradientDrawable each for the normal, pressed, disabled, selected and checked states. The
 * constructor reads the attributes through initAttributes, then setSelected calls
 * updateBackground. That method either wraps a state shape in a RippleDrawable or assembles a
 * StateListDrawable, and installs the result on the view. Subclasses override initAttributes to
 * read extra attributes from the shared typedArray, and must finish before the base version
 * recycles it. The shape fields, the drawables and the cornerRadii buffer are shared state reused
 * by every updateBackground call.
 */
package com.meltezo.adsdkgroup.view.radius.stateful;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.meltezo.adsdkgroup.R;

public class RadiusSwitchBase {

    private int enterFadeDuration = 0;
    private int exitFadeDuration = 0;
    protected View view;
    /**
     * Sentinel meaning no color attribute was given. Comparisons against it decide which state
     * drawables and ripple colors are used.
     */
    protected static final int UNSPECIFIED_COLOR = Integer.MAX_VALUE;

    protected int stateChecked = android.R.attr.state_checked;
    protected int stateSelected = android.R.attr.state_selected;
    /**
     * A negative state id in a state spec matches when that state is absent, so this spec matches
     * a view that is not enabled.
     */
    protected int stateDisabled = -android.R.attr.state_enabled;
    protected int statePressed = android.R.attr.state_pressed;

    private int backgroundColor;
    private int backgroundPressedColor;
    private int backgroundDisabledColor;
    private int backgroundSelectedColor;
    private int backgroundCheckedColor;

    private int strokeColor;
    private int strokePressedColor;
    private int strokeDisabledColor;
    private int strokeSelectedColor;
    private int strokeCheckedColor;
    private int strokeWidth;
    private float strokeDashWidth;
    private float strokeDashGap;

    private float radius;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    private GradientDrawable normalDrawable = new GradientDrawable();
    private GradientDrawable pressedDrawable = new GradientDrawable();
    private GradientDrawable disabledDrawable = new GradientDrawable();
    private GradientDrawable selectedDrawable = new GradientDrawable();
    private GradientDrawable checkedDrawable = new GradientDrawable();
    /**
     * Scratch buffer of eight values, one x/y radius pair per corner in the order top-left,
     * top-right, bottom-right, bottom-left. Each applyShape call with per-corner radii refills it.
     */
    private float[] cornerRadii = new float[8];
    private StateListDrawable stateDrawable = new StateListDrawable();

    private boolean radiusHalfHeightEnable;
    private boolean widthHeightEqualEnable;

    private int rippleColor;
    private boolean rippleEnable;

    private boolean selected;

    protected TypedArray typedArray;
    private Context context;

    public RadiusSwitchBase(View targetView, Context context, AttributeSet attrs) {
        this.view = targetView;
        this.context = context;
        // The array is recycled at the end of initAttributes, so every attribute must be read
        // within that call chain.
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadiusSwitch);

        initAttributes(context, attrs);
        // initAttributes has already stored the attribute value in selected, so setSelected sees
        // no change and skips the listener. It still calls updateBackground, which installs the
        // first background.
        view.setSelected(selected);
        setSelected(selected);
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
        // The pressed, disabled, selected and checked colors fall back to the normal color. With
        // only rv_backgroundColor set, every state shares it; with nothing set, all five hold
        // UNSPECIFIED_COLOR.
        backgroundColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_backgroundColor, UNSPECIFIED_COLOR);
        backgroundPressedColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_backgroundPressedColor, backgroundColor);
        backgroundDisabledColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_backgroundDisabledColor, backgroundColor);
        backgroundSelectedColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_backgroundSelectedColor, backgroundColor);
        backgroundCheckedColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_backgroundCheckedColor, backgroundColor);

        // Stroke colors default to gray, and every stroke state falls back to that stroke color.
        strokeColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_strokeColor, Color.GRAY);
        strokePressedColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_strokePressedColor, strokeColor);
        strokeDisabledColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_strokeDisabledColor, strokeColor);
        strokeSelectedColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_strokeSelectedColor, strokeColor);
        strokeCheckedColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_strokeCheckedColor, strokeColor);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.RadiusSwitch_rv_strokeWidth, 0);
        strokeDashWidth = typedArray.getDimension(R.styleable.RadiusSwitch_rv_strokeDashWidth, 0);
        strokeDashGap = typedArray.getDimension(R.styleable.RadiusSwitch_rv_strokeDashGap, 0);

        radiusHalfHeightEnable = typedArray.getBoolean(R.styleable.RadiusSwitch_rv_radiusHalfHeightEnable, false);
        widthHeightEqualEnable = typedArray.getBoolean(R.styleable.RadiusSwitch_rv_widthHeightEqualEnable, false);
        radius = typedArray.getDimension(R.styleable.RadiusSwitch_rv_radius, 0);
        topLeftRadius = typedArray.getDimension(R.styleable.RadiusSwitch_rv_topLeftRadius, 0);
        topRightRadius = typedArray.getDimension(R.styleable.RadiusSwitch_rv_topRightRadius, 0);
        bottomLeftRadius = typedArray.getDimension(R.styleable.RadiusSwitch_rv_bottomLeftRadius, 0);
        bottomRightRadius = typedArray.getDimension(R.styleable.RadiusSwitch_rv_bottomRightRadius, 0);
        rippleColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_rippleColor, Color.parseColor("#c8cccccc"));
        // Ripple stays off unless rv_rippleEnable is set, because isRippleDefault returns false.
        rippleEnable = typedArray.getBoolean(R.styleable.RadiusSwitch_rv_rippleEnable, isRippleDefault());
        selected = typedArray.getBoolean(R.styleable.RadiusSwitch_rv_selected, false);
        enterFadeDuration = typedArray.getInteger(R.styleable.RadiusSwitch_rv_enterFadeDuration, 0);
        exitFadeDuration = typedArray.getInteger(R.styleable.RadiusSwitch_rv_exitFadeDuration, 0);

        // Subclasses must read their own attributes before calling this method, because any read
        // on a recycled TypedArray throws.
        typedArray.recycle();
    }

    private boolean isRippleDefault() {
        return false;
    }

    /**
     * Only stores the value, and the drawables change on the next updateBackground call. A
     * positive per-corner radius still takes precedence over it.
     */
    public RadiusSwitchBase setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    /**
     * The listener fires only on a real change with a view present, but the background is rebuilt
     * on every call.
     */
    public void setSelected(boolean selected) {
        if (view != null && this.selected != selected) {
            this.selected = selected;
            if (listener != null) {
                listener.onSelectedChanged(view, selected);
            }
        }
        updateBackground();
    }

    public boolean isRadiusHalfHeightEnabled() {
        return radiusHalfHeightEnable;
    }

    public boolean isWidthHeightEqualEnabled() {
        return widthHeightEqualEnable;
    }

    private void applyShape(GradientDrawable gd, int bgColor, int sColor) {
        // Any positive per-corner radius switches to per-corner mode, with unset corners at 0. For
        // example, topLeft 8 with the rest 0 gives one rounded corner and ignores radius.
        if (topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0) {
            cornerRadii[0] = cornerRadii[1] = topLeftRadius;
            cornerRadii[2] = cornerRadii[3] = topRightRadius;
            cornerRadii[4] = cornerRadii[5] = bottomRightRadius;
            cornerRadii[6] = cornerRadii[7] = bottomLeftRadius;
            gd.setCornerRadii(cornerRadii);
        } else {
            gd.setCornerRadius(radius);
        }
        // Dash width and gap come straight from the attributes; both default to 0, which gives a
        // solid line.
        gd.setStroke(strokeWidth, sColor, strokeDashWidth, strokeDashGap);
        gd.setColor(bgColor);
    }

    public void updateBackground() {

        Drawable background = view.getBackground();
        // True when any background color except checked, a stroke width, or any radius was given.
        // When false and the ripple branch is not taken, the view keeps the background it already
        // had.
        boolean isSetBg = backgroundColor != UNSPECIFIED_COLOR
                || backgroundPressedColor != UNSPECIFIED_COLOR
                || backgroundDisabledColor != UNSPECIFIED_COLOR
                || backgroundSelectedColor != UNSPECIFIED_COLOR
                || strokeWidth > 0
                || radius > 0
                || topLeftRadius > 0
                || topRightRadius > 0
                || bottomLeftRadius > 0
                || bottomRightRadius > 0;

        // These shapes are prepared before the branch because the ripple path picks one of them as
        // its content through resolveBackground.
        applyShape(checkedDrawable, backgroundCheckedColor, strokeCheckedColor);
        applyShape(selectedDrawable, backgroundPressedColor, strokeSelectedColor);
        applyShape(normalDrawable, backgroundColor, strokeColor);

        // Ripple needs API 21 and is skipped for disabled or selected views. Those views fall
        // through to the state-list branch when a background was specified.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && rippleEnable && view.isEnabled() && !view.isSelected()) {
            // Two specs, pressed and then an empty catch-all. ColorStateList uses the first spec
            // the state matches, so pressed views get rc and all others get rippleColor.
            int[][] attrsArray = new int[][]{new int[]{statePressed}, new int[]{}};
            // rc is rippleColor unless rippleColor holds the sentinel, in which case the pressed
            // background color is used.
            int rc = rippleColor != UNSPECIFIED_COLOR ? rippleColor : backgroundPressedColor;
            int[] colors = new int[]{rc, rippleColor};
            ColorStateList colorStateList = new ColorStateList(attrsArray, colors);
            Drawable drawable = resolveBackground(background, isSetBg);
            RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, drawable, null);
            view.setBackground(rippleDrawable);
        } else if (isSetBg) {
            // Fade durations are in milliseconds and default to 0, so states switch instantly.
            stateDrawable.setEnterFadeDuration(enterFadeDuration);
            stateDrawable.setExitFadeDuration(exitFadeDuration);
            // Each state entry is added only when its color or stroke differs from the sentinel.
            // StateListDrawable uses the first matching entry, so a pressed view shows the pressed
            // shape even if it is also selected or checked.
            if (backgroundPressedColor != UNSPECIFIED_COLOR || strokePressedColor != UNSPECIFIED_COLOR) {
                applyShape(pressedDrawable, backgroundPressedColor, strokePressedColor);
                stateDrawable.addState(new int[]{statePressed}, pressedDrawable);
            }

            if (backgroundSelectedColor != UNSPECIFIED_COLOR || strokeSelectedColor != UNSPECIFIED_COLOR) {
                applyShape(selectedDrawable, backgroundSelectedColor, strokeSelectedColor);
                stateDrawable.addState(new int[]{stateSelected}, selectedDrawable);
            }

            if (backgroundCheckedColor != UNSPECIFIED_COLOR || strokeCheckedColor != UNSPECIFIED_COLOR) {
                applyShape(checkedDrawable, backgroundCheckedColor, strokeCheckedColor);
                stateDrawable.addState(new int[]{stateChecked}, checkedDrawable);
            }

            if (backgroundDisabledColor != UNSPECIFIED_COLOR || strokeDisabledColor != UNSPECIFIED_COLOR) {
                applyShape(disabledDrawable, backgroundDisabledColor, strokeDisabledColor);
                stateDrawable.addState(new int[]{stateDisabled}, disabledDrawable);
            }

            // The empty spec matches any state, so it goes last as the fallback; placed earlier,
            // it would hide every later entry.
            stateDrawable.addState(new int[]{}, normalDrawable);
            // setBackground exists from API 16; older releases need setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(stateDrawable);
            } else {
                view.setBackgroundDrawable(stateDrawable);
            }
        }
    }

    /**
     * Chooses the ripple's content. Without shape attributes it is the view's existing background.
     * Otherwise it is the shape for the current state: a CompoundButton checks checked before
     * selected, and other views check only selected.
     */
    private Drawable resolveBackground(Drawable originBg, boolean isSetBg) {
        Drawable drawable;
        if (view instanceof CompoundButton) {
            drawable = !isSetBg ? originBg : ((CompoundButton) view).isChecked() ? checkedDrawable
                    : view.isSelected() ? selectedDrawable : normalDrawable;
        } else {
            drawable = isSetBg ? view.isSelected() ? selectedDrawable : normalDrawable : originBg;
        }
        return drawable;
    }

    private OnSelectedChangeListener listener;

    /**
     * Callback for changes made through setSelected, receiving the target view and the new value.
     */
    public static interface OnSelectedChangeListener {
        void onSelectedChanged(View v, boolean selected);
    }
}

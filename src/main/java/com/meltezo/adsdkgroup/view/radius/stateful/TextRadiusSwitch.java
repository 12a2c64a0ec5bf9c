/*
 * Extends the rounded-background handling to a TextView, adding per-state text colors and
 * per-state compound drawables on each of the four sides, all read from RadiusSwitch attributes.
 * initAttributes reads the text and drawable attributes from the shared typedArray and then
 * delegates to the base, which recycles it. Each updateBackground call first applies a
 * ColorStateList to the text, then installs a new StateListDrawable for each side that has at
 * least one drawable, and finally builds the base background. Plain ColorDrawables are converted
 * into sized, rounded GradientDrawables before they are placed beside the text.
 */
package com.meltezo.adsdkgroup.view.radius.stateful;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.meltezo.adsdkgroup.R;

public class TextRadiusSwitch extends RadiusSwitchBase {

    private TextView textView;
    private int textColor;
    private int textPressedColor;
    private int textDisabledColor;
    private int textSelectedColor;
    private int textCheckedColor;

    /**
     * Each side has a corner radius for color drawables, a flag that derives that radius from the
     * size, a size in pixels where -1 means intrinsic, and one drawable per state.
     */
    private float leftDrawableColorRadius;
    private boolean leftDrawableColorCircleEnable;
    private int leftDrawableWidth;
    private int leftDrawableHeight;
    private Drawable leftDrawable;
    private Drawable leftPressedDrawable;
    private Drawable leftDisabledDrawable;
    private Drawable leftSelectedDrawable;
    private Drawable leftCheckedDrawable;
    private float topDrawableColorRadius;
    private boolean topDrawableColorCircleEnable;
    private int topDrawableWidth;
    private int topDrawableHeight;
    private Drawable topDrawable;
    private Drawable topPressedDrawable;
    private Drawable topDisabledDrawable;
    private Drawable topSelectedDrawable;
    private Drawable topCheckedDrawable;
    private float rightDrawableColorRadius;
    private boolean rightDrawableColorCircleEnable;
    private int rightDrawableWidth;
    private int rightDrawableHeight;
    private Drawable rightDrawable;
    private Drawable rightPressedDrawable;
    private Drawable rightDisabledDrawable;
    private Drawable rightSelectedDrawable;
    private Drawable rightCheckedDrawable;
    private float bottomDrawableColorRadius;
    private boolean bottomDrawableColorCircleEnable;
    private int bottomDrawableWidth;
    private int bottomDrawableHeight;
    private Drawable bottomDrawable;
    private Drawable bottomPressedDrawable;
    private Drawable bottomDisabledDrawable;
    private Drawable bottomSelectedDrawable;
    private Drawable bottomCheckedDrawable;

    /**
     * The base constructor calls initAttributes and updateBackground on this object, so both
     * overrides run before this constructor's body.
     */
    public TextRadiusSwitch(TextView targetView, Context context, AttributeSet attrs) {
        super(targetView, context, attrs);
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        textView = (TextView) view;
        textColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_textColor, UNSPECIFIED_COLOR);
        // Without rv_textColor, the view's current default text color is used, and the other
        // states fall back to it, so unspecified states keep the existing color.
        textColor = textColor == UNSPECIFIED_COLOR ? textView.getTextColors().getDefaultColor() : textColor;

        textPressedColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_textPressedColor, textColor);
        textDisabledColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_textDisabledColor, textColor);
        textSelectedColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_textSelectedColor, textColor);
        textCheckedColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_textCheckedColor, textColor);

        leftDrawableColorRadius = typedArray.getDimension(R.styleable.RadiusSwitch_rv_leftDrawableColorRadius, 0);
        leftDrawableColorCircleEnable = typedArray.getBoolean(R.styleable.RadiusSwitch_rv_leftDrawableColorCircleEnable, false);
        // A width or height of -1 tells setDrawableBounds to use the drawable's intrinsic size
        // instead.
        leftDrawableWidth = typedArray.getDimensionPixelSize(R.styleable.RadiusSwitch_rv_leftDrawableWidth, -1);
        leftDrawableHeight = typedArray.getDimensionPixelSize(R.styleable.RadiusSwitch_rv_leftDrawableHeight, -1);
        leftDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_leftDrawable);
        leftPressedDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_leftPressedDrawable);
        leftDisabledDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_leftDisabledDrawable);
        leftSelectedDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_leftSelectedDrawable);
        leftCheckedDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_leftCheckedDrawable);
        topDrawableColorRadius = typedArray.getDimension(R.styleable.RadiusSwitch_rv_topDrawableColorRadius, 0);
        topDrawableColorCircleEnable = typedArray.getBoolean(R.styleable.RadiusSwitch_rv_topDrawableColorCircleEnable, false);
        topDrawableWidth = typedArray.getDimensionPixelSize(R.styleable.RadiusSwitch_rv_topDrawableWidth, -1);
        topDrawableHeight = typedArray.getDimensionPixelSize(R.styleable.RadiusSwitch_rv_topDrawableHeight, -1);
        topDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_topDrawable);
        topPressedDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_topPressedDrawable);
        topDisabledDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_topDisabledDrawable);
        topSelectedDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_topSelectedDrawable);
        topCheckedDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_topCheckedDrawable);
        rightDrawableColorRadius = typedArray.getDimension(R.styleable.RadiusSwitch_rv_rightDrawableColorRadius, 0);
        rightDrawableColorCircleEnable = typedArray.getBoolean(R.styleable.RadiusSwitch_rv_rightDrawableColorCircleEnable, false);
        rightDrawableWidth = typedArray.getDimensionPixelSize(R.styleable.RadiusSwitch_rv_rightDrawableWidth, -1);
        rightDrawableHeight = typedArray.getDimensionPixelSize(R.styleable.RadiusSwitch_rv_rightDrawableHeight, -1);
        rightDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_rightDrawable);
        rightPressedDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_rightPressedDrawable);
        rightDisabledDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_rightDisabledDrawable);
        rightSelectedDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_rightSelectedDrawable);
        rightCheckedDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_rightCheckedDrawable);
        bottomDrawableColorRadius = typedArray.getDimension(R.styleable.RadiusSwitch_rv_bottomDrawableColorRadius, 0);
        bottomDrawableColorCircleEnable = typedArray.getBoolean(R.styleable.RadiusSwitch_rv_bottomDrawableColorCircleEnable, false);
        bottomDrawableWidth = typedArray.getDimensionPixelSize(R.styleable.RadiusSwitch_rv_bottomDrawableWidth, -1);
        bottomDrawableHeight = typedArray.getDimensionPixelSize(R.styleable.RadiusSwitch_rv_bottomDrawableHeight, -1);
        bottomDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_bottomDrawable);
        bottomPressedDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_bottomPressedDrawable);
        bottomDisabledDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_bottomDisabledDrawable);
        bottomSelectedDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_bottomSelectedDrawable);
        bottomCheckedDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_bottomCheckedDrawable);

        // Must come last, because the base method recycles typedArray and any later read would
        // throw.
        super.initAttributes(context, attrs);
    }

    @Override
    public void updateBackground() {
        // Text colors and compound drawables are applied before the background. All of them are
        // rebuilt on every call, including the call made from the base constructor through
        // setSelected.
        updateTextColor();
        applyCompoundDrawables(leftDrawable, leftCheckedDrawable, leftSelectedDrawable, leftPressedDrawable, leftDisabledDrawable, Gravity.LEFT);
        applyCompoundDrawables(topDrawable, topCheckedDrawable, topSelectedDrawable, topPressedDrawable, topDisabledDrawable, Gravity.TOP);
        applyCompoundDrawables(rightDrawable, rightCheckedDrawable, rightSelectedDrawable, rightPressedDrawable, rightDisabledDrawable, Gravity.RIGHT);
        applyCompoundDrawables(bottomDrawable, bottomCheckedDrawable, bottomSelectedDrawable, bottomPressedDrawable, bottomDisabledDrawable, Gravity.BOTTOM);
        super.updateBackground();
    }

    private void applyCompoundDrawables(Drawable normalDrawable, Drawable checkedDrawable, Drawable selectedDrawable, Drawable pressedDrawable, Drawable disabledDrawable, int gravity) {
        // When a side has no drawables at all, that side is left as it is, keeping any compound
        // drawable set elsewhere.
        if (normalDrawable == null && pressedDrawable == null && disabledDrawable == null && selectedDrawable == null && checkedDrawable == null) {
            return;
        }
        // index follows the left, top, right, bottom order of getCompoundDrawables; unknown
        // gravities are treated as left.
        int index = 0;
        float radius = 0;
        int width = leftDrawableWidth;
        int height = leftDrawableHeight;
        switch (gravity) {
            case Gravity.TOP:
                index = 1;
                width = topDrawableWidth;
                height = topDrawableHeight;
                // With the circle flag, the radius is width plus half the height using integer
                // division: width 20 and height 21 give 20 + 10 = 30. Without the flag, the side's
                // color radius is used, and wrapDrawable applies it only to ColorDrawables.
                radius = topDrawableColorCircleEnable ? width + (height / 2) : topDrawableColorRadius;
                break;
            case Gravity.RIGHT:
                index = 2;
                width = rightDrawableWidth;
                height = rightDrawableHeight;
                radius = rightDrawableColorCircleEnable ? width + (height / 2) : rightDrawableColorRadius;
                break;
            case Gravity.BOTTOM:
                index = 3;
                width = bottomDrawableWidth;
                height = bottomDrawableHeight;
                radius = bottomDrawableColorCircleEnable ? width + (height / 2) : bottomDrawableColorRadius;
                break;
            case Gravity.LEFT:
            default:
                index = 0;
                width = leftDrawableWidth;
                height = leftDrawableHeight;
                radius = leftDrawableColorCircleEnable ? width + (height / 2) : leftDrawableColorRadius;
                break;
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Entries run checked, selected, pressed, disabled, then the empty catch-all, and the
        // first match wins. A checked view that is also pressed shows the checked drawable.
        stateListDrawable.addState(new int[]{stateChecked}, wrapDrawable(checkedDrawable, radius, width, height));
        stateListDrawable.addState(new int[]{stateSelected}, wrapDrawable(selectedDrawable, radius, width, height));
        stateListDrawable.addState(new int[]{statePressed}, wrapDrawable(pressedDrawable, radius, width, height));
        stateListDrawable.addState(new int[]{stateDisabled}, wrapDrawable(disabledDrawable, radius, width, height));
        stateListDrawable.addState(new int[]{}, wrapDrawable(normalDrawable, radius, width, height));
        // Bounds are set on the state list because setCompoundDrawables draws with the drawables'
        // existing bounds rather than measuring them.
        setDrawableBounds(stateListDrawable, width, height);
        // Only this side's slot is replaced; the drawables on the other three sides are written
        // back unchanged.
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        compoundDrawables[index] = stateListDrawable;
        textView.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
    }

    /**
     * A ColorDrawable is replaced by a GradientDrawable of the same color with the given corner
     * radius and size. Any other drawable, or null, passes through and only has its bounds set.
     */
    protected Drawable wrapDrawable(Drawable drawable, float radius, int width, int height) {
        if (drawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) drawable;
            GradientDrawable g = new GradientDrawable();
            g.setColor(colorDrawable.getColor());
            g.setCornerRadius(radius);
            g.setSize(width, height);
            drawable = g;
        }
        setDrawableBounds(drawable, width, height);
        return drawable;
    }

    /**
     * A negative width or height falls back to the intrinsic size: width -1 and height 24 on a
     * 32x32 icon give bounds 0,0,32,24. Null drawables are skipped.
     */
    void setDrawableBounds(Drawable drawable, int width, int height) {
        try {

            if (drawable != null) {
                width = width >= 0 ? width : drawable.getIntrinsicWidth();
                height = height >= 0 ? height : drawable.getIntrinsicHeight();
                drawable.setBounds(0, 0, width, height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTextColor() {
        // Re-resolves the sentinel to the view's default color, then applies a ColorStateList when
        // any state color holds a real value.
        textView = (TextView) view;
        textColor = textColor == UNSPECIFIED_COLOR ? textView.getTextColors().getDefaultColor() : textColor;
        if (textColor != UNSPECIFIED_COLOR || textPressedColor != UNSPECIFIED_COLOR || textDisabledColor != UNSPECIFIED_COLOR || textSelectedColor != UNSPECIFIED_COLOR || textCheckedColor != UNSPECIFIED_COLOR) {
            ColorStateList csl = createTextColorList(textColor, textPressedColor, textDisabledColor, textSelectedColor, textCheckedColor);
            textView.setTextColor(csl);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private ColorStateList createTextColorList(int normalColor, int pressedColor, int DisabledColor, int selectedColor, int checkedColor) {
        // Same priority as the compound drawables: checked, then selected, pressed and disabled,
        // with the empty spec last as the default. A disabled view that is also selected shows the
        // selected color.
        int[][] states = new int[][]{new int[]{stateChecked}, new int[]{stateSelected}, new int[]{statePressed}, new int[]{stateDisabled}, new int[]{}};
        int[] colors = new int[]{checkedColor, selectedColor, pressedColor, DisabledColor, normalColor};
        return new ColorStateList(states, colors);
    }

}

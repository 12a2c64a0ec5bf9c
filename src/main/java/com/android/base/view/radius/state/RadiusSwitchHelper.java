package com.android.base.view.radius.state;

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

import com.android.base.R;

/**
 * 根据 checked、selected、pressed、disabled 状态切换文字颜色和四周的 Drawable
 */
public class RadiusSwitchHelper extends RadiusBaseHelper {


    private int textColor;
    private int textPressedColor;
    private int textDisabledColor;
    private int textSelectedColor;
    private int textCheckedColor;


    //leftDrawable
    private float leftColorRadius;
    private boolean leftCircleEnable;
    private int leftWidth;
    private int leftHeight;

    private Drawable leftDrawable;
    private Drawable leftPressedDrawable;
    private Drawable leftDisabledDrawable;
    private Drawable leftSelectedDrawable; // selectable = true、false
    private Drawable leftCheckedDrawable; // checkable = true、false


    //topDrawable
    private float topColorRadius;
    private boolean topCircleEnable;
    private int topWidth;
    private int topHeight;

    private Drawable topDrawable;
    private Drawable topPressedDrawable;
    private Drawable topDisabledDrawable;
    private Drawable topSelectedDrawable; // selectable = true、false
    private Drawable topCheckedDrawable; // checkable = true、false


    //rightDrawable
    private float rightColorRadius;
    private boolean rightCircleEnable;
    private int rightWidth;
    private int rightHeight;

    private Drawable rightDrawable;
    private Drawable rightPressedDrawable;
    private Drawable rightDisabledDrawable;
    private Drawable rightSelectedDrawable; // selectable = true、false
    private Drawable rightCheckedDrawable; // checkable = true、false


    //bottomDrawable
    private float bottomColorRadius;
    private boolean bottomCircleEnable;
    private int bottomWidth;
    private int bottomHeight;

    private Drawable bottomDrawable;
    private Drawable bottomPressedDrawable;
    private Drawable bottomDisabledDrawable;
    private Drawable bottomSelectedDrawable; // selectable = true、false
    private Drawable bottomCheckedDrawable; // checkable = true、false


    private TextView textView;

    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        // view comes from the base helper and must be a TextView, or this cast throws.
        textView = (TextView) view;

        // Integer.MAX_VALUE marks an unset attribute. In that case the TextView's current default
        // color is used, and each state color below then defaults to textColor.
        textColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_textColor, Integer.MAX_VALUE);
        textColor = textColor == Integer.MAX_VALUE ? textView.getTextColors().getDefaultColor() : textColor;
        textPressedColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_textPressedColor, textColor);
        textDisabledColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_textDisabledColor, textColor);
        textSelectedColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_textSelectedColor, textColor);
        textCheckedColor = typedArray.getColor(R.styleable.RadiusSwitch_rv_textCheckedColor, textColor);


        // This radius is used when a ColorDrawable on this side is turned into a rounded shape.
        leftColorRadius = typedArray.getDimension(R.styleable.RadiusSwitch_rv_leftDrawableColorRadius, 0);
        // When this is true, the radius is computed from width and height and the ColorRadius
        // value is not used.
        leftCircleEnable = typedArray.getBoolean(R.styleable.RadiusSwitch_rv_leftDrawableColorCircleEnable, false);
        // A value of -1 means no size was given, and setDrawableBounds then falls back to the
        // drawable's intrinsic size.
        leftWidth = typedArray.getDimensionPixelSize(R.styleable.RadiusSwitch_rv_leftDrawableWidth, -1);
        leftHeight = typedArray.getDimensionPixelSize(R.styleable.RadiusSwitch_rv_leftDrawableHeight, -1);

        leftDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_leftDrawable);
        leftPressedDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_leftPressedDrawable);
        leftDisabledDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_leftDisabledDrawable);
        leftSelectedDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_leftSelectedDrawable);
        leftCheckedDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_leftCheckedDrawable);

        topColorRadius = typedArray.getDimension(R.styleable.RadiusSwitch_rv_topDrawableColorRadius, 0);
        topCircleEnable = typedArray.getBoolean(R.styleable.RadiusSwitch_rv_topDrawableColorCircleEnable, false);
        topWidth = typedArray.getDimensionPixelSize(R.styleable.RadiusSwitch_rv_topDrawableWidth, -1);
        topHeight = typedArray.getDimensionPixelSize(R.styleable.RadiusSwitch_rv_topDrawableHeight, -1);

        topDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_topDrawable);
        topPressedDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_topPressedDrawable);
        topDisabledDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_topDisabledDrawable);
        topSelectedDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_topSelectedDrawable);
        topCheckedDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_topCheckedDrawable);

        rightColorRadius = typedArray.getDimension(R.styleable.RadiusSwitch_rv_rightDrawableColorRadius, 0);
        rightCircleEnable = typedArray.getBoolean(R.styleable.RadiusSwitch_rv_rightDrawableColorCircleEnable, false);
        rightWidth = typedArray.getDimensionPixelSize(R.styleable.RadiusSwitch_rv_rightDrawableWidth, -1);
        rightHeight = typedArray.getDimensionPixelSize(R.styleable.RadiusSwitch_rv_rightDrawableHeight, -1);

        rightDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_rightDrawable);
        rightPressedDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_rightPressedDrawable);
        rightDisabledDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_rightDisabledDrawable);
        rightSelectedDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_rightSelectedDrawable);
        rightCheckedDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_rightCheckedDrawable);

        bottomColorRadius = typedArray.getDimension(R.styleable.RadiusSwitch_rv_bottomDrawableColorRadius, 0);
        bottomCircleEnable = typedArray.getBoolean(R.styleable.RadiusSwitch_rv_bottomDrawableColorCircleEnable, false);
        bottomWidth = typedArray.getDimensionPixelSize(R.styleable.RadiusSwitch_rv_bottomDrawableWidth, -1);
        bottomHeight = typedArray.getDimensionPixelSize(R.styleable.RadiusSwitch_rv_bottomDrawableHeight, -1);

        bottomDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_bottomDrawable);
        bottomPressedDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_bottomPressedDrawable);
        bottomDisabledDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_bottomDisabledDrawable);
        bottomSelectedDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_bottomSelectedDrawable);
        bottomCheckedDrawable = typedArray.getDrawable(R.styleable.RadiusSwitch_rv_bottomCheckedDrawable);
        super.initAttributes(context, attrs);
    }

    @Override
    public void applyAttributes() {
        applyTextColors();

        setStateDrawables(
                leftDrawable,
                leftCheckedDrawable, leftSelectedDrawable,
                leftPressedDrawable, leftDisabledDrawable,
                Gravity.LEFT
        );

        setStateDrawables(
                topDrawable,
                topCheckedDrawable, topSelectedDrawable,
                topPressedDrawable, topDisabledDrawable,
                Gravity.TOP
        );

        setStateDrawables(
                rightDrawable,
                rightCheckedDrawable, rightSelectedDrawable,
                rightPressedDrawable, rightDisabledDrawable,
                Gravity.RIGHT
        );

        setStateDrawables(
                bottomDrawable,
                bottomCheckedDrawable, bottomSelectedDrawable,
                bottomPressedDrawable, bottomDisabledDrawable,
                Gravity.BOTTOM
        );
        super.applyAttributes();
    }


    private void setStateDrawables(
            Drawable normal,
            Drawable checked, Drawable selected,
            Drawable pressed, Drawable disabled,
            int gravity) {
        float radius;
        int width;
        int height;
        // 复合 Drawable 下标: 0 左, 1 上, 2 右, 3 下
        int index = 0;

        // A side is replaced only if at least one of its five drawables is set. Otherwise the
        // drawable already on that side of the TextView stays as it is.
        if (normal != null
                || pressed != null
                || disabled != null
                || selected != null
                || checked != null) {

            // The left values are the default, so Gravity.LEFT and any gravity not listed below
            // use index 0 and the left size and radius.
            width = leftWidth;
            height = leftHeight;
            radius = leftCircleEnable ? width + height / 2 : leftColorRadius;
            switch (gravity) {
                case Gravity.TOP:
                    index = 1;

                    width = topWidth;
                    height = topHeight;
                    radius = topCircleEnable ? width + height / 2 : topColorRadius;
                    break;
                case Gravity.BOTTOM:
                    index = 3;

                    width = bottomWidth;
                    height = bottomHeight;
                    radius = bottomCircleEnable ? width + height / 2 : bottomColorRadius;
                    break;

                case Gravity.RIGHT:
                    index = 2;

                    width = rightWidth;
                    height = rightHeight;
                    radius = rightCircleEnable ? width + height / 2 : rightColorRadius;
                    break;
            }
            StateListDrawable stateListDrawable = new StateListDrawable();
            // A StateListDrawable uses the first entry that matches. So checked wins over
            // selected, selected over pressed, and pressed over disabled. The empty state set
            // matches everything and must stay last.
            stateListDrawable.addState(new int[]{checkedState},
                    convertDrawable(
                            checked, radius, width, height
                    ));
            stateListDrawable.addState(new int[]{selectedState},
                    convertDrawable(
                            selected, radius, width, height
                    ));
            stateListDrawable.addState(new int[]{pressedState},
                    convertDrawable(
                            pressed, radius, width, height
                    ));
            stateListDrawable.addState(new int[]{disabledState},
                    convertDrawable(
                            disabled, radius, width, height
                    ));
            stateListDrawable.addState(new int[]{},
                    convertDrawable(
                            normal, radius, width, height
                    ));

            // setCompoundDrawables uses the bounds already set on each drawable, so the bounds
            // must be set before that call.
            setDrawableBounds(stateListDrawable, width, height);

            // The array holds the sides as left, top, right, bottom. Only that index is replaced, so
            // drawables on the other sides are kept.
            Drawable[] drawables = textView.getCompoundDrawables();

            drawables[index] = stateListDrawable;

            textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    protected Drawable convertDrawable(Drawable s, float radius, int width, int height) {
        // A plain color has no shape, so it is rebuilt as a GradientDrawable to take the corner
        // radius and size. Other drawables only get bounds, and null is returned as null.
        if (s instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) s;
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(colorDrawable.getColor());
            gradientDrawable.setCornerRadius(radius);
            gradientDrawable.setSize(width, height);
            s = gradientDrawable;
        }
        setDrawableBounds(s, width, height);
        return s;
    }

    void setDrawableBounds(Drawable drawable, int width, int height) {
        if (drawable != null) {
            try {
                // A negative width or height means the intrinsic size is used. For example, width
                // 24 and height -1 on a drawable 16 pixels tall give bounds 0, 0, 24, 16.
                drawable
                        .setBounds(0, 0, width >= 0 ? width : drawable.getIntrinsicWidth(),
                                height >= 0 ? height : drawable.getIntrinsicHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private ColorStateList createTextColorList(int nomalColor, int pressedColor, int darkColor,
                                               int checkedColor, int selectedColor) {
        // The state order matches the one used for the side drawables, so text color and icons
        // switch together. darkColor is the color for the disabled state.
        return new ColorStateList(new int[][]{
                {checkedState},
                {selectedState},
                {pressedState},
                {disabledState}, {}
        }, new int[]{
                checkedColor,
                selectedColor,
                pressedColor,
                darkColor, nomalColor}
        );
    }

    private void applyTextColors() {
        textView = (TextView) view;
        textColor = textColor == Integer.MAX_VALUE ? textView.getTextColors().getDefaultColor() : textColor;
        if (textColor != Integer.MAX_VALUE ||
                textPressedColor != Integer.MAX_VALUE ||
                textDisabledColor != Integer.MAX_VALUE ||
                textSelectedColor != Integer.MAX_VALUE ||
                textCheckedColor != Integer.MAX_VALUE) {
            // Arguments follow the parameter order: normal, pressed, disabled as darkColor,
            // checked, selected.
            ColorStateList tColors = createTextColorList(textColor, textPressedColor, textDisabledColor, textCheckedColor, textSelectedColor);
            textView.setTextColor(tColors);
        }
    }


    public RadiusSwitchHelper(TextView widget, Context context, AttributeSet attrs) {
        super(widget, context, attrs);
    }

}

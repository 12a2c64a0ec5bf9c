/*
 * Mimics an enum with fixed shared instances, each holding an ordinal and the front and scale
 * flags. values lists them in ordinal order, so values[i].ordinal equals i, and it still includes
 * the deprecated Scale. The protected constructor lets subclasses define further styles, which
 * values does not contain.
 */
package com.android.base.util;

//高仿系统 enum类型
public class SpinnerStyle {
    public static final SpinnerStyle Translate = new SpinnerStyle(0, true, false);
    @Deprecated
    public static final SpinnerStyle Scale = new SpinnerStyle(1, true, true);
    public static final SpinnerStyle FixedBehind = new SpinnerStyle(2, false, false);
    public static final SpinnerStyle FixedFront = new SpinnerStyle(3, true, false);
    public static final SpinnerStyle MatchLayout = new SpinnerStyle(4, true, false);
    public static final SpinnerStyle[] values = {SpinnerStyle.Translate, SpinnerStyle.Scale, SpinnerStyle.FixedBehind, SpinnerStyle.FixedFront, SpinnerStyle.MatchLayout};
    public final int ordinal;
    public final boolean front;
    public final boolean scale;

    protected SpinnerStyle(int ordinal, boolean front, boolean scale) {
        this.ordinal = ordinal;
        this.front = front;
        this.scale = scale;
    }
}

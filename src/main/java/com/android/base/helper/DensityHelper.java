/*
 * Converts between dp, sp and pixels using the application's display metrics.
 */
package com.android.base.helper;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.android.base.application.BaseApp;

/**
 * 单位换算
 */
public class DensityHelper {

	/**
	 * This int overload returns an unrounded float, while the float overload rounds to an int.
	 */
	public static float dpToPx(int dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics());
	}

	public static int dpToPx(float dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()));
	}

	public static int spToPx(int sp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()));
	}

	public static int pxToDp(int px) {
		// At density 2.75, 10 px gives round(3.64) = 4 dp.
		return Math.round(px / metrics().density);
	}

	public static int screenWidth() {
		return metrics().widthPixels;
	}

	private static DisplayMetrics metrics() {
		return BaseApp.instance().getResources().getDisplayMetrics();
	}
}

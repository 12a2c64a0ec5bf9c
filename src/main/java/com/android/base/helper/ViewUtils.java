package com.android.base.helper;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * 同 ViewHelper
 */
public class ViewUtils extends ViewHelper {

	/** 关闭越界回弹效果 */
	public static void setup(View view) {
		if (view != null) {
			view.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}

	public static int dp2px(Context context, int dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}

	public static int pxToDp(int px) {
		return px2dp(px);
	}
}

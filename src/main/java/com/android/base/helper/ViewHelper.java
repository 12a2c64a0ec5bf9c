/*
 * View helpers: status-bar padding for title bars, show and hide that accept null, unit
 * conversions delegated to DensityHelper, typed findViewById and layout inflation.
 */
package com.android.base.helper;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.android.base.application.BaseApp;

/**
 * 视图工具
 */
public class ViewHelper {

	/** 标题栏让出状态栏的高度 */
	public static void adaptTopBar(View bar) {
		if (bar == null) {
			return;
		}
		Resources res = bar.getResources();
		// Looks up the platform dimen by name; if it is absent, the id is 0 and no space is added.
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		int statusBar = id > 0 ? res.getDimensionPixelSize(id) : 0;
		ViewGroup.LayoutParams lp = bar.getLayoutParams();
		// Only a fixed positive height grows; MATCH_PARENT (-1) and WRAP_CONTENT (-2) rely on the
		// padding alone. A 48 px bar under a 24 px status bar becomes 72 px tall with 24 px more
		// top padding. A second call adds the height again.
		if (lp != null && lp.height > 0) {
			lp.height += statusBar;
			bar.setLayoutParams(lp);
		}
		bar.setPadding(bar.getPaddingLeft(), bar.getPaddingTop() + statusBar, bar.getPaddingRight(), bar.getPaddingBottom());
	}

	public static View prepareView(View view) {
		return view;
	}

	public static void clearChildren(ViewGroup parent) {
		parent.removeAllViews();
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View root, @IdRes int id) {
		return (T) root.findViewById(id);
	}

	public static int dpToPx(int dp) {
		// DensityHelper.dpToPx(int) returns a float, which is rounded here.
		return Math.round(DensityHelper.dpToPx(dp));
	}

	public static int px2dp(int px) {
		return DensityHelper.pxToDp(px);
	}

	public static int dp2px(Context context, int dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}

	public static int screenWidth() {
		return DensityHelper.screenWidth();
	}

	public static void show(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public static void hide(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	/** 关闭越界回弹效果 */
	public static void setup(View view) {
		if (view != null) {
			view.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}

	public static View inflate(@LayoutRes int layoutId, ViewGroup parent) {
		// With a parent, inflate attaches the view and returns the parent, not the inflated view.
		// Without one it uses the application context and returns the new view.
		return LayoutInflater.from(parent != null ? parent.getContext() : BaseApp.instance()).inflate(layoutId, parent);
	}
}

package com.android.base.helper;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.android.base.application.BaseApp;

/**
 * 视图工具 (ViewUtils 同此)
 */
public class ViewHelper {

	/** 标题栏让出状态栏的高度 */
	public static void adaptTopBar(View bar) {
		if (bar == null) {
			return;
		}
		Resources res = bar.getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		int statusBar = id > 0 ? res.getDimensionPixelSize(id) : 0;
		ViewGroup.LayoutParams lp = bar.getLayoutParams();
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
		return Math.round(DensityHelper.dpToPx(dp));
	}

	public static int px2dp(int px) {
		return DensityHelper.pxToDp(px);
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

	public static View inflate(@LayoutRes int layoutId, ViewGroup parent) {
		return LayoutInflater.from(parent != null ? parent.getContext() : BaseApp.instance()).inflate(layoutId, parent);
	}
}

/*
 * Shows toasts from any thread. Every path ends in runOnMain, which runs the action at once on the
 * main thread and otherwise posts it to a Handler on the main looper. Text toasts use makeText on
 * the application context; showView builds a Toast around a view the caller supplies.
 */
package com.android.base.helper;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.android.base.application.BaseApp;

/**
 * 吐司, 可在任意线程调用
 */
public final class ToastUtils {

	/**
	 * Created when the class loads; the main looper always exists, so first use can come from any
	 * thread.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static void show(String text) {
		toast(text, Toast.LENGTH_SHORT);
	}

	public static void show(@StringRes int resId) {
		// The string is resolved on the caller's thread before the switch to the main thread.
		show(BaseApp.instance().getString(resId));
	}

	public static void showLong(String text) {
		toast(text, Toast.LENGTH_LONG);
	}

	public static void showMessage(String text) {
		show(text);
	}

	public static void showText(String text) {
		show(text);
	}

	/** 等待中的提示, 显示较久 */
	public static void showLoading(String text) {
		showLong(text);
	}

	/** 以自定义视图显示 */
	public static void showView(View view) {
		runOnMain(() -> {
			Toast toast = new Toast(BaseApp.instance());
			toast.setView(view);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		});
	}

	private static void toast(CharSequence text, int duration) {
		runOnMain(() -> Toast.makeText(BaseApp.instance(), text, duration).show());
	}

	private static void runOnMain(Runnable action) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			action.run();
		} else {
			MAIN.post(action);
		}
	}
}

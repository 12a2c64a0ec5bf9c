/*
 * Logcat wrapper with a global switch: log, print, d, debug and info write only when enabled,
 * while e, error and logError always write.
 */
package com.android.base.helper;

import android.util.Log;

/**
 * 调试日志, 由 App.setShowLog 打开
 */
public final class Logger {

	private static final String TAG = "Logger";
	private static boolean enabled;

	public static void setEnabled(boolean show) {
		enabled = show;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void log(Object... args) {
		if (enabled) {
			StringBuilder text = new StringBuilder();
			for (Object arg : args) {
				// Arguments are joined by spaces and the trailing space is trimmed, so log("a", 1)
				// writes "a 1".
				text.append(arg).append(' ');
			}
			Log.d(TAG, text.toString().trim());
		}
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (enabled) Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (enabled) Log.d(tag, msg);
	}

	public static void e(String msg, int code) {
		// The code is appended with no separator: e("failed ", 3) writes "failed 3".
		Log.e(TAG, msg + code);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	public static void logError(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}

	public static void print(String msg) {
		log(msg);
	}
}

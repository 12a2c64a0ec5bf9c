/*
 * Turns milliseconds into whole-second text.
 */
package com.android.base.helper;

/**
 * 时间文本
 */
public final class TimeUtils {

	/** 倒计时剩余秒数, 如 15s */
	public static String formatMillis(long millis) {
		// Integer division truncates: 15999 gives "15s".
		return millis / 1000 + "s";
	}
}

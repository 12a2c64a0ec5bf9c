/*
 * Turns ints into text.
 */
package com.android.base.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字文本
 */
public final class NumberFormatter {

	public static String format(int value) {
		return String.valueOf(value);
	}

	/** scale 位小数 */
	public static String formatWithScale(int value, int scale) {
		// DOWN matters only for a negative scale: (1234, -2) gives "1200", and (5, 2) gives
		// "5.00".
		return BigDecimal.valueOf(value).setScale(scale, RoundingMode.DOWN).toPlainString();
	}
}

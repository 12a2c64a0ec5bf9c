package com.android.base.util;

/**
 * 字符串工具
 */
public final class StringUtils {

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}
}

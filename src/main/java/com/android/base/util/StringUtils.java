/*
 * Null-tolerant string helpers: null counts as empty, two nulls are equal, and contains is false
 * when the source string is null. equals only forwards to isEqual.
 */
package com.android.base.util;

/**
 * 字符串工具
 */
public final class StringUtils {

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence s) {
		return !isEmpty(s);
	}

	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean equals(String a, String b) {
		return isEqual(a, b);
	}

	public static boolean contains(String s, String part) {
		return s != null && s.contains(part);
	}
}

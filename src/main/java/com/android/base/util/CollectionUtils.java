package com.android.base.util;

import java.util.List;
import java.util.Set;

public final class CollectionUtils {
	/**
	 * 判断是否为空数组
	 */
	public static boolean isEmpty(final Object[] objs) {
		return objs == null || objs.length == 0;
	}

	/**
	 * 判断是否为空列表
	 */
	public static <T> boolean isEmpty(final List<T> list) {
		return list == null || list.size() == 0;
	}

	/**
	 * 判断是否为空 Set
	 */
	public static <T> boolean isEmpty(final Set<T> list) {
		return list == null || list.size() == 0;
	}

	/**
	 * 判断不是空列表
	 */
	public static <T> boolean isNotEmpty(final List<T> list) {
		return !isEmpty(list);
	}

	/**
	 * 判断不是空 Set
	 */
	public static <T> boolean isNotEmpty(final Set<T> list) {
		return !isEmpty(list);
	}

	/**
	 * 用分隔符连接数组的各个元素, null 的元素将被忽略
	 * @param delimiter	分隔符
	 * @param objs 连接数组
	 */
	public static String join(String delimiter, Object... objs) {
		if (isEmpty(objs)) {
			return "";
		}
		delimiter = StringUtils.nullToEmpty(delimiter);
		StringBuilder buffer = new StringBuilder();

		for (Object obj : objs) {
			if (obj != null) {
				buffer.append(delimiter).append(obj);
			}
		}
		// Each kept element was prefixed with the delimiter, so dropping the first delimiter gives
		// join(",", "a", null, "b") = "a,b". If every element was null the buffer is empty, and ""
		// is returned instead of calling substring.
		if (delimiter.length() <= buffer.length()) {
			return buffer.substring(delimiter.length());
		}
		return "";
	}

	public static String joinWithSpace(Object... objects) {
		return join(" ", objects);
	}
	
	/**
	 * 返回列表最后一个值
	 */
	public static <T> T getLast(List<T> list) {
		// This also returns null when the last element itself is null, so null does not prove that
		// the list is empty.
		if (isNotEmpty(list)) {
			return list.get(list.size() - 1);
		}
		return null;
	}
}

/*
 * Single-value callback; BackCallback extends it without adding anything.
 */
package com.android.base.util;

/**
 * 单值回调
 */
public interface Callback<T> {
	void back(T t);
}

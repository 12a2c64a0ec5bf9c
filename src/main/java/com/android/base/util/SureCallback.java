/*
 * Single method with no arguments and no result, so a Java or Kotlin lambda can implement it.
 */
package com.android.base.util;

/**
 * 确认回调
 */
public interface SureCallback {
	void onSure();
}

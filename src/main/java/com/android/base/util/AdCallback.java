/*
 * Single no-argument callback for ad events.
 */
package com.android.base.util;

/**
 * 广告事件回调
 */
public interface AdCallback {
	void onCallback();
}

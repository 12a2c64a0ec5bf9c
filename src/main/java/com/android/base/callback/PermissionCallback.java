/*
 * Reports the outcome for one permission: granted, or denied with two flags.
 */
package com.android.base.callback;

/**
 * 单个权限的申请结果
 */
public interface PermissionCallback {

	void onGranted();

	void onDenied(boolean shouldShowRationale, boolean fromSettings);
}

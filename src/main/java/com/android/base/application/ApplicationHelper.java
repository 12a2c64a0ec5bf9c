/*
 * Gives other packages a way to drop the cached app identity, since AppStrategy.reset() is
 * package-private.
 */
package com.android.base.application;

/**
 * 应用信息的刷新
 */
public final class ApplicationHelper {

	private static final ApplicationHelper INSTANCE = new ApplicationHelper();

	public static ApplicationHelper getInstance() {
		return INSTANCE;
	}

	/** 丢弃缓存的应用身份, 下次使用时重新读取 */
	public void refresh() {
		AppStrategy.reset();
	}
}

/*
 * Exposes the app identity as instance getters. Every getter reads through AppStrategy.strategy(),
 * so values follow its cached copy and change only after ApplicationHelper.refresh() clears it.
 */
package com.android.base.application;

/**
 * 应用身份的 getter 形式, 取自 AppStrategy
 */
public class AppInfo {

	private static final AppInfo INSTANCE = new AppInfo();

	AppInfo() {
	}

	public static AppInfo getInstance() {
		return INSTANCE;
	}

	public static AppInfo get() {
		return INSTANCE;
	}

	public int getPkgId() {
		return AppStrategy.strategy().pkgId();
	}

	public int getAppId() {
		return AppStrategy.strategy().appId();
	}

	public String getAppKey() {
		return AppStrategy.strategy().appKey();
	}

	/**
	 * Returns the English name, the same value AppStrategy.productName() gives.
	 */
	public String getProduct() {
		return AppStrategy.strategy().appEngName();
	}

	public String getAppName() {
		return AppStrategy.strategy().appChiName();
	}

	public String getCompanyName() {
		return AppStrategy.strategy().companyName();
	}
}

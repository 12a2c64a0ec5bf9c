/*
 * Loads the app identity from resources once and caches it in a static instance. strategy() builds
 * it on the first call, reading every value in the constructor, and reset() clears the cache so
 * the next call reads the resources again. Both methods are synchronized on the class, so
 * concurrent first calls build only one instance.
 */
package com.android.base.application;

import android.content.res.Resources;

import com.android.base.R;

/**
 * 应用身份: 包 id、应用 id、中英文名等, 取自资源 (res/values/base.xml)
 */
public class AppStrategy {

	private static AppStrategy strategy;

	private final int pkgId;
	private final int appId;
	private final String appKey;
	private final String appEngName;
	private final String appShortEngName;
	private final String appChiName;
	private final String groupId;
	private final String companyName;

	AppStrategy() {
		// Needs BaseApp.instance() to be set, which happens in attachBaseContext; calling
		// strategy() before that throws a NullPointerException here.
		Resources res = BaseApp.instance().getResources();
		pkgId = res.getInteger(R.integer.base_pkg_id);
		appId = res.getInteger(R.integer.base_app_id);
		appKey = res.getString(R.string.base_app_key);
		appEngName = res.getString(R.string.base_app_eng_name);
		appShortEngName = res.getString(R.string.base_app_short_eng_name);
		// The Chinese name comes from the shared app_name string rather than a base_-prefixed key.
		appChiName = res.getString(R.string.app_name);
		groupId = res.getString(R.string.base_group_id);
		companyName = res.getString(R.string.base_company_name);
	}

	public static synchronized AppStrategy strategy() {
		if (strategy == null) {
			strategy = new AppStrategy();
		}
		return strategy;
	}

	/** 下次 strategy() 重新读取 */
	static synchronized void reset() {
		strategy = null;
	}

	public int pkgId() {
		return pkgId;
	}

	public int appId() {
		return appId;
	}

	public String appKey() {
		return appKey;
	}

	public String appEngName() {
		return appEngName;
	}

	public String appShortEngName() {
		return appShortEngName;
	}

	public String appChiName() {
		return appChiName;
	}

	public String groupId() {
		return groupId;
	}

	/**
	 * Same value as appEngName().
	 */
	public String productName() {
		return appEngName;
	}

	public String companyName() {
		return companyName;
	}
}

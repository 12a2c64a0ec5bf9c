package com.android.base.helper.download;

import com.android.base.application.AppStrategy;

/**
 * 下载目录设置
 */
public final class DownloadConfig {

	/** 外部存储下的目录名, 即应用英文名 */
	public static final String DIR_NAME = AppStrategy.strategy().appEngName();
}

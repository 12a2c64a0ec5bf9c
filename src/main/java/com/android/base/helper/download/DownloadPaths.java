/*
 * Download root: a folder named DownloadConfig.DIR_NAME under the external storage root.
 */
package com.android.base.helper.download;

import android.os.Environment;

import java.io.File;

/**
 * 下载目录
 */
public final class DownloadPaths {

	public static File root() {
		return new File(Environment.getExternalStorageDirectory(), DownloadConfig.DIR_NAME);
	}
}

/*
 * Environment checks that all go through the global application: whether notifications are
 * enabled, whether two fixed packages are installed, whether the caller is on the main thread, and
 * decoding an asset into a Bitmap.
 */
package com.android.base.helper;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import androidx.core.app.NotificationManagerCompat;

import com.android.base.application.BaseApp;

import java.io.IOException;
import java.io.InputStream;

/**
 * 设备与环境检查: 通知开关、应用是否安装、主线程、assets 图片
 */
public class NetworkUtils {

	public static boolean isNotificationEnabled() {
		return NotificationManagerCompat.from(BaseApp.instance()).areNotificationsEnabled();
	}

	public static boolean isWeChatInstalled() {
		return isInstalled("com.tencent.mm");
	}

	public static boolean isQqInstalled() {
		return isInstalled("com.tencent.mobileqq");
	}

	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/** 读取 assets 下的图片, 失败时为 null */
	public static Bitmap getImageFromAssetsFile(String fileName) {
		try (InputStream in = BaseApp.instance().getAssets().open(fileName)) {
			// A file that opens but cannot be decoded also yields null, from decodeStream;
			// try-with-resources closes the stream either way.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}

	private static boolean isInstalled(String packageName) {
		try {
			// An absent package throws NameNotFoundException, which maps to false; on Android 11
			// and later, packages hidden by package visibility rules also look absent.
			BaseApp.instance().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}

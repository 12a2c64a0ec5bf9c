package com.android.base.helper;

/**
 * 微信检查, 同 NetworkUtils
 */
public class WxUtils extends NetworkUtils {

	public static boolean isWxInstalled() {
		return isWeChatInstalled();
	}
}

/*
 * Reads device identifiers into public static fields that stay null until the matching call
 * succeeds. collect fills the Android ID and, only when the caller says the phone-state permission
 * is held, the IMEI. collectMac fills the MAC, and getWifiName returns the current SSID without
 * storing it. Both Wi-Fi paths share wifiInfo, which goes through the application context.
 */
package com.android.base.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备标识: Android ID、IMEI、MAC、Wi-Fi 名称
 */
public final class DeviceInfo {

	public static String mac;
	public static String imei;
	public static String androidId;

	/** granted: 已获得 READ_PHONE_STATE 时才读 IMEI */
	@SuppressLint({"HardwareIds", "MissingPermission"})
	public static void collect(Context context, boolean granted) {
		androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (granted) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// A SecurityException leaves imei at its previous value, which is null on the
				// first run.
				imei = tm.getDeviceId();
			} catch (SecurityException e) {
				// Android 10 起普通应用不能读 IMEI
			}
		}
	}

	@SuppressLint("HardwareIds")
	public static void collectMac(Context context) {
		WifiInfo info = wifiInfo(context);
		if (info != null) {
			mac = info.getMacAddress();
		}
	}

	public static String getWifiName(Context context) {
		WifiInfo info = wifiInfo(context);
		if (info == null || info.getSSID() == null) {
			return null;
		}
		return info.getSSID().replace("\"", "");
	}

	private static WifiInfo wifiInfo(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm == null ? null : wm.getConnectionInfo();
	}
}

/*
 * Keeps the latest battery state in static fields that any code can read.
 */
package com.android.base.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * 记录最近一次电量广播 (BaseApp 注册)
 */
public class BatteryReceiver extends BroadcastReceiver {

	public static boolean isCharging;
	/** 电量百分比 */
	public static int batteryLevel;

	@Override
	public void onReceive(Context context, Intent intent) {
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		// A full battery counts as charging; a missing status (-1) gives false.
		isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Converts to a percentage: level 45 on scale 50 gives 45*100/50 = 90; a scale of zero or
		// below passes the level through unchanged.
		batteryLevel = scale > 0 ? level * 100 / scale : level;
	}
}

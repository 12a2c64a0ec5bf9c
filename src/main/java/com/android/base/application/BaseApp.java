/*
 * Application subclass that publishes itself as a static instance and registers the battery
 * receiver at startup.
 */
package com.android.base.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.base.broadcast.BatteryReceiver;

/**
 * 应用基类, instance() 给出全局 Application
 */
public class BaseApp extends Application {

	private static BaseApp instance;

	public static BaseApp instance() {
		return instance;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Set in attachBaseContext, which runs before onCreate, so instance() is usable as early
		// as possible; before this call it returns null.
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 电量是粘性广播, 注册后立即收到当前状态
		registerReceiver(new BatteryReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}
}

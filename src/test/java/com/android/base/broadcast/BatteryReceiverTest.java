package com.android.base.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import com.android.base.application.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class BatteryReceiverTest {

	@Test
	public void appKeepsTheBatteryBroadcastAsPercent() {
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL)
				.putExtra(BatteryManager.EXTRA_LEVEL, 150)
				.putExtra(BatteryManager.EXTRA_SCALE, 200);
		BaseApp.instance().sendBroadcast(battery);
		ShadowLooper.idleMainLooper();

		assertTrue(BatteryReceiver.isCharging);
		assertEquals(75, BatteryReceiver.batteryLevel);
	}
}

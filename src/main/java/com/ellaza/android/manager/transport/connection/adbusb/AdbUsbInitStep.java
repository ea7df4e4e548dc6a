package com.ellaza.android.manager.transport.connection.adbusb;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.step.Step;

/**
 * 检查是否接了 USB 线，没有时通知 WIRING
 */
class AdbUsbInitStep implements Step {

	@Override
	public void todo(Object data) {
		AdbUsbAppFinder finder = (AdbUsbAppFinder) data;
		Intent battery = GlobalUtil.getContext().registerReceiver(null,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int plugged = battery != null ? battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) : 0;
		if (plugged != BatteryManager.BATTERY_PLUGGED_USB) {
			finder.notifyWiring();
			return;
		}
		finder.nextStep();
	}
}

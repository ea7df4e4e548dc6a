package com.ellaza.mapdal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * 把电量与充电状态告诉引擎（引擎据此调整耗电）
 */
class BatteryStatusWatcher {
	private static final BatteryStatusWatcher instance = new BatteryStatusWatcher();

	private Context context;
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			if (level >= 0 && scale > 0) {
				nativeBatteryStatusChanged(level * 100 / scale, plugged != 0);
			}
		}
	};

	private BatteryStatusWatcher() {
	}

	static BatteryStatusWatcher getInstance() {
		return instance;
	}

	void start(Context context) {
		if (this.context == null) {
			this.context = context;
			context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		}
	}

	void cleanup() {
		if (context != null) {
			context.unregisterReceiver(receiver);
			context = null;
		}
	}

	private static native void nativeBatteryStatusChanged(int percent, boolean charging);
}

/*
 * First step of WifiAppFinder: without a Wi-Fi connection it reports WIFI_DISCONNECT through
 * notifyResult and stops; otherwise it moves on to the scan step.
 */
package com.ellaza.android.manager.transport.connection.wifi;

import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.util.step.Step;

class NetworkCheckStep implements Step {
	@Override
	public void todo(Object data) {
		this.checkNetwork((WifiAppFinder) data);
	}

	public void checkNetwork(WifiAppFinder wifiFinder) {
		if (!NetStatusManager.getInstance().isWifi()) {
			wifiFinder.notifyResult();
			return;
		}
		wifiFinder.nextStep();
	}
}

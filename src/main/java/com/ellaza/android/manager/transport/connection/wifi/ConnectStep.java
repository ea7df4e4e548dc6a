package com.ellaza.android.manager.transport.connection.wifi;

import com.ellaza.android.mapbarmap.util.step.Step;

/**
 * 连接 ip 扫描找到的服务端
 */
class ConnectStep implements Step {

	@Override
	public void todo(Object data) {
		((WifiConnectTask) data).connectToServer();
	}
}

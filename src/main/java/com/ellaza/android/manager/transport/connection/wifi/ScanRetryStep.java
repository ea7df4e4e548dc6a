/*
 * Starts one core WifiConnectTask plus RETRY_COUNT subnet-scanning tasks, five in all. They run
 * concurrently and share the finder's host index and used-IP registry.
 */
package com.ellaza.android.manager.transport.connection.wifi;

import com.ellaza.android.mapbarmap.util.step.Step;

/**
 * 负责启动一轮本地 ip 扫描线程的调度逻辑.
 * 
 */
class ScanRetryStep implements Step {
	public static final int RETRY_COUNT = 4;
	
	@Override
	public void todo(Object data) {
		this.runScan((WifiAppFinder) data);
	}

	public void runScan(WifiAppFinder wifiFinder) {
		// 主线程
		WifiConnectTask.start(wifiFinder, true);
		
		// 本地 ip 扫描线程
		for(int i = 0; i < RETRY_COUNT; ++i) {
			WifiConnectTask.start(wifiFinder, false);
		}
	}
}

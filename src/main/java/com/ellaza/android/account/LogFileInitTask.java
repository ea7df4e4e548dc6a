/*
 * Sets up the test configuration and the log file from two flags. On mobile with needInitLog set,
 * only the test service is initialised and no log file is set. On non-mobile the test service is
 * initialised and logging goes to mapbar.log; on mobile without needInitLog it goes to crash.log
 * without the test service.
 */
package com.ellaza.android.account;

import com.ellaza.android.LogConfig;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.config.DebugPrefs;
import com.ellaza.android.listener.TestConfigProvider;
import com.ellaza.android.mapbarmap.core.config.TestHelper;
import com.ellaza.android.mapbarmap.log.LogManager;
import com.ellaza.android.util.storage.StoragePaths;

import java.io.File;

/**
 * 测试配置和log文件的初始化。
 */
public class LogFileInitTask extends Task {

	@Override
	public void execute() {
		String string;
		if (DebugPrefs.needInitLog.get() && AppPreferences.isMobile()) {
			initTestService();
		} else {
			if (!AppPreferences.isMobile()) {
				initTestService();
				string = "mapbar.log";
			} else {
				string = "crash.log";
			}
			// Plain concatenation, so the root directory string must end with a separator for the
			// file to land inside it, e.g. "root/" + "crash.log".
			LogManager.getInstance().setLogFile(
					new File(StoragePaths.getRootDir() + string));
		}
		finish();
	}

	/**
	 * 初始化测试服务。
	 */
	private void initTestService() {
		// 设置TestHelper的配置提供
		TestHelper.getInstance().setConfigProvider(
				new TestConfigProvider());
		// Runs after the config provider is installed on TestHelper.
		LogConfig.ConfigHolder.INSTANCE.init();
	}

}

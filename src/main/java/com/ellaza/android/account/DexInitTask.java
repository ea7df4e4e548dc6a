/*
 * Creates the DexLoader singleton and, only when INFO logging is on for the dex tag, loads dex
 * files from the "dex" folder under the storage root through DexUtil. It finishes in both cases.
 */
package com.ellaza.android.account;

import com.ellaza.android.manager.DexLoader;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.mapbarmap.util.DexUtil;
import com.ellaza.android.util.storage.StoragePaths;

import java.io.File;

/**
 * 用于dex初始化
 */
public class DexInitTask extends Task {
	@Override
	public void execute() {
		// Called only for its effect; the returned instance is discarded.
		DexLoader.getInstance();
		// With this log level disabled, no dex files are read from storage at all.
		if (Log.isLoggable(LogTag.DEX_LOG, Log.INFO)) {
			Log.d(LogTag.DEX_LOG, " -->> dex初始化");
			LogUtil.printConsole(" -->> dex初始化，开始加载sd卡中的dex文件");
			DexUtil dex = new DexUtil();
			dex.initSdcardFile(new File(StoragePaths.getRootDir(), "dex"));
		}
		finish();
	}
}

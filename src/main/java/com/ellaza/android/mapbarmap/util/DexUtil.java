package com.ellaza.android.mapbarmap.util;

import android.content.Context;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.HashMap;

/**
 * 动态下载Dex文件，动态加载Dex文件，使用Dex文件
 */
public class DexUtil {
	private HashMap<String, DexClassLoader> dexClassLoaders;
	private File dexFile;
	private Context context;

	public DexUtil() {
		dexClassLoaders = new HashMap<String, DexClassLoader>();
		context = GlobalUtil.getContext();
		dexFile = new File(context.getFilesDir(), "dex");
		if (!dexFile.exists()) {
			dexFile.mkdirs();
		}
		init();
	}

	private void init() {
		initDirectory(dexFile, false);
	}

	public void initSdcardFile(File file) {
		initDirectory(file, true);
	}

	private void initDirectory(File dir, boolean isFormSdcard) {
		if (dir.exists() && !dir.isFile()) {
			File[] listFiles = dir.listFiles();
			for (File file : listFiles) {
				if (Log.isLoggable(LogTag.DEX_LOG, Log.DEBUG)) {
					Log.d(LogTag.DEX_LOG, " -->> Dex file name : "
							+ file.getName());
					LogUtil.printConsole(" -->> Dex file name : "
							+ file.getName());
				}
				initDexForFile(file);
				if (isFormSdcard) {
					StreamUtils.copyFile(file, new File(dexFile, file.getName()));
				}
			}
		}
	}

	public DexClassLoader getDexClassLoader(String dexName) {
		return dexClassLoaders.containsKey(dexName) ? dexClassLoaders
				.get(dexName) : null;
	}

	public void initDexForNet(String dexUrl, final String fileName) {
		if (Log.isLoggable(LogTag.DEX_LOG, Log.DEBUG)) {
			Log.d(LogTag.DEX_LOG, " -->> 通过网络初始化：" + fileName);
			LogUtil.printConsole(" -->> 通过网络初始化：" + fileName);
		}
		File file = new File(dexFile, fileName);
		DownloadThread downloadThread = new DownloadThread(dexUrl, file);
		downloadThread.setOnDownloadOver(new DownloadThread.OnDownloadOver() {
			@Override
			public void onDownloadOver(File loadFile) {
				if (Log.isLoggable(LogTag.DEX_LOG, Log.DEBUG)) {
					Log.d(LogTag.DEX_LOG, " -->> " + fileName + " 下载完成");
					LogUtil.printConsole(" -->> " + fileName + " 下载完成");
				}
				initDexForFile(loadFile);
			}

			@Override
			public void onDownloadError(int code) {
				if (Log.isLoggable(LogTag.DEX_LOG, Log.DEBUG)) {
					Log.d(LogTag.DEX_LOG, " -->>" + fileName + " 下载失败，错误码："
							+ code);
				}
			}
		});
		downloadThread.start();
	}

	private void initDexForFile(File file) {
		if (file == null) {
			if (Log.isLoggable(LogTag.DEX_LOG, Log.DEBUG)) {
				Log.d(LogTag.DEX_LOG, " -->> file is null");
				LogUtil.printConsole(" -->> file is null");
			}
			return;
		}
		DexClassLoader cl = new DexClassLoader(file.getAbsolutePath(),
				context.getApplicationInfo().dataDir, null,
				context.getClassLoader());
		dexClassLoaders.put(file.getName(), cl);
		if (Log.isLoggable(LogTag.DEX_LOG, Log.DEBUG)) {
			LogUtil.printConsole(" -->> " + file.getName() + ",初始化完成");
			Log.d(LogTag.DEX_LOG,
					" -->> " + file.getName() + ",初始化完成" + ",cl = "
							+ cl);
		}
	}
}

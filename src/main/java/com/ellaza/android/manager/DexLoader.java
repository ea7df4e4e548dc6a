package com.ellaza.android.manager;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.mapbarmap.util.DexUtil;

import dalvik.system.DexClassLoader;

public class DexLoader {
	
	private static final DexLoader INSTANCE = new DexLoader();
	public static final String TEST_DEX_JAR = "test_dex.jar";
	public static final String TARGET_DEX_JAR = "target.jar";
 	/** dex包的根路径 */
	public static final String DEX_BASE_URL = "http://r.navi-config.example/3in1/onlineConfig/dex";
	public static final String DEX_PACKAGE_PREFIX = "com.ellaza.android.dex.";
	private DexUtil dexUtil = new DexUtil();

	public static DexLoader getInstance() {
		return INSTANCE;
	}
	
	private String buildClassName(String className){
		return DEX_PACKAGE_PREFIX + className;
	}
	
	private String buildDexUrl(String className){
		return DEX_BASE_URL + className;
	}
 	
	private Object loadClassInstance(String jarName, String className) {
		DexClassLoader classLoader = dexUtil.getDexClassLoader(jarName);
		if (null == classLoader) {
			if (Log.isLoggable(LogTag.DEX_LOG, Log.DEBUG)) {
				Log.d(LogTag.DEX_LOG, " -->> " + jarName + " DexClassLoader为空");
				LogUtil.printConsole(" -->> " + jarName + " DexClassLoader为空");
			}
			return null;
		}
		Class<?> mClass;
		try {
			mClass = classLoader.loadClass(className);
			Object lib = mClass.newInstance();
			if (Log.isLoggable(LogTag.DEX_LOG, Log.DEBUG)) {
				Log.d(LogTag.DEX_LOG, " -->> lib = " + lib);
				LogUtil.printConsole(" -->> lib = " + lib);
			}
			return lib;
		} catch (Exception e) {
			e.printStackTrace();
			if (Log.isLoggable(LogTag.DEX_LOG, Log.DEBUG)) {
				Log.d(LogTag.DEX_LOG, " -->> 产生了异常；" + e.getMessage());
				LogUtil.printConsole(" -->> 产生了异常；" + e.getMessage());
			}
			return null;
		}
	}
	
	public void initFromNetwork(String jarName) {
		if (Log.isLoggable(LogTag.DEX_LOG, Log.DEBUG)) {
			Log.d(LogTag.DEX_LOG, " -->> 通过网络初始化:" + jarName);
			LogUtil.printConsole(" -->> 通过网络初始化:" + jarName);
		}
		dexUtil.initDexForNet(buildDexUrl(jarName), jarName);
	}
	
	


}

/*
 * Loads a response-converter factory at runtime from a separate dex archive.
 * getResponseConverterFactory builds the fully qualified class name from PACKAGE_HEAD, then
 * getDexClass asks DexUtil for a DexClassLoader over converter.jar and instantiates the class
 * reflectively. Each failure along that path yields null, so callers must handle a missing
 * factory. Access goes through the single, eagerly created INSTANCE.
 */
package com.ellaza.android.dex;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.mapbarmap.util.DexUtil;
import com.ellaza.android.network.net_framework.IResponseConverterFactory;

import dalvik.system.DexClassLoader;

public class DexLoadHelper {
	
	public static final String PACKAGE_HEAD = "com.ellaza.android.dex.";
	public static final String downUrl = "http://config.example/3in1/onlineConfig/dex"; 
	public final static String NET_RESPONSE_CONVERTER_FILE = "converter.jar";		/** 网络解析类converter.jar **/
	
	private final static DexLoadHelper INSTANCE = new DexLoadHelper();
	
	public static DexLoadHelper getInstance(){
		return INSTANCE;
	}
	
	private DexUtil dexUtil = new DexUtil();
	
	/**
	 * Each call loads and constructs a new object. The cast sits outside getDexClass's try block,
	 * so a loaded class that does not implement IResponseConverterFactory throws
	 * ClassCastException here, while a null result passes through unchanged.
	 */
	public IResponseConverterFactory getResponseConverterFactory() {
		IResponseConverterFactory responseConverterFactory = (IResponseConverterFactory) getDexClass(NET_RESPONSE_CONVERTER_FILE, 
				getAllPackageName("ResponseConverterFactory"));
		
		if(Log.isLoggable(LogTag.DEX_LOG, Log.DEBUG)) {
			Log.d(LogTag.DEX_LOG, " -->> responseConverterFactory = " + responseConverterFactory);
			LogUtil.printConsole(" -->> responseConverterFactory = " + responseConverterFactory);
		}
		return responseConverterFactory;
	}

	/**
	 * 本地加载的包路径
	 * @param name 对应某个类的包路径。
	 */
	private String getAllPackageName(String name) {
		// For example, "ResponseConverterFactory" becomes
		// "com.ellaza.android.dex.ResponseConverterFactory".
		return PACKAGE_HEAD + name;
	}
	
	/**
     * 获取dex文件中的解析类
     * @param fileName 文件的名称
     * @param clsName 类的完整名称
     */
    private Object getDexClass(String fileName, String clsName) {
    	if(Log.isLoggable(LogTag.DEX_LOG, Log.DEBUG)) {
			Log.d(LogTag.DEX_LOG, " -->> 获取类：" + clsName);
		}
    	Object obj = null;
    	
		DexClassLoader classLoader = dexUtil.getDexClassLoader(fileName);
		// Without a loader the archive cannot be searched, so the method returns null without
		// trying to load the class.
		if(null == classLoader) {
			if(Log.isLoggable(LogTag.DEX_LOG, Log.DEBUG)) {
				Log.d(LogTag.DEX_LOG, " -->> " + fileName + " DexClassLoader为空");
			}
			return obj;
		}
		
		Class lib_Class;
		try {
			lib_Class = classLoader.loadClass(clsName);
			// newInstance needs an accessible no-argument constructor; otherwise it throws, and
			// the catch below turns that into null.
			obj = lib_Class.newInstance();
			
			if(Log.isLoggable(LogTag.DEX_LOG, Log.DEBUG)) {
				Log.d(LogTag.DEX_LOG, " -->> lib = " + obj);
			}
		} catch (Exception e) {
			// Class-not-found, access and instantiation errors all end here, and the method
			// returns null after logging.
			e.printStackTrace();
			
			if(Log.isLoggable(LogTag.DEX_LOG, Log.DEBUG)) {
				Log.d(LogTag.DEX_LOG, " -->> 产生了异常；" + e.getMessage());
			}
			return null;
		} 
		return obj;
    }
}

/*
 * Two-level cache keyed by request URL. Values live in the in-memory CacheBase and are also
 * serialized to a file under the cache root, named by the MD5 of the URL. There are two shared
 * instances: one with a 24-hour file shelf life and capacity 30, and one with a 30-day shelf life
 * and capacity 10. The getters reuse these instances and only retarget their root. Reads check
 * memory first, then fall back to disk and refill memory; all disk errors are swallowed.
 */
package com.ellaza.android.network.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;

/**
 * 网络缓存，使用静态变量保存缓存，支持持久化
 *
 */
public class HttpDataCache extends CacheBase<String, Object > {

	
	private static HttpDataCache instance;
	private static HttpDataCache instance_m;
	private final static long ONE_MONTH_IN_MILLIS = 30 * 24 * 60 * 60 * 1000L;
	private final static long ONE_WEEK_IN_MILLIS = 24 * 60 * 60 * 1000L;
	/**
	 * Ejects files last modified more than 86,400,000 ms (24 hours) ago.
	 */
	private static DiskCachePolicy policy = new DiskCachePolicy() {
		@Override
		public boolean eject(File file) {
			return System.currentTimeMillis() - file.lastModified() > ONE_WEEK_IN_MILLIS;
		}
	};

	private static int MAX_CACHE_SIZE = 30;
	private static int ONE_MONTH_MAX_CACHE_SIZE = 10;
	private static final String TAG = "HttpDataCache";

	private HttpDataCache(File cacheFile, DiskCachePolicy policy,int max) {
		super(cacheFile, policy,max);
	}

	
	/**
	 * Policy and capacity are fixed when the instance is first built; later calls only change the
	 * cache root.
	 */
	public static HttpDataCache getInstance(File cacheFile){
		if(instance != null){
			instance.setCacheRoot(cacheFile);
		}else{
			instance = new HttpDataCache(cacheFile, policy,MAX_CACHE_SIZE);
		}
		return instance;
	}

	public static HttpDataCache getInstance_m(File cacheFile){
		if(instance_m != null){
			instance_m.setCacheRoot(cacheFile);
		}else{
			instance_m = generateInstance(cacheFile, ONE_MONTH_IN_MILLIS, ONE_MONTH_MAX_CACHE_SIZE);
		}
		return instance_m;
	}

	/**
	 * Each call builds a new, unshared instance; for example, a shelfLife of 3,600,000 ejects
	 * files last modified over an hour ago.
	 */
	public static HttpDataCache generateInstance(File cacheFile,final long shelfLife,int max){
		return new HttpDataCache(cacheFile, new DiskCachePolicy() {
			@Override
			public boolean eject(File file) {
				return System.currentTimeMillis() - file.lastModified() > shelfLife;
			}
		},max);
	}

	/**
	 * Clears and drops only the default instance, so the next getInstance builds a fresh one.
	 */
	public static void destory(){
		if(instance!=null){
			instance.removeAll();
			instance  = null;
		}
	}
	
	/**
	 * MD5 摘要
	 */
	protected static synchronized String md5(String str) throws Exception{
		MessageDigest messageDigest = null;
		messageDigest = MessageDigest.getInstance("MD5");
		messageDigest.update(str.getBytes());
		byte[] bytes = messageDigest.digest();
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < bytes.length; i++) {
			sb.append(Integer.toHexString(bytes[i] & 0xFF));
		}
		return sb.toString();
	}
	
	
	/**
	 * The same URL always maps to the same file name under root.
	 */
	public static File buildCachedPath(File root, String requestUrl) throws Exception {
		String encodeCacheKey = md5(requestUrl);
		return new File(root, encodeCacheKey);
	}
	
	@Override
	public int getStatus(String key) {
		int status = super.getStatus(key);
		// 内存中已被移除时，若磁盘上仍有缓存文件则视为存在
		if(status == 3 && getCacheRoot() != null){
			try {
				File file = buildCachedPath(key);
				if(file.exists()){
					status = 2;
				}
			} catch (Throwable e) {
			}			
		}
		return status;
	}
	public File buildCachedPath(String requestUrl) throws Exception {
		if(getCacheRoot() == null){
			return null;
		}
		return buildCachedPath(getCacheRoot(), requestUrl);
	}
	
	/**
	 * 加载对应{@code requestUrl}的缓存数据，requestUrl用来生成缓存文件名，适用于url上包含的参数没有影响结果，或者可以根据特定的某些参数区分的类型的请求，
	 * 否则可能返回的结果并不是需要的结果
	 */
	public Object loadData(String requestUrl){
		// A disk hit is put back into memory so the next lookup skips deserialization; an
		// unreadable file yields null.
		Object data = get(requestUrl);
		if(data == null && getCacheRoot() != null){
			try {
				File cachedFile = buildCachedPath(requestUrl);
				if(cachedFile.exists()){
					data = loadDataFromFile(cachedFile);
					if(data != null){
						put(requestUrl, data);
					}
				}
			} catch (Throwable e) {
			}
		}
		
		return data;
	}
	
	/**
	 * 保存数据到指定的{@code requestUrl}生成缓存文件中
	 */
	public void saveData(String requestUrl, Object data){
		if(data != null){ //data为空时就没有缓存的必要了
			// Memory is written first, so a failed file write still leaves the value cached in
			// memory; values that are not Serializable are kept only in memory.
			put(requestUrl, data);
			if(getCacheRoot() != null){
				try {
					File cachedFile = buildCachedPath(requestUrl);
					saveDataToFile(data, cachedFile);
				} catch (Throwable e) {
				}
			}
		}		
	}
	
	private void saveDataToFile(Object data, File file){
		if(getCacheRoot() == null || data == null){
			return;
		}
		ObjectOutputStream out = null;
		try {
	        out = new ObjectOutputStream(new FileOutputStream(file));
	        out.writeObject(data);
	        
		} catch (Exception e) {
		} finally {
			if(out != null){
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private Object loadDataFromFile(File file){
		ObjectInputStream in = null;
		try {
	        in = new ObjectInputStream(new FileInputStream(file));
	        return in.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			if(in != null){
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
}

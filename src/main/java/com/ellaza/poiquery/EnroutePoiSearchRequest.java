/*
 * Holds the handle of a native POI search request and forwards keyword and maximum-count settings
 * to it. Each accessor works only while the handle is nonzero: after release, setters are ignored
 * and getters return null or 0. The protected native methods take the handle so that subclasses
 * can add settings. OnlineEnroutePoiSearchRequest uses the start, diffusion, highway and
 * non-highway distance methods.
 */
package com.ellaza.poiquery;

public class EnroutePoiSearchRequest {
	
	private static final String TAG = "[EnroutePoiSearchRequest]";
	
	/** 底层对象句柄 */
	protected long mHandle = 0;
	
	/** 构造，生成底层对象的同时也保存句柄 */
	public EnroutePoiSearchRequest() {
		mHandle = nativeCreate();
	}
	
	/** 返回底层对象句柄 */
	public long getHandle() {
		// EnroutePoiSearch.query passes this value to the native search; it is 0 after release.
		return mHandle;
	}
	
	/** 关键字，用于查询指定关键字的POI记录数据 */
	public void setKeyword(String word) {
		if (mHandle != 0) {
			nativeSetKeyword(mHandle, word);
		}
	}
	
	/**
	 * 获得当前关键字
	 */
	public String getKeyword() {
		if (mHandle != 0) {
			return nativeGetKeyword(mHandle);
		}
		// Returned only when the native object has been released.
		return null;
	}
	
	/** 设置本次查询时最大可以返回多少条 */
	public void setMaxPoiCount(int c) {
		if (mHandle != 0) {
			nativeSetMaxPoiCount(mHandle, c);
		}
	}
	
	/** 获得当前设置的本次查询时允许最大查询条数 */
	public int getMaxPoiCount() {
		if (mHandle != 0) {
			return nativeGetMaxPoiCount(mHandle);
		}
		// A 0 here means the request was released, though a stored count of 0 looks the same.
		return 0;
	}
	
	/**
	 * 释放POI查询对象申请的底层资源
	 */
	public void release() {
		if (mHandle != 0) {
			// The native release runs before the field is zeroed, so the handle stays nonzero
			// until that call returns.
			nativeRelease(mHandle);
			mHandle = 0;
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Frees the native object of a request that was never released by hand, and the zero check
		// in release prevents a second free.
		release();
		super.finalize();
	}
	
	protected static native void nativeSetCarPosition(long handle, int x, int y);
	protected static native void nativeSetRoute(long handle, long routeHandle);
	protected static native void nativeSetRouteLinks(long handle, int[] linkIDs);
	protected static native void nativeSetRouteLinksWithRouteBase(long handle,
			long routeBaseHandle);
	protected static native int nativeGetEnrouteSearchDistance(long handle);
	protected static native void nativeSetEnrouteSearchDistance(long handle, int newDistance);
	protected static native int nativeGetEnrouteSearchWidth(long handle);
	protected static native void nativeSetEnrouteSearchWidth(long handle, int newValue);
	// 判断是否开启了路径补偿
	protected static native boolean nativeEnrouteSearchCompensationEnabled(long handle);
	// 开启或关闭路径补偿
	protected static native void nativeEnableEnrouteSearchCompensation(long handle, boolean value);
	
	protected static native int nativeGetSearchRadius(long id);
	protected static native void nativeSetSearchRadius(long id, int new_search_radius);
	protected static native int nativeGetSearchDistanceOnHighway(long id);
	protected static native void nativeSetSearchDistanceOnHighway(long id, int new_search_distance_on_highway);
	protected static native int nativeGetSearchDistanceOnNonhighway(long id);
	protected static native void nativeSetSearchDistanceOnNonhighway(long id, int new_search_distance_on_non_highway);
	protected static native int nativeGetDiffusionDistance(long id);
	protected static native void nativeSetDiffusionDistance(long id, int new_diffusion_distance);
	protected static native int nativeGetStartDistance(long id);
	protected static native void nativeSetStartDistance(long id, int new_start_distance);
	
	private static native long nativeCreate();
	private static native void nativeRelease(long handle);
	
	private static native void nativeSetKeyword(long handle, String keyword);
	private static native String nativeGetKeyword(long handle);
	private static native void nativeSetMaxPoiCount(long handle, int count);
	private static native int nativeGetMaxPoiCount(long handle);
}

/*
 * Holds the parameters of one POI query inside a native request object that the constructor
 * creates and mHandle identifies. Each setter forwards its value to that object and each getter
 * reads it back, but only when the handle is nonzero; otherwise setters do nothing and getters
 * return null, 0, false or the default service type. PoiSearch.startSearch consumes the request by
 * passing getHandle() to its native search. The nested Builder wraps one instance, applies the
 * same setters in a chain and returns that instance from build.
 */
package com.ellaza.poiquery;

import android.graphics.Point;

import com.ellaza.BaseUtils;
import com.ellaza.mapdal.Logger;

public class PoiSearchRequest {
	private static final String TAG = "[PoiSearchRequest]";
	
	/**
	 * Native request address; 0 when nativeCreate failed, which turns every accessor into a no-op.
	 */
	private long mHandle = 0;
	
	private PoiSearchResult mPoiSearchResult = null;
	
	/**
	 * 构造函数
	 */
	public PoiSearchRequest() {
		mHandle = nativeCreate();
	}
	
	/**
	 * 设置搜索中心点
	 * @param center 中心点
	 */
	public void setCenter(Point center) {
		if (0 != mHandle) {
			// center must be non-null when the handle is nonzero. Only its int x and y are copied,
			// so later changes to the Point do not affect the request.
			nativeSetCenter(mHandle, center.x, center.y);
		}
	}
	
	public Point getCenter() {
		if (0 != mHandle) {
			// The native getter returns Object, which is cast to Point; it need not be the same
			// Point instance given to setCenter, because Java keeps no copy.
			return (Point)nativeGetCenter(mHandle);
		}
		return null;
	}
	
	/**
	 * 设置搜索半径
	 * @param range 搜索半径，单位（米）
	 */
	public void setRange(int range) {
		if (0 != mHandle) {
			nativeSetRange(mHandle, range);
		}
	}
	
	public int getRange() {
		if (0 != mHandle) {
			return  nativeGetRange(mHandle);
		}
		return 0;
	}
	
	/**
	 * 设置关键字，半角字符会转换为全角
	 * @param keyword 关键字
	 */ 
	public void setKeyword(String keyword) {
		if (0 != mHandle) {
			// Conversion happens only when the handle is nonzero, and the converted text is what
			// gets stored, so getKeyword may return a string that differs from the argument passed
			// in.
			keyword = BaseUtils.halfToFull(keyword);
			nativeSetKeyword(mHandle, keyword);
		}
	}
	
	public String getKeyword() {
		if (0 != mHandle) {
			return nativeGetKeyword(mHandle);
		}
		return null;
	}
	
	/**
	 * 设置请求页大小
	 * @param pageSize 请求页大小
	 */
	public void setPageSize(int pageSize) {
		if (0 != mHandle) {
			nativeSetPageSize(mHandle, pageSize);
		}
	}
	
	/**
	 * 获取请求页大小
	 * 
	 * @return 请求页大小
	 */
	public int getPageSize() {
		if (0 != mHandle) {
			return nativeGetPageSize(mHandle);
		}
		return 0;
	}
	/**
	 * 设置城市或者方案
	 * 
	 * @param city 城市代码或方案名
	 * @return 是否设置成功
	 */
	public boolean setCity(String city) {
		if (0 != mHandle) {
			// false is returned both when the native call reports failure and when there is no
			// handle, so callers cannot tell these cases apart.
			return nativeSetCity(mHandle, city);
		}
		
		return false;
	}
	
	public String getCity() {
		if (0 != mHandle) {
			return nativeGetCity(mHandle);
		}
		return null;
	}
	
	/**
	 * 子层级查找
	 * @param childLevel {@link PoiSearch.ChildLevel}
	 */
	public void setChildLevel(int childLevel) {
		if (0 != mHandle) {
			// Expects one of the PoiSearch.ChildLevel values (none 0, first 1, second 2); the
			// value is forwarded unchecked.
			nativeSetChildLevel(mHandle, childLevel);
		}
	}
	
	public int getChildLevel() {
		if (0 != mHandle) {
			return nativeGetChildLevel(mHandle);
		}
		return 0;
	}

	/**
	 * 设置 最大输出结果数量
	 * @param maxNum 最大输出结果数量
	 */
	public void setMaxResultNum(int maxNum) {
		if (0 != mHandle) {
			nativeSetMaxResultNum(mHandle, maxNum);
		}
	}
	
	public int getMaxResultNum() {
		if (0 != mHandle) {
			return nativeGetMaxResultNum(mHandle);
		}
		return 0;
	}
	
	/**
	 * Forwarded as is; this class offers no getter for it.
	 */
	public void setMaxRadius(int radius) {
		if (0 != mHandle) {
			nativeSetMaxRadius(mHandle, radius);
		}
	}
	
	/**
	 * 设置 行政区码
	 * @param adminCode 行政区码
	 */
	public void setAdminCode(int adminCode) {
		if (0 != mHandle) {
			nativeSetAdminCode(mHandle, adminCode);
		}
	}
	
	public int getAdminCode() {
		if (0 != mHandle) {
			// The code is logged on every call with a live handle before it is returned.
			int code = nativeGetAdminCode(mHandle);
			Logger.d(8, TAG, "[getAdminCode] code is "+ code);
			return  code;
		}
		return 0;
	}
	
	public void setCurrentPage(int currentPage) {
		if (0 != mHandle) {
			// Logs the requested page before forwarding it.
			Logger.e(TAG, "[setCurrentPage] page is" + currentPage);
			nativeSetCurrentPage(mHandle, currentPage);
		}
	}
	
	public int getCurrentPage() {
		if (0 != mHandle) {
			// Logs the page read from the native request before returning it.
			int currentPage = nativeGetcurrentPage(mHandle);
			Logger.e(TAG, "[getCurrentPage] currentPage is"+currentPage);
			return currentPage;
		}
		return 0;
	}
	
	/**
	 * 是否是附近搜索
	 */
	public boolean isNearBy() {
		if (0 != mHandle) {
			return nativeIsNearBy(mHandle);
		}
		return false;
	}
	
	/**
	 * 强制附近搜索，不管关键字，强制做周边搜索
	 * @param bForce 是否强制
	 */
	public void forceNearBy(boolean bForce) {
		if (0 != mHandle) {			
			// Forwarded unchecked; Java keeps no copy, so isNearBy is the way to read the native
			// nearby state back.
			nativeForceNearBy(mHandle, bForce);
		}
	}
	
	/**
	 * 设置强制关键字搜索，不管当前关键字是否是高频POI
	 * 
	 * @param bTrue 是否强制
	 */
	public void setforceKeywordSearch(boolean bTrue) {
		if (0 != mHandle) {
			nativeSetEnforceKeywordSearch(mHandle, bTrue);
		}
	}

	/**
	 * @return 是否强制关键字搜索
	 */
	public boolean isKeywordSearchEnforced() {
		if (0 != mHandle) {
			return nativeIsKeywordSearchEnforced(mHandle);
		}
		return false;
	}

	/**
	 * 在指定区域内搜索
	 * 
	 * @param bTrue 是否强制
	 */
	public void setEnforceSearchInCurrentRegion(boolean bTrue) {
		if (0 != mHandle) {
			nativeSetEnforceSearchInCurrentRegion(mHandle, bTrue);
		}
	}

	/**
	 * @return 是否强制在指定区域内搜索
	 */
	public boolean isSearchInCurrentRegionEnforced() {
		if (0 != mHandle) {
			return nativeIsSearchInCurrentRegionEnforced(mHandle);
		}
		return false;
	}

	/**
	 * 强制按照距离排序
	 * 
	 * @param bTrue 是否强制
	 */
	public void setEnforceSortingByDistance(boolean bTrue) {
		if (0 != mHandle) {
			nativeSetEnforceSortingByDistance(mHandle, bTrue);
		}
	}

	/**
	 * @return 是否强制按照距离排序
	 */
	public boolean isSortingByDistanceEnforced() {
		if (0 != mHandle) {
			return nativeIsSortingByDistanceEnforced(mHandle);
		}
		return false;
	}
	
	/**
	 * 设置图商的POI搜索类型 {@link PoiSearchResult.PoiServiceType}
	 * 
	 * @param type 搜索类型
	 */
	public void setPoiServiceType(int type) {
		if (0 != mHandle) {
			nativeSetPoiServiceType(mHandle, type);
		}
	}
	
	public int getPoiServiceType() {
		if (0 != mHandle) {
			return nativeGetPoiServiceType(mHandle);
		}
		// Without a handle this returns whatever PoiSearchResult.PoiServiceType.search holds at
		// call time.
		return PoiSearchResult.PoiServiceType.search;
	}

	
	/**
	 * 返回Native请求对象句柄
	 * @return 句柄
	 */
	public long getHandle() {
		// Raw native address for PoiSearch.startSearch; 0 if creation failed, and startSearch
		// still passes that 0 on.
		return mHandle;
	}
	
	/**
	 * These natives are static and take the request address first; every Java caller above checks
	 * it is nonzero.
	 */
	private static native long nativeCreate();
	
	private static native void nativeSetCenter(long handle, int x, int y);
	private static native void nativeSetRange(long handle, int range);
	private static native void nativeSetKeyword(long handle, String keyword);
	private static native void nativeSetPageSize(long handle, int pageSize);
	private static native void nativeForceNearBy(long handle, boolean bForce);
	private static native void nativeSetEnforceKeywordSearch(long handle, boolean bTrue);
	private static native boolean nativeIsKeywordSearchEnforced(long handle);
	private static native void nativeSetEnforceSearchInCurrentRegion(long handle, boolean bTrue);
	private static native boolean nativeIsSearchInCurrentRegionEnforced(long handle);
	private static native void nativeSetEnforceSortingByDistance(long handle, boolean bTrue);
	private static native boolean nativeIsSortingByDistanceEnforced(long handle);
	private static native boolean nativeSetCity(long handle, String str);
	private static native void nativeSetChildLevel(long handle, int child_level);
	private static native void nativeSetMaxResultNum(long handle, int maxResultNum); 
	private static native void nativeSetMaxRadius(long handle, int maxRadius);
	private static native void nativeSetAdminCode(long handle, int adminCode);
	private static native void nativeSetCurrentPage(long handle, int currentPage);  
	private static native boolean nativeIsNearBy(long handle);
	private static native void nativeSetPoiServiceType(long handle, int type);
	private static native Object nativeGetCenter(long handle);
	private static native int nativeGetRange(long handle);
	private static native String nativeGetKeyword(long handle);
	private static native int nativeGetPageSize(long handle);
	private static native int nativeGetAdminCode(long handle);
	private static native int nativeGetcurrentPage(long handle);
	private static native String nativeGetCity(long handle);
	private static native int nativeGetChildLevel(long handle);
	private static native int nativeGetMaxResultNum(long handle);
	private static native int nativeGetPoiServiceType(long handle);
	
	/**
	 * Creates its request in its constructor and returns this from each setter so calls can be
	 * chained, for example new Builder().setKeyword(k).setPageSize(10).build().
	 */
	public static class Builder {
		private PoiSearchRequest mPoiSearchRequest;
		public Builder() {
			// A native creation failure is silent here; every later setter then does nothing, and
			// build returns a request whose getHandle is 0.
			mPoiSearchRequest = new PoiSearchRequest();
		}
		/**
		 * 设置搜索中心点
		 * @param center 中心点
		 */
		public Builder setCenter(Point center) {
			mPoiSearchRequest.setCenter(center);
			return this;
		}
		
		/**
		 * 设置搜索半径
		 * @param range 搜索半径，单位（米）
		 */
		public Builder setRange(int range) {
			mPoiSearchRequest.setRange(range);
			return this;
		}
		
		/**
		 * 设置关键字
		 * @param keyword 关键字
		 */ 
		public Builder setKeyword(String keyword) {
			mPoiSearchRequest.setKeyword(keyword);
			return this;
		}
		
		/**
		 * 搜索请求数量
		 * @param pageSize 每页返回条目数
		 */
		public Builder setPageSize(int pageSize) {
			mPoiSearchRequest.setPageSize(pageSize);
			return this;
		}
		
		/**
		 * 设置城市或者方案
		 * @param city 城市代码或方案名
		 */
		public Builder setCity(String city) {
			// The boolean from PoiSearchRequest.setCity is discarded, so a rejected city is not
			// reported in the chain; call setCity on the built request to see the result.
			mPoiSearchRequest.setCity(city);
			return this;
		}
		
		/**
		 * 子层级查找
		 * @param childLevel {@link PoiSearch.ChildLevel}
		 */
		public Builder setChildLevel(int childLevel) {
			mPoiSearchRequest.setChildLevel(childLevel);
			return this;
		}
		
		/**
		 * 设置 最大输出结果数量
		 * @param maxResultNum 最大输出结果数量
		 */
		public Builder setMaxResultNum(int maxResultNum) {
			mPoiSearchRequest.setMaxResultNum(maxResultNum);
			return this;
		}
		
		public Builder setMaxRadius(int maxRadius) {
			mPoiSearchRequest.setMaxRadius(maxRadius);
			return this;
		}
		
		/**
		 * 设置 行政区码
		 * @param adminCode 行政区码
		 */
		public Builder setAdminCode(int adminCode) {
			mPoiSearchRequest.setAdminCode(adminCode);
			return this;
		}
		
		/**
		 * set current page request
		 * @param currentPage
		 */
		public Builder setCurrentPage(int currentPage) {
			mPoiSearchRequest.setCurrentPage(currentPage);
			return this;
		}
		
		/**
		 * 强制附近搜索，不管关键字，强制做周边搜索
		 * @param bForce 是否强制
		 */
		public Builder forceNearBy(boolean bForce) {
			mPoiSearchRequest.forceNearBy(bForce);
			return this;
		}

		/**
		 * 设置强制关键字搜索，不管当前关键字是否是高频POI
		 * 
		 * @param bTrue 是否强制
		 */
		public Builder setforceKeywordSearch(boolean bTrue) {
			mPoiSearchRequest.setforceKeywordSearch(bTrue);
			return this;
		}
		
		/**
		 * 在指定区域内搜索
		 * 
		 * @param bTrue 是否强制
		 */
		public Builder setEnforceSearchInCurrentRegion(boolean bTrue) {
			mPoiSearchRequest.setEnforceSearchInCurrentRegion(bTrue);
			return this;
		}
		
		/**
		 * 强制按照距离排序
		 * 
		 * @param bTrue 是否强制
		 */
		public Builder setEnforceSortingByDistance(boolean bTrue) {
			mPoiSearchRequest.setEnforceSortingByDistance(bTrue);
			return this;
		}
		
		/**
		 * 设置图商的POI搜索类型 {@link PoiSearchResult.PoiServiceType}
		 * 
		 * @param serviceType 搜索类型
		 */
		public Builder setPoiServiceType(int serviceType) {
			mPoiSearchRequest.setPoiServiceType(serviceType);
			return this;
		}
		
		/**
		 * Returns the same instance each time, not a copy, so setters called after build, or a
		 * second build, change the request already handed out.
		 */
		public PoiSearchRequest build() {
			return mPoiSearchRequest;
		}
	}
}

/*
 * Wraps a native search result address that PoiSearch hands over, either in updateResult or in
 * getPoiSearchResultWithJson, since the constructor is protected. Getters forward to native
 * queries while the handle is nonzero and return null, 0 or false afterwards. invalidateHandle,
 * called by PoiSearch.clearResult and by finalize, only zeroes the field and releases nothing
 * itself.
 */
package com.ellaza.poiquery;

import com.ellaza.mapdal.BaseItem;
import com.ellaza.mapdal.PoiItem;
import com.ellaza.mapdal.RegionPoiItem;

/**
 * POi搜索器联想结果 
 *
 */
public class PoiSearchResult {
	private static final String TAG = "[PoiSearchResult]";

	/**
	 * Type codes accepted by setPoiServiceType here and on PoiSearchRequest.
	 */
	public static class PoiServiceType {
		public static int search = 0; // 搜索结果，默认值
		public static int suggestion = 1; // 输入联想
	}
	
	/**
	 * Native result address; 0 after invalidateHandle, which disables every getter except
	 * getHandle and getChildFilterItem.
	 */
	private long mHandle = 0;

	protected PoiSearchResult(long handle) {
		mHandle = handle;
	}

	/**
	 * 获取当前区域信息
	 * 
	 * @return 当前区域信息
	 */
	public RegionPoiItem getCurrentRegionPoiItem() {
		if (mHandle != 0) {
			return nativeGetCurrentRegion(mHandle);
		}
		
		return null;
	}

	/**
	 * 取得列表中的一项。
	 * 
	 * @param index 必须从0开始，且小于由GetItemNum()返回的值。
	 * @return POI详细信息
	 */
	 public PoiItem getPoiItemByIndex(int index){
		 if (mHandle != 0) {
			 // Uses the same item type 1 as getCurrentPoiNum, so valid indexes run from 0 to
			 // getCurrentPoiNum() - 1; the native item is cast to PoiItem.
			 PoiItem item =  (PoiItem)nativeGetItemByIndex(mHandle, 
					1, index);
			 return item;
		 }
		 return null;
	 }

	 /**
	  * 取得列表中的一项。
	  * @param itemType 条目类型
	  * @param index 必须从0开始，且小于由GetItemNum()返回的值。
	  * @return 对应的item
	  */
	 public BaseItem getItemByIndex(int itemType, int index){
		 if (mHandle != 0) {
			 return nativeGetItemByIndex(mHandle, itemType, index);
		 }
		 return null;
	 }
	 
	 /**
		 * 获取当前结果数量
		 * 
		 * @return 当前结果数
		 */
	 public int getCurrentPoiNum() {
		 if (mHandle != 0) {
			 return nativeGetItemNum(mHandle, 1);
		 }
		 
		 return 0;
	 }
	 
	 
	/**
	 * <p>
	 * 获取结果列表中项的数量。
	 * @param itemType 条目类型
	 * @return 结果数量
	 */
	public int getItemNum(int itemType){
		if(mHandle!=0){
			return nativeGetItemNum(mHandle, itemType);
		}
		return 0;
	}

	/**
	 * 行政区信息是否发生变化
	 * 
	 * @return true/false
	 */
	public boolean isCurrentDistrictChanged() {
		if (mHandle != 0) {
			return nativeIsCurrentDistrictChanged(mHandle);
		}
		
		return false;
	}

	/**
	 * 获取POI结果总数
	 * @return POI结果总数
	 */
	public int getTotalPoiItemSum(){
		if (mHandle != 0) {
			return nativeGetTotalPoiItemNum(mHandle);
		}
		return 0;
	}
	
	public int getBestMatchCount(){
		if(mHandle!=0){
			return nativeGetBestMatchCount(mHandle);
		}
		return 0;
	}
	
	protected void finalize() {
		// Only zeroes the handle; a Throwable from the superclass finalizer is printed, not
		// rethrown.
		invalidateHandle();
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 设置图商的POI搜索类型 {@link PoiServiceType}
	 * @param type 搜索类型
	 */
	public void setPoiServiceType(int type) {
		if (0 != mHandle) {
			nativeSetPoiServiceType(mHandle, type);
		}
	}
	
	/**
	 *  获取图商的POI搜索类型 {@link PoiServiceType}
	 */
	public int getPoiServiceType() {
		if (0 != mHandle) {
			return nativeGetPoiServiceType(mHandle);
		}
		return 0;
	}
	
	public String getStringValue(String key) {
		if (0 != mHandle) {
			return nativeGetStringValue(mHandle, key);
		}
		return null;
	}
	
	public String getTopicType() {
		// Shortcut for getStringValue with the key "topicName"; null when the handle is 0.
		return getStringValue("topicName");
	}
	
	public TopicFilterItem getChildFilterItem(long filter, int selectIndex) {
		// Uses the caller-supplied filter address rather than mHandle, so it still runs after
		// invalidateHandle; pass a value from getFilter, where 0 yields null.
		if (0 != filter) {
			return nativeGetChildFilter(filter, selectIndex);
		}
		return null;
	}
	
	public long getFilter() {
		if (0 != mHandle) {
			return nativeGetFilter(mHandle);
		}
		return 0;
		
	}
	
	public int getFilterCount() {
		if (0 != mHandle) {
			return nativeGetFilterCount(mHandle);
		}
		
		return 0;
	}
	
	public long getHandle() {
		return mHandle;
	}
	
	public void invalidateHandle() {
		mHandle = 0;
	}
	/***************************************************************/
	private static native RegionPoiItem nativeGetCurrentRegion(long handle);
	private static native BaseItem nativeGetItemByIndex(long handle, int type, int index);
	private static native int nativeGetItemNum(long handle, int index);
	private static native boolean nativeIsCurrentDistrictChanged(long handle);
	private static native int nativeGetTotalPoiItemNum(long handle);
	private static native int nativeGetBestMatchCount(long handle);
	private static native void nativeSetPoiServiceType(long handle, int type);
	private static native int nativeGetPoiServiceType(long handle);
	private static native String nativeGetStringValue(long handle, String key);
	private static native long nativeGetFilter(long handle);
	private static native TopicFilterItem nativeGetChildFilter(long handle, int selectIndex);
	private static native int nativeGetFilterCount(long handle);
}

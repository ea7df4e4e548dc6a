/*
 * Drives POI searches through a native search object whose address is held in mHandle. The
 * constructor creates that object and registers this instance and mInnerListener with it;
 * mInnerListener then forwards each (id, data) event to every listener added through addListener.
 * A typical flow is addListener, startSearch with a built PoiSearchRequest, then getSearchResult,
 * select, backSearch or loadNextPage as events arrive, and clearResult when done. Every instance
 * method first checks for a nonzero handle, so after a failed create or cleanUp the calls do
 * nothing and getters return null, 0 or false.
 */
package com.ellaza.poiquery;

import android.graphics.Point;

import java.util.ArrayList;

/**
 * 
 * POI搜索入口
 *
 */
public class PoiSearch {
	private static final String TAG = "[PoiSearch]";
	/**
	 * Event ids delivered as the first argument of Listener.onPoiSearch; the data object sent with
	 * each id comes from the native side.
	 */
	public class Event {
		public static final int queryStarted = 1;
		public static final int queryCancelled = 2;
		public static final int queryFinished = 3;
		public static final int queryFailed = 4;
		public static final int pageLoaded = 5;
	}
	/**
	 * Level values passed as childLevel to select and to PoiSearchRequest.setChildLevel.
	 */
	public class ChildLevel {
		public static final int none = 0;
		public static final int first = 1;
		public static final int second = 2;
	}
	public interface Listener {
		/**
		 * POI搜索监听回调
		 * @param id 事件id {@link Event}
		 * @param o 事件数据
		 */
		public void onPoiSearch(int id, Object o);
	}
	
	/**
	 * The constructor adds each instance whose native object was created, and releaseAll walks
	 * this shared list; the static list keeps those instances reachable until releaseAll clears
	 * it.
	 */
	private static ArrayList<PoiSearch> mNeedRelease = new ArrayList<PoiSearch>();
	/**
	 * The single listener registered with the native object, forwarding each event to mOutListener
	 * in insertion order. It iterates an ArrayList with for-each, so a listener that calls
	 * addListener, removeListener or clearListener from inside onPoiSearch on the same thread
	 * causes ConcurrentModificationException.
	 */
	private Listener mInnerListener = new Listener() {
		public void onPoiSearch(int id, Object o) {
			for (Listener listener : mOutListener) {
				listener.onPoiSearch(id, o);
			}
		}
	};
	
	/**
	 * Native object address; 0 means not created or already destroyed.
	 */
	private long mHandle = 0;
	private PoiSearchResult mPoiSearchResult = null;
	private ArrayList<Listener> mOutListener = new ArrayList<Listener>();
	/**
	 * 构造方法
	 */
	public PoiSearch() {
		// If creation returns 0, no callback is registered and the instance is not tracked, so all
		// its methods do nothing.
		mHandle = nativeCreate();
		if (0 != mHandle) {			
			nativeSetCallback(mHandle, this, mInnerListener);
			mNeedRelease.add(this);
		}
	}
	
	/**
	 * Destroys the native object at most once: zeroing mHandle makes repeated calls and all later
	 * method calls no-ops.
	 */
	private void cleanUp() {
		if (0 != mHandle) {
			nativeDestroy(mHandle);
			mHandle = 0;
		}
	}
	
	/**
	 * 由Native层回调，更新搜索结果。
	 * @param handle
	 *            Native搜索结果对象地址。
	 */
	private void updateResult(long handle) {
		
		// No Java code in this class calls it. Each call replaces mPoiSearchResult with a new
		// wrapper, so a reference taken earlier from getSearchResult keeps the old handle.
		mPoiSearchResult =new PoiSearchResult(handle);
	}
	
	/**
	 * 退出搜索功能时释放嵌套对象。
	 */
	public static void releaseAll() {
		// Clears the result of each tracked instance but does not call cleanUp, so their native
		// search objects stay alive; emptying the list means a later releaseAll skips these
		// instances.
		for (PoiSearch search : mNeedRelease) {
			if (null == search) {
				continue;
			}
			
			search.clearResult();
		}
		mNeedRelease.clear();
	}
	
	/**
	 * 返回搜索结果接口
	 * @return 搜索结果对象
	 */
	public PoiSearchResult getSearchResult() {
		return mPoiSearchResult;
	}
	
	/**
	 * 开始POI查询
	 * @param request 查询请求信息
	 */
	public void startSearch(PoiSearchRequest request) {
		if (0 != mHandle) {
			// Dropped before the native search starts, so getSearchResult returns null until a new
			// result is delivered. request must be non-null here, and its handle is passed even if
			// it is 0.
			mPoiSearchResult = null;
			nativeSearch(mHandle, request.getHandle());
		}
	}
	
	/**
	 * 选择一个POI
	 * @param poiIndex - 选中对应的Poi索引
	 * @param childLevel - 选中对应的Poi的子POI的层级
	 */
	public void select(int poiIndex, int childLevel) {
		if (0 != mHandle) {
			nativeSelect(mHandle, poiIndex, childLevel);
		}
	}
	
	/**
	 * 返回上层查询结果，子结果转回父结果
	 */
	public void backSearch() {
		if (0 != mHandle) {
			nativeBack(mHandle);
		}
	}
	
	/**
	 * 注册监听
	 * @param listener 监听对象
	 */
	public void addListener(Listener listener) {
		// Duplicates are allowed and each copy receives every event; removeListener removes only
		// the first matching copy.
		mOutListener.add(listener);
	}
	
	/**
	 * 移除监听
	 * @param listener 监听对象
	 */
	public void removeListener(Listener listener) {
		mOutListener.remove(listener);
	}
	
	/**
	 * 移除全部监听
	 */
	public void clearListener() {
		mOutListener.clear();
	}
	
	/**
	 * 取消搜索，只在搜索开始后有效
	 */
	public void cancelSearch() {
		if (0 != mHandle) {
			nativeCancel(mHandle);
		}
	}
	
	/**
	 * 查询当前页是否还有下一页
	 * @return 是否还有下一页
	 */
	public boolean hasNextPage() {
		if (0 != mHandle) {
			return nativeHasNextPage(mHandle);
		}
		
		return false;
	}
	
	/**
	 * 加载下一页搜索结果。
	 */
	public void loadNextPage() {
		if (0 != mHandle) {
			nativeLoadNextPage(mHandle);
		}
	}
	
	/**
	 * Static and independent of any handle, so it works without a PoiSearch instance.
	 */
	public static TypeNode getTypeTree() {
		return nativeGetTypeTree();
	}
	
	public static String getTypeTreeString() {
		return nativeGetTypeTreeString();
	}
	
	/**
	 * 设置url的host和port
	 * @param host 主机名
	 * @param port 端口
	 */
	public void setUrlHost(String host, int port) {
		if (0 != mHandle) {
			nativeSetUrlHost(mHandle, host, port);
		}
	}
	
	/**
	 * 获取url的host
	 * 
	 * @return url的host
	 */
	public String getUrlHost() {
		if (0 != mHandle) {
			return nativeGetUrlHost(mHandle);
		}
		return null;
	}
	
	/**
	 * 设置Topic查询url
	 * @param topicUrl url地址
	 */
	public void setTopicUrl(String topicUrl) {
		if (0 != mHandle) {
			nativeSetTopicUrl(mHandle, topicUrl);
		}
	}
	
	/**
	 * 获取Topic查询url
	 * @return url地址
	 */
	public String getTopicUrl() {
		if (0 != mHandle) {
			return nativeGetTopicUrl(mHandle);
		}
		
		return null;
	}
	
	/**
	 * 构建过滤条件
	 * @param json 过滤条件Json字符串。
	 */
	public void filterQuery(String json) {
		if (0 != mHandle) {
			nativeFilterQuery(mHandle, json);
		}
	}
	
	/**
	 * 设置本地数据优先还是在线数据优先
	 * @param dataPreference DataCategory
	 */
	public void setDataPreference(int dataPreference) {
		if (0 != mHandle) {
			nativeSetDataPreference(mHandle, dataPreference);
		} 
	}
	
	/**
	 * 获取本地数据优先还是在线数据优先
	 * @return DataCategory
	 */
	public int getDataPreference() {
		if (0 != mHandle) {
			return nativeGetDataPreference(mHandle);
		}
		
		return 0;
	}
	
	/**
	 * 设置POI最大搜索距离（当前不生效）
	 * @param distance 最大搜索距离（m）
	 */
	public void setMaxDistance(int distance) {
	}
	
	/**
	 * 是否进行地球坐标到火星坐标数据转换
	 * @param bEnabled 是否转换
	 */
	public void enableCompensation(boolean bEnabled) {
		if (0 != mHandle) {			
			nativeSetCompensation(mHandle, bEnabled);
		}
	}
	
	/**
	 * 是否进行地球坐标到火星坐标数据转换
	 * @return 是否已经转换
	 */
	public boolean isCompensationEnabled() {
		if (0 != mHandle) {
			return nativeIsCompensationEnabled(mHandle);
		}
		
		return false;
	}
	
	
	/**
	 * Runs cleanUp when the object is collected; any Throwable from the superclass finalizer is
	 * ignored.
	 */
	protected void finalize() {
		cleanUp();
		try {
			super.finalize();
		} catch (Throwable e) {
		}
	}
	
	
	/**
	 * 清除内存，务必搜索完 调用
	 */
	public void clearResult(){
		if(mHandle != 0){
			// The wrapper is invalidated before the native result is cleared, so its getters
			// return null, 0 or false instead of using that handle. mPoiSearchResult itself is
			// kept, so getSearchResult returns this invalidated wrapper until the next
			// startSearch.
			if(mPoiSearchResult!=null){
				mPoiSearchResult.invalidateHandle();
			}
			nativeClearResult(mHandle);
		}
	}
	
	/**
	 * 通过rest接口返回的json字符串格式化 poi搜索数据
	 * 
	 * @param json
	 *            rest接口返回的json字符串
	 * @return POI搜索结果
	 */
	public PoiSearchResult getPoiSearchResultWithJson(String json) {
		if (0 != mHandle) {
			// mHandle is used only for the guard; the JSON goes to a static native call, and the
			// new wrapper is not stored in mPoiSearchResult, so getSearchResult is unaffected.
			return new PoiSearchResult(nativeGetPoiSearchResultWithJson(json));
		}
		return null;

	}
	
	/**
	 * 设置用户key
	 * @param key 字符型，accountkey
	 */
    public void setAccountKey(String key){
    	if (0 != mHandle) {
    		nativeSetAccountKey(mHandle, key);
    	}
    }
    
    
    /**
	 * 获取用户key
	 * @return accountKey
	 */
    public String getAccountKey(){
    	if (0 != mHandle) {
    		return nativeGetAccountKey(mHandle);
    	}
		return null;
    }
    
    /**
     * 获取请求页大小
     * @return 请求页大小
     */
    public int getPageSize(){
    	if (0 != mHandle) {
    		return nativeGetPageSize(mHandle);
    	}
    	return 0;
    }
    
    /**
     * 获取搜索的中心点
     * @return 查询中心点
     */
    public Point getCenter(){
    	if (0 != mHandle) {
    		// The native getter returns Object; the cast assumes an android.graphics.Point or
    		// null.
    		return (Point) nativeGetCenter(mHandle);
    	}
    	return null;
    }
    
    /**
     * 获取搜索半径
     * @return 查询半径（米）
     */
    public int getRange(){
    	if (0 != mHandle) {
    		return nativeGetRange(mHandle);
    	}
    	return 0;
    }
    
    /**
	 * 获取关键字
	 * @return 关键字
	 */ 
    public String getKeyword(){
    	if (0 != mHandle) {
    		return nativeGetKeyword(mHandle);
    	}
    	return null;
    }
    
    /**
     * 是否附近查找
     * @return 是否附近查找
     */
    public boolean isNearBy(){
    	if (0 != mHandle) {
    		return nativeIsNearBy(mHandle);
    	}
		return false;
    }
	/* 以下为native 接口 */
	private static native long nativeCreate();
	/**
	 * These natives are static and take the object address first; the Java methods above pass
	 * mHandle only after checking it is nonzero.
	 */
	private static native void nativeDestroy(long handle);
	private static native void nativeSetCallback(long handle, PoiSearch jPoiSearch,Listener jPoiListener);
	private static native void nativeSearch(long handle, long jHandle);
	private static native void nativeSelect(long handle, int index, int level);
	private static native void nativeBack(long handle);
	private static native void nativeCancel(long handle);
	private static native boolean nativeHasNextPage(long handle);
	private static native void nativeLoadNextPage(long handle);
	private static native void nativeLoadNextEnroutePage(long handle);
	private static native TypeNode nativeGetTypeTree();
	private static native String nativeGetTypeTreeString();
	private static native void nativeSetUrlHost(long handle, String host, int port);
	private static native String nativeGetUrlHost(long handle);
	private static native void nativeSetTopicUrl(long handle, String strTopic);
	private static native String nativeGetTopicUrl(long handle);
	private static native void nativeFilterQuery(long handle, String strJson);
	private static native void nativeSetDataPreference(long handle, int nPreference);
	private static native int nativeGetDataPreference(long handle);
	private static native void nativeSetCompensation(long handle, boolean bEnabled);
	private static native boolean nativeIsCompensationEnabled(long handle);
	//清除内存
	private static native void nativeClearResult(long handle);
	private static native long nativeGetPoiSearchResultWithJson(String json);
    private static native void nativeSetAccountKey(long handle,String key);
    private static native String nativeGetAccountKey(long handle);
    private static native int nativeGetPageSize(long handle);
    private static native Object nativeGetCenter(long handle);
    private static native int nativeGetRange(long handle);
    private static native String nativeGetKeyword(long handle);
    private static native boolean nativeIsNearBy(long handle);
    
}

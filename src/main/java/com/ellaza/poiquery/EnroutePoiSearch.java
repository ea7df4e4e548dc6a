/*
 * Wraps a native along-route POI search object. The constructor obtains a handle and registers an
 * inner listener, query passes a request's native handle over, and the native side reports back
 * through that listener, which forwards each event to every registered listener. The handle is the
 * state every method checks: once release sets it to 0, setters and query silently do nothing.
 * Results are read through getSearchResult, which wraps the latest result handle.
 */
package com.ellaza.poiquery;

import java.util.ArrayList;

public class EnroutePoiSearch  {
	private static final String TAG = "[EnroutePoiSearch]";
	/**沿途搜索所用的底层对象句柄，此句柄用以和底层进行数据交互 */
	protected long mHandle = 0;
	
	/**
	 * This is the result handle currently wrapped in mResult; it stays 0 until the first update.
	 */
	private long mResultHandle = 0;// 保存结果句柄
	
	private PoiSearchResult mResult = null;
	
	private ArrayList<EnroutePoiSearchListener> mOutListeners = new ArrayList<EnroutePoiSearchListener>();
	
	/** 构造，句柄由底层生成，在构造时自动保存到对象中 */
	public EnroutePoiSearch() {
		// mInnerListener is a field initializer, so it already exists when the constructor body
		// passes it here.
		mHandle = nativeCreate(this, mInnerListener);
	}
	
	/**
	 * 结果句柄变化时，重新生成查询结果对象
	 * @param newResultHandle
	 */
	private void updateResult(long newResultHandle) {
		// 保存新更新的POI查询结果指针
		if (newResultHandle != mResultHandle) {
			// The wrapper is rebuilt only when the handle differs, so a repeated handle keeps the
			// same PoiSearchResult object.
			mResult = new PoiSearchResult(newResultHandle);
			mResultHandle = newResultHandle;
		}
	}
	
	private EnroutePoiSearchListener mInnerListener = new EnroutePoiSearchListener() {
		@Override
		public void onEnroutePoiSearch(int nResult, Object param) {
			// This walks a copy of the list, so a listener may add or remove listeners inside
			// this callback.
			ArrayList<EnroutePoiSearchListener> listeners;
			synchronized (mOutListeners) {
				listeners = new ArrayList<EnroutePoiSearchListener>(mOutListeners);
			}
			for (EnroutePoiSearchListener l : listeners) {
				l.onEnroutePoiSearch(nResult, param);
			}			
		}
	};
	
	/** 用于获取底层返回的数据结果封装对象，参见PoiSearchResult */
	public PoiSearchResult getSearchResult() {
		// Returns null until updateResult has run at least once.
		return mResult;
	}
	/**
	 * 设置当前查询对象从何处获取POI数据
	 */
	public void setDataPreference(int pre) {
		if (mHandle != 0) {
			nativeSetDataPreference(mHandle, pre);
		}
	}
	/**
	 * 当前查询对象从何处获取POI数据
	 */
	public int getDataPreference() {
		// Returns 0 once released, which looks the same as a stored preference of 0.
		if (mHandle != 0) {
			return nativeGetDataPreference(mHandle);
		} else return 0;
	}
	

	/**
	 * 设置在线查询URL Host
	 * @param host
	 */
	public void setUrlHost(String host) {
		if (mHandle != 0) {
			nativeSetUrlHost(mHandle, host);
		}
	}
	
	/**
	 * 执行POI检索
	 * @param request 封装的检索条件
	 */
	public void query(EnroutePoiSearchRequest request) {
		if (mHandle != 0) {
			// request must be non-null. If that request was released, its handle is 0 and is
			// passed on as it is.
			nativeQuery(mHandle, request.getHandle());
		}
	}
	
	/**
	 * 取消查询
	 */
	public void cancel() {
		if (mHandle != 0) {
			nativeCancel(mHandle);
		}
	}
	
	/**
	 * 添加沿途POI检索结果监听器
	 * @param listener 回调接口
	 * @see EnroutePoiSearchListener
	 */
	public void addListener(EnroutePoiSearchListener listener) {
		synchronized (mOutListeners) {
			mOutListeners.add(listener);
		}
	}
	
	/**
	 * 移除查询POI检索结果监听器
	 * @param listener 回调接口
	 */
	public void removeListener(EnroutePoiSearchListener listener) {
		synchronized (mOutListeners) {
			mOutListeners.remove(listener);
		}
	}
	
	/**
	 * 释放底层资源，并置资源句柄为0
	 */
	public void release() {
		if (mHandle != 0) {
			long handle = mHandle;
			// The field is zeroed before the native call, so a second release, such as the one
			// from finalize after an explicit release, finds 0 and does nothing.
			mHandle = 0;
			nativeRelease(handle);
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}
	
	/** 回调接口，沿途查询POI结束后 */
	public interface EnroutePoiSearchListener {
		/** 
		 * 查询POI结束后调用的回调接口
		 * @param type 事件类型
		 * @param result 查询结果
		 */
		void onEnroutePoiSearch(int type, Object result);
	}
	
	
	private static native long nativeCreate(EnroutePoiSearch thiz, EnroutePoiSearchListener nativeListener);
	private static native void nativeRelease(long handle);
	private static native void nativeQuery(long handle, long requestHandle);
	private static native void nativeCancel(long handle);
	
	protected static native void nativeSetDataPreference(long id, int pre);
	private static native int nativeGetDataPreference(long id);
	private static native void nativeSetUrlHost(long handle, String host);
}

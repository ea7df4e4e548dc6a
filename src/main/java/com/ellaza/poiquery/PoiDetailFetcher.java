/*
 * Wraps a native POI detail lookup. A query by request, by compound id, or by id plus admin code
 * goes to the native object, and events come back through poiDetailFetcherListener. Each event
 * goes first to every external PoiDetailFetcherListener, then, if one is set, to the single
 * PoiDetailListener. On success that listener receives mPoiItem, the first item of the latest
 * result, which updateResult sets. destroy zeroes the handle, after which all calls do nothing.
 */
package com.ellaza.poiquery;

import com.ellaza.mapdal.PoiItem;

import java.util.ArrayList;

/**
 * 
 * POI详情查询封装类,详情<br/>
 * 1>、初始化<br/>
 * 2>、设置查询POI的id<br/>
 * 3>、监听回调结果<br/>
 * 
 */
public class PoiDetailFetcher {
	private static final String TAG = "[PoiDetailFetcher]";

	/**
	 * getInstance fills this on first use; the public constructor still allows separate instances,
	 * each with its own handle.
	 */
	static PoiDetailFetcher g_instance;
	
	/** POI申请并占用的底层对象句柄 */
	private long mHandle = 0;

	private PoiSearchResult mPoiSearchResult = null;// POI查询结果简介对象
	
	private PoiItem mPoiItem = null;// POI查询结果详细记录

	/**
	 * Set last in updateResult, after the item for that handle has been chosen.
	 */
	private long mPoiSearchResultHandle = 0;

	/** 外部监听器 */
	private ArrayList<PoiDetailFetcherListener> mExternalPoiDetailFetcherListeners = new ArrayList<PoiDetailFetcherListener>();
	
	private PoiDetailListener m_poiDetailListener;

	/** 内部监听器 */
	private PoiDetailFetcherListener mInnerPoiDetailFetcherListener = new PoiDetailFetcherListener() {
		@Override
		public void onPoiDetailFetcher(int nResult, Object param) {
			// The loop walks the live list, not a copy, so listeners should be added or removed
			// outside these callbacks.
			for (PoiDetailFetcherListener l : mExternalPoiDetailFetcherListeners) {
				l.onPoiDetailFetcher(nResult, param);
			}
		}
	};

	
	public static PoiDetailFetcher getInstance() {
		// The object is created on the first call, and later calls return that same object.
		if (g_instance == null) {
			g_instance = new PoiDetailFetcher();
		}
		return g_instance;
	}
	
	/** 构造 */
	public PoiDetailFetcher() {
		// poiDetailFetcherListener is a field initializer, so it is already set when passed here,
		// even though it is declared further down.
		mHandle = nativeCreate(this, poiDetailFetcherListener);
		// This must come after the handle is set, because setDataPreference does nothing while the
		// handle is 0.
		setDataPreference(3);
	}

	/**
	 * 更新POI查询结果，并取第一条记录作为详情
	 */
	private void updateResult(long new_result_handle) {
		// 解析POI查询结果新句柄, 生成PoiSearchResult
		mPoiSearchResult = new PoiSearchResult(new_result_handle);
		
		// With zero items, mPoiItem becomes null, so a later success event makes no onSuccess
		// call.
		if (mPoiSearchResult.getTotalPoiItemSum() > 0) {
			mPoiItem = mPoiSearchResult.getPoiItemByIndex(0);
		} else {
			mPoiItem = null;
		}
		
		mPoiSearchResultHandle = new_result_handle;
	}

	/**
	 * 向外部返回当前POI查询结果
	 */
	public PoiSearchResult getSearchResult() {
		return mPoiSearchResult;
	}

	/**
	 * 设置当前对象从何取POI数据
	 * @param pre 数据来源
	 */
	public void setDataPreference(int pre) {
		if (mHandle != 0) {
			nativeSetDataPreference(mHandle, pre);
		}
	}

	/**
	 * 获取此对象设置从哪获取POI数据
	 * @return 当前数据获取来源，句柄无效时返回-1
	 */
	public int getDataPreference() {
		if (mHandle != 0) {
			return nativeGetDataPreference(mHandle);
		}
		// Unlike EnroutePoiSearch, which returns 0, a destroyed fetcher reports -1 here.
		return -1;
	}

	/**
	 * 设置在线查询URL
	 * @param url
	 */
	public void setUrl(String url) {
		if (mHandle != 0) {
			nativeSetUrl(mHandle, url);
		}
	}
	/**
	 * 获得此前设置的URL
	 */
	public String getUrl() {
		if (mHandle != 0) {
			return nativeGetUrl(mHandle);
		}
		return null;
	}

	/**
	 * 执行POI查询详情，查询前先取消上一次查询
	 * @param request 封装的请求对象
	 */
	public void query(PoiDetailRequest request) {
		// Cancels any earlier query before starting; the two id-based query methods below skip
		// this step.
		cancel();
		if (mHandle != 0) {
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
	 * 执行POI查询详情，利用复合Id进行数据获取
	 * @param compoundId 复合Id
	 */
	public void queryByCompoundId(int compoundId) {
		if (mHandle != 0) {
			nativeQueryByCompoundId(mHandle, compoundId);
		}
	}

	/**
	 * 执行POI查询详情，利用MapbarId和adminCode进行数据获取
	 * @param mapbarId POI的Id
	 * @param adminCode 行政编码
	 */
	public void queryByMapbarIdAndAdminCode(int mapbarId, int adminCode) {
		if (mHandle != 0) {
			nativeQueryByMapbarIdAndAdminCode(mHandle, mapbarId, adminCode);
		}
	}

	/**
	 * 设置基于PoiItem的结果回调，为null时忽略
	 * 
	 * @param listener 监听回调
	 */
	public void addPoiDetailListener(PoiDetailListener listener) {
		if (listener != null) {
			// Only one PoiDetailListener is kept: a new one replaces the old one, and null is
			// ignored, so clearing it needs removePoiDetailListener.
			m_poiDetailListener = listener;
		}
	}
	
	/**
	 * 释放监听器
	 */
	public void removePoiDetailListener() {
		if (m_poiDetailListener != null) {
			m_poiDetailListener = null;
		}
	}

	/**
	 * 添加查询POI详情结束回调
	 * 
	 * @param poiDetailListener
	 *            外部监听器
	 */
	public void addPoiDetailFetcherListener(
			PoiDetailFetcherListener poiDetailListener) {
		if (poiDetailListener != null) {
			mExternalPoiDetailFetcherListeners.add(poiDetailListener);
		}
	}

	/**
	 * delete this external listener from PoiDetailFetcher
	 */
	public void removePoiDetailFetcherListener(
			PoiDetailFetcherListener poiDetailListener) {
		if (poiDetailListener != null) {
			mExternalPoiDetailFetcherListeners.remove(poiDetailListener);
		}
	}

	/**
	 * 底层内部监听，将查询结果转发给PoiDetailListener
	 */
	PoiDetailFetcherListener poiDetailFetcherListener = new PoiDetailFetcherListener() {
		/**
		 * @param opt_id
		 *            事件id, 见Event定义
		 * @param param
		 *            携带参数
		 */
		@Override
		public void onPoiDetailFetcher(int opt_id, Object param) {
			// External listeners receive every event. The PoiDetailListener hears nothing when
			// unset, and never gets queryStarted or queryCancelled.
			mInnerPoiDetailFetcherListener.onPoiDetailFetcher(opt_id, param);
			if (m_poiDetailListener == null) {
				 return;
			}
			
			if (opt_id == Event.querySucceeded) {
				// A success with no first item, such as an empty result, gives this listener no
				// callback at all.
				if (mPoiItem != null) {
					m_poiDetailListener.onSuccess(mPoiItem);
				}
			}
			
			if (opt_id == Event.queryFailed) {
				m_poiDetailListener.onFail();
			}
		}
	};

	
	/**
	 * 手动释放PoiDetailFetcher占用的资源
	 */
	public void destroy() {
		if (mHandle != 0) {
			// The handle is zeroed after the native call, so repeated destroy calls, including the
			// one from finalize, free it only once.
			nativeDestroy(mHandle);
			mHandle = 0;
		}
	}
	@Override
	protected void finalize() throws Throwable {
		// Here the superclass finalize runs before destroy, the reverse of the order used by the
		// two poiquery request and search classes.
		super.finalize();
		destroy();
	}
	
	public interface PoiDetailFetcherListener {
		/**
		 * 查询事件回调
		 * 
		 * @param type
		 *            事件id, 见Event定义
		 * @param result
		 *            携带参数
		 */
		void onPoiDetailFetcher(int type, Object result);
	}

	/**
	 * 事件定义
	 */
	public class Event {
		/** POI查询开始 */
		public static final int queryStarted = 0x01;
		/** POI查询已经取消 */
		public static final int queryCancelled = 0x02;
		/** POI查询失败 */
		public static final int queryFailed = 0x03;
		/** POI查询成功 */
		public static final int querySucceeded = 0x04;

	}
	
	/**
	 * This listener is fed by poiDetailFetcherListener: onSuccess gets the first item of the
	 * latest result, and onFail runs on queryFailed.
	 */
	public interface PoiDetailListener{
		void onSuccess(PoiItem item);
		
		void onFail();
	}

	private static native void nativeSetDataPreference(long handle, int pre);
	private static native int nativeGetDataPreference(long handle);
	
	private static native void nativeSetUrl(long id, String url);
	private static native String nativeGetUrl(long handle);
	
	private static native void nativeDestroy(long id);
	
	private static native long nativeCreate(PoiDetailFetcher thiz, PoiDetailFetcherListener listener);
	private static native void nativeQuery(long handle, long request);
	private static native void nativeCancel(long handle);
	
	private static native void nativeQueryByCompoundId(long id, int compoundPoiId);
	private static native void nativeQueryByMapbarIdAndAdminCode(long id, int mapbarPoiId,
			int adminCode);
}

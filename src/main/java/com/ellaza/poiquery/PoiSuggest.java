/*
 * Wraps a native POI suggestion-search object reached through a long handle that the constructor
 * creates. Each public method forwards to a static native function with that handle. When the
 * handle is zero, setters do nothing and getters return a default: null, or -1 for the page size.
 * The finalizer releases the handle through cleanUp, which zeroes it so that any later call
 * becomes a no-op. A search result is kept as a PoiSearchResult built from a native result handle.
 */
package com.ellaza.poiquery;

import android.graphics.Point;

public class PoiSuggest
{
	/**
	 * Zero means the native object is absent or already released, so every method checks this
	 * before calling native code.
	 */
	private long 		 	  mHandle = 0;
	private PoiSearchResult   mResult = null;
	/**
	 * Records which result handle mResult was built from, so updateResult can skip rebuilding when
	 * it gets the same handle again.
	 */
	private long 			  mResultHandle = 0;
	private final static String   TAG = "[PoiSuggest]";
	
	public PoiSuggest()
	{
		mHandle = nativeCreate();
	}
	
	private void cleanUp()
	{
		// Resetting to zero after the destroy keeps a second call from passing a released handle
		// to nativeDestroy.
		if(mHandle != 0)
		{
			nativeDestroy(mHandle);
			mHandle = 0;
		}
	}
	
	private void updateResult(long resultHandle)
	{
		// For example, handle 7 followed by handle 7 keeps the same PoiSearchResult, while a later
		// 9 replaces it. Because the field starts at 0, a zero handle leaves mResult null.
		if(resultHandle != mResultHandle)
		{
			mResult = new PoiSearchResult(resultHandle);
			mResultHandle = resultHandle;
		}
	}

	public PoiSearchResult getSearchResult()
	{
		// Null until updateResult has received a non-zero handle.
		return mResult;
	}
	
	public void searchWithKeyword(String keyword)
	{
		if(mHandle != 0)
			nativeSearch(mHandle, keyword);
	}

	public void setListener(Listener listener)
	{
		if(mHandle != 0)
			nativeSetCallback(mHandle, this, listener);
	}

	public void cancelSearch()
	{
		if(mHandle != 0)
			nativeCancel(mHandle);
	}

	public void setUrlHost(String strHost, int type)
	{
		if(mHandle != 0)
			nativeSetUrlHost(mHandle, strHost, type);
	}

	public String getUrlHost()
	{
		String ret = null;

		if(mHandle != 0)
			ret = nativeGetUrlHost(mHandle);

		return ret;
	}

	public void setPageSize(int pageSize)
	{
		if(mHandle != 0)
			nativeSetPageSize(mHandle, pageSize);
	}
	
	public int getPageSize()
	{
		// -1 is returned only when there is no native object.
		int ret = -1;

		if(mHandle != 0)
			ret = nativeGetPageSize(mHandle);

		return ret;
	}

	public void setCenter(Point pt)
	{
		// pt must be non-null; only its x and y go to native code.
		if(mHandle != 0)
			nativeSetCenter(mHandle, pt.x, pt.y);
	}
	
	public Point getCenter()
	{
		Point ret = null;

		if(mHandle != 0)
			ret = nativeGetCenter(mHandle);

		return ret;
	}

	
	@Override
	protected void finalize() {
		// cleanUp is called only here, so the native object is released only when the garbage
		// collector finalizes this instance. Any Throwable from super.finalize is swallowed.
		cleanUp();
		try {
			super.finalize();
		} catch (Throwable e) {}
	}
	
	public void setAccountKey(String accountKey)
	{
		if(mHandle != 0)
			nativeSetAccountKey(mHandle, accountKey);
	}
	
	public String getAccountKey()
	{
		String ret = null;

		if(mHandle != 0)
			ret = nativeGetAccountKey(mHandle);

		return ret;
	}

	public interface Listener
	{
		public void onPoiSuggest(int event, Object data);
	}
	
	private static native long nativeCreate();
	private static native void nativeDestroy(long handle);
	private static native void nativeSearch(long handle, String keyword);
	private static native int nativeGetRelationDepth(long handle);

	private static native void nativeSetCallback(long handle, PoiSuggest inst, Listener listener);
	private static native void nativeCancel(long handle);
	private static native void nativeSetUrlHost(long handle, String strHost, int type);
	private static native String nativeGetUrlHost(long handle);
	private static native void nativeSetPageSize(long handle, int pageSize);
	private static native int nativeGetPageSize(long handle);

	private static native void nativeSetRelationDepth(long handle, int mapidRelationDepth);
	private static native void nativeSetCenter(long handle, int x, int y);
	private static native Point nativeGetCenter(long handle);

	private static native void nativeSetAccountKey(long handle, String strAccountKey);
	private static native String nativeGetAccountKey(long handle);

	public class RelationDepth
	{
		/**
		 * Int relation-depth codes running from 0 to 2.
		 */
		public static final int None = 0;
		public static final int Two_stage = 1;
		public static final int Three_stage = 2;
	}
}

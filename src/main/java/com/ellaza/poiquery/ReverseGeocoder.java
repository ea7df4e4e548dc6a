/*
 * Wraps a native reverse geocoder reached through a long handle. The constructor wraps the
 * caller's EventHandler in a private adapter and passes it to nativeAlloc. On each event the
 * adapter stores a successful result for getResult, then forwards the event together with this
 * instance. A static concurrent map records each allocated handle. cleanup, finalize and
 * cleanupAllInternalHandles destroy a handle only if their own remove call takes it out of that
 * map, so each handle is destroyed at most once, whichever path runs first.
 */
package com.ellaza.poiquery;

import android.graphics.Point;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReverseGeocoder{

	private long mHandle = 0;
	private Object mUserData = null;
	private EventHandler mEventHandler = null;
	private ReverseGeocoderDetail mReverseGeocoderDetail = null;
	/**
	 * Holding the adapter in a field keeps it reachable from this object.
	 */
	private InternalEventHandler mInternalEventHandler = null;
	private final static String TAG = "[ReverseGeocoder]";

	public ReverseGeocoder(EventHandler eventHandler) {
		this(eventHandler, null);
	}

	public ReverseGeocoder(EventHandler eventHandler, Object userData) {
		mEventHandler = eventHandler;
		// The anonymous class captures ReverseGeocoder.this, so callers learn which geocoder
		// raised each event.
		mInternalEventHandler = new InternalEventHandler() {
			@Override
			public void onReverseGeoRequest(int event, Object obj) {
				// Only succeeded (2) replaces the stored detail, so failed or canceled events
				// leave the previous result in place.
				if (Event.succeeded == event) {
					mReverseGeocoderDetail = (ReverseGeocoderDetail) obj;
				}
				if (null != mEventHandler) {
					mEventHandler.onReverseGeoRequest(ReverseGeocoder.this,
							event, obj);
				}
			}
		};

		mHandle = nativeAlloc(mInternalEventHandler);
		mUserData = userData;
		if (0 != mHandle) {
			// Only the key's presence is read; the stored value 0 is never used.
			SingletonHolder.mInternalHandleMap.put(mHandle, 0);
		}
	}

	public void setDataPreference(int preference) {
		if (0 != mHandle) {
			nativeSetDataPreference(mHandle, preference);
		}
	}

	public int getDataPreference() {
		// Returns 0 when there is no native object.
		int ret = 0;
		if (0 != mHandle) {
			ret = nativeGetDataPreference(mHandle);
		}
		return ret;
	}

	public ReverseGeocoderDetail getResult() {
		// Returns null after cleanup, even if a detail was stored earlier.
		if (0 != mHandle) {
			return mReverseGeocoderDetail;
		} else
			return null;
	}

	public void start(Point point) {
		if (0 != mHandle) {
			nativeStart(mHandle, point.x, point.y);
		}
	}

	public void cancel() {
		if (0 != mHandle) {
			nativeCancel(mHandle);
		}
	}

	public void setHostUrl(String host) {
		if (0 != mHandle) {
			nativeSetHostUrl(mHandle, host);
		}
	}

	public String getHostUrl() {
		String ret = null;
		if (0 != mHandle) {
			ret = nativeGetHostUrl(mHandle);
		}
		return ret;
	}

	public void setFilters(String tcb, boolean useBlackList) {
		if (0 != mHandle) {
			nativeSetFilters(mHandle, tcb, useBlackList);
		}
	}

	public void setAccountKey(String key) {
		if (0 != mHandle) {
			nativeSetAccountKey(mHandle, key);
		}
	}

	public void setApiKey(String apiKey) {
		if (0 != mHandle) {
			nativeSetApiKey(mHandle, apiKey);
		}
	}

	public String getAccountKey() {
		if (0 != mHandle) {
			return nativeGetAccountKey(mHandle);
		} else
			return null;
	}

	/**
	 * Destroys every recorded handle, including those of instances still in use. Those instances
	 * keep a non-zero mHandle, but their later cleanup finds no map entry and skips the destroy.
	 */
	public static void cleanupAllInternalHandles() {
		for (Map.Entry<Long, Integer> entry : SingletonHolder.mInternalHandleMap
				.entrySet()) {
			long handle = entry.getKey();
			// Only the caller whose remove returns non-null destroys the handle, which prevents a
			// double destroy by concurrent paths.
			if (null != SingletonHolder.mInternalHandleMap.remove(handle)) {
				nativeDestory(handle);
			}
		}

		SingletonHolder.mInternalHandleMap.clear();
	}

	public void cleanup() {
		if (0 != mHandle) {
			// After this, mHandle is zero and every method does nothing or returns its default.
			if (null != SingletonHolder.mInternalHandleMap.remove(mHandle)) {
				nativeDestory(mHandle);
			}
			mHandle = 0;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			// Uses the same remove-then-destroy rule as cleanup; super.finalize runs in finally
			// even if destruction throws.
			if (0 != mHandle) {
				if (null != SingletonHolder.mInternalHandleMap.remove(mHandle)) {
					nativeDestory(mHandle);
				}
				mHandle = 0;
			}
		} finally {
			super.finalize();
		}
	}

	private interface InternalEventHandler {
		public void onReverseGeoRequest(int event, Object obj);
	}

	/**
	 * The map is created when this holder class is first used, which happens in the constructor
	 * only if nativeAlloc returned a non-zero handle.
	 */
	private static class SingletonHolder {
		public static ConcurrentHashMap<Long, Integer> mInternalHandleMap = new ConcurrentHashMap<Long, Integer>();
	}

	public interface EventHandler {
		public void onReverseGeoRequest(ReverseGeocoder reverseGeo, int event,
				Object obj);
	}

	public class Event {
		/**
		 * Int event codes 0 to 4; the adapter compares incoming events against succeeded.
		 */
		public static final int none = 0;
		public static final int started = 1;
		public static final int succeeded = 2;
		public static final int failed = 3;
		public static final int canceled = 4;
	}

	private native static long nativeAlloc(InternalEventHandler instance);
	private native static void nativeDestory(long handle);
	private native static void nativeSetDataPreference(long handle,
			int dataPreference);
	private native static int nativeGetDataPreference(long handle);
	private native static void nativeStart(long handle, int x, int y);
	private native static void nativeCancel(long handle);
	private native static void nativeSetHostUrl(long handle, String url);
	private native static void nativeSetFilters(long handle,
			String tcbFilterPath, boolean tcbFilterBlackList);
	private native static String nativeGetHostUrl(long handle);
	private native static void nativeSetAccountKey(long handle, String key);
	private native static void nativeSetApiKey(long handle, String apiKey);
	private native static String nativeGetAccountKey(long handle);
}

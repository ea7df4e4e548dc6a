/*
 * Declares native entry points for dynamic 4S data: initialisation, version check and download,
 * nearby and keyword searches, and detail lookup. A request's result arrives through
 * onRequestDynamic4SResult. That method caches the latest result in a static field and forwards it
 * to the single registered listener, if one is set. getmRlt returns the cached value, which stays
 * null until the first result arrives.
 */
package com.ellaza.android.logic;

import android.graphics.Point;

import java.util.ArrayList;

public class Dynamic4S {

	private static Dynamic4SQueryResult mRlt;
	static DynamicData4SListener m_listener;

	public static void setListener(DynamicData4SListener listener) {
		// Only one listener is kept, so a later call replaces the earlier one, and passing null
		// stops forwarding.
		m_listener = listener;
	}

	public interface DynamicData4SListener {
		void onDynamicData4SResult(Object object);
	}

	public static native int nativeInitDynamic4S(String c8imgBasePath,
			String szDataVerFile, String szDataVerUrl, String szctId,
			String szPinCode);

	public static native String nativeGetDynamic4SVersion();

	public static native void nativeCheckDynamic4SVersion();

	public static native void nativeDownLoadDynamic4SNewVersion();

	public static native int nativeSearchResultByKeyWord(Point pt,
			String szKeyword, boolean isCaseSensitive, int radius);

	// D4S_PART
	public static native int nativeSearchNearBy4SInfo(Point pt, int radius);

	public static native ArrayList<SDynamic4SInfo> nativeSearchNearBy4SInfos(
			Point pt, int radius);

	public static native SDynamic4SInfo nativegetDetailed4SInfo(int infoId);

	public static native ArrayList<SDynamic4SInfo> Search4SInfosByKeyWord(
			Point pt, String bizclass, boolean b, int i);

	public static void onRequestDynamic4SResult(int i, int j,
			Dynamic4SQueryResult result) {
		mRlt = result;
		if (m_listener != null)
			m_listener.onDynamicData4SResult(mRlt);
	}

	public static Dynamic4SQueryResult getmRlt() {
		return mRlt;
	}
}

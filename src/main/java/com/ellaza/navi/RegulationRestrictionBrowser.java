package com.ellaza.navi;

import com.ellaza.mapdal.NativeEnv;

/**
 * 城市交通管制的浏览：从服务端刷新有管制的城市及其管制内容
 */
public class RegulationRestrictionBrowser {

	public interface Listener {
		void onRefreshed();

		void onRefreshFailed();
	}

	private long mHandle;
	private Listener mListener;

	/**
	 * @param url 管制数据的服务地址
	 */
	public RegulationRestrictionBrowser(String url) {
		NativeEnv.lockSync();
		mHandle = nativeCreate(this, url);
		NativeEnv.unlockSync();
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	public void refresh() {
		nativeRefresh(mHandle);
	}

	public RegulationCityItem[] getCityList() {
		RegulationCityItem[] items = nativeGetCityList(mHandle);
		return items != null ? items : new RegulationCityItem[0];
	}

	public CityRegulation getCityRegulationByIndex(int index) {
		return nativeGetCityRegulationByIndex(mHandle, index);
	}

	public void cleanup() {
		if (mHandle != 0) {
			nativeRelease(mHandle);
			mHandle = 0;
		}
	}

	/**
	 * 由引擎回调
	 */
	private void onRefreshResult(boolean succeeded) {
		Listener l = mListener;
		if (l != null) {
			if (succeeded) {
				l.onRefreshed();
			} else {
				l.onRefreshFailed();
			}
		}
	}

	private static native long nativeCreate(RegulationRestrictionBrowser self, String url);

	private static native void nativeRefresh(long handle);

	private static native RegulationCityItem[] nativeGetCityList(long handle);

	private static native CityRegulation nativeGetCityRegulationByIndex(long handle, int index);

	private static native void nativeRelease(long handle);
}

package com.ellaza.poiquery;

import android.graphics.Point;

/**
 * POI 详情查询的请求：名称、位置与入口
 */
public class PoiDetailRequest {
	private long mHandle = 0;

	public PoiDetailRequest() {
		mHandle = nativeCreate();
	}

	public long getHandle() {
		return mHandle;
	}

	public void setPoiName(String name) {
		if (0 != mHandle) {
			nativeSetPoiName(mHandle, name);
		}
	}

	public void setPosition(Point position) {
		if (0 != mHandle) {
			nativeSetPosition(mHandle, position.x, position.y);
		}
	}

	public void setEntryPoint(Point entryPoint) {
		if (0 != mHandle) {
			nativeSetEntryPoint(mHandle, entryPoint.x, entryPoint.y);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		if (0 != mHandle) {
			nativeRelease(mHandle);
			mHandle = 0;
		}
		super.finalize();
	}

	private static native long nativeCreate();

	private static native void nativeRelease(long handle);

	private static native void nativeSetPoiName(long handle, String name);

	private static native void nativeSetPosition(long handle, int x, int y);

	private static native void nativeSetEntryPoint(long handle, int x, int y);
}

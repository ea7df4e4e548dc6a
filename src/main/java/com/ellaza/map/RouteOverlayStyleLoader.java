package com.ellaza.map;

import com.ellaza.mapdal.NativeEnv;

/**
 * 路线覆盖物的样式表
 */
public class RouteOverlayStyleLoader {
	private long mHandle;

	/**
	 * @param styleSheetPath 样式表（相对引擎资源目录）
	 */
	public RouteOverlayStyleLoader(String styleSheetPath) {
		NativeEnv.lockSync();
		mHandle = nativeCreate(styleSheetPath);
		NativeEnv.unlockSync();
	}

	public long getHandle() {
		return mHandle;
	}

	private static native long nativeCreate(String styleSheetPath);
}

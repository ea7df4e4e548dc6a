package com.ellaza.mapdal;

/**
 * SDK 授权开关，授权的校验由引擎完成
 */
public class SdkAuth {
	private static final SdkAuth instance = new SdkAuth();

	private SdkAuth() {
	}

	public static SdkAuth getInstance() {
		return instance;
	}

	public void enable(boolean enable) {
		nativeEnable(enable);
	}

	public boolean isEnable() {
		return nativeIsEnable();
	}

	private static native void nativeEnable(boolean enable);

	private static native boolean nativeIsEnable();
}

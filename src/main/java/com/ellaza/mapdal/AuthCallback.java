package com.ellaza.mapdal;

/**
 * 授权结果回调，可能在任意线程回调
 */
public interface AuthCallback {
	void onSdkAuthComplete(int authResult);

	void onDataAuthComplete(int authResult);
}

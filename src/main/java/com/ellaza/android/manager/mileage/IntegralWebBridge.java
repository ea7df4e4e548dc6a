/*
 * Exposes a login method with an empty body to page JavaScript through JavascriptInterface,
 * alongside two constants.
 */
package com.ellaza.android.manager.mileage;

import android.webkit.JavascriptInterface;

/**
 * 积分超市桥接类， h5 哪边只调用了一个接口
 *
 */

public class IntegralWebBridge {

	public static final String APP_NAME = "duiba_app";
	private static final int ERROR_CODE = 1009;

	@JavascriptInterface
	public void login() {
	}

}

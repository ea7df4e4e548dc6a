package com.ellaza.android.maptask;

import android.content.Context;

import com.ellaza.android.network.HttpHandler;

/**
 * 地图业务（用户、车辆、路况订阅等）的网络请求，使用固定任务标识。
 */
public class TokenMapTaskHandler extends HttpHandler {

	private static final String TASK_TAG = "TokenMapTask";

	public TokenMapTaskHandler(Context context) {
		super(TASK_TAG, context);
	}
}

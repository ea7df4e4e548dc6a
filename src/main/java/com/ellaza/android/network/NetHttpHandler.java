/*
 * Creates an HttpHandler that always runs under the one fixed task tag, HttpTaskAgain.
 */
package com.ellaza.android.network;

import android.content.Context;

/**
 * 使用固定任务标识的网络请求处理类。
 */
public class NetHttpHandler extends HttpHandler {

	private static final String TASK_TAG = "HttpTaskAgain";

	public NetHttpHandler(Context context) {
		super(TASK_TAG, context);
	}

}

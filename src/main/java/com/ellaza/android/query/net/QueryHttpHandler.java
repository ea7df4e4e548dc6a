/*
 * HttpHandler subclass whose only addition is passing a fixed task tag and the given Context to
 * its parent constructor.
 */
package com.ellaza.android.query.net;

import android.content.Context;

import com.ellaza.android.network.HttpHandler;

/** 查询功能HttpHandler */
public class QueryHttpHandler extends HttpHandler {

	private final static String TASK_TAG = "MapbarSearchTask";

	/**
	 * 构造函数
	 */
	public QueryHttpHandler(Context context) {
		super(TASK_TAG, context);
	}
}

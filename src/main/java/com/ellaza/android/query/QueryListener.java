package com.ellaza.android.query;

import com.ellaza.android.query.bean.response.QueryResponse;

/**
 * 检索结果监听
 */
public interface QueryListener {
	void onResult(QueryResponse response);
}

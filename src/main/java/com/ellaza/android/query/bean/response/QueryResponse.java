package com.ellaza.android.query.bean.response;

import com.ellaza.android.query.bean.request.QueryRequest;

/**
 * 检索结果的基类：服务返回的状态码，以及产生该结果的请求
 *
 * @param <R> 请求类型
 */
public class QueryResponse<R extends QueryRequest> {
	/**
	 * 状态码，0 为成功
	 */
	private int status;

	private transient R currentRequest;

	public int getStatusCode() {
		return status;
	}

	public void setStatusCode(int status) {
		this.status = status;
	}

	/**
	 * @return 状态的说明
	 */
	public String getStatusInfo() {
		return "";
	}

	public R getCurrentRequest() {
		return currentRequest;
	}

	public void setCurrentRequest(R currentRequest) {
		this.currentRequest = currentRequest;
	}
}

package com.ellaza.android.http;

/**
 * 请求回调函数
 */
public interface HttpListener {

	/**
	 * <pre>
	 * 请求回调函数。
	 * 发送请求前回调，用于设置请求参数
	 * </pre>
	 * @param request 请求类
	 */
	void onRequest(HttpRequest request);

	/**
	 * <pre>
	 * 响应回调函数。
	 * 注意：此回调函数处于子线程
	 * 收到服务端响应时回调
	 * 响应类的handle与发送请求返回的句柄是同一个对象
	 * </pre>
	 * @param response 响应类
	 */
	void onResponse(HttpResponse response);


	/**
	 * <pre>
	 * 错误回调函数。
	 * 注意：此回调函数处于子线程
	 * 请求或处理响应出现异常时回调
	 * 错误类的handle与发送请求返回的句柄是同一个对象
	 * </pre>
	 * @param error 错误响应
	 */
	void onError(HttpError error);
}

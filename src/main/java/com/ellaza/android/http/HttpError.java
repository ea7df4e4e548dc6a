package com.ellaza.android.http;

/**
 * 网络结果错误回调类
 */
public interface HttpError {

	/**
	 * 获取关联句柄
	 * @return 关联句柄
	 */
	Handle getHandle();

	/**
	 * 获取异常
	 * @return 异常
	 */
	Throwable getThrowable();

}

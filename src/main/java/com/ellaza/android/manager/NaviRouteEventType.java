package com.ellaza.android.manager;

public enum NaviRouteEventType {
	/**
	 * 开始算路
	 */
	START,
	/**
	 * 算路被取消
	 */
	CANCEL,
	/**
	 * 算路失败
	 */
	FAIL,
	/**
	 * 算路完成
	 */
	COMPLETE,
	/**
	 * 重新算路完成
	 */
	RE_COMPLETE
}

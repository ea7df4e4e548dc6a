package com.ellaza.android.listener;

/**
 * 路线规划的开始、成功和失败（取消也算失败）。
 */
public interface RoutePlanListener extends RouteStateListener {

	void onStartRouting();

	void onSucceed();

	void onFailed();

	@Override
	default void onStart() {
		onStartRouting();
	}

	@Override
	default void onCancel() {
		onFailed();
	}

	@Override
	default void onComplete() {
		onSucceed();
	}

	@Override
	default void onPageRefresh() {
	}

	@Override
	default void onPageHide() {
	}

	@Override
	default void onPageReset() {
	}
}

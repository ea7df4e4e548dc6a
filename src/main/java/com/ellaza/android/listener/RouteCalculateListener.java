package com.ellaza.android.listener;

/**
 * 路线计算的开始、成功和失败（取消也算失败）。
 */
public interface RouteCalculateListener extends RouteStateListener {

	@Override
	void onStart();

	void onSuccess();

	void onFailure();

	@Override
	default void onCancel() {
		onFailure();
	}

	@Override
	default void onComplete() {
		onSuccess();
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

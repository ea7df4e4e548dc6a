package com.ellaza.android.listener;

/**
 * 路线规划状态（RouteHelper通知）：开始时隐藏、取消或失败时复原、完成时刷新页面。
 */
public interface RouteStateListener {

	void onPageRefresh();

	void onPageHide();

	void onPageReset();

	default void onStart() {
		onPageHide();
	}

	default void onCancel() {
		onPageReset();
	}

	default void onComplete() {
		onPageRefresh();
	}
}

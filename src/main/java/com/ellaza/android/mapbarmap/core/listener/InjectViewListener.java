package com.ellaza.android.mapbarmap.core.listener;

/**
 * 视图注入：查找页面/视图的控件。
 */
public interface InjectViewListener {

	/**
	 * 查找自身的控件。
	 */
	default void injectView() {
	}

	/**
	 * 查找子视图的控件。
	 */
	default void injectViewToSubViewer() {
	}
}

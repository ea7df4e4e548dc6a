package com.ellaza.android.mapbarmap.core.listener;

/**
 * 页面栈变化的监听，见{@link com.ellaza.android.mapbarmap.core.page.PageManager#addBackStackListener(int, IBackStackListener)}。
 */
public interface IBackStackListener {

	void onChange();
}

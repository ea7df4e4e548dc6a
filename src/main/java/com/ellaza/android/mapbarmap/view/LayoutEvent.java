package com.ellaza.android.mapbarmap.view;

/**
 * 布局事件：REQUEST 请求重新布局，ON 布局完成。
 */
public enum LayoutEvent {
	REQUEST, ON
}

/*
 * Event-receiving modes: two single-bit values, and -1, which has every bit set and so covers
 * both.
 */
package com.valmetec.android.page;

public class EventConstant {

	/**
	 * 只接收栈底元素受到的事件
	 */
	public static final int RECEIVE_BACKSTACK = 0x0001;

	/**
	 * 只接收后台元素受到的事件, 包含{@link #RECEIVE_BACKSTACK}中的元素
	 */
	public static final int RECEIVE_BACKGROUND = 0x0002;

	/**
	 * 接收所有的事件
	 */
	public static final int RECEIVE_ALWAYS = -1;
}

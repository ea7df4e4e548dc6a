/*
 * Holds viewer flag constants; FLAG_SINGLE occupies the lowest bit.
 */
package com.valmetec.android.page;

public class BaseViewerConstant {

	/**
	 * viewer需要单例化
	 */
	public static final int FLAG_SINGLE = 0x0001;
}

package com.ellaza.android.mapbarmap.util;

import android.text.InputFilter;
import android.widget.TextView;

/**
 * View的小工具。
 */
public class ViewUtil {

	/**
	 * 输入的字母转为大写（车牌号等），保留已有的输入过滤。
	 */
	public static void setToUpperCase(TextView textView) {
		InputFilter[] filters = textView.getFilters();
		InputFilter[] newFilters = new InputFilter[filters.length + 1];
		System.arraycopy(filters, 0, newFilters, 0, filters.length);
		newFilters[filters.length] = new InputFilter.AllCaps();
		textView.setFilters(newFilters);
	}
}

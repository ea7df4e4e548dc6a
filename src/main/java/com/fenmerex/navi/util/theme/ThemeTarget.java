/*
 * Pending binding: weak view reference, theme resource name and BIND_ type.
 */
package com.fenmerex.navi.util.theme;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 *	主题视图
 */
public class ThemeTarget {
	WeakReference<View> view;
	String resName;
	int resType;
}

package com.ellaza.android.mapbarmap.core.page;

/**
 * BaseFragmentActivity的生命周期事件。
 */
public enum FragmentActivityEventType {
	START, STOP
}

/*
 * Ties an event receiver to a viewer and counts it ready only when the viewer is non-null and
 * reports ready.
 */
package com.ellaza.android.mapbarmap.core.listener;

import com.ellaza.android.mapbarmap.core.page.BaseViewer;

/**
 * 如需要处理事件回调,请务必继承此类
 */
public abstract class ViewerEventReceiver<T extends BaseViewer> extends EventReceiver<T> {

	protected ViewerEventReceiver(T viewer) {
		super(viewer);
	}

	@Override
	protected boolean isReady(T viewer) {
		return viewer != null && viewer.isReady();
	}
}

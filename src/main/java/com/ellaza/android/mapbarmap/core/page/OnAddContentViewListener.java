package com.ellaza.android.mapbarmap.core.page;

import android.view.View;
import android.view.ViewGroup;

/**
 * Viewer的contentView加入容器的方式。
 */
public interface OnAddContentViewListener {

	/**
	 * @return contentView所在的容器，可以为null
	 */
	ViewGroup root();

	void addView(View contentView);
}

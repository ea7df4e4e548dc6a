/*
 * Event payload typed by NaviRouteEventType that carries an optional NaviConfig; getConfig returns
 * null until one is set.
 */
package com.ellaza.android.manager;

import androidx.annotation.Nullable;

import com.ellaza.android.bean.NaviConfig;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

public class NaviConfigEventInfo extends BaseEventInfo<NaviRouteEventType> {



	public @Nullable
	NaviConfig getConfig() {
		return config;
	}

	public void setConfig(@Nullable NaviConfig config) {
		this.config = config;
	}

	private @Nullable NaviConfig config;

}

/*
 * Weather-warning page shown with WeatherWarnningViewer. Its page data carries a title, and its
 * orientation turns landscape while NaviStateManager reports a highlighted route.
 */
package com.fenmerex.navi.page.other;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.team.WeatherWarnningViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.page.MainFragmentPage;

/**
 *
 * <天气 - 气象预警> 页面
 *
 */
@PageSetting(value = WeatherWarnningViewer.class, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
public class WeatherWarnningPage extends MainFragmentPage {

	@Override
	public WeatherWarnningData getPageData() {
		// Assumes the page was given a WeatherWarnningData; another PageData subclass throws
		// ClassCastException, and null passes through.
		return (WeatherWarnningData) super.getPageData();
	}

	@Override
	public int getPageOrientation() {
		// Evaluated on each request: landscape during a highlighted route, otherwise the base
		// class value.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		return super.getPageOrientation();
	}

	/**
	 * The type Weather warnning data.
	 */
	public static class WeatherWarnningData extends PageData {
		/**
		 * Kept as a plain field rather than in a bundle, so it stays null until setTitle is
		 * called.
		 */
		private String title;

		/**
		 * Gets title.
		 *
		 * @return the title
		 */
		public String getTitle() {
			return title;
		}

		/**
		 * Sets title.
		 *
		 * @param title the title
		 */
		public void setTitle(String title) {
			this.title = title;
		}

	}
}

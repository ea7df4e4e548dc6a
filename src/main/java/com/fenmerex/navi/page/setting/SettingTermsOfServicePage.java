/*
 * Shows ServiceTermsViewer in portrait and opaque, but switches to landscape while
 * NaviStateManager reports a highlighted route.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.setting.ServiceTermsViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

@PageSetting(value = ServiceTermsViewer.class, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = false)
public class SettingTermsOfServicePage extends MainFragmentPage {

	@Override
	public int getPageOrientation() {
		// The check runs on each call, so the result follows the current route-highlight state.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		return super.getPageOrientation();
	}
}

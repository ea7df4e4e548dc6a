/*
 * Vehicle parameter page shown with VehicleParameterRegulation, declared portrait, opaque, not
 * through and flag 1. It returns landscape instead whenever NaviStateManager reports a highlighted
 * route.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.setting.VehicleParameterRegulation;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

@PageSetting(value = VehicleParameterRegulation.class, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = false, through = false, flag = 1)
public class SettingVehicleParameterRegulationPage extends MainFragmentPage {
	
	@Override
	public int getPageOrientation() {
		// The check runs on each call, so a change in the route state takes effect the next time
		// orientation is read.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		return super.getPageOrientation();
	}

}

package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.setting.VehicleBrandViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

@PageSetting(value = VehicleBrandViewer.class, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = false, through = false, flag = 1)
public class SettingVehicleBrandModelsPage extends MainFragmentPage {
	
	@Override
	public int getPageOrientation() {
		// The annotation asks for portrait; while a route is highlighted the page is forced to
		// landscape instead.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		return super.getPageOrientation();
	}

}

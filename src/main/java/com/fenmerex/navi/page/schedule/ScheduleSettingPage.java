/*
 * Declares an opaque, non-pass-through portrait page shown by ScheduleManagementSettingViewer. It
 * switches to user rotation whenever NaviStateManager reports route highlighting.
 */
package com.fenmerex.navi.page.schedule;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.footprint.ScheduleManagementSettingViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

/**
 * 行程设置页面
 */
@PageSetting(value = ScheduleManagementSettingViewer.class, flag = 1, through = false, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = false)
public class ScheduleSettingPage extends MainFragmentPage {

	@Override
	public int getPageOrientation() {
		// The check runs on every call, and when highlighting is off the choice is left to the
		// superclass.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			return ActivityInfo.SCREEN_ORIENTATION_USER;
		} else {
			return super.getPageOrientation();
		}
	}

}

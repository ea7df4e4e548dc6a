/*
 * Declares an opaque, non-pass-through portrait page bound to ScheduleManagementViewer by
 * @PageSetting. It lets the user rotate the screen while route highlighting is active.
 */
package com.fenmerex.navi.page.schedule;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.footprint.ScheduleManagementViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

/**
 * 日程管理页面
 */
@PageSetting(value = ScheduleManagementViewer.class, flag = 1, through = false, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = false)
public class ScheduleManagementPage extends MainFragmentPage {

	@Override
	public int getPageOrientation() {
		// The navigation state is read on each call, and with highlighting off the superclass
		// result is used.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			return ActivityInfo.SCREEN_ORIENTATION_USER;
		} else {
			return super.getPageOrientation();
		}
	}

}

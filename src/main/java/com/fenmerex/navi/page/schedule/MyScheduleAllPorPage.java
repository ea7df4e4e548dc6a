/*
 * Declares an opaque, non-pass-through portrait page bound to MyScheduleViewer by @PageSetting. It
 * unlocks rotation for as long as route highlighting is active.
 */
package com.fenmerex.navi.page.schedule;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.footprint.MyScheduleViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

/**
 * 我的行程-全程路线
 */
@PageSetting(value = MyScheduleViewer.class, flag = 1, through = false, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = false)
public class MyScheduleAllPorPage extends MainFragmentPage {

	@Override
	public int getPageOrientation() {
		// The highlight flag is checked each time the orientation is requested, so the result is
		// never cached.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			return ActivityInfo.SCREEN_ORIENTATION_USER;
		} else {
			return super.getPageOrientation();
		}
	}

}

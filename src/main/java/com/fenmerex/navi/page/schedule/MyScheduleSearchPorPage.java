/*
 * Declares an opaque portrait page that does not pass touches through, tied to
 * MyScheduleSearchViewer by @PageSetting. Rotation becomes user-controlled whenever route
 * highlighting is on.
 */
package com.fenmerex.navi.page.schedule;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.footprint.MyScheduleSearchViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

/**
 * 我的行程-搜索更多行程页面
 * 
 * @see MyScheduleSearchViewer
 */
@PageSetting(value = MyScheduleSearchViewer.class, flag = 1, through = false, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = false)
public class MyScheduleSearchPorPage extends MainFragmentPage {

	@Override
	public int getPageOrientation() {
		// Queried on every call, so turning highlighting on or off changes the next answer without
		// rebuilding the page.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			return ActivityInfo.SCREEN_ORIENTATION_USER;
		} else {
			return super.getPageOrientation();
		}
	}

}

/*
 * Declares the safety-call page shown with SafeCallViewer, declared portrait but switched to
 * landscape while NaviStateManager reports a highlighted route.
 */
package com.fenmerex.navi.page.other;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.team.SafeCallViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

/**
 * <安全呼叫>页面
 *
 */
@PageSetting(value = SafeCallViewer.class, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
public class SafetyCallPage extends MainFragmentPage {
	@Override
	public int getPageOrientation() {
		// Checked on every orientation request, so the result follows the current navigation
		// state; otherwise the base class supplies the value.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		return super.getPageOrientation();
	}
}

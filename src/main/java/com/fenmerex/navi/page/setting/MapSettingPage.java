/*
 * Map settings page shown with MapSettingViewer as an opaque, non-through portrait page; its only
 * behavior is to allow free rotation while a route is highlighted.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.setting.MapSettingViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

@PageSetting(orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, flag = 1, through = false, transparent = false, value = MapSettingViewer.class)
public class MapSettingPage extends MainFragmentPage {
    @Override
    public int getPageOrientation() {
        // Checked on each call, so the orientation follows the current highlight state.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        }
        return super.getPageOrientation();
    }

}

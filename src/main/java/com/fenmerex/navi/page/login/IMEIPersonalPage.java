/*
 * Binds IMEIPersonalViewer as a portrait page with flag 1 through PageSetting. While
 * NaviStateManager reports a highlighted route, its orientation becomes SCREEN_ORIENTATION_USER;
 * otherwise MainFragmentPage decides.
 */
package com.fenmerex.navi.page.login;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.login.IMEIPersonalViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

@PageSetting(value = IMEIPersonalViewer.class, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, through = false,
        transparent = false, flag = 1)
public class IMEIPersonalPage extends MainFragmentPage {
    @Override
    public int getPageOrientation() {
        // Queried on each call rather than cached, so the page follows state changes.
        if (NaviStateManager.getInstance().isHighlightRoute()) {//车模
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        }
        return super.getPageOrientation();
    }
}

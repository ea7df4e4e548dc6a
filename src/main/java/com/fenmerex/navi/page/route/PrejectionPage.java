/*
 * Declares a full-sensor page shown with PrejectionViewer that switches to the user-chosen
 * orientation while the navigation state reports a highlighted route.
 */
package com.fenmerex.navi.page.route;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.aspect.PrejectionViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

@PageSetting(orientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, through = false, transparent = false, value = PrejectionViewer.class)
public class PrejectionPage extends MainFragmentPage {

    @Override
    public int getPageOrientation() {
        // When isHighlightRoute() is false, the orientation from MainFragmentPage is returned
        // unchanged.
        return NaviStateManager.getInstance().isHighlightRoute() ? ActivityInfo.SCREEN_ORIENTATION_USER : super.getPageOrientation();
    }


}

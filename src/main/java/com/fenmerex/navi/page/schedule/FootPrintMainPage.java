/*
 * Declares a transparent, pass-through portrait page bound to FootPrintMainProViewer by
 * @PageSetting. The page allows user rotation only while NaviStateManager reports that route
 * highlighting is on.
 */
package com.fenmerex.navi.page.schedule;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.footprint.FootPrintMainProViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

@PageSetting(value = FootPrintMainProViewer.class, flag = 1, through = true, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = true)
public class FootPrintMainPage extends MainFragmentPage {

    @Override
    public int getPageOrientation() {
        // Otherwise it falls back to the superclass result, which is evaluated fresh on each call.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        } else {
            return super.getPageOrientation();
        }
    }
}

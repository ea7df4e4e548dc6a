/*
 * Declares an opaque portrait page that does not let touches pass through, bound to
 * FootprintListViewer by @PageSetting. It switches to user-controlled rotation whenever
 * NaviStateManager reports route highlighting.
 */
package com.fenmerex.navi.page.schedule;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.footprint.FootprintListViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

@PageSetting(value = FootprintListViewer.class, flag = 1, through = false, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = false)
public class FootPrintListPage extends MainFragmentPage {

    @Override
    public int getPageOrientation() {
        // The state is read on every call, so the answer can change between calls.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        } else {
            return super.getPageOrientation();
        }
    }
}

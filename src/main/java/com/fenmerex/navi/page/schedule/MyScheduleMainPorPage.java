/*
 * Declares an opaque, non-pass-through portrait page that the page framework pairs with
 * MyScheduleViewer2. It allows user rotation during route highlighting.
 */
package com.fenmerex.navi.page.schedule;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.footprint.MyScheduleViewer2;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

/**
 * 我的行程-主页
 */
@PageSetting(value = MyScheduleViewer2.class, flag = 1, through = false, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = false)
public class MyScheduleMainPorPage extends MainFragmentPage {

    @Override
    public int getPageOrientation() {
        // With highlighting off, the superclass decides, so the portrait setting from the
        // annotation applies only through that path.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        } else {
            return super.getPageOrientation();
        }
    }

}

/*
 * Declares a portrait page that lets taps pass through and has a transparent background. Its
 * @PageSetting binds it to ExperienceTravelListViewer, and the page lets the device rotate freely
 * while route highlighting is active.
 */
package com.fenmerex.navi.page.schedule;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.footprint.ExperienceTravelListViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

@PageSetting(value = ExperienceTravelListViewer.class, flag = 1, through = true, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = true)
public class ExperienceTravelListProPage extends MainFragmentPage {

    @Override
    public int getPageOrientation() {
        // NaviStateManager is read on every call, so the orientation follows the current highlight
        // state rather than a value fixed when the page was made.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        } else {
            return super.getPageOrientation();
        }
    }

}

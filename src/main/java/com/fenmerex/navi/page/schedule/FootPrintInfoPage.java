/*
 * Declares a transparent, pass-through portrait page shown by FootPrintInfoViewer that unlocks
 * rotation during route highlighting. It carries one integer id to that page in a typed PageData
 * bundle.
 */
package com.fenmerex.navi.page.schedule;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.footprint.FootPrintInfoViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.page.MainFragmentPage;

@PageSetting(value = FootPrintInfoViewer.class, flag = 1, through = true, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = true)
public class FootPrintInfoPage extends MainFragmentPage {

    @Override
    public int getPageOrientation() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        } else {
            return super.getPageOrientation();
        }
    }

    /**
     * Narrows the inherited page data, and the cast throws ClassCastException if the page was
     * given another PageData type.
     */
    @Override
    public FootPrintInfoPageData getPageData() {
        return (FootPrintInfoPageData) super.getPageData();
    }

    public static class FootPrintInfoPageData extends PageData {

        public int getHashId() {
            // Yields 0 when no id has been stored, so a stored 0 looks the same as a missing one.
            return getBundle().getInt("hashID", 0);
        }

        public void setHashId(int hashId) {
            getBundle().putInt("hashID", hashId);
            change();
        }

    }
}

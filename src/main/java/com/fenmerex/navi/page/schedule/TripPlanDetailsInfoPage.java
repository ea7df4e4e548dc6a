/*
 * Declares a transparent, pass-through portrait page shown by TripPlanDetailsInfoViewer, with
 * rotation unlocked during route highlighting. A typed PageData holds two integers for it, a key
 * and a type, in its bundle.
 */
package com.fenmerex.navi.page.schedule;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.footprint.TripPlanDetailsInfoViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.page.MainFragmentPage;

@PageSetting(value = TripPlanDetailsInfoViewer.class, flag = 1, through = true, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = true)
public class TripPlanDetailsInfoPage extends MainFragmentPage {

    @Override
    public int getPageOrientation() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        } else {
            return super.getPageOrientation();
        }
    }

    /**
     * The cast assumes the framework created a TripPlanDetailsPageData for this page, and any
     * other PageData subclass raises ClassCastException.
     */
    @Override
    public TripPlanDetailsPageData getPageData() {
        return (TripPlanDetailsPageData) super.getPageData();
    }

    public static class TripPlanDetailsPageData extends PageData {
        /**
         * Both getters fall back to 0 when the value was never set, so a missing value cannot be
         * told apart from a stored 0.
         */
        public int getKey() {
            return getBundle().getInt("key", 0);
        }

        public void setKey(int index) {
            getBundle().putInt("key", index);
            change();
        }

        public int getType() {
            return getBundle().getInt("type", 0);
        }

        public void setType(int index) {
            getBundle().putInt("type", index);
            change();
        }
    }

}

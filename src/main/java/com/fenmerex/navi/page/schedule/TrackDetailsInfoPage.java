/*
 * Declares a transparent, pass-through portrait page shown by TrackDetailsInfoViewer. It defines
 * the values passed to that page: a key, a type, a page type and a serialized TrailInfo, all
 * stored in the PageData bundle. Rotation is unlocked while route highlighting is on.
 */
package com.fenmerex.navi.page.schedule;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.footprint.TrackDetailsInfoViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.trail.TrailInfo;

@PageSetting(value = TrackDetailsInfoViewer.class, flag = 1, through = true, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = true)
public class TrackDetailsInfoPage extends MainFragmentPage {

    /**
     * These are the page type codes stored under "pageType", and PAGE_TYPE_NORMAL is also what
     * getPageType reads back when none was set.
     */
    public static final int PAGE_TYPE_NORMAL = 1;
    public static final int PAGE_TYPE_SHARE = 2;
    public static final int PAGE_TYPE_LIST = 3;

    @Override
    public int getPageOrientation() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        } else {
            return super.getPageOrientation();
        }
    }

    /**
     * The cast throws ClassCastException if the page data is not a TrackDetailsPageData.
     */
    @Override
    public TrackDetailsPageData getPageData() {
        return (TrackDetailsPageData) super.getPageData();
    }

    public static class TrackDetailsPageData extends PageData {

        public int getKey() {
            // The key and the type both read back as 0 when they were never set.
            return getBundle().getInt("key", 0);
        }

        public void setKey(int key) {
            getBundle().putInt("key", key);
            change();
        }

        public int getType() {
            return getBundle().getInt("type", 0);
        }

        public void setType(int type) {
            getBundle().putInt("type", type);
            change();
        }

        public int getPageType() {
            return getBundle().getInt("pageType", PAGE_TYPE_NORMAL);
        }

        public void setPageType(int mPageType) {
            getBundle().putInt("pageType", mPageType);
        }

        public TrailInfo getTrailInfo() {
            // Returns null when no TrailInfo was stored, and the object passes through the
            // bundle's Serializable path.
            return (TrailInfo) getBundle().getSerializable("TrailInfo");
        }

        public void setTrailInfo(TrailInfo trailInfo) {
            getBundle().putSerializable("TrailInfo", trailInfo);
            change();
        }
    }
}

/*
 * Vehicle management page shown with VehicleManagement, portrait by its annotation and landscape
 * while a route is highlighted. Its ManagementPageData holds a single string, stored under
 * "FROM_MANAGEMENT_TAG" in the SearchPageData bundle. getPageData casts the base data to that
 * type.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.page.search.SearchPageData;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.setting.VehicleManagement;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

@PageSetting(value = VehicleManagement.class, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, transparent = false, through = false, flag = 1)
public class SettingVehicleManagementPage extends MainFragmentPage {

    public static class ManagementPageData extends SearchPageData {
        /**
         * Returns null when no tag has been stored, since Bundle.getString is called without a
         * default.
         */
        public String getFromManagementTag() {
            return getBundle().getString("FROM_MANAGEMENT_TAG");
        }

        public void setFromManagementTag(String tag) {
            getBundle().putString("FROM_MANAGEMENT_TAG", tag);
        }
    }

    @Override
    public ManagementPageData getPageData() {
        // Throws ClassCastException if the page was opened with another PageData type.
        return (ManagementPageData) super.getPageData();
    }

    @Override
    public int getPageOrientation() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return super.getPageOrientation();
    }

}

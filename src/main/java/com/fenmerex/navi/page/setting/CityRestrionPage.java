/*
 * Page for querying city restrictions, shown with CityRestrictionSearchViewer, locked to portrait
 * unless a route is highlighted. Its page data carries a single name.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.setting.CityRestrictionSearchViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.page.MainFragmentPage;

/**
 * <p>Description: 城市限行查询页面 <p>
 */
@PageSetting(orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, flag = 1, value = CityRestrictionSearchViewer.class)
public class CityRestrionPage extends MainFragmentPage {

    @Override
    public int getPageOrientation() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        }
        return super.getPageOrientation();
    }

    public static class CityRestrionPageData extends PageData {
        /**
         * A plain public field, not a bundle entry like the values of the other page data classes
         * here.
         */
        public String name;
    }

    @Override
    public CityRestrionPageData getPageData() {
        return (CityRestrionPageData) super.getPageData();
    }

}

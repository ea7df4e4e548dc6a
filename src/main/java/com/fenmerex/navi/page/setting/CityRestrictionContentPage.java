/*
 * Page showing city restriction content through CityRestrictionContentViewer, with its data typed
 * as CommonPageData. setTheme turns off full screen and styles the status bar from the map's night
 * mode. getPageOrientation unlocks rotation while a route is highlighted.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.model.CommonPageData;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.statusbar.StatusBarUtil;
import com.fenmerex.navi.viewer.setting.CityRestrictionContentViewer;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.page.MainFragmentPage;

/**
 * <p>Description: 城市限行内容页面 <p>
 */
@PageSetting(transparent = true, through = true, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, flag = 1, value = CityRestrictionContentViewer.class)
public class CityRestrictionContentPage extends MainFragmentPage {

    @Override
    public void setTheme() {
        setFullScreen(false);
        // The status bar mode follows the map's day or night style as it is at the moment the
        // theme is set.
        StatusBarUtil.applyStatusBarMode(GlobalUtil.getMainActivity(),
                MapManager.getInstance().isNightStyle());
    }

    @Override
    public CommonPageData getPageData() {
        // The cast throws ClassCastException if the page was opened with another PageData type.
        return (CommonPageData) super.getPageData();
    }

    @Override
    public int getPageOrientation() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        }
        return super.getPageOrientation();
    }
}

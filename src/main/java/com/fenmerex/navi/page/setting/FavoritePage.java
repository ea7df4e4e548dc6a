/*
 * Favorites page, shown with FavoriteViewer, that can also relay a point chosen on a route manager
 * sub-page. When a result arrives under request code 1004 with data that is not FavoritePageData,
 * it copies the selected Poi into a new MapPoiSelectedPageData. It then sets that as the OK result
 * of the current back-stack page and goes back. FavoritePageData keeps the chosen Poi and a page
 * type in the page bundle.
 */
package com.fenmerex.navi.page.setting;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.fenmerex.navi.page.map.MapPoiSelectedPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.setting.FavoriteViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.android.query.bean.Poi;

/**
 * <p>Description: 收藏页面<p>
 */
@PageSetting(transparent = true, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, flag = 1, value = FavoriteViewer.class)
public class FavoritePage extends MainFragmentPage {
    public static final int REQUESTCODE_FAVORITE_POI = 1001;
    public static final int REQUESTCODE_FAVORITE_HOME = 1002;
    public static final int REQUESTCODE_FAVORITE_COMPANY = 1003;
    public static final int REQUESTCODE_ROUTE_MANAGER = 1004;
    /**
     * Values for the FavoritePageData page type; PAGE_TYPE_NORMAL matches the default that
     * getPageType returns.
     */
    public static final int PAGE_TYPE_NORMAL = 0;
    public static final int PAGE_TYPE_ROUTE_MANAGER = 1;


    @Override
    public int getPageOrientation() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        }
        return super.getPageOrientation();
    }

    @Override
    public FavoritePageData getPageData() {
        return (FavoritePageData) super.getPageData();
    }

    @Override
    public void onPageResult(int requestCode, int resultCode, PageData data) {
        super.onPageResult(requestCode, resultCode, data);
        // Results without data are ignored, whatever their request and result codes.
        if (data == null) {
            return;
        }
        // 1004 is REQUESTCODE_ROUTE_MANAGER. This branch runs whatever the result code is. Data
        // here that is not FavoritePageData must be MapPoiSelectedPageData, or the cast throws.
        if (!(data instanceof FavoritePageData) && requestCode == 1004) {
            Poi sp = ((MapPoiSelectedPage.MapPoiSelectedPageData) data).getSelectedPoi();
            // A new data object is built, not the received one forwarded, and it carries only the
            // selected Poi.
            MapPoiSelectedPage.MapPoiSelectedPageData sgdata = new MapPoiSelectedPage.MapPoiSelectedPageData();
            sgdata.setSelectedPoi(sp);
            // getCurrent() is read before back(), so the result goes to the page on top of the
            // stack at that moment.
            BackStackManager.getInstance().getCurrent().setResult(Activity.RESULT_OK, sgdata);
            PageManager.back();
        }

    }

    public static class FavoritePageData extends PageData {
        static final String choosePoiKey = "result_choose_poi";
        static final String pageTypeKey = "result_page_type";

        public Poi getPoi() {
            return (Poi) getBundle().getSerializable(choosePoiKey);
        }

        public void setPoi(Poi poi) {
            getBundle().putSerializable(choosePoiKey, poi);
            // change() is called only when the Poi is set, not when the page type changes.
            change();
        }

        public int getPageType() {
            // Defaults to 0, PAGE_TYPE_NORMAL, when no type was stored.
            return getBundle().getInt(pageTypeKey, 0);
        }

        public void setPageType(int pageType) {
            getBundle().putInt(pageTypeKey, pageType);
        }
    }
}

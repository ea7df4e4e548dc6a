/*
 * Page for choosing a point, shown with ChoosePointViewer, which closes itself once a sub-page
 * reports success. On an OK result it returns to RouteManagerPage when the ChoosePointPageData
 * type is 100002, and otherwise it goes back one page. Any other result code leaves it open. The
 * nested data class keeps the chosen Poi, a type and a key in the page bundle.
 */
package com.fenmerex.navi.page.setting;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.fenmerex.navi.page.route.RouteManagerPage;
import com.fenmerex.navi.page.search.SearchPageData;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.setting.ChoosePointViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.android.query.bean.Poi;

/**
 * <p>Description: 选择兴趣点页面,通用页面,通用viewer <p>
 */
@PageSetting(transparent = true, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, flag = 1, value = ChoosePointViewer.class)
public class ChoosePointPage extends MainFragmentPage {
    /**
     * Bundle key for the chosen Poi; FavoritePageData uses the same string for its own Poi key.
     */
    static final String RESULT_CHOOSE_POI = "result_choose_poi";
    public static final int PAGE_TYPE_FAVORITE = 0;
    public static final int PAGE_TYPE_HOME = 1;
    public static final int PAGE_TYPE_COMPANY = 2;
    public static final int PAGE_TYPE_HOME_SEARCH = 3;
    public static final int PAGE_TYPE_COMPANY_SEARCH = 4;

    @Override
    public int getPageOrientation() {
        // While NaviStateManager reports a highlighted route the page uses
        // SCREEN_ORIENTATION_USER; otherwise the inherited orientation applies.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        }
        return super.getPageOrientation();
    }


    @Override
    public void onPageResult(int requestCode, int resultCode, PageData data) {
        super.onPageResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data instanceof ChoosePointPageData) {
                int type = ((ChoosePointPageData) data).getType();
                // 100002 is not one of the PAGE_TYPE constants; data of another class, or any
                // other type, goes back one page instead.
                if (type == 100002) {
                    PageManager.back2Page(new RouteManagerPage());
                    // Returning here keeps the back() call below from also running after
                    // back2Page.
                    return;
                }
            }
            PageManager.back();
        }
    }

    @Override
    public ChoosePointPageData getPageData() {
        return (ChoosePointPageData) super.getPageData();
    }

    /**
     * <p>Description: 选择兴趣点页面PageData <p>
     */
    public static class ChoosePointPageData extends SearchPageData {
        public Poi getPoi() {
            return (Poi) getBundle().getSerializable(RESULT_CHOOSE_POI);
        }

        public void setPoi(Poi poi) {
            getBundle().putSerializable(RESULT_CHOOSE_POI, poi);
            // Only setPoi calls change(); setType and setKey write the bundle without it.
            change();
        }

        public int getType() {
            // Defaults to 0x03, the value of PAGE_TYPE_HOME_SEARCH, when no type was stored.
            return getBundle().getInt("type", 0x03);
        }

        public void setType(int type) {
            getBundle().putInt("type", type);
        }

        public String getKey() {
            // Returns null if no key was ever set.
            return getBundle().getString("key");
        }

        public void setKey(String key) {
            getBundle().putString("key", key);
        }
    }

}

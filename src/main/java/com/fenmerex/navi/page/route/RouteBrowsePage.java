/*
 * Declares the route browsing page: a portrait, see-through, transparent page shown with
 * RouteBrowsePorViewer. Its RouteBrowseData keeps the route, the route section and an index in the
 * page's Bundle. getPageData casts the base page data to that type, and the orientation relaxes to
 * the user-chosen one while a route is highlighted.
 */
package com.fenmerex.navi.page.route;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.page.search.SearchPageData;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.aspect.RouteBrowsePorViewer;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

/**
 * 路线浏览页
 */
@PageSetting(orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, through = true, transparent = true, value = RouteBrowsePorViewer.class)
public class RouteBrowsePage extends MainFragmentPage {


    /**
     * Each getter reads the key that its setter writes; unset entries come back as null for the
     * serializable values and 0 for the index, per Bundle defaults.
     */
    public static class RouteBrowseData extends SearchPageData {
        public RouteInfo getRouteInfo() {
            return (RouteInfo) getBundle().getSerializable("routeInfo");
        }
        public void setRouteInfo(RouteInfo routeInfo) {
            getBundle().putSerializable("routeInfo", routeInfo);
        }

        public RouteInfo.RouteSectionInfo getRouteSectionInfo() {
            return (RouteInfo.RouteSectionInfo) getBundle().getSerializable("routeSectionInfo");
        }
        public void setRouteSectionInfo(RouteInfo.RouteSectionInfo routeSectionInfo) {
            getBundle().putSerializable("routeSectionInfo", routeSectionInfo);
        }

        public int getIndex() {
            return getBundle().getInt("index");
        }
        public void setIndex(int index) {
            getBundle().putInt("index", index);
        }

    }

    @Override
    public RouteBrowseData getPageData() {
        // The page must be opened with RouteBrowseData, or this cast throws ClassCastException.
        return (RouteBrowseData) super.getPageData();
    }

    @Override
    public int getPageOrientation() {
        // Only while isHighlightRoute() is true is the base orientation replaced.
        return NaviStateManager.getInstance().isHighlightRoute() ? ActivityInfo.SCREEN_ORIENTATION_USER : super.getPageOrientation();
    }

}

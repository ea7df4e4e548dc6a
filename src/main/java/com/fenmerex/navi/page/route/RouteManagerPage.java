/*
 * Defines the portrait, transparent route management page backed by RouteManagerViewer.
 * RouteManagerData keeps its inputs in the page Bundle: page type, the automatic via-point flag,
 * an edit-field index, a POI list, and plan and trial ids with a modify flag. When a child page
 * returns, onPageResult redraws the routes for request 1001 and then hands the selected POI to the
 * viewer. Orientation follows the highlight-route state.
 */
package com.fenmerex.navi.page.route;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.page.map.MapPoiSelectedPage;
import com.fenmerex.navi.page.search.SearchPageData;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.aspect.RouteManagerViewer;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.manager.overlay.RouteOverlayManager2;
import com.ellaza.android.manager.overlay.RouteOverlayManager3;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.android.query.bean.Poi;

import java.util.ArrayList;

/**
 * 此类用途：路线管理页
 */
@PageSetting(orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, through = false, transparent = true, value = RouteManagerViewer.class)
public class RouteManagerPage extends MainFragmentPage {

    public static final int PAGE_TYPE_NORMAL = 1;//行为 1:搜索进来
    public static final int PAGE_TYPE_ROUTE = 2;//行为 2：路线进来

    public static class RouteManagerData extends SearchPageData {

        /**
         * 设置 页面类型
         */
        @Override
        public void setPageType(int type) {
            getBundle().putInt("pageType", type);
        }

        /**
         * 获取 页面类型
         */
        @Override
        public int getPageType() {
            // With no stored type this returns 0, which matches neither PAGE_TYPE_NORMAL nor
            // PAGE_TYPE_ROUTE.
            return getBundle().getInt("pageType");
        }

        /**
         * 获取 是否自动添加途经点
         */
        public boolean isAutoAddVia() {
            return getBundle().getBoolean("autoAddVia", false);
        }

        /**
         * 设置 是否自动添加途经点
         */
        public void setAutoAddVia(boolean autoAddVia) {
            getBundle().putBoolean("autoAddVia", autoAddVia);
        }

        /**
         * 获取 当前已添加途经点的EditText的Index
         */
        public int getEditTextIndex() {
            // Returns -1 when nothing has been stored, so it stays distinct from a real index of
            // 0.
            return getBundle().getInt("editTextIndex", -1);
        }

        public void setEditTextIndex(int index) {
            getBundle().putInt("editTextIndex", index);
        }

        /**
         * 获取 poi 集合
         */
        public ArrayList<Poi> getPoiArrayList() {
            // This is an unchecked cast of whatever is stored under poiArrayList, and it is null
            // if the list was never set.
            return (ArrayList<Poi>) getBundle().getSerializable("poiArrayList");
        }


        /**
         * 设置 poi 集合
         */
        public void setPoiArrayList(ArrayList<Poi> poiArrayList) {
            getBundle().putSerializable("poiArrayList", poiArrayList);
        }

        /**
         * 获取 计划 id
         */
        public int getPlanId() {
            // Uses the same key strings as RouteMethodData (planID, midifyPlan, trialID); an
            // absent id reads as 0.
            return getBundle().getInt("planID");
        }

        /**
         * 设置 计划 id
         */
        public void setPlanId(int planId) {
            getBundle().putInt("planID", planId);
        }

        /**
         * 获取 是否是修改计划 false 新增 true 修改
         */
        public boolean isModifyPlan() {
            return getBundle().getBoolean("midifyPlan", false);
        }

        /**
         * 设置 是否是修改计划 false 新增 true 修改
         */
        public void setModifyPlan(boolean isModify) {
            getBundle().putBoolean("midifyPlan", isModify);
        }

        /**
         * 获取 试驾 id
         */
        public int getTrialId() {
            return getBundle().getInt("trialID");
        }

        /**
         * 设置 试驾 id
         */
        public void setTrialId(int trialId) {
            getBundle().putInt("trialID", trialId);
        }
    }

    @Override
    public void onPageResult(int requestCode, int resultCode, PageData data) {
        super.onPageResult(requestCode, resultCode, data);
        // With null data, neither the route redraw nor the POI replacement runs.
        if (data == null) {
            return;
        }
        if (requestCode == 1001) {
            // Passes all routes with the selected index to RouteOverlayManager2, then the current
            // route alone to RouteOverlayManager3.
            RouteOverlayManager2.getInstance().showRoutes(RouteManager.getInstance().getRoutes(), RouteManager.getInstance().getSelectedIndex());
            RouteOverlayManager3.getInstance().showRoute(RouteManager.getInstance().getCurrentRoute());
            // The restriction update is skipped when there is no current route, which avoids
            // dereferencing null in getRouteBase.
            if (RouteManager.getInstance().getCurrentRoute() != null) {
                FDLogic.getInstance().updateRouteRestriction(
                        RouteManager.getInstance().getCurrentRoute().getRouteBase().getRouteBase());
            }
        }
        // Runs for every request code, not only 1001, so non-null data must be
        // MapPoiSelectedPageData or this cast throws.
        Poi poi = ((MapPoiSelectedPage.MapPoiSelectedPageData) data).getSelectedPoi();
        ((RouteManagerViewer) getViewer()).replacePoi(poi);
    }

    @Override
    public RouteManagerData getPageData() {
        // Callers get the typed RouteManagerData; page data of any other type makes this cast
        // fail.
        return (RouteManagerData) super.getPageData();
    }

    @Override
    public int getPageOrientation() {
        return NaviStateManager.getInstance().isHighlightRoute() ? ActivityInfo.SCREEN_ORIENTATION_USER : super.getPageOrientation();
    }
}

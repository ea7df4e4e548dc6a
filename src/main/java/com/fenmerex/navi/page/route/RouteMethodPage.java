/*
 * Defines the route plan page: portrait, see-through, transparent, flag 1, shown with
 * RouteMethodProViewer. RouteMethodData holds the page type, the end POI, the via points without
 * the end point, and plan and trial ids with a modify flag, all in the page Bundle. setTheme
 * leaves full-screen mode and sets a light status bar on the main activity, and orientation
 * follows the highlight-route state.
 */
package com.fenmerex.navi.page.route;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.page.search.SearchPageData;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.statusbar.StatusBarUtil;
import com.fenmerex.navi.viewer.aspect.RouteMethodProViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.android.query.bean.Poi;

import java.util.ArrayList;

/**
 * 此类用途：路线方案页
 */
@PageSetting(flag = 1, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, through = true, transparent = true, value = RouteMethodProViewer.class)
public class RouteMethodPage extends MainFragmentPage {

    public static final int PAGE_TYPE_NORMAL = 1;//行为 1:搜索进来，
    public static final int PAGE_TYPE_ROUTE_MANAGER = 2;//行为 2：路线管理进来，
    public static final int PAGE_TYPE_EXP = 3;// 行为 3：行程进来

    public static class RouteMethodData extends SearchPageData {

        /**
         * 获取页面类型
         */
        @Override
        public int getPageType() {
            // An unset type reads as PAGE_TYPE_NORMAL (1), whereas RouteManagerData returns 0 in
            // that case.
            return getBundle().getInt("pageType", PAGE_TYPE_NORMAL);
        }

        /**
         * 设置页面类型
         */
        @Override
        public void setPageType(int type) {
            getBundle().putInt("pageType", type);
        }

        /**
         * 获取终点信息
         */
        public Poi getEndPoi() {
            // Null until setEndPoi has stored a value.
            return (Poi) getBundle().getSerializable("endPoi");
        }

        /**
         * 设置终点信息
         */
        public void setEndPoi(Poi endPoi) {
            getBundle().putSerializable("endPoi", endPoi);
        }

        /**
         * 获取 poi 列表，不带终点的途径点
         */
        public ArrayList<Poi> getPoiList() {
            // The key here is poilist, while RouteManagerData uses poiArrayList, so a list stored
            // by one type is not returned by the other's getter.
            return (ArrayList<Poi>) getBundle().getSerializable("poilist");
        }

        /**
         * 设置 poi 列表，不带终点的途径点
         */
        public void setPoiList(ArrayList<Poi> poilist) {
            getBundle().putSerializable("poilist", poilist);
        }

        /**
         * 获取 计划 id
         */
        public int getPlanId() {
            // getInt gives 0 when planID is absent, so an unset id cannot be told apart from a
            // stored 0.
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
    public RouteMethodPage.RouteMethodData getPageData() {
        // Page data of any other type makes this cast throw.
        return (RouteMethodData) super.getPageData();
    }

    @Override
    public void setTheme() {
        // Full-screen is turned off first, then the status-bar style is applied through the main
        // activity rather than through this page.
        setFullScreen(false);
        StatusBarUtil.setLightStatusBarStyle(GlobalUtil.getMainActivity());
    }

    @Override
    public int getPageOrientation() {
        // The base orientation applies unless isHighlightRoute() is true.
        return NaviStateManager.getInstance().isHighlightRoute() ? ActivityInfo.SCREEN_ORIENTATION_USER : super.getPageOrientation();
    }
}

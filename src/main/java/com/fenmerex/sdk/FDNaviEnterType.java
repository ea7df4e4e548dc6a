/*
 * Lists the kinds of page the controller records in enterType when a ready callback opens it, from
 * the map home to settings sub-pages.
 */
package com.fenmerex.sdk;

public enum FDNaviEnterType {
    /**
     * 地图首页
     */
    FDNaviEnterType_Map,
    /**
     * 路线规划页
     */
    FDNaviEnterType_Method,
    /**
     * 路线管理页
     */
    FDNaviEnterType_RouteManager,
    /**
     * 主搜索页
     */
    FDNaviEnterType_Search,
    /**
     * 收藏夹页
     */
    FDNaviEnterType_Favorite,
    /**
     * 设置主页
     */
    FDNaviEnterType_SettingMain,
    /**
     * 设置子页
     */
    FDNaviEnterType_SettingChild,
}

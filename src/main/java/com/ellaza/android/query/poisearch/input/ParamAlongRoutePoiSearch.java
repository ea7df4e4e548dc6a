/*
 * Collects the inputs for a search along a route: a center point, a keyword such as one of the
 * category constants, and the route itself, with an optional page size. The constructor fixes the
 * response type to along-route. clone gives the copy its own center point.
 */
package com.ellaza.android.query.poisearch.input;

import android.graphics.Point;
import android.text.TextUtils;

import com.ellaza.android.query.poisearch.utils.EnumRespType;
import com.ellaza.navi.RouteBase;

/**
  * 类描述：沿路搜索参数类
 */
public class ParamAlongRoutePoiSearch extends AbsParam  implements Cloneable{
    /**
     * 加油站
     */
    public static final String SEARCH_TYPE_GAS_STATION = "加油站";
    /**
     * 加气站
     */
    public static final String SEARCH_TYPE_CNG = "加气站";
    /**
     * 高速服务区
     */
    public static final String SEARCH_TYPE_SERVICE = "高速服务区";
    /**
     * 汽车服务
     */
    public static final String SEARCH_TYPE_CAR_SERVICE = "汽车服务";
    /**
     * 加水站
     */
    public static final String SEARCH_TYPE_WATER_ADD = "加水站";
    /**
     * 宾馆
     */
    public static final String SEARCH_TYPE_REST = "宾馆";
    /**
     * 美食
     */
    public static final String SEARCH_TYPE_FOOD = "美食";
    /**
     * 超限超载检测站
     */
    public static final String SEARCH_TYPE_CAR_CHECK = "超限超载检测站";

    /**
     * 路线数据
     */
    private RouteBase routeBase;
    /**
     * 扩展收集参数：每页多少条数据
     */
    private int pageSize;




    /**
     * 获取路线
     * @return 路线数据
     */
    public RouteBase getRouteBase() {
        return routeBase;
    }
    /**
     * 获取每页多少数据
     * @return 每页多少数据
     */
    public int getPageSize() {
        return pageSize;
    }
    /**
     * 设置每页多少条数据
     * @param pageSize
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The route is fixed here and has no setter; pageSize stays 0 unless setPageSize is called.
     */
    public ParamAlongRoutePoiSearch(Point center, String keyword, RouteBase routeBase){
        respType = EnumRespType.TYPE_ALONG_ROUTE;
        setCenter(center);
        setKeyword(keyword);
        this.routeBase = routeBase;
    }

    @Override
    public boolean isParamValid() {
        // City and pageSize are not checked, so a pageSize of 0 still passes.
        return getCenter() != null && !TextUtils.isEmpty(getKeyword()) && routeBase != null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the copy still shares routeBase; a null center
        // makes the next line throw NullPointerException.
        ParamAlongRoutePoiSearch clone = (ParamAlongRoutePoiSearch) super.clone();
        //这里需要将point也重新new一个,否则clone对象与原对象共用同一个point
        Point pointClone = new Point(getCenter().x, getCenter().y);
        clone.setCenter(pointClone);
        return clone;
    }
}

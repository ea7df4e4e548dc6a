/*
 * Stores the search criteria shared by the POI query types as mutable fields filled in through
 * setters: city, keyword, center, radius, nearby flag, result limits, data preference and host.
 * Subclasses set the package-private response type in their constructors and supply their own rule
 * in isParamValid. Beyond that, the class only stores values and renders itself as JSON in
 * toString.
 */
package com.ellaza.android.query.poisearch.input;

import android.graphics.Point;

import com.google.gson.GsonBuilder;
import com.ellaza.android.query.poisearch.utils.EnumDataPreference;
import com.ellaza.android.query.poisearch.utils.EnumRespType;

/**
 * 类描述：搜索参数的基类
 */
public abstract class AbsParam {
    /**
     * 数据偏好
     */
    private EnumDataPreference enumDataPreference  = null;
    /**
     * 服务引擎的路由
     */
    private String urlHost = "";
    /**
     * 要搜索的兴趣点所在的城市
     */
    private String city = "";
    /**
     * 要搜索的关键字，比如 "汉堡"
     */
    private String keyword = "";
    /**
     * 检索的中心点
     */
    private Point center;
    /**
     * 半径，只对周边检索有效
     */
    private int range = -1;
    /**
     * 城市范围的检索还是周边检索
     */
    private boolean isNearby = false;
    /**
     * 最大返回数量
     */
    private int maxResultNum ;
    /**
     * 最大搜索距离
     */
    private int maxDistance;

    /**
     * 最大半径
     */
    private int maxRadius;
    /**
     * 是否自动纠偏
     */
    private boolean compensation = false;

    /**
     * 是否使用当前城市
     */
    private boolean inCurrentRegion = false;

    /**
     * 响应类型
     */
    EnumRespType respType;


    /**
     * 获取参数的响应类型
     * @return
     */
    public EnumRespType getRespType() {
        // Null until a subclass constructor assigns it; the along-route and keyword subclasses set
        // TYPE_ALONG_ROUTE and TYPE_KEYWORD respectively.
        return respType;
    }



    /**获取数据偏好
     * @return
     */
    public EnumDataPreference getEnumDataPreference() {
        // Null unless a preference has been set, since the field starts as null.
        return enumDataPreference;
    }

    /** 设置数据偏好
     * @param enumDataPreference
     */
    public void setEnumDataPreference(EnumDataPreference enumDataPreference) {
        this.enumDataPreference = enumDataPreference;
    }
    /** 获取服务引擎路由
     * @return
     */
    public String getUrlHost() {
        // Starts as an empty string, not null.
        return urlHost;
    }

    /** 设置服务引擎路由
     * @param urlHost
     */
    public void setUrlHost(String urlHost) {
        this.urlHost = urlHost;
    }
    /** 获取城市名
     * @return
     */
    public String getCity() {
        return city;
    }
    /** 设置城市名
     * @param city
     */
    public void setCity(String city) {
        this.city = city;
    }
    /**
     * 获取中心点坐标
     */
    public Point getCenter() {
        return center;
    }
    /**
     * 设置中心点坐标
     */
    public void setCenter(Point center) {
        this.center = center;
    }
    /**
     * 获取检索关键字
     */
    public String getKeyword() {
        return keyword;
    }
    /**
     * 设置检索关键字
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    /**
     * 获取检索半径
     */
    public int getRange() {
        // Defaults to -1, so a nearby keyword search whose range is never set fails validation,
        // which demands a range above 0.
        return range;
    }
    /**
     * 设置检索半径
     */
    public void setRange(int range) {
        this.range = range;
    }
    /**
     * 是否是周边检索
     * @return
     */
    public boolean isNearby() {
        return isNearby;
    }

    /**设置是否周边检索
     * @param isNearby
     */
    public void setNearby(boolean isNearby) {
        this.isNearby = isNearby;
    }

    /**
     * This limit and maxDistance and maxRadius below all start at 0 when their setters are never
     * called.
     */
    public int getMaxResultNum() {
        return maxResultNum;
    }

    public void setMaxResultNum(int maxResultNum) {
        this.maxResultNum = maxResultNum;
    }

    public int getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(int maxDistance) {
        this.maxDistance = maxDistance;
    }

    public int getMaxRadius() {
        return maxRadius;
    }

    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
    }

    public void enableCompensation(boolean compensation) {
        this.compensation = compensation;
    }

    /**
     * False unless enableCompensation(true) has been called.
     */
    public boolean getCompensation() {
        return compensation;
    }
    /**
     * The keyword subclass requires a keyword, a center, a pageSize above 0 and, when nearby, a
     * range above 0; the along-route subclass requires a center, a keyword and a route.
     */
    public abstract boolean isParamValid();

    public boolean isInCurrentRegion() {
        return inCurrentRegion;
    }

    public void setInCurrentRegion(boolean inCurrentRegion) {
        this.inCurrentRegion = inCurrentRegion;
    }

    @Override
    public String toString() {
        // Gson serializes the runtime object's fields by reflection, so subclass fields appear
        // too; a new Gson instance is built on each call.
        return new GsonBuilder().create().toJson(this);
    }
}

/*
 * Carries the parameters of one search request from the caller to the code that sends it. Setters
 * fill the fields, and `callerParam` collects extra values to hand back with the callback. Page
 * size and page number each have an "is set" flag, so readers can tell an unset value from a
 * chosen one.
 */
package com.ellaza.android.bean.search;

import android.graphics.Point;

import com.ellaza.android.query.bean.NetMode;

import java.util.HashMap;

/**
 * 搜索需要查询的参数
 */
public class SearchInfoBean {
    /** httpgroup名称 */
    private String httpGroupName;
    /** 回调时候的参数 */
    private HashMap<String, Object> callerParam = new HashMap<String, Object>();
    /** 请求的网络模式 */
    private NetMode netMode;
    /** 每页显示界面个数, */
    private int pageSize;
    /** 页号, */
    private int pageNum;
    /** 城市, */
    private String city;
    /**   关键词*/
    private String keyWords;
    /** 搜索中心点 */
    private Point location;
    /** 搜索中心点 */
    private Point searchPoint;
    /** 是否使用我的位置 */
    private boolean useLocation = false;

    /**  是否使用附近搜索，true是，false否。*/
    private boolean userNearby;
    /** 分类ID */
    private String typeId;



    /**
     * Set true by `setPageSize` and never cleared in this class. Once a size has been set, it
     * stays marked as set.
     */
    private boolean isSetSize;

    /**
     * Set true by `setPageNum` and never cleared in this class.
     */
    private boolean isSetNum;
    /**
     * false：不是历史记录  true:是历史记录
     */
    private boolean isHistory;
    /**
     * false：不是联想词  true:是联想词
     */
    private boolean isSuggest;

    /** 是否需要回调外部搜索结果  */
    private boolean isNeedReturn;

    private String visitorSrc;



    public String getVisitorSrc() {
        return visitorSrc;
    }

    public void setVisitorSrc(String mVisitorSrc) {
        this.visitorSrc = mVisitorSrc;
    }

    public String getHttpGroupName() {
        return httpGroupName;
    }

    public void setHttpGroupName(String httpGroupName) {
        this.httpGroupName = httpGroupName;
    }

    /**
     * Returns the live map, so entries a caller adds here also go out with the callback.
     */
    public HashMap<String, Object> getCallerParam() {
        return callerParam;
    }

    public NetMode getNetMode() {
        return netMode;
    }

    public void setNetMode(NetMode netMode) {
        this.netMode = netMode;
    }

    public int getPageSize() {
        // Returns -1 for a new object. For example, after `setPageSize(20)` it returns 20, and
        // after `setPageSize(0)` it returns 0, not -1.
        return isSetSize ? pageSize : -1;
    }

    public void setPageSize(int pageSize) {
        this.isSetSize = true;
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        // Returns -1 until `setPageNum` is called. After that it returns whatever was set,
        // including 0 or negative values.
        return isSetNum ? pageNum : -1;
    }

    public void setPageNum(int pageNum) {
        this.isSetNum = true;
        this.pageNum = pageNum;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public Point getLocation() {
        return location;
    }

    public void setLocation(Point location) {
        this.location = location;
    }

    public Point getSearchPoint() {
        return searchPoint;
    }

    public void setSearchPoint(Point searchPoint) {
        this.searchPoint = searchPoint;
    }

    public boolean isUseLocation() {
        return useLocation;
    }

    public void setUseLocation(boolean useLocation) {
        this.useLocation = useLocation;
    }

    /**
     * 回调时候的参数
     */
    public void putCallerParam(HashMap<String, Object> param) {
        // Copies every entry into the existing map, and a key already present takes the new value.
        // A null argument makes `HashMap.putAll` throw `NullPointerException`.
        callerParam.putAll(param);
    }

    public void putCallerParam(String key,Object param) {
        // Replaces any earlier value under the same key. `HashMap` accepts a null key and null
        // values.
        callerParam.put(key,param);
    }

    public boolean isUserNearby() {
        return userNearby;
    }

    public void setUserNearby(boolean userNearby) {
        this.userNearby = userNearby;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public boolean isHistory() {
        return isHistory;
    }

    /**
     * The field is `isHistory`, but the accessor pair is `isHistory()` and `setHistory`.
     */
    public void setHistory(boolean history) {
        isHistory = history;
    }

    public boolean isSuggest() {
        return isSuggest;
    }

    public void setSuggest(boolean suggest) {
        isSuggest = suggest;
    }

    public boolean isNeedReturn() {
        return isNeedReturn;
    }

    public void setNeedReturn(boolean needReturn) {
        isNeedReturn = needReturn;
    }

    @Override
    public String toString() {
        // Prints the raw `pageSize` and `pageNum` fields, which are 0 when unset, alongside the
        // `isSetSize` and `isSetNum` flags. `useLocation`, `isHistory`, `isSuggest`,
        // `isNeedReturn` and `visitorSrc` are left out.
        return "SearchNearbyBean [httpGroupName" + httpGroupName
                + ", callerParam=" + callerParam + ", netMode=" + netMode
                + ", pageSize=" + pageSize + ", pageNum=" + pageNum
                + ", city=" + city + ", keyWords=" + keyWords + ", location="
                + location + ", userNearby=" + userNearby + ", typeId="
                + typeId + ", isSetSize=" + isSetSize + ", isSetNum=" + isSetNum + ", searchPoint=" + searchPoint;
    }
}

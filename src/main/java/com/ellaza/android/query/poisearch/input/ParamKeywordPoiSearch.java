/*
 * Holds the inputs of a keyword POI search either within a city or around a center point, plus
 * page size and extra filter, search type, search index and backcity values. The constructor fixes
 * the response type to keyword and starts searchType and searchIndex at 0. clone, equals and
 * toString all dereference the center, so each expects it to be non-null.
 */
package com.ellaza.android.query.poisearch.input;

import android.graphics.Point;
import android.text.TextUtils;

import com.ellaza.android.query.poisearch.utils.EnumRespType;

/**
 * 类描述：城市范围或周边范围的检索
 * 1.keyword : "汉堡"
 * 2.center: 以哪个位置为搜索位置
 * 3.city : 要搜索的范围城市
 * 4.isNearby : 需要搜索的位置是在哪里,城市还是周边
 */
public class ParamKeywordPoiSearch extends AbsParam implements Cloneable{
    /**
     * 每页多少条数据
     */
    private int pageSize;
    private String filter;
    private int searchType;
    private int searchIndex;
    private String backcity;

    /**获取每页多少条POI数据
     * @return 每页多少条数据
     */
    public int getPageSize() {
        return pageSize;
    }

    public String getBackcity() {
        return backcity;
    }

    public void setBackcity(String backcity) {
        this.backcity = backcity;
    }

    public ParamKeywordPoiSearch(String city, String keyword, Point center, boolean isNearby , int range , int pageSize) {
        respType = EnumRespType.TYPE_KEYWORD;
        setCity(city);
        setKeyword(keyword);
        setCenter(center);
        setNearby(isNearby);
        this.pageSize = pageSize;
        // Range is stored even for a city search, where validation ignores it.
        this.setRange(range);
        searchType = 0 ;
        searchIndex = 0 ;
    }

    /**
     * 判断输入参数是否合法
     * @return true ：合法 false 不合法
     */
    @Override
    public boolean isParamValid() {
        // Example: keyword set, center set, pageSize 10, nearby with range -1 gives isInvalid
        // false here, then true at the nearby check, so the method returns false.
        boolean isInvalid = TextUtils.isEmpty(getKeyword()) || getCenter() == null || pageSize <= 0 ;
        // 周边检索时还需要有效的半径
        if (isNearby()) {
            isInvalid = isInvalid || getRange() <= 0 ;
        }
        return !isInvalid;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ParamKeywordPoiSearch clone = (ParamKeywordPoiSearch) super.clone();
        //这里需要将point也重新new一个,否则clone对象与原对象共用同一个point
        Point pointClone = new Point(getCenter().x, getCenter().y);
        clone.setCenter(pointClone);
        return clone;
    }

    @Override
    public boolean equals(Object obj) {
        if( obj instanceof ParamKeywordPoiSearch){
            ParamKeywordPoiSearch param = (ParamKeywordPoiSearch)obj;
            // Range, data preference, filter, search type, search index and backcity are ignored,
            // so two requests differing only in those compare equal.
            return this.getCity().equals(param.getCity()) && this.getKeyword().equals(param.getKeyword()) && this.getCenter().equals(param.getCenter()) && this.isNearby() == param.isNearby() && pageSize == param.pageSize ;
        }
        return false;
    }

    @Override
    public String toString() {
        // Replaces the base class's Gson output with a fixed text form that leaves out keyword,
        // filter, search type, search index and backcity.
        return "PageSize: " + pageSize +" ,city: "+ getCity()+ " ,Center: "+getCenter().toString()+" ,isNearby: "+isNearby()+" ,range: "+ getRange()+ " ,EnumDataPreference: "+(getEnumDataPreference() == null ? null : getEnumDataPreference().getMsg());
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }


    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public int getSearchIndex() {
        return searchIndex;
    }

    public void setSearchIndex(int searchIndex) {
        this.searchIndex = searchIndex;
    }
}

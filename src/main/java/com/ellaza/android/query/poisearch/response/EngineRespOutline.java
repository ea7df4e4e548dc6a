/*
 * Takes a one-time snapshot of a finished engine search: the paging flag, the request values and
 * the result counts are copied from the PoiSearch in the constructor. Extra counts for
 * corrections, city suggestions and city distribution are filled only when the response type is
 * keyword; for other types they stay 0. The snapshot does not follow later changes to the search,
 * such as loading further pages, and toString renders it as JSON.
 */
package com.ellaza.android.query.poisearch.response;

import android.graphics.Point;

import com.google.gson.GsonBuilder;
import com.ellaza.android.query.poisearch.utils.EnumRespType;
import com.ellaza.poiquery.PoiSearch;

/* 
 * 响应信息概括
 */
public class EngineRespOutline {
    /**
     * 错误码
     */
    private int errCode;
    /**
     * 错误信息
     */
    private String errInfo;
    /**
     * Copied from poiSearch.hasNextPage in init; there is no setter.
     */
    private boolean hasNextPage;
    /**
     * 中心点坐标
     */
    private Point center;
    /**
     * 搜索半径 ，指定范围的搜索时使用
     */
    private int range;
    /**
     * 关键字
     */
    private String keyWord;
    /**
     * 服务器路由
     */
    private String hostUrl;
    /**
     * 数据偏好
     */
    private int dataPreference;
    /**
     * 响应类型
     */
    EnumRespType respType;
    /**
     * 响应结果对应的搜索对象
     */
    private PoiSearch poiSearch;
    /**
     * 城市id或城市名称
     */
    private String city;
    /**
     * 是否是周边检索
     */
    private boolean isNearby;
    /**
     *每页多少条POI
     */
    private int pageSize;
    /**
     *POI的总数量
     */
    private int poiItemSum;
    /**
     *当前已加载的poi的条数
     */
    private int currentPoiNum;
    /**
     *纠偏结果数量
     */
    private int correctionNum;
    /**
     *城市建议结果数量
     */
    private int citySuggestNum;
    /**
     *城市分布结果数量
     */
    private int cityDistributionNum;
    private boolean hasFormerDistrict;
    private boolean hasCurrentDistrict;

    public PoiSearch getPoiSearch() {
        return poiSearch;
    }
    public int getErrCode() {
        return errCode;
    }
    public String getErrInfo() {
        return errInfo;
    }
    public boolean isHasNextPage() {
        return hasNextPage;
    }
    public Point getCenter() {
        return center;
    }
    public int getRange() {
        return range;
    }
    public String getKeyWord() {
        return keyWord;
    }
    public String getHostUrl() {
        return hostUrl;
    }
    public int getDataPreference() {
        return dataPreference;
    }
    public String getCity() {
        return city;
    }
    public boolean isNearby() {
        return isNearby;
    }
    public int getPageSize() {
        return pageSize;
    }
    public int getPoiItemSum() {
        return poiItemSum;
    }
    public int getCurrentPoiNum() {
        return currentPoiNum;
    }
    public int getCorrectionNum() {
        return correctionNum;
    }
    public int getCitySuggestNum() {
        return citySuggestNum;
    }
    public int getCityDistributionNum() {
        return cityDistributionNum;
    }
    public boolean isHasCurrentDistrict() {
        return hasCurrentDistrict;
    }
    public boolean isHasFormerDistrict() {
        return hasFormerDistrict;
    }

    /**
     * respType must be assigned before init, because init reads it to decide whether to collect
     * the keyword-only counts.
     */
    public EngineRespOutline (PoiSearch poiSearch, EnumRespType respType) {
        this.poiSearch = poiSearch ;
        this.respType = respType;
        init();
    }

    /**
     * 目前只对关键字搜索的返回数据整理建议信息
     */
    private void init() {
        // Each value is read once here; later loadNextPage calls on the same PoiSearch leave these
        // fields unchanged.
        hasNextPage = poiSearch.hasNextPage();
        center = poiSearch.getCenter();
        range = poiSearch.getRange();
        keyWord = poiSearch.getKeyword();
        hostUrl = poiSearch.getUrlHost();
        dataPreference = poiSearch.getDataPreference();
        isNearby = poiSearch.isNearBy();
        pageSize = poiSearch.getPageSize();
        // The total covers the whole result set, while currentPoiNum counts only the items loaded
        // so far, so it can be lower until every page is loaded.
        poiItemSum = poiSearch.getSearchResult().getTotalPoiItemSum();
        currentPoiNum = poiSearch.getSearchResult().getCurrentPoiNum();
        // 关键字搜索时统计纠错、城市建议和城市分布的数量
        if( respType == EnumRespType.TYPE_KEYWORD ){
            // The item-kind numbers 2, 4 and 3 are the same ones RespKeywordPoiSearch uses for
            // corrections, city suggestions and city distribution.
            correctionNum = poiSearch.getSearchResult().getItemNum(2);
            citySuggestNum = poiSearch.getSearchResult().getItemNum(4);
            cityDistributionNum = poiSearch.getSearchResult().getItemNum(3);
            hasCurrentDistrict = hasCurrentDistrict();
            hasFormerDistrict = hasFormerDistrict();
        }
    }

    private boolean hasCurrentDistrict() {

        return false;
    }
    private boolean hasFormerDistrict() {

        return false;
    }

    @Override
    public String toString() {
        // Gson walks every field by reflection, including the referenced PoiSearch object.
        return new GsonBuilder().create().toJson(this);
    }
}

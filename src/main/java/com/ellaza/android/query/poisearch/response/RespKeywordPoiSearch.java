/*
 * Wraps a finished keyword search: it keeps the engine's PoiSearch and reads paging figures,
 * result items, corrections, city suggestions, city distribution and the current region from its
 * result on demand. Page helpers divide item counts by the page size, and loadAllPoiItem pulls in
 * every remaining page before copying the items. loadNormalQueryResponse hands the whole object to
 * RespMapper for conversion.
 */
package com.ellaza.android.query.poisearch.response;

import com.ellaza.android.query.bean.FDSearchTopicType;
import com.ellaza.android.query.bean.response.NormalQueryResponse;
import com.ellaza.android.query.poisearch.utils.EnumRespStatus;
import com.ellaza.mapdal.PoiItem;
import com.ellaza.mapdal.RegionPoiItem;
import com.ellaza.poiquery.CityDistributionItem;
import com.ellaza.poiquery.CitySuggestionItem;
import com.ellaza.poiquery.KeywordSuggestionItem;
import com.ellaza.poiquery.PoiSearch;

import java.util.ArrayList;

public class RespKeywordPoiSearch extends AbsResp {

    public RespKeywordPoiSearch(PoiSearch poiSearch, EnumRespStatus status) {
        this.status = status;
        this.poiSearch = poiSearch;
    }

    /**
     * 本地搜索api接口类数据转换
     * @param queryType
     * @return
     */
    public NormalQueryResponse loadNormalQueryResponse(int queryType) {
        RespMapper mapper = new RespMapper();
        // A new mapper is built on each call; queryType is passed through unchanged.
        return mapper.MappingQueryResponse(this, queryType);
    }

    /**
     * 响应数据中当前页面的页索引
     * @return
     */
    public int getCurrentPageIndex () {
        int pageSize = poiSearch.getPageSize();
        int currentPoiNum = poiSearch.getSearchResult().getCurrentPoiNum();
        // Gives the zero-based index of the last loaded page: pageSize 10 with 25 loaded items
        // gives 2 + 1 - 1 = 2, 20 items give 2 + 0 - 1 = 1, and 0 items give -1; a pageSize of 0
        // throws ArithmeticException.
        return currentPoiNum/pageSize + (currentPoiNum%pageSize == 0? 0:1) -1;
    }

    /**
     * 获取页面总数
     * @return
     */
    public int getPageCount () {
        int totalNum = poiSearch.getSearchResult().getTotalPoiItemSum();
        int pageSize = poiSearch.getPageSize();
        // Rounds up: 25 items with pageSize 10 give 2 + 1 = 3 pages, and 0 items give 0.
        int pageCount = totalNum/pageSize + (totalNum%pageSize == 0? 0:1);

        return pageCount;
    }

    /**
     * 获取每页上显示的项目的数量
     * @return
     */
    public int getPageSize () {
        return poiSearch.getPageSize();
    }

    int getPoiItemSum() {
        return poiSearch.getSearchResult().getTotalPoiItemSum();
    }

    boolean hasCityDistribution() {
        return poiSearch.getSearchResult().getItemNum(3) > 0 ;
    }

    ArrayList<CityDistributionItem> loadCityDistributionList() {
        int num = poiSearch.getSearchResult().getItemNum(3);
        ArrayList<CityDistributionItem> cityDistributionItemList = new ArrayList<>( );
        for (int i = 0; i < num; i++) {
            // Items of kind 3 are cast to CityDistributionItem, so any other item type there would
            // throw ClassCastException.
            cityDistributionItemList.add((CityDistributionItem)poiSearch.getSearchResult().getItemByIndex(3,i));
        }
        return cityDistributionItemList;
    }

    boolean hasCitySuggestion() {
        return poiSearch.getSearchResult().getItemNum(4) > 0;

    }

    ArrayList<CitySuggestionItem> loadCitySuggestionList() {
        int itemNum = poiSearch.getSearchResult().getItemNum(4);
        ArrayList<CitySuggestionItem> citySuggestionItems = new ArrayList<>();
        for (int i = 0; i <itemNum ; i++) {
            citySuggestionItems.add((CitySuggestionItem)poiSearch.getSearchResult().getItemByIndex(4,i));
        }

        return citySuggestionItems;
    }

    boolean hasCurrentDistrict() {
        return poiSearch.getSearchResult().getCurrentRegionPoiItem() != null;
    }


    RegionPoiItem loadCurrentDistrict() {
        return poiSearch.getSearchResult().getCurrentRegionPoiItem();
    }

    boolean hasFormerDistrict() {
        return false;
    }

    boolean hasCorrection() {
        return poiSearch.getSearchResult().getItemNum(2) > 0;
    }

    ArrayList<String> loadCorrectionList() {
        int num = poiSearch.getSearchResult().getItemNum(2);
        ArrayList<String> strings = new ArrayList<>();
        for(int i = 0  ; i < num ; i++){
            // Only the suggestion keyword text of each kind-2 item is kept.
            strings.add( ((KeywordSuggestionItem)poiSearch.getSearchResult().getItemByIndex(2 , i)).suggestionKeyword);
        }
        return strings;
    }

    boolean isNearby() {
        return poiSearch.isNearBy();
    }

    public boolean hasPoiItem() {
        return poiSearch.getSearchResult().getTotalPoiItemSum() > 0;
    }

    public int getTotalPoiCount() {
        return poiSearch.getSearchResult().getTotalPoiItemSum();
    }

    /**
     * 获取所有的 POI 数据
     * @return <PoiItem> 获取所有Poi
     */
    public ArrayList<PoiItem> loadAllPoiItem() {
        ArrayList<PoiItem> poiItems = new ArrayList<>();
        // Each loadNextPage changes the shared PoiSearch, so after this loop getCurrentPageIndex
        // reports the last page.
        while (poiSearch.hasNextPage()) {
            poiSearch.loadNextPage();
        }
        int currentPoiNum = poiSearch.getSearchResult().getCurrentPoiNum();
        for (int i = 0; i < currentPoiNum; i++) {
            poiItems.add(poiSearch.getSearchResult().getPoiItemByIndex(i));
        }
        return poiItems;
    }

    /**
     *  获取POI项目列表,每页多少条在创建请求时传入
     * @param pageIndex 页索引，从1开始
     * @return
     */
    ArrayList<PoiItem> loadPoiItem(int pageIndex) {
        // Bounds come from the kind-1 item count: pageIndex 2, pageSize 10 and 15 items give si 10
        // and ei 20, which is clipped to 15, so five items are returned; a pageIndex past the end
        // leaves si at or beyond ei and yields an empty list.
        int totalPoiItemSum = poiSearch.getSearchResult().getItemNum(1);
        int pageSize = poiSearch.getPageSize();
        int si = (pageIndex-1)*pageSize;
        int ei = pageIndex*pageSize;
        if(ei > totalPoiItemSum){
            ei = totalPoiItemSum;
        }
        ArrayList<PoiItem> poiItems = new ArrayList<>();
        for(int i =  si ; i< ei ; i++){
            PoiItem poiItem = poiSearch.getSearchResult().getPoiItemByIndex(i);
            // Null entries are skipped, so a page may hold fewer items than its index range.
            if(poiItem != null)
            poiItems.add(poiItem);
        }
        return poiItems;
    }


    public int getTopicType () {
        // Converts the engine topic value through FDSearchTopicType.formatTopicType.
        return FDSearchTopicType.formatTopicType( poiSearch.getSearchResult().getTopicType() );
    }


}

/*
 * Carries the result of a search along a route: a status, the engine search object, a list of Poi
 * beans and a list of raw PoiItem entries, all fixed in the constructor.
 */
package com.ellaza.android.query.poisearch.response;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.poisearch.utils.EnumDataPreference;
import com.ellaza.android.query.poisearch.utils.EnumRespStatus;
import com.ellaza.mapdal.PoiItem;
import com.ellaza.poiquery.EnroutePoiSearch;

import java.util.ArrayList;

/**
 路线中的响应类
 */
public class RespAlongRoutePoiSearch extends BaseEventInfo<EnumRespStatus> {
    protected EnumRespStatus status;
    protected EnroutePoiSearch poiSearch;
    /**
     * 封装好的PoiList
     */
    private ArrayList<Poi> poiList;
    /**
     * 点集合List
     */
    private ArrayList<PoiItem> poiItemList;


    public EnumRespStatus getStatus() {
        return status;
    }

    public EnumDataPreference getPreference () {
        // Reads the preference from the stored search, so a null poiSearch passed to the
        // constructor makes this throw.
        return EnumDataPreference.valueOf( poiSearch.getDataPreference() );
    }

    public RespAlongRoutePoiSearch(EnroutePoiSearch poiSearch, ArrayList<Poi> poiList, ArrayList<PoiItem> poiItemList, EnumRespStatus status){
        this.poiSearch = poiSearch;
        this.status = status;
        this.poiList = poiList;
        this.poiItemList = poiItemList;
    }

    public ArrayList<PoiItem> loadAllPoiItemList(){
        // Returns the stored list itself, so changes made by a caller are seen by every later
        // call.
        return poiItemList;
    }

    public ArrayList<Poi> loadAllPoiList(){
        return poiList;
    }
}

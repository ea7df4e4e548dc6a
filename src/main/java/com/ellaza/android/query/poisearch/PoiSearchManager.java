/*
 * Lazily built singleton that runs a route-based POI search by calling search on the request
 * object it is given; the holder class creates the single instance only when getInstance is first
 * called.
 */
package com.ellaza.android.query.poisearch;

import com.ellaza.android.query.poisearch.search.AlongRoutePoiSearch;

/**
 * 类描述：提供 POI 的搜索服务
 */
public class PoiSearchManager {
    private PoiSearchManager(){

    }

    public static PoiSearchManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * 根据路线搜索兴趣点
     * @param alongRoutePoiSearch 参数收集对象
     */
    public void alongRouteSearch(AlongRoutePoiSearch alongRoutePoiSearch){
        alongRoutePoiSearch.search();
    }


    public static class InstanceHolder{
        private static final PoiSearchManager INSTANCE = new PoiSearchManager();
    }
}

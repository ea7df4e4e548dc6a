/*
 * Base for along-route searches. It holds the EnroutePoiSearch and a cancel flag shared with the
 * subclass. Its inner listener turns the engine's integer event codes into an EnumRespStatus for
 * handleCallbackOfEngine. cancelSearch() sets the flag before cancelling the engine, so every
 * event after that is reported as a cancellation.
 */
package com.ellaza.android.query.poisearch.search;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.query.poisearch.utils.EnumRespStatus;
import com.ellaza.poiquery.EnroutePoiSearch;
import com.ellaza.poiquery.PoiSearchErrorInfo;

/**
 * 说明:沿途搜索的调用类
 * 
 */
public abstract class EnroutePoiSearchAlong {

    /** 引擎检索器 */
    protected EnroutePoiSearch poiSearch;

    /** 是否取消了搜索，true为搜索被取消 */
    protected boolean isSearchCanceled = false;
    
    /**
     * 
     * 类介绍:沿途搜索的监听器
     */
    class PoiSearchListener implements EnroutePoiSearch.EnroutePoiSearchListener {

        @Override
        public void onEnroutePoiSearch(int what, Object arg) {
            // The raw event code is logged at debug level before any rewriting.
            if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                String log = "-->> engine's event callback " + what;
                Log.d(LogTag.QUERY, log);
            }
            // After cancelSearch(), a late success or failure is reported as a cancellation
            // instead.
            if (isSearchCanceled) {
                what = 2;
            }
            // Success sets RESP_NONE explicitly. There is no page-reset case here, and any other
            // code returns without a callback.
            EnumRespStatus searchResult = null;
            switch (what) {
                case 4:// 搜索失败
                    if (Log.isLoggable(LogTag.QUERY, Log.INFO)) {
                        String log = " -->> PoiSearch搜索结束时状态, this = " + this + ", poiSearch.getError() = "
                                + ((PoiSearchErrorInfo) arg).code;
                        Log.i(LogTag.QUERY, log);
                    }
                    // For failures, arg is cast to PoiSearchErrorInfo and its code is mapped
                    // through EnumRespStatus.valueOf.
                    searchResult = EnumRespStatus.valueOf(((PoiSearchErrorInfo) arg).code);
                    break;

                case 2: // 取消搜索事件
                    searchResult = EnumRespStatus.RESP_QUERY_CANCELED;
                    break;

                case 5:// 搜索成功事件
                    searchResult = EnumRespStatus.RESP_NONE;
                    break;
                default:
                    return;
            }
            handleCallbackOfEngine(searchResult);
        }
    }

    /**
     * 说明: 取消搜索
     */
    public void cancelSearch() {
        isSearchCanceled = true;
        // Uses the engine's cancel(), not cancelSearch() as in AbsPoiSearch.
        poiSearch.cancel();
    }

    /**
     * 说明:进行搜索
     */
    public abstract void search();
    
    /**
     * 说明:对搜索结果进行处理
     * 
     * @param respStatus
     *            搜索结果的状态
     */
    protected abstract void handleCallbackOfEngine(EnumRespStatus respStatus);
}

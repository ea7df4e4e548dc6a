/*
 * Base for keyword-style POI searches: a subclass puts the engine in poiSearch, starts a query in
 * search(), and gets engine events through the inner listener. The listener turns the engine's
 * integer event code into an EnumRespStatus and passes it to handleCallbackOfEngine. The cancel
 * flag links cancelSearch() and the listener. Event 3 only calls reset() and reports nothing.
 */
package com.ellaza.android.query.poisearch.search;

import com.ellaza.android.query.poisearch.input.AbsParam;
import com.ellaza.android.query.poisearch.response.AbsResp;
import com.ellaza.android.query.poisearch.utils.EnumRespStatus;
import com.ellaza.poiquery.PoiSearch;
import com.ellaza.poiquery.PoiSearchErrorInfo;

/**
 * 类介绍:抽象的POI搜索类
 */
public abstract class AbsPoiSearch {

    /**
     * The subclass constructor must assign this before cancelSearch() or any listener callback
     * runs, since both use it without a null check.
     */
    protected PoiSearch poiSearch;
    

    /** 是否取消了搜索，true为搜索被取消； */
    protected boolean isSearchCanceled;

    public AbsPoiSearch() {
        super();
        isSearchCanceled = false;
    }

    /**
     * 说明:取消搜索
     */
    public void cancelSearch() {
        // The flag is set before the engine is cancelled, so any event the engine still delivers
        // is rewritten by the listener as a cancellation.
        isSearchCanceled = true;
        poiSearch.cancelSearch();
    }

    /**
     * 说明:进行搜索
     */
    public abstract void search();
    
    protected abstract void reset();

    /**
     * 说明: 对于引擎的状态进行后续处理
     * 
     * @param respStatus
     *            poi检索状态
     */
    protected abstract void handleCallbackOfEngine(EnumRespStatus respStatus);

    public abstract AbsParam getParamKeywordPoiSearch();

    public abstract AbsResp getRespKeywordPoiSearch();

    /**
     * 
     * 类介绍:poi搜索的listener
     */
    class PoiSearchListener implements PoiSearch.Listener {

        @Override
        public void onPoiSearch(int what, Object arg) {
            // Once cancelled, a success or failure event that arrives late is also reported as
            // event 2.
            if (isSearchCanceled) {
                what = 2;
            }

            // Event 5 keeps this value, so a finished search reaches handleCallbackOfEngine as
            // RESP_NONE.
            EnumRespStatus respStatus = EnumRespStatus.RESP_NONE;
            switch (what) {
                case 5:// 搜索结束
                    break;

                case 2: // 取消搜索事件
                    respStatus = EnumRespStatus.RESP_QUERY_CANCELED;
                    break;

                case 4:// 搜索失败
                    int error = 0;
                    // On failure, arg is cast to PoiSearchErrorInfo and its code is mapped through
                    // EnumRespStatus.valueOf.
                    error = ((PoiSearchErrorInfo) arg).code;
                    respStatus = EnumRespStatus.valueOf(error);
                    break;

                case 3: // 重置页码
                    // Returns before handleCallbackOfEngine, so a page reset produces no callback.
                    reset();
                    return;
                default:
                    // Unlisted event codes are ignored without a callback.
                    return;
            }

            handleCallbackOfEngine(respStatus);
        }
    }
}

/*
 * Keyword POI search with paging, run on the engine from PoiSearchCreator.getInstance(). search()
 * picks one of three engine calls: select a sub-item of the previous result, filter the previous
 * result, or run a fresh keyword query. Results come back through the inherited listener into
 * handleCallbackOfEngine. That method builds a NormalQueryResponse for currentPageIndexInUI and
 * sends a QueryResult to the listener. The page index rises on nextPage() and goes back to 1 on
 * the engine's reset event.
 */
package com.ellaza.android.query.poisearch.search;

import android.text.TextUtils;

import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.response.NormalQueryResponse;
import com.ellaza.android.query.poisearch.input.ParamKeywordPoiSearch;
import com.ellaza.android.query.poisearch.response.RespKeywordPoiSearch;
import com.ellaza.android.query.poisearch.utils.EnumRespStatus;
import com.ellaza.android.query.poisearch.utils.PoiSearchCreator;
import com.ellaza.poiquery.PoiSearchRequest;
import com.ellaza.poiquery.PoiSearchResult;

/**
 * 类介绍:关键字搜索两种模式需要实现的接口
 * 
 */
public class KeywordPoiSearch extends AbsPoiSearch implements IPagedSearch {

    /** PoiSearch对象调用search方法的时候需要传入的对象 */
    private PoiSearchRequest poiSearchRequest;
    /** 响应搜索结果 */
    private RespKeywordPoiSearch resp;
    /** 当前页面中显示的页的index,从1开始，对用户可见 */
    private int currentPageIndexInUI = 1;
    /** 查询的参数 */
    private ParamKeywordPoiSearch paramKeywordPoiSearch;
    /** 搜索回调数据 */
    private Listener.GenericListener<QueryResult> queryListener;

    /**
     * 说明:获取在UI界面上需要显示的第几页,若真正从引擎获取的数据需要根据该数据与每页的item数量进行计算
     * 
     * @return 从1开始计数; 如:当前需要显示第一页；当前需要显示第2页；
     * 
     */
    public int getCurrentPageIndexInUI() {
        return currentPageIndexInUI;
    }

    /**
     * 说明:构造函数
     * 
     * @param paramKeywordPoiSearch
     *            搜索关键字时的参数
     * @param queryListener
     *            查询请求回调类
     */
    public KeywordPoiSearch(ParamKeywordPoiSearch paramKeywordPoiSearch,
            Listener.GenericListener<QueryResult> queryListener) {
        super();
        // search() reads the engine's previous result for sub-item selection, so that engine state
        // carries over between calls.
        this.poiSearch = PoiSearchCreator.getInstance();
        this.paramKeywordPoiSearch = paramKeywordPoiSearch;
        this.queryListener = queryListener;
    }

    /**
     * 说明:设置搜索的监听器
     * 
     * @param queryListener
     *            搜索的监听器
     */
    public void setQueryListener(Listener.GenericListener<QueryResult> queryListener) {
        this.queryListener = queryListener;
    }

    @Override
    public RespKeywordPoiSearch getRespKeywordPoiSearch() {
        return resp;
    }

    @Override
    public ParamKeywordPoiSearch getParamKeywordPoiSearch() {
        return paramKeywordPoiSearch;
    }

    @Override
    public void search() {
        isSearchCanceled = false;
        // A null or invalid parameter returns with no callback at all.
        if (paramKeywordPoiSearch == null || !paramKeywordPoiSearch.isParamValid()) {
            return;
        }
        // Clearing first means a repeated search() leaves only the newly added listener on the
        // engine.
        poiSearch.clearListener();
        poiSearch.addListener(new PoiSearchListener());
        poiSearchRequest = new PoiSearchRequest();
        // 如果有searchType，表明进行局部搜索,即从列表中选择某个结果进行下一页搜索
        if (paramKeywordPoiSearch.getSearchType() != 0) {
            // Valid indexes are 0 to itemNum-1. For example, 3 items allow 0 to 2. An index out of
            // range, or no earlier result, gives RESP_NO_RESULT at once without calling the
            // engine.
            int searchIndex = paramKeywordPoiSearch.getSearchIndex();
            PoiSearchResult poiSearchResult = poiSearch.getSearchResult();
            if (poiSearchResult == null || searchIndex < 0
                    || searchIndex >= poiSearchResult.getItemNum(paramKeywordPoiSearch.getSearchType())) {
                // 获取的数据异常，则直接回调
                handleCallbackOfEngine(EnumRespStatus.RESP_NO_RESULT);
                return;
            } else {
                poiSearch.select(paramKeywordPoiSearch.getSearchType(), paramKeywordPoiSearch.getSearchIndex());
            }
        } else {
            if (!TextUtils.isEmpty(paramKeywordPoiSearch.getFilter())) {
                // 当筛选框中有内容时在上次筛选的结果中进行筛选查询
                poiSearch.filterQuery(paramKeywordPoiSearch.getFilter());
            } else {// 关键字搜索
                initPoiSearch();
                poiSearch.startSearch(poiSearchRequest);
            }
        }
    }

    /**
     * 说明:进行局部搜索
     * 
     * @param searchType
     *            子类的searchType，如省份、城市等
     * @param searchIndex
     *            子类的搜索索引
     */
    public void select(int searchType, int searchIndex) {
        // Calls the engine directly, without the checks or the cancel-flag reset that search()
        // does.
        poiSearch.select(searchType, searchIndex);
    }

    /**
     * 说明:初始化poi搜索参数
     */
    private void initPoiSearch() {
        // City is set only when non-empty, and range only for nearby searches.
        poiSearchRequest.setPageSize(paramKeywordPoiSearch.getPageSize());
        if (!TextUtils.isEmpty(paramKeywordPoiSearch.getCity())) {
            poiSearchRequest.setCity(paramKeywordPoiSearch.getCity());
        }
        poiSearchRequest.setCenter(paramKeywordPoiSearch.getCenter());
        poiSearchRequest.forceNearBy(paramKeywordPoiSearch.isNearby());
        if (paramKeywordPoiSearch.isNearby()) {
            poiSearchRequest.setRange(paramKeywordPoiSearch.getRange());
        }
        if (paramKeywordPoiSearch.getEnumDataPreference() != null) {
            // Without a preference, the engine keeps whatever data preference it already has.
            poiSearch.setDataPreference(paramKeywordPoiSearch.getEnumDataPreference().getPreference());
        }
        if (!TextUtils.isEmpty(paramKeywordPoiSearch.getUrlHost())) {
            // 2: POI搜索的地址类别
            poiSearch.setUrlHost(paramKeywordPoiSearch.getUrlHost(), 2);
        }
        poiSearchRequest.setKeyword(paramKeywordPoiSearch.getKeyword());
    }

    @Override
    public void nextPage() {
        // Does nothing until a first response exists.
        if (resp == null) {
            return;
        }
        loadNextPage();
    }

    @Override
    public void previousPage() {

    }

    @Override
    protected void handleCallbackOfEngine(EnumRespStatus respStatus) {
        // XXX 若创建对象时的状态与此时的状态不同，会存在一定的问题。
        if (resp == null) {
            resp = new RespKeywordPoiSearch(poiSearch, respStatus);
        }

        if (queryListener != null) {
            resp.setEvent(respStatus);
            // Builds the response for the page shown in the UI, counted from 1.
            NormalQueryResponse normalQueryResponse = resp.loadNormalQueryResponse(currentPageIndexInUI);
            // A success whose response has status code 1 is reported as RESP_NO_RESULT.
            if (respStatus == EnumRespStatus.RESP_NONE && normalQueryResponse.getStatusCode() == 1) {
                respStatus = EnumRespStatus.RESP_NO_RESULT;
            }
            // The back-city value is cleared before the check, so a back search happens at most
            // once for each value set. When that round has no result, backSearch() is called and
            // the listener gets nothing for this round.
            if (!TextUtils.isEmpty(paramKeywordPoiSearch.getBackcity())) {
                paramKeywordPoiSearch.setBackcity("");
                if (respStatus == EnumRespStatus.RESP_NO_RESULT) {
                    poiSearch.backSearch();
                    return;
                }
            }
            queryListener.onEvent(new QueryResult(normalQueryResponse, respStatus));
            return;
        }
    }

    @Override
    protected void reset() {
        // Called by the listener on engine event 3.
        currentPageIndexInUI = 1;
    }

    /**
     * 说明:加载下一页参数
     * 
     * @return 总是返回true
     */
    private boolean loadNextPage() {
        // The UI page index only moves up when the engine reports another page, and it is
        // incremented before the load request.
        if (poiSearch.hasNextPage()) {
            currentPageIndexInUI++;
            poiSearch.loadNextPage();
            return true;
        }
        return true;
    }

    /**
     * 说明:设置关键字搜索的参数
     * 
     * @param paramKeywordPoiSearch
     *            关键字搜索的参数
     */
    public void setParamKeywordPoiSearch(ParamKeywordPoiSearch paramKeywordPoiSearch) {
        this.paramKeywordPoiSearch = paramKeywordPoiSearch;
    }

    /**
     * 说明:获取搜索方式
     * 
     * @return 搜索方式
     */
    public int getDataPreference() {
        // Returns 0 when there is no engine.
        if (poiSearch == null) {
            return 0;
        }
        return poiSearch.getDataPreference();
    }

    @Override
    public void cancel() {
        
    }

    @Override
    public void cleanup() {
        
    }

}

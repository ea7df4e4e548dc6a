/*
 * Searches for POIs along a route on its own EnroutePoiSearch and gives at most 20 results to the
 * caller's listener as a RespAlongRoutePoiSearch. search() starts a 5-second timer for the two
 * "prefer" preferences and maps the requested preference to a concrete online-only or offline-only
 * mode. It then builds the matching request. When the engine answers through the inherited
 * listener, or the timer sends a synthetic HTTP error, handleCallbackOfEngine stops the timer. It
 * then either retries once in the other mode or maps the engine result to Poi objects for the
 * listener. actualPreference holds the mode in flight and decides whether a fallback is still
 * allowed.
 */
package com.ellaza.android.query.poisearch.search;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.FDSearchTopicType;
import com.ellaza.android.query.bean.POIType;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.poisearch.input.ParamAlongRoutePoiSearch;
import com.ellaza.android.query.poisearch.response.RespAlongRoutePoiSearch;
import com.ellaza.android.query.poisearch.response.RespMapper;
import com.ellaza.android.query.poisearch.utils.EnumDataPreference;
import com.ellaza.android.query.poisearch.utils.EnumRespStatus;
import com.ellaza.mapdal.PoiItem;
import com.ellaza.poiquery.EnroutePoiSearch;
import com.ellaza.poiquery.EnroutePoiSearchRequest;
import com.ellaza.poiquery.OfflineEnroutePoiSearchRequest;
import com.ellaza.poiquery.OnlineEnroutePoiSearchRequest;

import java.util.ArrayList;

/**
 * 类介绍:沿途搜索调用器
 * 
 */
public class AlongRoutePoiSearch extends EnroutePoiSearchAlong {

    /** 搜索参数 */
    private ParamAlongRoutePoiSearch alongRouteSearchParameter;
    /** 查询请求回调接口 */
    private Listener.GenericListener<RespAlongRoutePoiSearch> queryListener;
    /** 响应 */
    private RespAlongRoutePoiSearch resp;
    /** 最多展示的POI数量 */
    private static final int MAX_POI_SHOWN = 20;
    /** 记录当前实际使用的搜索方式 */
    private EnumDataPreference actualPreference;
    /** 计时器 */
    private CountDownTimer countDownTimer;
    /** 引擎监听器是否已注册 */
    private boolean engineListenerAdded;

    /**
     * 
     * 说明:构造函数
     * 
     * @param alongRouteSearchParameter
     *            沿途搜索的搜索参数
     * @param queryListener
     *            查询请求回调监听器
     */
    public AlongRoutePoiSearch(ParamAlongRoutePoiSearch alongRouteSearchParameter,
            Listener.GenericListener<RespAlongRoutePoiSearch> queryListener) {
        super();
        // Each instance builds its own engine. The engine listener is attached on the first query,
        // not here.
        this.poiSearch = new EnroutePoiSearch();
        this.alongRouteSearchParameter = alongRouteSearchParameter;
        this.queryListener = queryListener;
    }

    @Override
    protected void handleCallbackOfEngine(EnumRespStatus respStatus) {
        // Any result makes the timeout unnecessary. Clearing it keeps onFinish from later
        // reporting a second, synthetic HTTP error for the same search.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Example: with preference PREFER_ONLINE, the first query runs online-only. If it fails,
        // this returns OFFLINE_ONLY and the search is repeated offline. That second query sets
        // actualPreference to OFFLINE_ONLY, so its own result gives null and goes straight to the
        // listener.
        EnumDataPreference nextMode = getSwitchMode(respStatus);
        // A cancel status never starts a fallback, even when a next mode exists.
        boolean switchable = nextMode != null && respStatus != EnumRespStatus.RESP_QUERY_CANCELED;
        // 如果支持切换模式且本次搜索没有被取消，则继续切换查询模式
        if (switchable && !isSearchCanceled) {
            switchMode(nextMode);
        } else {// 否则直接回调给上层
            invokeCallbackReally(respStatus);
        }
    }

    /**
     * 说明：获取搜索方式切换时的模式
     * 
     * @param respStatus
     *            搜索状态
     * @return 搜索方式，若为null则表示不切换搜索模式或者已经是同一种模式
     */
    private EnumDataPreference getSwitchMode(EnumRespStatus respStatus) {
        // A successful search never falls back.
        if (respStatus == EnumRespStatus.RESP_NONE) {
            return null;
        }
        EnumDataPreference preference = alongRouteSearchParameter.getEnumDataPreference();
        EnumDataPreference mode = null;
        // A fallback is only chosen when the query just run matches the mode the "prefer" setting
        // tried first. For ONLY preferences, and for the second attempt, mode stays null, so there
        // is at most one fallback per search().
        if (preference == EnumDataPreference.PREFERENCE_PREFER_ONLINE
                && actualPreference == EnumDataPreference.PREFERENCE_ONLINE_ONLY) {
            mode = EnumDataPreference.PREFERENCE_OFFLINE_ONLY;
        } else if (preference == EnumDataPreference.PREFERENCE_PREFER_OFFLINE
                && actualPreference == EnumDataPreference.PREFERENCE_OFFLINE_ONLY) {
            mode = EnumDataPreference.PREFERENCE_ONLINE_ONLY;
        }
        return mode;
    }

    /**
     * 说明: 切换方式
     * 
     * @param mode
     *            在线/离线
     */
    private void switchMode(EnumDataPreference mode) {
        // The query in flight is cancelled before the new one. The fallback runs without a timer,
        // because handleTimeoutSearch is only called from search().
        poiSearch.cancel();
        search(mode);
    }

    /**
     * 说明：根据模式发起搜索
     * 
     * @param mode
     *            离线或在线
     */
    private void search(EnumDataPreference mode) {
        // Clears the cancel flag so the events of this new query are not rewritten as
        // cancellations.
        isSearchCanceled = false;
        // With a missing or invalid parameter, no query is sent and no result callback is made
        // here.
        if (alongRouteSearchParameter == null || !alongRouteSearchParameter.isParamValid()) {
            return;
        }
        // Set only after validation, so getSwitchMode sees the mode of the query actually sent.
        this.actualPreference = mode;
        EnroutePoiSearchRequest request;
        // The online request takes route links from the route base and sets engine data preference
        // 1. A host override is applied only when it is non-empty.
        if (EnumDataPreference.PREFERENCE_ONLINE_ONLY == actualPreference) {
            request = new OnlineEnroutePoiSearchRequest();
            // 设置路径为引导时的路径
            OnlineEnroutePoiSearchRequest onlineRequest = (OnlineEnroutePoiSearchRequest) request;
            onlineRequest.setRouteLinksWithRouteBase(alongRouteSearchParameter.getRouteBase());
            // 1: 仅在线
            poiSearch.setDataPreference(1);
            if (!TextUtils.isEmpty(alongRouteSearchParameter.getUrlHost())) {
                poiSearch.setUrlHost(alongRouteSearchParameter.getUrlHost());
            }
        } else {
            // The offline request uses route and car position. Range and radius are passed only
            // when positive, otherwise the request keeps its own values. Compensation is always
            // turned off.
            request = new OfflineEnroutePoiSearchRequest();
            OfflineEnroutePoiSearchRequest offlineEnroutePoiSearchRequest =
                    (OfflineEnroutePoiSearchRequest) request;
            offlineEnroutePoiSearchRequest.setRoute(alongRouteSearchParameter.getRouteBase());
            offlineEnroutePoiSearchRequest.setCarPosition(alongRouteSearchParameter.getCenter());
            if (alongRouteSearchParameter.getRange() > 0) {
                // 设置沿途搜索范围：沿路方圆范围内搜索
                offlineEnroutePoiSearchRequest.setEnrouteSearchDistance(alongRouteSearchParameter.getRange());
            }
            if (alongRouteSearchParameter.getMaxRadius() > 0) {
                // 能搜到的最大半径，这样不用传弦长小于该值的点，根据路径远近给予不同补偿
                offlineEnroutePoiSearchRequest.setSearchRadius(alongRouteSearchParameter.getMaxRadius());
            }
            offlineEnroutePoiSearchRequest.enableEnrouteSearchCompensation(false);
            // 0: 仅离线
            poiSearch.setDataPreference(0);
        }
        // A non-positive maximum leaves the request's own POI limit in place.
        if (alongRouteSearchParameter.getMaxResultNum() > 0) {
            request.setMaxPoiCount(alongRouteSearchParameter.getMaxResultNum());
        }
        // The same engine is reused for repeated searches and mode switches. This flag keeps those
        // from registering further listeners.
        if (!engineListenerAdded) {
            poiSearch.addListener(new PoiSearchListener());
            engineListenerAdded = true;
        }
        request.setKeyword(alongRouteSearchParameter.getKeyword());
        poiSearch.query(request);
    }

    /**
     * 说明:调用用户的回调函数，将数据返回给用户
     * 
     * @param respStatus
     *            状态
     */
    private void invokeCallbackReally(EnumRespStatus respStatus) {
        // With no listener, no result lists or response are built.
        if (queryListener != null) {
            // 我们只缓存一次从引擎获得的数据，在需要的时候从缓存数据中获取
            ArrayList<PoiItem> poiItems = loadAllPoiItemShouldShownFromEngine();
            ArrayList<Poi> pois = loadAllPoiItemShouldShown(poiItems);
            // A new response object is built for every delivery.
            resp = new RespAlongRoutePoiSearch(poiSearch, pois, poiItems, respStatus);
            resp.setEvent(respStatus);
            queryListener.onEvent(resp);
        }
    }

    @Override
    public void search() {
        // The timer starts before the first query so that it covers the first attempt.
        handleTimeoutSearch();
        search(getRealPreferenceForEngine());
    }

    /**
     * 说明:处理超时类型的搜索
     */
    private void handleTimeoutSearch() {
        // Only the two "prefer" preferences get a timeout, because only they can fall back. ONLY
        // and unset preferences wait for the engine alone.
        EnumDataPreference preference = alongRouteSearchParameter.getEnumDataPreference();
        if (preference == EnumDataPreference.PREFERENCE_PREFER_OFFLINE
                || preference == EnumDataPreference.PREFERENCE_PREFER_ONLINE) {
            // Any earlier timer is cancelled, so at most one timer tracked by this field can fire.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Interval and total are both 5000 ms, so nothing happens on ticks. After 5 seconds
            // onFinish cancels the engine and sends RESP_HTTP_ERROR down the same path as an
            // engine failure. With PREFER_ONLINE this starts the offline fallback.
            countDownTimer = new CountDownTimer(5 * 1000, 5 * 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    poiSearch.cancel();
                    handleCallbackOfEngine(EnumRespStatus.RESP_HTTP_ERROR);
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * 
     * 说明:获取实际使用的获取方式
     * 
     * @return 模式
     */
    private EnumDataPreference getRealPreferenceForEngine() {
        // PREFER_OFFLINE and OFFLINE_ONLY map to OFFLINE_ONLY. PREFER_ONLINE and ONLINE_ONLY map
        // to ONLINE_ONLY.
        EnumDataPreference enumDataPreference = null;
        if (alongRouteSearchParameter.getEnumDataPreference() != null) {
            switch (alongRouteSearchParameter.getEnumDataPreference()) {
                case PREFERENCE_OFFLINE_ONLY:
                case PREFERENCE_PREFER_OFFLINE:
                    enumDataPreference = EnumDataPreference.PREFERENCE_OFFLINE_ONLY;
                    break;

                case PREFERENCE_PREFER_ONLINE:
                case PREFERENCE_ONLINE_ONLY:
                    enumDataPreference = EnumDataPreference.PREFERENCE_ONLINE_ONLY;
                    break;

                default:
                    // Any other value is written back to the parameter as OFFLINE_ONLY, so later
                    // getSwitchMode calls see an ONLY preference and never fall back.
                    alongRouteSearchParameter.setEnumDataPreference(EnumDataPreference.PREFERENCE_OFFLINE_ONLY);
                    enumDataPreference = EnumDataPreference.PREFERENCE_OFFLINE_ONLY;
                    break;
            }
        } else {
            // A null preference is also replaced on the parameter object. By then
            // handleTimeoutSearch has already seen null, so no timer was started.
            alongRouteSearchParameter.setEnumDataPreference(EnumDataPreference.PREFERENCE_OFFLINE_ONLY);
            enumDataPreference = EnumDataPreference.PREFERENCE_OFFLINE_ONLY;
        }
        return enumDataPreference;
    }

    /**
     * 说明:将PoiItem对象转换为Poi并添加到列表当中；
     * 
     * @param poiItems
     *            待展示的POI点
     * @return 将poiItems中的内容拷贝到新的列表中
     */
    private ArrayList<Poi> loadAllPoiItemShouldShown(ArrayList<PoiItem> poiItems) {
        // Returns an empty list when the engine holds no result. Otherwise one topic type, taken
        // from the whole result, is used to map every item, and each Poi is tagged as an
        // along-route point.
        ArrayList<Poi> items = new ArrayList<Poi>();
        if (poiSearch.getSearchResult() == null) {
            return items;
        }
        int topicType = FDSearchTopicType.formatTopicType(poiSearch.getSearchResult().getTopicType());

        if (poiItems != null && poiItems.size() > 0) {
            Poi poi;
            for (PoiItem item : poiItems) {
                poi = RespMapper.mapPoiItem(item, topicType);
                poi.addPOITag(POIType.ALONG_SEARCH_POINT);
                items.add(poi);
            }
        }
        return items;
    }

    /**
     * 说明: 获取当前从引擎获得的所有的PoiItem数据；
     * 
     * @return 当前从引擎获得的所有的PoiItem数据
     */
    private ArrayList<PoiItem> loadAllPoiItemShouldShownFromEngine() {
        ArrayList<PoiItem> poiItems = new ArrayList<PoiItem>();
        if (poiSearch.getSearchResult() == null) {
            return poiItems;
        }
        // Capped at MAX_POI_SHOWN: if the engine reports 35 POIs, only indexes 0 to 19 are read.
        int currentPoiNum = poiSearch.getSearchResult().getCurrentPoiNum();
        if (currentPoiNum > MAX_POI_SHOWN) {
            currentPoiNum = MAX_POI_SHOWN;
        }
        PoiItem poiItem;
        for (int i = 0; i < currentPoiNum; i++) {
            poiItem = poiSearch.getSearchResult().getPoiItemByIndex(i);
            // Each item is logged only when QUERY debug logging is enabled.
            if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                Log.d(LogTag.QUERY, poiItem.toString());
            }
            poiItems.add(poiItem);
        }
        return poiItems;
    }
}

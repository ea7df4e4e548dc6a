/*
 * Runs a keyword POI search for a NormalQueryRequest in the order set by NetMode. execute posts
 * either the online or the offline path onto the main activity's UI thread. Each path builds a
 * ParamKeywordPoiSearch from the shared Parameters object and either reuses or replaces the
 * KeywordPoiSearch stored on the request. Each listener stores the response, tags it with the
 * request and passes it to onComplete, which attaches the parameters, clears the executing flag
 * and notifies the request's QueryListener. The offline path falls back to the online one when it
 * gets no response or no POIs. setNetMode and setParameters must be called before execute, because
 * both values are dereferenced without checks.
 */
package com.ellaza.android.query.bean.request;

import android.graphics.Point;
import android.text.TextUtils;

import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.NetMode;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.query.bean.SortOrFilterOption;
import com.ellaza.android.query.bean.response.NormalQueryResponse;
import com.ellaza.android.query.controller.CityManager;
import com.ellaza.android.query.controller.CurrCityManager;
import com.ellaza.android.query.poisearch.input.ParamKeywordPoiSearch;
import com.ellaza.android.query.poisearch.search.KeywordPoiSearch;
import com.ellaza.android.query.poisearch.search.QueryResult;
import com.ellaza.android.query.poisearch.utils.EnumDataPreference;
import com.ellaza.android.query.poisearch.utils.EnumRespStatus;

import java.util.Map;

/** 搜索执行器 */
public class QueryExecutor {

	public static final  String          KEY_FOR_SEARCH_PUT_CITY                 = "key_for_search_put_city";
	/**
	 * Each status code is a distinct power of two, so codes can be combined with bitwise OR and
	 * tested with AND; bit 9 is not assigned.
	 */
	public final static int ONLINE_OK = 1;
	public final static int ONLINE_NET_ERROR = 1<<1;
	public final static int ONLINE_NO_VALUE = 1<<2;
	public final static int ONLINE_TIME_OUT = 1<<3;
	public final static int ONLINE_NET_TIME_OUT = 1<<4;
	public final static int OFFLINE_OK = 1 << 5;
	public final static int OFFLINE_NO_DATA = 1 << 6;
    public final static int ONLINE_SERVICE_ERROR = 1 << 7;
    public final static int OFFLINE_NO_VALUE = 1 << 8;
    public final static int REQUEST_ONlINE_DATA	= 1 << 10;
    public final static int RESPONSE_ONLINE_DATA = 1 << 11;
	
	private NormalQueryRequest queryRequest;
	private NetMode netMode;
	private NormalQueryResponse queryResponse = null;
	/**
	 * Starts as true, so a new executor counts as running until onComplete sets it to false;
	 * nothing in this class sets it back to true.
	 */
	private boolean isExecuting = true;
	private NormalQueryRequest.Parameters searchParameters = null;

	public  QueryExecutor(NormalQueryRequest queryRequest) {
		this.queryRequest = queryRequest;
	}

	public NetMode getNetMode() {
		return netMode;
	}

	public void setNetMode(NetMode netMode) {
		this.netMode = netMode;
	}

	// 判断搜索是否完毕
	public boolean isExecuting() {
		return isExecuting;
	}

	public void setExecuting(boolean isExecuting) {
		this.isExecuting = isExecuting;
	}

	public NormalQueryRequest.Parameters getParameters() {
		return searchParameters;
	}

	public void setParameters(NormalQueryRequest.Parameters searchParameters) {
		this.searchParameters = searchParameters;
	}


	/**
	 * Attaches the parameters before clearing the flag and calling the listener, so the listener
	 * sees both the final parameters and isExecuting() returning false.
	 */
	private void onComplete(NormalQueryResponse response) {
		response.setParameters(getParameters());
		setExecuting(false);
		queryRequest.getQueryListener().onResult(response);
	}

	private void onlineTask() {
		// Posts onlineQuery to the UI thread instead of calling it directly; if the caller is
		// already on the UI thread, runOnUiThread runs it at once.
		GlobalUtil.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onlineQuery();
			}
		});
	}

	private void offlineTask() {
		GlobalUtil.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				offlineQuery();
			}
		});
	}

	/**
	 * 在线搜索
	 */
    private void onlineQuery() {
		// The switch has only a default branch, so every response status, whether success or
		// failure, is handled the same way: the response is stored, tagged with the request and
		// delivered.
		Listener.GenericListener<QueryResult> listener = new Listener.GenericListener<QueryResult>() {

			@Override
			public void onEvent(QueryResult event) {
				EnumRespStatus statusResult = event.getEvent();
				switch (statusResult) {
				default:
                    queryResponse = event.getNormalQueryResponse();
                    queryResponse.setCurrentRequest(queryRequest);
                    onComplete(queryResponse);
					break;
				}
			}
		};
        // The search object lives on the request, so it survives between calls. When one exists
        // and the parameters ask for more results, only the listener is swapped and nextPage
        // continues it; otherwise a fresh parameter object is built.
        KeywordPoiSearch keywordPoiSearch = queryRequest.keywordPoiSearch;
        // 不是新的搜索，适用于下一页，沿途搜等操作
		if (keywordPoiSearch != null && searchParameters.isLoadMore()) {
			keywordPoiSearch.setQueryListener(listener);
			keywordPoiSearch.nextPage();
		} else {

			String city = searchParameters.getCity();
			boolean nereby = searchParameters.isNearby();
			String words = searchParameters.getKeywords();
			Point location = searchParameters.getLocation();
			int pageSize = searchParameters.getPageSize();
			int range = searchParameters.getRange();
			// 请求服务器的域名
			String url = searchParameters.getUrl();
			Map<String, SortOrFilterOption> map = searchParameters
					.getSelectOptions();
			
			// Online data is preferred here; nearby searches are also limited to the current
			// region.
			ParamKeywordPoiSearch paramKeywordPoiSearch = new ParamKeywordPoiSearch(
					city, words, location, nereby, range, pageSize);
			paramKeywordPoiSearch
					.setEnumDataPreference(EnumDataPreference.PREFERENCE_PREFER_ONLINE);
			paramKeywordPoiSearch.setUrlHost(url);
			if(nereby){
				paramKeywordPoiSearch.setInCurrentRegion(true);
			}

			// 拼接筛选条件，格式为 根选项=选项;根选项=选项
			String filter = "";
			// Joins the options as root=option pairs separated by ';', placing a separator only
			// before the last entry. For example, two options give "type=hotel;sort=distance",
			// while an empty map gives "". Pair order follows the map's iteration order.
			int index = 0;
			for (String str : map.keySet()) {
				SortOrFilterOption sf = map.get(str);
				filter += sf.getRoot().getLable() + "=" + sf.getLable();
				if (index < map.size() - 1) {
					filter += ";";
				}
				index++;
			}
			paramKeywordPoiSearch.setFilter(filter);
			// A non-empty back city switches to search type 4 with the suggestion index. The back
			// city is then cleared, so it applies to this single search only.
			if (!TextUtils.isEmpty(searchParameters.getBackcity())) {
				paramKeywordPoiSearch.setSearchType(4);
				paramKeywordPoiSearch.setSearchIndex(searchParameters.getCitySuggestionIndex());
				paramKeywordPoiSearch.setBackcity(searchParameters.getBackcity());
				searchParameters.setBackcity("");
			}
			
			// Runs after the back-city step, so a valid city index overrides type 4 with type 3;
			// its flag is reset so it also applies only once.
			if (searchParameters.isCityDisIndexValid()) {
				paramKeywordPoiSearch.setSearchType(3);
				paramKeywordPoiSearch.setSearchIndex(searchParameters.getCityDisIndex());
				searchParameters.setCityDisIndexValid(false);
			}
			
			// A new KeywordPoiSearch is created only for a plain search: no filter and a search
			// type still equal to 0. Filtered or typed searches reconfigure the existing object,
			// which must come from an earlier search; otherwise a RuntimeException is thrown.
			if (TextUtils.isEmpty(filter) && paramKeywordPoiSearch.getSearchType() == 0) {
                queryRequest.keywordPoiSearch = new KeywordPoiSearch(paramKeywordPoiSearch, listener);
                keywordPoiSearch = queryRequest.keywordPoiSearch;
			} else {
				if(keywordPoiSearch == null){
					throw new RuntimeException("keywordPoiSearch cant be null !");
				}
				keywordPoiSearch.setParamKeywordPoiSearch(paramKeywordPoiSearch);
				keywordPoiSearch.setQueryListener(listener);
			}
			// Results arrive asynchronously through the listener set above.
			keywordPoiSearch.search();

		}
	}
	

	/**
	 * Returns true when the parameters are null, or when neither a back city nor a valid city
	 * index is set and at least one select option exists. For example, a back city with options
	 * returns false, and so do no options at all.
	 */
	private boolean checkIsNewSearch(NormalQueryRequest.Parameters outterCquestZT) {
		if (outterCquestZT == null) {
			return true;
		}
		if (TextUtils.isEmpty(outterCquestZT.getBackcity())
				&& !outterCquestZT.isCityDisIndexValid()) {

			if (outterCquestZT.getSelectOptions() != null
					&& outterCquestZT.getSelectOptions().size() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 离线搜索
	 */
	private void offlineQuery() {
		// Only a non-null response containing at least one POI is delivered; a null or empty
		// result calls onlineQuery directly on the listener's thread, without going through
		// onlineTask.
		Listener.GenericListener<QueryResult> listener = new Listener.GenericListener<QueryResult>() {

			@Override
			public void onEvent(QueryResult event) {
				EnumRespStatus status = event.getEvent();
				switch (status) {
				default:
                    NormalQueryResponse resp = event.getNormalQueryResponse();
					if (resp != null) {
						if (resp.getPois() != null && resp.getPois().size() > 0) {
							queryResponse = event.getNormalQueryResponse();
							queryResponse.setCurrentRequest(queryRequest);
							onComplete(queryResponse);
						} else {// 离线无结果，改为在线查询
							onlineQuery();
						}
						
					} else {
						onlineQuery();
					}
					break;

				}
			}
		};
		// 已有数据偏好为3的查询且不是新搜索时，直接在线查询
        if (queryRequest.keywordPoiSearch != null && queryRequest.keywordPoiSearch.getDataPreference() == 3  && !checkIsNewSearch(searchParameters)) {
			// Reached when the stored search reports data preference 3 and checkIsNewSearch is
			// false; the offline attempt is skipped entirely.
			onlineQuery();
			return;
		}

        KeywordPoiSearch keywordPoiSearch = queryRequest.keywordPoiSearch;
        // Same load-more handling as the online path, but with the offline listener, so an empty
        // next page also falls back to online.
        if (keywordPoiSearch != null && searchParameters.isLoadMore()) {

			keywordPoiSearch.setQueryListener(listener);
			keywordPoiSearch.nextPage();
		} else {

			String city = searchParameters.getCity();
			Point location = searchParameters.getLocation();
			// 当处于当前城市状态的时候，搜索当前城市
			if (!searchParameters.isNearby() && CurrCityManager.getInstance().getCurrentCity() != null) {
				// When not in nearby mode and a current city is set, the search is moved to that
				// city. The given location is kept only if it lies in a city with the same name;
				// otherwise the current city's own point is used, including when the lookup
				// throws.
				city = CurrCityManager.getInstance().getCurrentCity().getName();
				PoiCity tempCity = null;
				try {
					tempCity = CityManager.getInstance().getCityObjByPoint(location);
				} catch (CityManager.CityNoExistException e) {
					e.printStackTrace();
				}
				if (tempCity != null && tempCity.getName().equals(city)) {
					location = searchParameters.getLocation();
				} else {
					location = CurrCityManager.getInstance().getCurrentCity().getPoint();
				}
			}
			boolean nereby = searchParameters.isNearby();
			int pageSize = searchParameters.getPageSize();
			String keyword = searchParameters.getKeywords();
			String sugestion = "";
			if (nereby) {//离线幻影词转化
                // In nearby mode, the keyword is replaced by the word AroundHelper derives from it
                // before the offline search runs.
                sugestion = AroundHelper.getWords(keyword);
				keyword = sugestion;
			}
			int range = searchParameters.getRange();
			ParamKeywordPoiSearch paramKeywordPoiSearch = new ParamKeywordPoiSearch(
					city, keyword, location, nereby, range, pageSize);
			paramKeywordPoiSearch
					.setEnumDataPreference(EnumDataPreference.PREFERENCE_OFFLINE_ONLY);
			if(nereby){
				paramKeywordPoiSearch.setInCurrentRegion(true);
			}

            // The offline path always replaces the stored search, so a later load-more, online or
            // offline, pages through this one.
            queryRequest.keywordPoiSearch = new KeywordPoiSearch(paramKeywordPoiSearch, listener);
            queryRequest.keywordPoiSearch.search();
		}

	}

	/**
	 * 搜索执行
	 */
	public void execute() {
		// Only ONLINE_FIRST and OFFLINE_FIRST start a search; any other mode returns without a
		// listener call, and isExecuting stays true.
		switch (netMode) {
		case ONLINE_FIRST:
			onlineTask();
			break;
		case OFFLINE_FIRST:
			offlineTask();
			break;
		default:
			break;
		}
	}

}

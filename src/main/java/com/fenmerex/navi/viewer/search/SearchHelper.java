/*
 * Keeps the pages of one search query in arrival order and re-runs the query with changed city,
 * distribution, correction, net mode or filters. The constructor takes the first response, reuses
 * its request and attaches a QueryListener; each later NormalQueryResponse is posted to
 * GlobalUtil's handler and conveyed as a SearchSuccessEvent. The internal listener, registered
 * first, appends every such response to the list, so list index matches page order. Each re-run
 * method clears the stored pages and resets the request to page 1 before executing.
 */
package com.fenmerex.navi.viewer.search;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakGenericListeners;
import com.ellaza.android.query.QueryListener;
import com.ellaza.android.query.bean.NetMode;
import com.ellaza.android.query.bean.SimpleCity;
import com.ellaza.android.query.bean.SortOrFilterOption;
import com.ellaza.android.query.bean.request.NormalQueryRequest;
import com.ellaza.android.query.bean.response.NormalQueryResponse;
import com.ellaza.android.query.bean.response.QueryResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SearchHelper
 */
public class SearchHelper implements Serializable{
	public enum SearchEventEnum {
		SUCCESS,FAIL
	}

	/**
	 * Carries one response to the listeners registered through addSearchSuccessListener.
	 */
	public class SearchSuccessEvent extends BaseEventInfo<SearchEventEnum> {

		private NormalQueryResponse response;

		public SearchSuccessEvent(NormalQueryResponse response) {
			this.response = response;
		}

		public NormalQueryResponse getResponse2() {
			return response;
		}
	}

	// 搜索响应
	private ArrayList<NormalQueryResponse> responses = new ArrayList<NormalQueryResponse>();
	// 监听器管理
	private WeakGenericListeners<SearchSuccessEvent> weakGenericListeners = new WeakGenericListeners<SearchSuccessEvent>();
	// 内部监听器
	private Listener.GenericListener<SearchSuccessEvent> listener = new Listener.GenericListener() {
		// Casts the raw event; every event conveyed here holds a NormalQueryResponse, and
		// appending it keeps page index equal to list index.
		@Override
		public void onEvent(BaseEventInfo nullObject) {
			onSearchSuccess((SearchSuccessEvent) nullObject);
		}

		public void onSearchSuccess(SearchSuccessEvent event) {
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> 监听器调用了");
			}
			responses.add(event.getResponse2());
		}
	};
	// 当前页
	private int currentPage = 0;

	private NormalQueryRequest request;
	
	/**
	 * The first response becomes page 0, and the internal listener is registered before the query
	 * listener, so no later result is missed.
	 */
	public SearchHelper(NormalQueryResponse response) {
		super();
		this.responses.add(response);
		this.request = response.getCurrentRequest();
		addSearchSuccessListener(listener);
		this.request.setQueryListener(new QueryListener() {
			@Override
			public void onResult(final QueryResponse queryResponse) {
				if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
					Log.d(LogTag.QUERY, " -->> 准备通知监听器");
				}
				// Responses of other types are dropped without notifying anyone.
				if (queryResponse instanceof NormalQueryResponse) {
					if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
						Log.d(LogTag.QUERY, " -->> 开始通知监听器");
					}
					// Posting moves delivery, and the append to responses, onto the handler's
					// thread instead of the query callback's thread.
					GlobalUtil.getHandler().post(new Runnable() {
						@Override
						public void run() {
							weakGenericListeners.conveyEvent(new SearchSuccessEvent((NormalQueryResponse) queryResponse));
						}
					});
				}
			}
		});
	}

	public void setCurrentPage(int currentPage) {
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY, " -->> 设置currentPage = " + currentPage);
		}
		this.currentPage = currentPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public NormalQueryResponse getCurrentResponse() {
		NormalQueryResponse currentResponse = getResponse(currentPage);
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY, " -->> 获取数据,currentPage = " + currentPage + ",response.length = " + responses.size() + ",response.length = "
					+ (currentResponse == null || currentResponse.getPois() == null ? 0 : currentResponse.getPois().size()));
		}
		return currentResponse;
	}

	public NormalQueryResponse getResponse(int page) {
		// Out-of-range pages give null instead of an exception: with two stored pages, page 2 or
		// -1 returns null.
		if (page < 0 || page >= responses.size()) {
			return null;
		}
		return responses.get(page);
	}

	public NormalQueryResponse getLastResponse() {
		// With no responses, this asks for page -1 and returns null.
		return getResponse(responses.size() - 1);
	}

	public void addSearchSuccessListener(Listener.GenericListener<SearchSuccessEvent> listener) {
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.ds(LogTag.QUERY, " -->> 添加了监听器");
		}
		weakGenericListeners.add(listener);
	}

	public void updateCity(String cityName) {
		request.setCity(cityName);
	}

	public void nextPage() {
		// Only the request is advanced; any resulting response is appended through the query
		// listener.
		request.nextPage();
	}

	/**
	 * Like the other re-run methods, stored pages are dropped first, so the first result to arrive
	 * after execute becomes index 0.
	 */
	public void searchForNewDistribution(SimpleCity simpleCitys) {
		clear();
		request.setDistribution(simpleCitys);
		request.setPageNum(1);
		request.execute();
	}

	public void searchForNewCorrection(String correctionString) {
		clear();
		request.setCorrection(correctionString);
		request.setPageNum(1);
		request.execute();
	}

	public void searchForOldCity(String city, int cityType) {
		clear();
		request.setBackCity(city, cityType);
		request.setPageNum(1);
		request.execute();
	}

	public void searchForNewDistribution(int distribution) {
		clear();
		request.setDistribution(distribution);
		request.setPageNum(1);
		request.execute();
	}

	public void changeNetMode(boolean isOnline) {
		// Example: isOnline true while the mode is already ONLINE_FIRST returns without clearing
		// or executing.
		if (request.getNetMode() == (isOnline ? NetMode.ONLINE_FIRST : NetMode.OFFLINE_FIRST)) {
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> 切换前后状态一致，无需切换");
			}
			return;
		}
		clear();
		request.setNetMode(isOnline ? NetMode.ONLINE_FIRST : NetMode.OFFLINE_FIRST);
		request.setPageNum(1);
		request.execute();
	}

	public void searchForFilter(SortOrFilterOption sortOrFilterOption) {
		clear();
		request.setPageNum(1);
		setCurrentPage(0);
		request.selectSortOrFilterOption(sortOrFilterOption);
		request.setLoadMore(false);
		request.execute();
	}
	
	public void searchForFilterList(List<SortOrFilterOption> sortOrFilterOptions) {
		clear();
		request.setPageNum(1);
		setCurrentPage(0);
		// A null or empty list adds no options, but the query still runs from page 1.
		if (sortOrFilterOptions != null && sortOrFilterOptions.size() > 0) {
			for (int i = 0; i < sortOrFilterOptions.size(); i++) {
				request.selectSortOrFilterOption(sortOrFilterOptions.get(i));
			}
		}
		request.setLoadMore(false);
		request.execute();
	}
	
	public void removeSortOrFilterOption(SortOrFilterOption sortOrFilterOption) {
		if (sortOrFilterOption == null) {
			return;
		}
		request.removeSortOrFilterOption(sortOrFilterOption);
	}
	
	public void clear() {
		// 清空响应及当前页数
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY, " -->> 清空currentPage");
		}
		responses.clear();
		currentPage = 0;
	}

	public void replaceAllResponse(ArrayList<NormalQueryResponse> responses) {
		clear();
		this.responses.addAll(responses);
	}
	
	public void addResponse( NormalQueryResponse response ) {
		responses.add( response );
	}

	public ArrayList<NormalQueryResponse> getAllResponses() {
		// Returns a shallow copy, so callers can change the list without affecting stored pages,
		// though the response objects are shared.
		return (ArrayList<NormalQueryResponse>) responses.clone();
	}

}

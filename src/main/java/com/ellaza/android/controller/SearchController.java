/*
 * Builds and sends map searches and keyword-suggestion requests, then routes their replies to a
 * result page, a city switch or a caller's listener. One instance, held by SingletonHolder, keeps
 * the search URL, the last location point and one shared suggest listener between calls.
 * searchWithListener fills a NormalQueryRequest from a SearchInfoBean, the current location and
 * the visible map area, then executes it. NormalQueryListener shows a loading dialog and, on
 * reply, opens a SearchResultListPage or, for a district result, moves the map there through
 * goToMapCity and changeCity. getSuggests sends a SuggestRequest whose reply SuggestQueryListener
 * filters and forwards as a SuggestEventInfo.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenmerex.navi.page.search.SearchPageData;
import com.fenmerex.navi.page.search.SearchResultListPage;
import com.ellaza.android.NaviApplication;
import com.ellaza.android.bean.search.SearchInfoBean;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.NaviMapView;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.datastore2.manager.NAmityDatastoreManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.network.HttpHandler;
import com.ellaza.android.query.PreQueryListener;
import com.ellaza.android.query.QueryListener;
import com.ellaza.android.query.bean.DistrictSwapResult;
import com.ellaza.android.query.bean.NetMode;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.query.bean.Suggest;
import com.ellaza.android.query.bean.request.HitPoiRequest;
import com.ellaza.android.query.bean.request.NormalQueryRequest;
import com.ellaza.android.query.bean.request.QueryRequest;
import com.ellaza.android.query.bean.request.SuggestRequest;
import com.ellaza.android.query.bean.response.NormalQueryResponse;
import com.ellaza.android.query.bean.response.QueryResponse;
import com.ellaza.android.query.bean.response.SuggestQueryResponse;
import com.ellaza.android.query.controller.CityManager;
import com.ellaza.android.query.controller.CurrCityManager;
import com.ellaza.android.util.AppInfo2;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.util.geo.GeoUtils;
import com.ellaza.android.viewer.search.MenuMode;
import com.ellaza.android.viewer.search.SearchBundleConfig;
import com.ellaza.mapdal.PointD;
import com.ellaza.mapdal.WorldManager;
import com.umeng.social.UMengAnalysis;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 处理搜索相关的功能
 */
@ControllerProxy
public class SearchController {
	public static boolean sDebugEnabled = false;
	public static boolean sSearching = false;

	/**
	 * Reports a chosen POI, its keywords and its list position through a HitPoiRequest. Nothing is
	 * sent when the POI is null or not available, or when no IMEI can be read.
	 */
	public void hitPoi(Poi poi, String keywords, int poi_sequence){
		if(poi==null||!poi.isAvailable())
			return;
		String imei = AppInfo2.getImei();
		if(StringUtil.isNull(imei))
			return;
		HitPoiRequest req = new HitPoiRequest(context);
		req.setCity(poi.getCity());
		req.setImei(imei);
		req.setKeywords(keywords);
		req.setPoi_id(poi.getNid());
		req.setPoi_sequence(poi_sequence);
		req.execute();
	}
	
	/**
	 * Sets the URL that each later searchWithListener call copies into its request; getSuggests
	 * does not read it.
	 */
	public void setmSearchUrl(String mSearchUrl){
		this.searchUrl = mSearchUrl;
	}

	/**
	 * The first two keys are read back from the finished request's caller params in
	 * showResultPage.
	 */
	public static final String PAGE_PARA_KEY = "search_page_para";
	public static final String IN_HISTORY_KEY= "search_in_history";
	public static final String LIST_BOTTOM_TYPE_KEY = "search_list_bottom_type";
	/**
	 * Fallback page number, used when the bean reports -1.
	 */
	public static final int DEFAULT_PAGE_NUM = 1;
	public static final int DEFAULT_SEARCH_FLAG = 1;
	
	/**
	 * Fallback page size, used when the bean reports -1.
	 */
	public static final int DEFAULT_PAGE_SIZE = 10;
	public static final String KEY_IS_HISTORY = "isHistory";
	/**
	 * Written into each search request from the bean and read back in onResult to choose between
	 * listing a district as one POI and moving the map to it.
	 */
	private static final String KEY_IS_NEED_RETURN = "isNeedReturn";
	/**
	 * Every suggest request is sent under this HTTP group name.
	 */
	private static final String SUGGEST_GROUP_NAME = "search_suggest_group";
	/**
	 * Status 0 counts as success both for onEvent codes and for a response's status code.
	 */
	private static final int SUCCESS_CODE = 0;
	/**
	 * Cleared, with its listener detached, at the end of each suggest reply.
	 */
	private HttpHandler httpHandler;
	private PoiCity lastCity;
	/**
	 * Refreshed by getMyLocPoint at the start of each search and sent as the request's location
	 * point.
	 */
	private Point locationPoint;
	private String searchUrl = "";
	private String suggestMethodName = null;
	private WeakReference<Context> contextRef;
	/**
	 * One listener object serves all suggest requests; getSuggests retargets it on each call, so a
	 * late reply to an earlier request reaches the listener passed most recently.
	 */
	private SuggestQueryListener suggestListener = new SuggestQueryListener();
	/**
	 * Context taken from GlobalUtil when the controller is built and handed to every request it
	 * creates.
	 */
	private Context context=GlobalUtil.getContext();
	
	/***
	 * 把行政区转化为Poi对象
	 */
	public static Poi districtSwapToPoi(DistrictSwapResult districtSwapResult) {
		Poi Poi = new Poi();
		Point cenPoint = GeoUtils.toPoint(districtSwapResult.getCenterPoint());
		Poi.setLocation(new Point(cenPoint.x, cenPoint.y));
		String cityName;
		if (districtSwapResult.getLevel() == 3) {
			String parentsStr = districtSwapResult.getParents();
			if (parentsStr.contains("|")) {
				cityName = parentsStr.split("\\|")[1];
			} else {
				cityName = parentsStr;
			}
		} else {

			cityName = districtSwapResult.getName();

		}
		Poi.setCity(cityName);
		Poi.setName(districtSwapResult.getName());
		Poi.setAddress(cityName);
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY,
					" -->> districtSwapResult转poiobject完成，转换结果："
							+ Poi);
		}

		return Poi;
	}
	
	private void init(){
		
	}

	/**
	 * A fresh NormalQueryListener per call gives each search its own loading dialog id and result
	 * handling.
	 */
	public NormalQueryRequest search(SearchInfoBean serachInfo){
		return searchWithListener(serachInfo,new NormalQueryListener());
	}
	
	
	/**
	 * Reads the bean, applies page defaults, picks the network mode, looks up the offline data
	 * version, sets either suggest text or keywords, adds nearby parameters, a search point, the
	 * visible map area and zoom, then executes the request and returns it already running.
	 */
	public NormalQueryRequest searchWithListener(SearchInfoBean serachInfo,QueryListener listener){
		// Runs first so that setLocationPoint below sends the current position.
		getMyLocPoint();
		String city=serachInfo.getCity();
		String visitorSrc=serachInfo.getVisitorSrc();
		String keyWords=serachInfo.getKeyWords();
		
		Point searchPoint=serachInfo.getSearchPoint();
		String httpGroupName=serachInfo.getHttpGroupName();
		int pageSize=serachInfo.getPageSize();
		// -1 means unset: pageSize -1 becomes 10 and pageNum -1 becomes 1; any other value, 0
		// included, passes through unchanged.
		pageSize=pageSize==-1?DEFAULT_PAGE_SIZE:pageSize;
		int pageNum=serachInfo.getPageNum();
		pageNum=pageNum==-1?DEFAULT_PAGE_NUM:pageNum;
		
		serachInfo.getCallerParam();
		boolean isUserNearby=serachInfo.isUserNearby();
		boolean isUseLocation=serachInfo.isUseLocation();
		boolean isSuggest=serachInfo.isSuggest();
		
		NormalQueryRequest req=new NormalQueryRequest(context);
		req.setHttpGroupName(httpGroupName);
		
		// Online-first only when the online-search preference is on and the network is connected;
		// otherwise the request prefers offline data.
		if(NaviPrefs.onlineSearch.get()
				&& NetStatusManager.getInstance().isConnected()) {
			req.setNetMode(NetMode.ONLINE_FIRST);
		} else {
			req.setNetMode(NetMode.OFFLINE_FIRST);
		}
		
		String url=this.searchUrl;
		req.setUrl(url);
		
		req.setPageSize(pageSize);
		req.setPageNum(pageNum);
		
		req.setRelationDeep(1);
		// These flags travel inside the request so the listener can read them back from
		// response.getCurrentRequest().
		req.putCallerParam(KEY_IS_NEED_RETURN,serachInfo.isNeedReturn());
		req.putCallerParam(KEY_IS_HISTORY, serachInfo.isHistory());
		req.setCity(city);
		
		req.setUseLocation(isUseLocation);
		
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY," -->>city =  "+city);
		}
		
		// Stays -1 when the city has no province name; otherwise it is that province's stored navi
		// version, sent later as the offline data version.
		int dataVersion = -1;
		String pro = CityManager.getInstance().getProvinceName(city);
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY," -->> pro = "+pro);
		}
		if(!StringUtil.isNull(pro)){
			dataVersion = NAmityDatastoreManager.getInstance().getNaviVersion(pro);
		}
		
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY," -->> dataVersion = "+dataVersion);
		}
		
		if(!StringUtil.isNull(visitorSrc)){
			req.setVisitorSrc(visitorSrc);
		}
		
		// Suggest mode sends the text as suggest, otherwise as keywords; a request gets only one
		// of the two.
		if(isSuggest){
			req.setSuggest(keyWords);
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY," -->> setSuggest");
			}
		}else{
			req.setKeywords(keyWords);
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY," -->> setKeywords");
			}
		}
		
		// A nearby search adds the type id only when it is non-empty, and fixes the range at
		// 10000.
		if(isUserNearby){
			req.userNearby();
			String typeId = serachInfo.getTypeId();
			if(!TextUtils.isEmpty(typeId)){
				req.setTypeId(typeId);
			}
			req.setRange(10000);
		}		
		
		// A missing point, or one with either coordinate equal to 0, is replaced by a fixed
		// default point from GeoUtils.createPoint.
		if(searchPoint==null||searchPoint.x==0||searchPoint.y==0){
			searchPoint=GeoUtils.createPoint(3990728, 11639125);
		}
		req.setSearchPoint(searchPoint);
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY," -->> , this = "+ this + ", searchPoint = "+searchPoint +", locationPoint = "+this.locationPoint);
		}
		req.setLocationPoint(this.locationPoint);
		// The map view's visible rectangle is turned into world coordinates through its top-left
		// and bottom-right screen corners.
		NaviMapView naviMapView = MapManager.getInstance().getMapView();
		Rect rect = new Rect();
		naviMapView.getGlobalVisibleRect(rect);
		PointD ptA = MapController2.InstanceHolder.INSTANCE.screenToWorld(new PointF(rect.left, rect.top));
		PointD ptB = MapController2.InstanceHolder.INSTANCE.screenToWorld(new PointF(rect.right, rect.bottom));
		
		// Each PointD's y fills the horizontal edge and x the vertical one, e.g. ptA with x=a and
		// y=b gives left=b and top=a.
		RectF area=new RectF((float)ptA.y,(float)ptA.x,(float)ptB.y,(float)ptB.x);
		req.setArea(area);
		req.setQueryListener(listener);
		req.setZoom(MapController2.InstanceHolder.INSTANCE.getZoomLevel());
		
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY, " -->>-->> 客户端发起了搜索请求。。。");
		}
	
		req.setOfflineDataVersion(dataVersion);
		//传递页面bundle参数
		String bundleKey = SearchBundleConfig.getInstance().BUNDLE_KEY;
		HashMap<String, Object> callerParam = serachInfo.getCallerParam();
		String bundleKey2 = SearchBundleConfig.getInstance().BUNDLE_KEY;
		req.putCallerParam(bundleKey2, callerParam.get(bundleKey));
		
		req.execute();
		return req;
	}


	/*******************************Listener**********************************/
	/**无联想搜索*/
	class NormalQueryListener implements Listener.GenericIntListener,PreQueryListener,QueryListener{
		/**
		 * Id of the dialog opened by start, so dismissById closes only this search's dialog.
		 */
		private int requestId;

		@Override
		public void start(final NormalQueryRequest request){
			// Cancelling the dialog cancels the request it was opened for.
			requestId=LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
				@Override
				public void onCancel() {
					request.cancel();
				}
			}, R.string.fdnavi_fd_search_loading);
		}

		@Override
		public void onEvent(int code) {
			// Any nonzero code closes the dialog and shows the no-result toast; code 0 leaves the
			// dialog for onResult to close.
			if(code!=SUCCESS_CODE){
				LoadingDialogs.dismissById(requestId);
				ToastHelper.showErrorToast("查询无结果，请更换搜索关键字!");
			}
		}

		/**
		 * Returns the list unchanged; it is protected, so a subclass can override it.
		 */
		protected List<Poi> filterPois(List<Poi> pois) {
			return pois;
		}
		
		/**
		 * Returns a LinkedList holding one null per input entry, e.g. three POIs give [null, null,
		 * null]; a null or empty input gives an empty list. isOffLine is not read.
		 */
		public List<Poi> buildPlaceholderPois(List<Poi> pois, boolean isOffLine) {
			List<Poi> placeholderPois=new LinkedList<Poi>();
			if(pois==null||pois.size()==0)return placeholderPois;
			for(int i=0,len=pois.size();i<len;i++){
				placeholderPois.add(null);
			}
			return placeholderPois;
		}


		@Override
		public void onResult(QueryResponse result) {
			// Dismissing first closes the dialog on every path below, the null result included.
			LoadingDialogs.dismissById(requestId);
			if(result==null){
				if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
					Log.d(LogTag.QUERY, " -->> 请求到的数据为空");
				}

				showSearchError("查询无结果，请更换搜索关键字!");
				return;
			}
			
			// A reply of any other response type is treated as a failure and shows the retry
			// toast.
			if(result instanceof NormalQueryResponse){
				
				NormalQueryResponse netControllerResultData=(NormalQueryResponse)result;
				// When the reply names a current district, the originating request is flagged with
				// "key_for_search_put_city".
				if(netControllerResultData.getCurrentDistrict()!=null) {
					netControllerResultData.getCurrentRequest().putCallerParam("key_for_search_put_city",true);
				}
				
				if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
					Log.d(LogTag.QUERY, " -->> 搜索结果返回了，数据为:"+netControllerResultData.toString());
				}
				
				int status = netControllerResultData.getStatusCode();
				
				// Only status 0 leads to the result page or the map; other statuses go straight to
				// the server toast check below.
				if (status == SUCCESS_CODE) {
					// 成功的返回
					Object obj = netControllerResultData.getCurrentRequest().getCallerParam(KEY_IS_NEED_RETURN);
					boolean isReturn=false;
					// isReturn stays false when the flag is missing or not a Boolean.
					if ( obj!= null && obj instanceof Boolean) {
						isReturn = (Boolean) obj;
					}
					DistrictSwapResult ds = netControllerResultData.getDistrictSwap();
					if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
						Log.d(LogTag.QUERY,"-->>" + ds);
					}
					boolean isDistrictSearch = false;
					if (ds != null) {
						isDistrictSearch = true;
					}
					if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
						Log.d(LogTag.QUERY, " -->>是否行政区：" + isDistrictSearch);
						Log.d(LogTag.QUERY, "是否返回选中的item：" + isReturn);
					}
					// District with return: a one-item list built by districtSwapToPoi replaces
					// the POIs and the result page opens. District without return: the map moves
					// to it. No district: the server's POIs go to the result page.
					if (isDistrictSearch) {
						if (isReturn) {
							// 搜索的是行政区，并且在精确页面返回
							ArrayList<Poi> list = new ArrayList<Poi>();
							list.add(SearchController.districtSwapToPoi(ds));
							netControllerResultData.setPois(list);
							showResultPage(netControllerResultData, status,
									isReturn);
						} else {
							// 搜索行政区
							goToMapCity(result);
						}
					} else {
						// 没有搜索到行政区,直接跳转到结果列表页
						showResultPage(netControllerResultData, status,
								isReturn);
					}
				}
				// A server-supplied toast text is shown whatever the status, so a successful
				// search can also show one.
				if(!StringUtil.isNull(netControllerResultData.getToastStr())){
					showSearchError(netControllerResultData.getToastStr());
				}
			}else{
				showSearchError("搜索失败，请重试!");
			}
		}
		
		/**
		 * Ends by posting the creation of a SearchResultListPage, holding this response as a main
		 * search page, to the GlobalUtil handler.
		 */
		private void showResultPage(NormalQueryResponse result, int status,boolean isReturn){
			Object Obj = result.getCurrentRequest().getCallerParam(PAGE_PARA_KEY);
			Object objInit=result.getCurrentRequest().getCallerParam(
					IN_HISTORY_KEY);
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> 搜索数据处理完成，转入准备转入结果列表页");
			}
			MenuMode menuMode = MenuMode.NORMAL;
			BackStackManager.getInstance().getCurrent().getPageData();
			final ArrayList<Poi> pois = result.getPois();
			DistrictSwapResult districtSwap=result.getDistrictSwap();
			if(districtSwap!=null) {
				BackStackManager.getInstance().getCurrent().getPageData();
			}
			if(menuMode == MenuMode.RETURN && pois != null) {
				int currentCount = pois.size();
			}
			
			String keyword = result.getKeyWord();
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				if(pois!=null){
					if(pois.size()>=1){
						Log.d(LogTag.QUERY, " -->> " + "menuMode = " + menuMode + ",pois.size() = " + pois.size()+",pois.first.name = " + pois.get(0).getFitName() + "keyword = " + keyword);
					}
				}
			}
			
			
			if(menuMode == MenuMode.RETURN && pois != null && pois.size() >= 1){
				if (keyword.equals(pois.get(0).getFitName())) {
					int i = 1;
					for (i = 1; i < pois.size(); i++) {
						if(keyword.equals(pois.get(i).getFitName())){
							break;
						}
					}
					if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
						Log.d(LogTag.QUERY ," -->> " + "keyword = " + keyword + ",i = "+ i + "pois.size() = " + pois.size());
					}
					int size = pois.size();
				}
			}
			
			// Page creation and navigation happen in the posted Runnable rather than in place; the
			// final result is captured for it.
			GlobalUtil.getHandler().post(new Runnable() {
				@Override
				public void run() {
					SearchResultListPage srListPage = new SearchResultListPage();
					srListPage.getPageData().setSearchResponse(result, true);
					srListPage.getPageData().setPageType(SearchPageData.PAGE_TYPE_SEARCH_MAIN);
					PageManager.go(srListPage);					
				}
			});
		}
		

		/**
		 * Shows the error toast directly in the calling thread, unlike showToast, which posts.
		 */
		public void showSearchError(String errorString) {
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.ds(LogTag.QUERY, " -->> 搜索产生错误，错误信息：" + errorString);
			}
			ToastHelper.showErrorToast(errorString);
		}

		/**
		 * Posts a short toast that uses the application context of the controller's context.
		 */
		public void showToast(final String string) {
			GlobalUtil.getHandler().post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context.getApplicationContext(), string, Toast.LENGTH_SHORT).show();
					}
				});
		}
	}
	
	
	/**
	 * Carries the status as its event along with the suggestion list and keyword; for RESULT_NULL
	 * both are null.
	 */
	public static class SuggestEventInfo extends BaseEventInfo<SuggestStatus>{
		private String keyword;
		private List<Suggest> suggests;
		public SuggestEventInfo(SuggestStatus status,List<Suggest> suggests,String keyword){
			this.suggests=suggests;
			this.keyword=keyword;
			setEvent(status);
		}
		public List<Suggest> getSuggests() {
			return suggests;
		}
		public String getKeyword() {
			return keyword;
		}
	}
	
	/**
	 * Of these values, only RESULT_OK and RESULT_NULL are produced in this class.
	 */
	public static enum SuggestStatus{
		/**违规提示*/
		RESULT_VIOLATION_ERROR_CLASS_TWO,
		/**查询无结果*/
		RESULT_NULL,
		/**查询超时*/
		RESULT_TIME_OUT,
		/**网络错误*/
		RESULT_NET_ERROR,
		/**数据解析错误*/
		RESULT_JSON_ERROR,
		
		RESULT_OK;
	}
	
	/**
	 * Each type selects a different suggest method name in getSuggests.
	 */
	public static enum SuggestType{
		TYPE_KEYWORD,TYPE_BUS_LINE,TYPE_BUS_STATION;
	}
	
	/**
	 * 获取联想词，结果通过listener回调
	 */
	public void getSuggests(SuggestType type,SearchInfoBean bean,
			Listener.GenericListener<SuggestEventInfo> listener) {
		// A null type matches no branch and leaves the previously stored method name in place.
		if(type==SuggestType.TYPE_KEYWORD)
			suggestMethodName="getAutoSuggestKeyword";
		else if(type==SuggestType.TYPE_BUS_LINE)
			suggestMethodName="getAutoSuggestByline";
		else if(type==SuggestType.TYPE_BUS_STATION)
			suggestMethodName="getAutoSuggestBystation";
		
		// The shared listener is retargeted before execute so this call's reply reaches the given
		// listener.
		suggestListener.setListener(listener);
		SuggestRequest req=new SuggestRequest(context);
		req.setCity(bean.getCity());
		// The keywords are also kept as the "highLight" caller param, which the reply handler
		// returns as the event's keyword.
		req.putCallerParam("highLight", bean.getKeyWords());
		req.setKeywords(bean.getKeyWords());
		req.setIsCountrySearch(true);
		
		// Page size is passed as given; unlike searchWithListener, -1 is not replaced by a
		// default.
		req.setPage_size(bean.getPageSize());

		if(Log.isLoggable(LogTag.QUERY,Log.DEBUG)){
			Log.d(LogTag.QUERY, "-->>bean.getCity(): "+bean.getCity()+"-->bean.getkey: "+bean.getKeyWords());
		}
		
		req.setQueryListener(suggestListener);
		req.setHttpGroupName(SUGGEST_GROUP_NAME);
		req.execute();
	}
	
	/**
	 * Turns a suggest reply into one SuggestEventInfo for whichever listener was set last.
	 */
	class SuggestQueryListener implements QueryListener {
		Listener.GenericListener listener;
		
		public void setListener(Listener.GenericListener listener) {
			this.listener = listener;
		}
		@Override
		public void onResult(QueryResponse data) {
			if(Log.isLoggable(LogTag.QUERY,Log.DEBUG)){
				Log.d(LogTag.QUERY, " -->> "+data.toString());;
			}
			SuggestQueryResponse sugData=(SuggestQueryResponse)data;
			try {
				// Null entries are dropped and each is reported to UMeng analytics with the
				// request's query params, e.g. [a, null, b] yields [a, b] and one report.
				if(sugData!=null&&sugData.getSuggestPois()!=null)
				{
					List<Suggest> suggestList=new ArrayList<Suggest>();
					for(Suggest suggest:sugData.getSuggestPois()){
						if(suggest!=null)
							suggestList.add(suggest);
						else{
							QueryRequest request = sugData.getCurrentRequest();
						    StringBuilder sb=new StringBuilder();
							sb.append("suggest list has Null:").append("\n");
							sb.append("params:").append('\n');
							Map<String, Object> params = request.getQueryParams();
							for (String key : params.keySet()) {
								sb.append("    key = ").append(key).
								append(",value = ").append(params.get(key)).append("\n");
							}
							UMengAnalysis.reportErrorForMapbar("error", NaviApplication.buildDebugInfo(null), sb.toString());
						}
					}
					String highStr=(String)sugData.getCurrentRequest().getCallerParam("highLight");
					// A list that is empty after filtering is reported as RESULT_NULL, the same as
					// a reply without a list.
					if(suggestList.size()>0){
						listener.onEvent(new SuggestEventInfo(SuggestStatus.RESULT_OK, suggestList, highStr));
					}else{
						listener.onEvent(new SuggestEventInfo(SuggestStatus.RESULT_NULL, null, null));
					}
				}else{
					listener.onEvent(new SuggestEventInfo(SuggestStatus.RESULT_NULL, null, null));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(httpHandler!=null){
				httpHandler.setHttpHandlerListener(null);
				httpHandler=null;
			}
		}
		
	};
	
	/**
	 * 在主线程中切换到行政区所在的城市
	 * @param response
	 */
	public void goToMapCity(final Object response){
		// The response must be a NormalQueryResponse; its district swap is read inside the posted
		// Runnable.
		GlobalUtil.getHandler().post(new Runnable() {
			@Override
			public void run() {
				DistrictSwapResult ds=((NormalQueryResponse)response).getDistrictSwap();
				//跳转地图
				changeCity(ds);
				// The toast appears only for levels 0 through 3, e.g. a level-4 district moves the
				// map silently.
				if(ds.getLevel()>=0 && ds.getLevel()<=3){
					ToastHelper.show(String.format(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_go_to_city), ds.getName()));
				}
			}
		});
	}
	
	/**
	 * 城市切换 切换地图到城市，并切换城市
	 */
	final void changeCity(DistrictSwapResult ds) {
		// A null district is ignored. Otherwise the current city is set first, then the map is
		// fitted to the district border and cycle event 100130 is sent; a failure in those two
		// steps is printed and ignored, and the city change stays in effect.
		if (ds == null) {
			return;
		}
		Poi cityPoi = districtSwapToCityPoi(ds);
		changeCity(cityPoi);
		try {
			MapController2.InstanceHolder.INSTANCE.fitWorldArea(GeoUtils.toRect(ds.getBorder()));
			EventManager.getInstance().sendToCycle(100130);
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> 自动跳转地图");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 主要用于搜索，城市切换的时候设置一些属性
	 * 
	 * @param cityPoi
	 */
	public void changeCity(Poi cityPoi){
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, "-->>修改城市： "+cityPoi +" lat : "+ (cityPoi==null?null:cityPoi.isAvailable()));
			}
		// Only an available POI reaches CityController, with the flag set to true; a null or
		// unavailable one is only logged.
		if (cityPoi != null && cityPoi.isAvailable()) {
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> 准备设置城市中心点");
			}
			CityController.CityControllerHolder.instance.setCurrentCity(cityPoi,true);
		} else {
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> 修改城市的时候发现城市信息不合法");
			}
		}
	}
	

	/**
	 * Unlike districtSwapToPoi, sets lon and lat from the center point's x and y and uses a fixed
	 * administrative-division label as the address; the city name follows the same level-3 parents
	 * rule.
	 */
	public Poi districtSwapToCityPoi(DistrictSwapResult ds) {
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY, "-->> ds = " + ds);
		}
		Poi cityPoi = new Poi();
		Point cenPoi = GeoUtils.toPoint(ds.getCenterPoint());
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY, "-->> centePoi = " + cenPoi);
		}
		cityPoi.setLon(cenPoi.x);
		cityPoi.setLat(cenPoi.y);

		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY, " -->> citypoi.lon = " + cityPoi.getLon()
					+ ",lat = " + cityPoi.getLat());
		}

		String cityName;
		if (ds.getLevel() == 3) {
			String parentsStr = ds.getParents();
			if (parentsStr.contains("|"))
				cityName = parentsStr.split("\\|")[1];
			else
				cityName = parentsStr;
		} else {

			cityName = ds.getName();

		}
		cityPoi.setCity(cityName);
		cityPoi.setName(ds.getName());
		cityPoi.setAddress("行政区划");
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY, "wa -->> districtSwapResult转poiobject完成，转换结果："
					+ cityPoi);
		}
		return cityPoi;
	}
	
	/**
	 * Caches whatever point LocationController reports now; searchWithListener calls this before
	 * each request.
	 */
	public void getMyLocPoint(){
		locationPoint = LocationController.getInstance().getCurrentPoint();
	}
	
	/**
	 * Has no body, so calls reaching it, clearPoiSearchBody included, have no effect.
	 */
	public void clearPoiSearch(){
	}
	
	/**
	 * The instance is created the first time the holder class is used; the constructor is private,
	 * so code outside this class cannot make another.
	 */
	public static final class SingletonHolder {
		public static final SearchController instance=new SearchController();
	}
	private SearchController() {
	}

	public PoiCity getLastCity() {
		return lastCity;
	}
	
	/**
	 * A null city is ignored and the previous one is kept.
	 */
	public void setLastCity(PoiCity city) {
		if (city != null) {
			this.lastCity = city;
		}
	}
	
	/**
	 * 提供给上相逻辑层使用<br>
	 * 作用为判断该项在该数据是否可用<br>
	 */
	public boolean isCityDataUnavailable() {
		PoiCity city = CurrCityManager.getInstance().getCurrentCity();
		int regionId = -1;
		if (city != null) {
			regionId = WorldManager.getInstance().getIdByAdminCode(city.getAdminCode());
		}
		if (WorldManager.getInstance().dataExist(regionId)
				|| NetStatusManager.getInstance().isConnected()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Each static Body method forwards its arguments to the matching instance method and does not
	 * read the JoinPoint.
	 */
	static final void changeCityBody(SearchController controller, DistrictSwapResult districtSwap, JoinPoint joinPoint) {
		controller.changeCity(districtSwap);
	}

	static final void clearPoiSearchBody(SearchController controller, JoinPoint joinPoint) {
		controller.clearPoiSearch();
	}

	static final void getMyLocPointBody(SearchController controller, JoinPoint joinPoint) {
		controller.getMyLocPoint();
	}

	static final void goToMapCityBody(SearchController controller, Object response, JoinPoint joinPoint) {
		controller.goToMapCity(response);
	}

	static final void hitPoiBody(SearchController controller, Poi poi, String keywords, int poiSequence, JoinPoint joinPoint) {
		controller.hitPoi(poi, keywords, poiSequence);
	}

	static final void initBody(SearchController controller, JoinPoint joinPoint) {
		controller.init();
	}

	static final void setLastCityBody(SearchController controller, PoiCity city, JoinPoint joinPoint) {
		controller.setLastCity(city);
	}

	/**
	 * Routes to the Poi overload of changeCity, while changeCityBody routes to the
	 * DistrictSwapResult overload.
	 */
	static final void changeCityPoiBody(SearchController controller, Poi cityPoi, JoinPoint joinPoint) {
		controller.changeCity(cityPoi);
	}

	static final void getSuggestsBody(SearchController controller, SuggestType type, SearchInfoBean bean,
			Listener.GenericListener<SuggestEventInfo> listener, JoinPoint joinPoint) {
		controller.getSuggests(type, bean, listener);
	}

	/**
	 * Routes to setmSearchUrl, which stores the URL used by later searches.
	 */
	static final void setSearchUrlBody(SearchController controller, String url, JoinPoint joinPoint) {
		controller.setmSearchUrl(url);
	}
}

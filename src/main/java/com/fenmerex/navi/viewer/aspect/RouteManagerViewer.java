/*
 * Drives a route-planning screen: a plan widget at the top holds five place slots, and a list
 * below shows candidate places from search history or live search. Focus and text callbacks from
 * the plan widget refill the shared historyPois list and refresh the adapter. Picking a row, home,
 * company or current location writes that place into the widget's focused slot. Pages opened for a
 * result record the slot in focusPosition first, and replacePoi writes the returned place there.
 * appear must build planWidget, recyclerView and adapter before the lifecycle hooks and callbacks
 * use them.
 */
package com.fenmerex.navi.viewer.aspect;

import android.content.DialogInterface;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenmerex.navi.page.map.MapPoiSelectedPage;
import com.fenmerex.navi.page.route.RouteManagerPage;
import com.fenmerex.navi.page.route.RouteMethodPage;
import com.fenmerex.navi.page.search.SearchCategoryPage;
import com.fenmerex.navi.page.search.SearchCityDistributionListPage;
import com.fenmerex.navi.page.search.SearchResultListPage;
import com.fenmerex.navi.page.setting.ChoosePointPage;
import com.fenmerex.navi.page.setting.FavoritePage;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.BitmapUtils;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.utils.Search4sResources;
import com.fenmerex.navi.utils.SearchHistoryManager;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.widget.routeoptions.RoutePoiAdapter;
import com.fenmerex.navi.viewer.widget.routepanel.PoiSelectHeader;
import com.fenmerex.navi.viewer.widget.routepanel.PoiSelectListener;
import com.fenmerex.navi.viewer.widget.routepanel.RoutePlanWidget;
import com.fenmerex.navi.viewer.widget.routepanel.WidgetActionListener;
import com.fenmerex.sdk.FDNaviController;
import com.fenmerex.sdk.FDNaviEnterType;
import com.ellaza.android.bean.search.SearchHistoryBean;
import com.ellaza.android.bean.search.SearchInfoBean;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.RegulationQueryController;
import com.ellaza.android.controller.SearchController;
import com.ellaza.android.controller.TruckInformationSettingController;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.manager.overlay.RouteOverlayManager2;
import com.ellaza.android.manager.overlay.RouteOverlayManager3;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.db.FavoriteProviderUtil;
import com.ellaza.android.mapbarmap.db.SuggestionProviderUtil;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.PreQueryListener;
import com.ellaza.android.query.QueryListener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.request.NormalQueryRequest;
import com.ellaza.android.query.bean.response.NormalQueryResponse;
import com.ellaza.android.query.bean.response.QueryResponse;
import com.ellaza.android.query.controller.CityManager;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.fenmerex.uds.UDSEventManager;
import com.ellaza.mapdal.DateTime;
import com.ellaza.navi.VehicleInfo;
import com.umeng.social.UMengAnalysis;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：算路管理页
 */

public class RouteManagerViewer extends MapBaseViewer implements View.OnClickListener,View.OnTouchListener,PoiSelectListener, WidgetActionListener {
	/**
	 * Holds the plan widget, which appear adds here after building it.
	 */
	private LinearLayout topContainer;
	private RecyclerView recyclerView;
	/**
	 * Wraps historyPois directly, so the list is refreshed by changing historyPois and then
	 * calling notifyDataSetChanged.
	 */
	private RoutePoiAdapter adapter;
	private RoutePlanWidget planWidget;
	private PoiSelectHeader headerWidget;
	/**
	 * Page type, read again on every appear; the value 1 also slides the plan widget in and out
	 * with the list.
	 */
	private int pageMode;
	/**
	 * Taken from the page data's auto-add-via flag; when true, initPlanWidget adds one via point
	 * after filling the slots.
	 */
	private boolean hasPresetRoute;
	/**
	 * Used as the widget's slot list only when it holds exactly five entries.
	 */
	private ArrayList<Poi> pagePois; //预设途经点
	/**
	 * Saved before opening a page for a result, so replacePoi writes to that slot even if the
	 * widget's focus changes in between.
	 */
	private int focusPosition; //返回路线管理时需要更新的途经点
	/**
	 * Backing list shared by history loading and search results; it is only cleared and refilled,
	 * never reassigned, because the adapter keeps this reference.
	 */
	private ArrayList<Poi> historyPois = new ArrayList<Poi>();
	/**
	 * One-way latch set by the first close, so later back presses start no second animation and no
	 * second navigation.
	 */
	private boolean isExiting = false;
	/**
	 * Default city for keyword search; a failed city lookup keeps whichever name was last
	 * resolved.
	 */
	String cityName = "北京市";
	String keyword = "";
	/**
	 * Id of the loading dialog shown by KeywordSearchCallback, kept so onEvent and onResult can
	 * dismiss that same dialog.
	 */
	int loadingId = 0;

	/**
	 * Both branches use the same layout; highlight mode also registers it as the landscape layout
	 * and declares two layouts instead of one.
	 */
	@Override
	protected void setMyViewerParam() {
		if(NaviStateManager.getInstance().isHighlightRoute()){
			myViewerParam.value = R.layout.fdnavi_fdroute_manager_pro;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdroute_manager_pro;
			myViewerParam.layoutCount = 2;
		}else {
			myViewerParam.value = R.layout.fdnavi_fdroute_manager_pro;
			myViewerParam.layoutCount = 1;
		}
	}

	@Override
	public void appear() {
		pageMode = ((RouteManagerPage)getPage()).getPageData().getPageType();
		// Everything below is rebuilt on each view change, including a new adapter, header and
		// plan widget.
		if(isViewChange()) { //视图切换后(横竖屏切换)，初始化视图
			UDSEventManager.getInstance().addPage("P2008");
			pagePois = ((RouteManagerPage) getPage()).getPageData().getPoiArrayList();
			hasPresetRoute = ((RouteManagerPage) getPage()).getPageData().isAutoAddVia();
			View contentView = getContentView();
			topContainer = (LinearLayout) contentView.findViewById(R.id.ll_route_manager_top);
			recyclerView = (RecyclerView) contentView.findViewById(R.id.my_recycler_view);
			// The list starts empty and is filled only when a plan-widget field gains focus.
			adapter = new RoutePoiAdapter(historyPois);
			recyclerView.setAdapter(adapter);
			final MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getContext());
			recyclerView.setLayoutManager(layoutManager);
			// Touching the list hides the soft keyboard (see onTouch).
			recyclerView.setOnTouchListener(this);
			adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {
					final Poi poi = (Poi) adapter.getItem(position);
					if(poi != null) {
						// The duplicate check runs before the analytics call and the restriction
						// query, so a repeated place is rejected with no side effects.
						if(planWidget.isNearExistingDest(poi.getPoint())) { //重复选择同一目的地
							ToastHelper.showToast(R.string.fdnavi_fd_route_plan_widget_poi_same);
							return;
						}
						UDSEventManager.getInstance().addRouteManagerHistory(poi.getName(), poi.getAddress(), poi.getLon(), poi.getLat());
						VehicleInfo currVech = TruckInformationSettingController.getInstance().getVehicleInfo();
						DateTime nowTime = new DateTime();
						// A result of 1 shows the restriction dialog, and the place is added only
						// from its confirm callback; any other result adds the place at once.
						int ret = RegulationQueryController.getInstance().countPointEnteringRegulation(poi.getPoint(), currVech, nowTime);
						if(ret == 1) { //被车辆禁行
							RouteUtils.getInstance().showRestrictionDialog(-1, new RouteUtils.ConfirmListener() {
								@Override
								public void onConfirm() {
									addPoiToPlan(poi);
								}
							});
						}else {
							addPoiToPlan(poi);
						}
					}
				}
			});
			//设置HeaderView
			headerWidget = new PoiSelectHeader(getContext(), RouteManagerViewer.this);
			headerWidget.setListener(RouteManagerViewer.this);
			adapter.addHeaderView(headerWidget.createView());
			// Zero-size UNSPECIFIED specs let each view report its natural height before layout,
			// and that height is used as the slide distance.
			int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			// Must run before addView, since initPlanWidget is what creates planWidget.
			initPlanWidget();
			topContainer.addView(planWidget);
			planWidget.measure(widthMeasureSpec, heightMeasureSpec);
			int planWidgetHeight = planWidget.getMeasuredHeight();
			// In mode 1 the widget slides down from one widget-height above its place; with a
			// height of 200 px it starts at -200 and reaches 0 in 300 ms.
			if(pageMode == 1) {
				TranslateAnimation planOpenAnim = new TranslateAnimation(0, 0, -planWidgetHeight, 0);
				planOpenAnim.setDuration(300);
				planWidget.startAnimation(planOpenAnim);
			}
			recyclerView.measure(widthMeasureSpec, heightMeasureSpec);
			int recyclerViewHeight = recyclerView.getMeasuredHeight();
			// The list starts lower by the list and widget heights together; a 600 px list under a
			// 200 px widget starts 800 px down.
			TranslateAnimation recyclerViewOpenAnim = new TranslateAnimation(0, 0, recyclerViewHeight + planWidgetHeight, 0);
			recyclerViewOpenAnim.setDuration(300);
			recyclerView.startAnimation(recyclerViewOpenAnim);
		}
	}

	/**
	 * Builds the widget's five slots. A preset list is used only at exactly five entries; one of
	 * size 3 is ignored. Otherwise slot 0 holds a clone of the current location renamed to the "my
	 * location" label, and slots 1 to 4 are null.
	 */
	private void initPlanWidget() {
		ArrayList<Poi> pois = new ArrayList<Poi>();
		if(pagePois != null && pagePois.size() != 0 && pagePois.size() == 5) {
			pois = pagePois;
		}else { //存在默认的“我的位置” 途经点
			Poi defaultPoi = null;
			if (LocationController.getInstance().getCurrentPoi() != null) {
				defaultPoi = Poi.clonePOI(LocationController.getInstance().getCurrentPoi());
				defaultPoi.setCustomName(getContext().getString(R.string.fdnavi_my_location));
			}
			// Added even when there is no current location, so slot 0 is then null and the list
			// still has five entries.
			pois.add(defaultPoi);
			for(int i = 1; i < 5; i++) {
				pois.add(null);
			}
		}
		planWidget = new RoutePlanWidget(getContext());
		planWidget.setDestList(pois);
		planWidget.setRoutePlanOnClickListener(this);
		// Must follow setDestList so the via point is added to the slots just set.
		if(hasPresetRoute) planWidget.addViaPoint();
	}

	/**
	 * Writes to the widget's current focus, not to focusPosition; this is used for rows picked on
	 * this screen.
	 */
	private void addPoiToPlan(Poi poi) {
		planWidget.setDestAt(poi, planWidget.getFocusPos());
	}

	/**
	 * 加载搜索历史的数据到列表中
	 */
	private void loadSearchHistory() {
		// Cleared first, so a null or empty history still leaves an empty list and the adapter is
		// still notified.
		historyPois.clear();
		List<SearchHistoryBean> searchHistory = SuggestionProviderUtil.getAllKeywords(getContext(), 5);
		List<Poi> pois = new ArrayList<Poi>();
		// Only entries that carry a Poi are used, and collecting stops once 50 places have been
		// gathered.
		if (searchHistory != null && searchHistory.size() > 0) {
			for (int k = 0; k < searchHistory.size(); k++) {
				SearchHistoryBean obj = searchHistory.get(k);
				if (obj != null && obj.getPoi() != null) {
					pois.add(obj.getPoi());
					if (pois.size() >= 50) {
						break;
					}
				}
			}
		}
		historyPois.addAll(pois);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with exitEditMode in onStop, so edit mode follows each start and stop of the
		// page.
		planWidget.enterEditMode();
	}

	@Override
	public void onStop() {
		super.onStop();
		planWidget.exitEditMode();
	}

	@Override
	public void onDestroy() {
		// Detached before super.onDestroy so the header stops calling back into this viewer.
		headerWidget.setListener(null);
		super.onDestroy();
	}

	@Override
	public boolean onBackPressed() {
		// Back runs the same animated close as a view click with no view, and returns true to
		// consume the key.
		onViewClick(null); //返回键，关闭页面
		return true;
	}

	/**
	 * Starts a search for keyWord around the map center. isKeywordSearch picks where results go:
	 * true opens result pages, and false replaces the list contents in place.
	 */
	public void searchKeyword(String keyWord, boolean userNearby, boolean isKeywordSearch) {
		// Stored and counted in analytics before the blank check, so whitespace-only input is
		// recorded but never searched.
		this.keyword = keyWord;
		UMengAnalysis.sendEvent("FD_EVENT_ID_SEARCH", "一框搜关键字搜");
		if (StringUtil.isEmpty(keyWord.trim())) {
			return;
		}

		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY, " -->>  keyWord = " + keyWord + ", 搜索类型标记 = " + userNearby);
		}

		SearchInfoBean searchInfoBean = new SearchInfoBean();
		// The history flag takes userNearby as given, while the nearby flag takes its inverse.
		searchInfoBean.setHistory(userNearby);
		searchInfoBean.setUserNearby(!userNearby);
		searchInfoBean.setVisitorSrc("1010");
		// This branch overrides the setVisitorSrc call above, so the final source depends only on
		// userNearby.
		if (!userNearby) {
			searchInfoBean.setVisitorSrc("1030");
		} else {
			searchInfoBean.setVisitorSrc("1010");
		}
		searchInfoBean.setKeyWords(keyWord);
		// If the map center has no known city, the exception is only printed and cityName keeps
		// its previous value.
		try {
			cityName = CityManager.getInstance().getCityObjByPoint(MapController2.InstanceHolder.INSTANCE.getMapCenter()).getName();
		} catch (CityManager.CityNoExistException e) {
			e.printStackTrace();
		}
		searchInfoBean.setCity(cityName);

		// The search point is the map center, not the device location.
		searchInfoBean.setSearchPoint(MapController2.InstanceHolder.INSTANCE.getMapCenter());

		if (isKeywordSearch) {
			SearchController.SingletonHolder.instance.searchWithListener(searchInfoBean, new KeywordSearchCallback());
		} else {
			SearchController.SingletonHolder.instance.searchWithListener(searchInfoBean, new SearchResultCallback());
		}
	}

	/**
	 * Shows a cancellable loading dialog on start and dismisses it on failure or result. A
	 * successful result opens the city list, the point-select page or the result list, depending
	 * on the response.
	 */
	class KeywordSearchCallback implements Listener.GenericIntListener,
			PreQueryListener, QueryListener {

		@Override
		public void start(NormalQueryRequest request) {
			loadingId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
				@Override
				public void onCancel() {
					// Cancelling the loading dialog cancels the pending request.
					request.cancel();
				}
			}, R.string.fdnavi_fd_search_loading);

		}

		@Override
		public void onEvent(int retCode) {
			// Only nonzero codes are handled here; a zero code waits for onResult.
			if (retCode != 0) {
				LoadingDialogs.dismissById(loadingId);
				ToastHelper.showToast("查询无结果，请更换搜索关键字!");
			}
		}

		@Override
		public void onResult(QueryResponse queryResponse) {
			LoadingDialogs.dismissById(loadingId);
			if (queryResponse == null) {
				ToastHelper.showToast("查询无结果，请更换搜索关键字!");
				return;
			}

			if (queryResponse instanceof NormalQueryResponse) {
				final NormalQueryResponse normalQueryResponse = (NormalQueryResponse) queryResponse;
				if (normalQueryResponse.getCurrentDistrict() != null) {
					// Marks the request with a caller parameter whenever the response carries a
					// current district.
					normalQueryResponse.getCurrentRequest().putCallerParam(
							"key_for_search_put_city", true);
				}
				if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
					Log.d(LogTag.QUERY, " -->> 搜索结果返回了，数据为:" + normalQueryResponse.toString());
				}
				if (normalQueryResponse.getStatusCode() == 0) {
					final NormalQueryRequest movementQueryRequest = normalQueryResponse
							.getCurrentRequest();
					// Navigation is posted to the global handler and runs there, after onResult
					// returns.
					GlobalUtil.getHandler().post(new Runnable() {
						@Override
						public void run() {
							// A city distribution takes priority over the result count and opens
							// the city list instead.
							if (normalQueryResponse.hasCityDistributions()) {
								SearchCityDistributionListPage searchCityDistributionListPage = new SearchCityDistributionListPage();
								searchCityDistributionListPage.getPageData().setSearchResponse(normalQueryResponse, true);
								// (no such page-data field) searchCityDistributionListPage.getPageData().setCityName(cityName);
								searchCityDistributionListPage.getPageData().setPageType(2);
								PageManager.goForResult(searchCityDistributionListPage, 1001);
								return;
							}
							// The total count picks the route: 0 shows a toast, 1 opens the
							// point-select page with the first place, and 3 or more open the
							// result list with return enabled.
							int searchCount = normalQueryResponse.getPageNumInfo().getTotleCount();

							if (searchCount == 0) {
								ToastHelper.show(R.string.fdnavi_search_list_empty);
								return;
							} else if (searchCount == 1) {
								//只有一个搜索结果时，直接进入选点页
								MapPoiSelectedPage mapPoiSelectedPage = new MapPoiSelectedPage();
								mapPoiSelectedPage.getPageData().setPoi(normalQueryResponse.getPois().get(0));
								PageManager.goForResult(mapPoiSelectedPage, 1001);

							} else {
								SearchResultListPage searchResultListPage = new SearchResultListPage();
								searchResultListPage.getPageData().setSearchResponse(normalQueryResponse, true);
								searchResultListPage.getPageData().setNeedReturn(true);
								// (no such page-data field) searchResultListPage.getPageData().setCategorySearch(false);
								searchResultListPage.getPageData().setPageType(2);
								PageManager.goForResult(searchResultListPage, 1001);
							}
						}
					});

				}

				// The server toast is shown whatever the status code.
				if (!StringUtil.isNull(normalQueryResponse.getToastStr())) {
					ToastHelper.showToast(normalQueryResponse.getToastStr());
				}
			} else { // 请求出错了
				ToastHelper.showToast("搜索失败，请重试!");
			}
		}
	}

	/**
	 * Used when typing in a plan field: no loading dialog, and a successful result replaces the
	 * list's contents with the returned places.
	 */
	class SearchResultCallback implements Listener.GenericIntListener,
			PreQueryListener, QueryListener {

		@Override
		public void start(NormalQueryRequest request) {
		}

		@Override
		public void onEvent(int retCode) {
			if (retCode != 0) {
				ToastHelper.showToast("查询无结果，请更换搜索关键字!");
			}
		}

		@Override
		public void onResult(QueryResponse queryResponse) {
			if (queryResponse == null) {
				ToastHelper.showToast("查询无结果，请更换搜索关键字!");
				return;
			}

			if (queryResponse instanceof NormalQueryResponse) {
				final NormalQueryResponse normalQueryResponse = (NormalQueryResponse) queryResponse;
				if (normalQueryResponse.getCurrentDistrict() != null) {
					normalQueryResponse.getCurrentRequest().putCallerParam(
							"key_for_search_put_city", true);
				}
				if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
					Log.d(LogTag.QUERY, " -->> 搜索结果返回了，数据为:" + normalQueryResponse.toString());
				}
				if (normalQueryResponse.getStatusCode() == 0) {
					final NormalQueryRequest movementQueryRequest = normalQueryResponse.getCurrentRequest();
					GlobalUtil.getHandler().post(new Runnable() {
						@Override
						public void run() {
							// Replaces rather than appends, so only the latest search's places
							// stay listed.
							historyPois.clear();
							historyPois.addAll(normalQueryResponse.getPois());
							adapter.notifyDataSetChanged();
						}
					});
				}
				if (!StringUtil.isNull(normalQueryResponse.getToastStr())) {
					ToastHelper.showToast(normalQueryResponse.getToastStr());
				}
			} else { // 请求出错了
				ToastHelper.showToast("搜索失败，请重试!");
			}
		}
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		GlobalUtil.hideKeyboard();
		// Returns false so the RecyclerView still handles the touch for scrolling and item clicks.
		return false;
	}

	/**
	 * Nearby search callback with its own loadingId field, so each nearby search dismisses only
	 * the dialog it showed. A successful result always opens the result list, whatever the count.
	 */
	public class NearbySearchCallback implements Listener.GenericIntListener, PreQueryListener, QueryListener {
		private int loadingId;

		@Override
		public void start(final NormalQueryRequest request) {
			loadingId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
				@Override
				public void onCancel() {
					request.cancel();
				}
			}, R.string.fdnavi_fd_search_loading);
		}

		@Override
		public void onResult(QueryResponse queryResponse) {
			LoadingDialogs.dismissById(loadingId);
			if (queryResponse == null) {
				// A null response counts as an empty result here, unlike the keyword callback's
				// error toast.
				ToastHelper.show(R.string.fdnavi_search_list_empty);
				return;
			}
			if (queryResponse instanceof NormalQueryResponse) {
				final NormalQueryResponse normalQueryResponse = (NormalQueryResponse) queryResponse;
				if (normalQueryResponse.getCurrentDistrict() != null) {
					normalQueryResponse.getCurrentRequest().putCallerParam("key_for_search_put_city", true);
				}
				if (normalQueryResponse.getStatusCode() == 0) {
					GlobalUtil.getHandler().post(new Runnable() {
						@Override
						public void run() {
							SearchResultListPage searchResultListPage = new SearchResultListPage();
							// (no such page-data field) searchResultListPage.getPageData().setCategorySearch(true);
							searchResultListPage.getPageData().setSearchResponse(normalQueryResponse, true);
							searchResultListPage.getPageData().setNeedReturn(true);
							searchResultListPage.getPageData().setPageType(2);
							PageManager.goForResult(searchResultListPage, 1001);
						}
					});
				}
				if (!StringUtil.isNull(normalQueryResponse.getToastStr())) {
					ToastHelper.showMessage(normalQueryResponse.getToastStr());
				}
			} else {
				ToastHelper.showMessage("搜索失败，请重试!");
			}
		}

		@Override
		public void onEvent(int retCode) {
			if (retCode != 0) {
				LoadingDialogs.dismissById(loadingId);
				ToastHelper.show(R.string.fdnavi_search_list_empty);
			}
		}
	}

	@Override
	public void onViewClick(View v) {
		// The latch is checked and set before any animation, so only the first call closes the
		// page.
		if(isExiting) {
			return;
		}
		isExiting = true;
		//设置切换动画
		int planWidgetHeight = planWidget.getMeasuredHeight();
		if(pageMode == 1) {
			TranslateAnimation planCloseAnim = new TranslateAnimation(0, 0, 0, -planWidgetHeight);
			planCloseAnim.setDuration(300);
			planWidget.startAnimation(planCloseAnim);
		}
		int recyclerViewHeight = recyclerView.getMeasuredHeight();
		TranslateAnimation recyclerViewCloseAnim = new TranslateAnimation(0, 0, 0, recyclerViewHeight + planWidgetHeight);
		recyclerViewCloseAnim.setDuration(300);
		recyclerView.startAnimation(recyclerViewCloseAnim);
		// Leaving waits for the list animation to end, so the page is not torn down mid-slide.
		recyclerViewCloseAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Otherwise the page is simply popped.
				if(FDNaviController.getInstance().getEnterType() == FDNaviEnterType.FDNaviEnterType_RouteManager) { //如果直接从路线管理入口进入导航，则直接退出导航
					FDNaviController.getInstance().exitNavi();
				}else {
					PageManager.back();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	@Override
	public void onTextToggle(String curText, boolean hasFocus) {
		if(!hasFocus)return;
		historyPois.clear();
		adapter.notifyDataSetChanged();
		if(StringUtil.isEmpty(curText)) {
			loadSearchHistory();
		}else {
			searchKeyword(curText, true, false);
		}
	}

	@Override
	public void onViewToggle(View view, boolean hasFocus) {
		if(!hasFocus)return;
		historyPois.clear();
		adapter.notifyDataSetChanged();
		EditText editText = (EditText)view;
		if(StringUtil.isEmpty(editText.getText().toString())) {
			loadSearchHistory();
		}else {
			searchKeyword(editText.getText().toString(), true, false);
		}
	}

	@Override
	public void onDismiss() {
		int planWidgetHeight = planWidget.getMeasuredHeight();
		int recyclerViewHeight = recyclerView.getMeasuredHeight();
		TranslateAnimation recyclerViewCloseAnim = new TranslateAnimation(0, 0, 0, recyclerViewHeight + planWidgetHeight);
		recyclerViewCloseAnim.setDuration(300);
		recyclerView.startAnimation(recyclerViewCloseAnim);
		recyclerViewCloseAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				RouteMethodPage routeMethodPage = new RouteMethodPage();
				routeMethodPage.getPageData().setPageType(2);
				// (no such page-data field) routeMethodPage.getPageData().setRouteSetting(((RouteManagerPage)RouteManagerViewer.this.getPage()).getPageData().getRouteSetting());
				// (no such page-data field) routeMethodPage.getPageData().setRouteParam(((RouteManagerPage)RouteManagerViewer.this.getPage()).getPageData().getRouteParam());
				routeMethodPage.getPageData().setPoiList(planWidget.getSortedArr());
				PageManager.go(routeMethodPage);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	@Override
	public void onTextChange(String completeText) { //选择联想词
		if (BitmapUtils.isFastClick()) {
			return;
		}
		if (TextUtils.isEmpty(completeText)) {
			ToastHelper.showToast("查询内容不能为空");
			return;
		}
		// The slot is recorded before searching, because a chosen result comes back later through
		// replacePoi.
		focusPosition = planWidget.getFocusPos();
		searchKeyword(completeText, true, true);
	}

	@Override
	public void onPoiSelected(View view, Poi poi) { //定位到我的位置
		if(BitmapUtils.isFastClick()) {
			return;
		}
		//判断选中位置是否和已选中起点和目的地相同
		if(poi != null && planWidget.isNearExistingDest(poi.getPoint())) {
			ToastHelper.showToast(R.string.fdnavi_fd_route_plan_widget_poi_same);
			return;
		}
		UDSEventManager.getInstance().addRouteManagerLocation();
		poi.setCustomName(ResourceUtils.getStringSafe(R.string.fdnavi_fd_route_plan_widget_mypoint));
		planWidget.setDestAt(poi, planWidget.getFocusPos());
	}

	@Override
	public void onMapChoose(View view) { //在地图上选择
		if(BitmapUtils.isFastClick()) {
			return;
		}
		UDSEventManager.getInstance().addRouteManagerMapSelect();
		NaviStateManager.getInstance().setOverlayListener(planWidget);
		focusPosition = planWidget.getFocusPos();
		RouteOverlayManager2.getInstance().clearRouteExplorer();
		RouteOverlayManager3.getInstance().clearRoute();
		FDLogic.getInstance().RemoveRouteRestriction();
		PageManager.goForResult(new MapPoiSelectedPage(), 1001);
	}

	@Override
	public void onHomeSelected(View view) { //选择home
		Poi poi = FavoriteProviderUtil.queryOftenAddressByTrench(getContext(), 1, true);
		if(poi != null && poi.isAvailable()) {
			//判断选中位置是否和已选中起点和目的地相同
			if(planWidget.isNearExistingDest(poi.getPoint())) {
				ToastHelper.showToast(R.string.fdnavi_fd_route_plan_widget_poi_same);
				return;
			}
			planWidget.setDestAt(poi, planWidget.getFocusPos());
		}else {
			final CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
			dialog.setTitle("");
			dialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_no_home));
			dialog.setSecondButtonText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_commit));
			dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
			dialog.setSecondButtonListener( new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog1, int which) {
					ChoosePointPage page = new ChoosePointPage();
					page.getPageData().setType(100002);
					PageManager.goForResult(page, 1002);
					dialog.dismiss();
				}
			});
			dialog.setFirstButtonListener( new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog1, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	@Override
	public void onCompanySelected(View view) { //选择company
		Poi poi = FavoriteProviderUtil.queryOftenAddressByTrench(getContext(), 2, true);
		if(poi != null && poi.isAvailable()) {
			//判断选中位置是否和已选中起点和目的地相同
			if(planWidget.isNearExistingDest(poi.getPoint())) {
				ToastHelper.showToast(R.string.fdnavi_fd_route_plan_widget_poi_same);
				return;
			}
			planWidget.setDestAt(poi, planWidget.getFocusPos());
		}else {
			final CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
			dialog.setTitle("");
			dialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_no_company));
			dialog.setSecondButtonText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_commit));
			dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
			dialog.setSecondButtonListener( new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog1, int which) {
					ChoosePointPage page = new ChoosePointPage();
					page.getPageData().setType(100003);
					PageManager.goForResult(page, 1003);
					dialog.dismiss();
				}
			});
			dialog.setFirstButtonListener( new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog1, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	@Override
	public void onCategorySelected(final View view, final String title, final String keyword) { //搜索分类
		NaviStateManager.getInstance().setOverlayListener(planWidget);
		// A title equal to the 4S name searches nearby only if it also equals the fixed 4S string
		// resource; otherwise it opens the result list directly. Every other title searches
		// nearby.
		if(title.equals(Search4sResources.getSearch4sName())) { //如果点击4s
			if(title.equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_search_4s))) {
				searchNearby(title, keyword);
			}else {
				openSearchResultList(title);
				UMengAnalysis.sendEvent("FD_EVENT_ID_SEARCH",
						"周边类别搜_" + GlobalUtil.getResources().getString(R.string.fdnavi_fd_search_4s));
			}
		}else {
			searchNearby(title, keyword);
		}
	}

	/**
	 * Builds a point from the map center (x as longitude, y as latitude). The title is the keyword
	 * and the caller's keyword is the visitor source, and results go through a new
	 * NearbySearchCallback.
	 */
	private void searchNearby(String title, String keyword) {
		UMengAnalysis.sendEvent("FD_EVENT_ID_SEARCH",
				"周边类别搜_" + title);
		Poi curPoi = new Poi();
		Point point = MapController2.InstanceHolder.INSTANCE.getMapCenter();
		curPoi.setLat(point.y);
		curPoi.setLon(point.x);
		SearchInfoBean searchInfoBean = new SearchInfoBean();
		searchInfoBean.setKeyWords(title);
		searchInfoBean.setVisitorSrc(keyword);
		searchInfoBean.setCity(curPoi.getCity());
		searchInfoBean.setUserNearby(true);
		searchInfoBean.setSearchPoint(curPoi.getPoint());
		SearchController.SingletonHolder.instance.searchWithListener(searchInfoBean, new NearbySearchCallback());
	}

	/**
	 * Saves a history entry holding only the title, then opens the result list for return, without
	 * a search response.
	 */
	private void openSearchResultList(String title) {
		SearchHistoryBean historyBean = new SearchHistoryBean();
		historyBean.setKeyword(title);
		SearchHistoryManager.getInstance().saveHistory(historyBean);
		SearchResultListPage searchResultListPage = new SearchResultListPage();
		// (no such page-data field) searchResultListPage.getPageData().setCategorySearch(true);
		searchResultListPage.getPageData().setNeedReturn(true);
		// (no such page-data field) searchResultListPage.getPageData().setAutoSearch(true);
		searchResultListPage.getPageData().setPageType(2);
		PageManager.goForResult(searchResultListPage, 1001);
	}

	@Override
	public void onFavoriteSelected(View view) { //收藏夹
		UDSEventManager.getInstance().addRouteManagerFavorite();
		NaviStateManager.getInstance().setOverlayListener(planWidget);
		focusPosition = planWidget.getFocusPos();
		FavoritePage favoritePage = new FavoritePage();
		favoritePage.getPageData().setPageType(1);
		PageManager.goForResult(favoritePage, 1001);
	}

	@Override
	public void onMoreSelected(View view) {
		NaviStateManager.getInstance().setOverlayListener(planWidget);
		SearchCategoryPage searchCategoryPage = new SearchCategoryPage();
		Poi curPoi = new Poi();
		Point point = MapController2.InstanceHolder.INSTANCE.getMapCenter();
		curPoi.setLat(point.y);
		curPoi.setLon(point.x);
		searchCategoryPage.getPageData().setPoiReturn(curPoi);
		searchCategoryPage.getPageData().setPageType(1);
		PageManager.goForResult(searchCategoryPage, 1001);
	}

	/**
	 * Writes a place returned from another page into the slot saved before leaving; if no slot was
	 * ever saved, focusPosition is 0.
	 */
	public void replacePoi(Poi poi) {
		planWidget.setDestAt(poi, focusPosition);
	}
}

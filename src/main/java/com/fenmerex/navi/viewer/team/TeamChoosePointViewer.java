/*
 * Search-and-pick screen for choosing the destination point of a new team. appear() looks up the
 * views, embeds the shortcut-category viewer and attaches the text watcher. Typing drives
 * searchSuggest and then requestSuggest, whose answers fill the shared items list that
 * SearchHistoryAdapter renders, while an empty box reloads saved history instead. Tapping a row
 * either opens MapPoiSelectedTeamPage with the chosen Poi or re-runs a full keyword search;
 * tapping a child view of a row creates the team at once through TeamManager. Full searches go
 * through SearchQueryListener, which shows a loading dialog, saves history and opens a result
 * page. appear() must run before onStart and the listeners, because they use the views it assigns.
 */
package com.fenmerex.navi.viewer.team;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmerex.navi.page.other.MapPoiSelectedTeamPage;
import com.fenmerex.navi.page.search.SearchCityDistributionListPage;
import com.fenmerex.navi.page.search.SearchPageData;
import com.fenmerex.navi.page.search.SearchResultListPage;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.utils.HighlightUtil;
import com.fenmerex.navi.utils.SearchHistoryManager;
import com.fenmerex.navi.utils.TeamManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.search.ShortcutCategoryViewer;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.bean.search.SearchHistoryBean;
import com.ellaza.android.bean.search.SearchInfoBean;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.SearchController;
import com.ellaza.android.controller.SearchController.SuggestEventInfo;
import com.ellaza.android.controller.SearchController.SuggestStatus;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.db.SuggestionProviderUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.PreQueryListener;
import com.ellaza.android.query.QueryListener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.query.bean.Suggest;
import com.ellaza.android.query.bean.request.NormalQueryRequest;
import com.ellaza.android.query.bean.response.NormalQueryResponse;
import com.ellaza.android.query.bean.response.QueryResponse;
import com.ellaza.android.query.controller.CityManager;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;
import com.umeng.social.UMengAnalysis;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 发起组队的搜索选点页面
 */
public class TeamChoosePointViewer extends MapOverlayViewer implements View.OnClickListener,View.OnTouchListener,InjectViewListener{

	/**
	 * Static join-point part built in createJoinPoints; the constructor turns it into a join point
	 * for ViewerInjectAspect.initSearchViewer.
	 */
	private static JoinPoint.StaticPart initializationJoinPoint = null;

	/**
	 * Set by the aspect's initSearchViewer during construction when still null;
	 * onRegulationChanged relies on it being non-null.
	 */
	@ViewerInject
	ShortcutCategoryViewer searchViewer;

	private RelativeLayout backLayout;
	private LinearLayout myLocationLayout;
	private LinearLayout mapChooseLayout;
	private TextView searchButton;
	private EditText searchEdit;
	private ImageView clearButton;
	private RecyclerView historyList;
	Poi fromPoi;
	Poi selectedPoi;
	private SearchHistoryAdapter adapter;
	private String pendingText;
	private InjectViewListener injectViewListener;

	/**
	 * Shared backing list of the adapter, holding a mix of SearchHistoryBean, Suggest and Poi
	 * objects that the adapter and click handlers tell apart with instanceof.
	 */
	private ArrayList<Object> items = new ArrayList<>();
	/**
	 * Last searched or suggested word, set by search() and searchSuggest().
	 */
	private String keyword = null;
	/**
	 * City used for searches, taken from the map center by updateCityFromLocation and
	 * requestSuggest; it stays null when no city has been found.
	 */
	private String cityName = null;
	private boolean isSearching = false;
	/**
	 * Page index sent with suggest requests; reset to 0 on every text change.
	 */
	private int pageNum=0;
	Handler handler;

	/**
	 * Request code passed to PageManager.goForResult when the search result list page is opened.
	 */
	public static final int REQUEST_CODE_SEARCH_RESULT = 1001;

	static {
		createJoinPoints();
	}

	private static void createJoinPoints() {
		Factory factory = new Factory("TeamChoosePointPorViewer.java", TeamChoosePointViewer.class);
		initializationJoinPoint = factory.makeSJP("initialization",
				factory.makeConstructorSig("1", "com.fenmerex.navi.viewer.other.TeamChoosePointPorViewer", "", "", ""),
				97);
	}

	@Override
	public void injectView() {
		if (injectViewListener == null) {
			injectViewListener = ViewerInjectAspect.getInstance().asInjectViewListener(this);
		}
		injectViewListener.injectView();
	}

	@Override
	public void injectViewToSubViewer() {
		if (injectViewListener == null) {
			injectViewListener = ViewerInjectAspect.getInstance().asInjectViewListener(this);
		}
		injectViewListener.injectViewToSubViewer();
	}

	public TeamChoosePointViewer() {
		// 构造完成后由切面注入快捷分类视图
		JoinPoint joinPoint = Factory.makeJP(initializationJoinPoint, this, this);
		// getInstance throws NoAspectBoundException if the aspect singleton failed to build, and
		// that exception then propagates out of this constructor.
		ViewerInjectAspect.getInstance().initSearchViewer(joinPoint);
	}

	@Override
	protected void setMyViewerParam() {
		myViewerParam.value = R.layout.fdnavi_fdother_team_choose_point_por;
		// Two layouts; landscape inflates the same layout, so the same views are looked up in both.
		myViewerParam.layoutCount = 2;
	}
	
	@Override
	public void appear() {
		// Nothing is wired until the view is inflated; the view fields stay null until then, so
		// later calls such as onStart depend on this check having passed once.
		if(!this.isInitView()){
			return;
		}

		View contentView =  getContentView();
		//设置监听相关
		onRegulationChanged();
		backLayout = (RelativeLayout) contentView.findViewById(R.id.btn_back);
		searchButton = (TextView)contentView.findViewById(R.id.btn_search);
		myLocationLayout = (LinearLayout)contentView.findViewById(R.id.btn_my_location);
		mapChooseLayout = (LinearLayout)contentView.findViewById(R.id.btn_map_choose);
		historyList = (RecyclerView)contentView.findViewById(R.id.rv_history);
		searchEdit = (EditText)contentView.findViewById(R.id.edt_search);
		clearButton = (ImageView)contentView.findViewById(R.id.btn_clear);

		backLayout.setOnClickListener(this);
		mapChooseLayout.setOnClickListener(this);
		myLocationLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		historyList.setOnTouchListener(this);
		clearButton.setOnClickListener(this);

		// Bound to the looper of the thread calling appear(); suggest results are posted through
		// it before they touch the list.
		handler = new Handler();
		// The adapter wraps the same items list, so each screen state is shown by clearing or
		// filling items and then calling notifyDataSetChanged.
		adapter = new SearchHistoryAdapter(items);
		historyList.setAdapter(adapter);
		MyLinearLayoutManager manager = new MyLinearLayoutManager(getContext());
		historyList.setLayoutManager(manager);

		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// The checks run in order and a later match overwrites poi: a history bean gives
				// its stored Poi, a suggest is converted with suggest2Poi, and a plain Poi is
				// cloned. An item of none of these kinds leaves poi null, and that null is passed
				// to createTeam.
				Object item = items.get(position);
				Poi poi = item instanceof SearchHistoryBean ? Poi.clonePOI(((SearchHistoryBean) item).getPoi()) : null;
				poi = item instanceof Suggest ? Poi.clonePOI(Poi.suggest2Poi((Suggest) item)) : poi;
				poi = item instanceof Poi ? Poi.clonePOI((Poi) item) : poi;
				TeamManager.getInstance().createTeam(poi);
			}
		});

		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// There are three outcomes. If a Poi is found, the map page opens with it under
				// the "Poi" key. A keyword-only history entry, or a suggest without a shown
				// location, starts a full search instead. Anything else does nothing.
				MapPoiSelectedTeamPage mapPoiSelectedTeamPage = new MapPoiSelectedTeamPage();
				Poi poi = null;
				Object item = adapter.getData().get(position);
				if (item instanceof SearchHistoryBean) {
					SearchHistoryBean bean = (SearchHistoryBean) item;
					poi = bean.getPoi();
					if(poi == null) {
						// The watcher is detached while the keyword is written into the box, so
						// afterTextChanged neither clears the list nor fires a suggest request; it
						// is reattached afterwards.
						searchEdit.removeTextChangedListener(textWatcher);
						searchEdit.setText(bean.getKeyword());
						search(bean.getKeyword(), true);
						searchEdit.addTextChangedListener(textWatcher);
					}
				} else if (item instanceof Suggest) {
					Suggest suggest = (Suggest) item;
					// Only suggests that carry a display location are treated as points; the rest
					// are searched by name as keywords.
					if (!StringUtil.isEmpty(suggest.getShowLocation())) {
						poi = Poi.suggest2Poi(suggest);
					} else {
						search(suggest.getName(), true);
					}
				} else if (item instanceof Poi) {
					poi = (Poi) item;
				}

				if (poi != null) {
					mapPoiSelectedTeamPage.getPageData().getBundle().putSerializable("Poi", poi);
					PageManager.go(mapPoiSelectedTeamPage);
				}
			}
		});

		// Removing first keeps a single watcher attached when appear() runs more than once.
		searchEdit.removeTextChangedListener(textWatcher);
		searchEdit.addTextChangedListener(textWatcher);
		updateCityFromLocation();


	}

	/**
	 * 将快捷分类视图嵌入页面，并以地图中心点初始化
	 */
	private void onRegulationChanged() {
		if (isInitViewer()) {
			searchViewer.useByCreate(this, null);
		}
		LinearLayout ll = (LinearLayout) getContentView().findViewById(R.id.ll_shortcutCategory);

		View child = searchViewer.getContentView();
		// A View can have only one parent, so the category view is detached from any earlier
		// container before it is added again.
		if (child.getParent() != null) {
			((ViewGroup) child.getParent()).removeView(child);
		}

		// In landscape the category view stays detached and is not shown in this layout.
		if (!isLandscape()) {
			ll.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		} 
		// The map center's x becomes the longitude and its y the latitude; for example, a center
		// of (120, 31) gives lon 120 and lat 31.
		Poi centerPoi = new Poi();
		Point mapCenter = MapController2.InstanceHolder.INSTANCE.getMapCenter();
		centerPoi.setLat(mapCenter.y);
		centerPoi.setLon(mapCenter.x);
		searchViewer.setCurrentPoi(centerPoi);
		searchViewer.setMode(SearchPageData.PAGE_TYPE_TEAM);
	}

	@Override
	public void onStart() {
		super.onStart();
		// An empty box means the history view, so history is reloaded on each start; otherwise the
		// typed text and the current list are kept.
		if(StringUtil.isEmpty(searchEdit.getText().toString())){
			loadHistory();
			clearButton.setVisibility(View.GONE);
		}else{
			clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void updateCityFromLocation() {
		Point mapCenter = MapController2.InstanceHolder.INSTANCE.getMapCenter();// 获取中心点，依据当前中心点获取对应城市
		PoiCity city = null;
		try {
			// When the map center lies in no known city, the last city stored in SearchController
			// is used instead; cityName changes only when some city is found.
			city = CityManager.getInstance().getCityObjByPoint(mapCenter); // 依据中心点获取city对象
			SearchController.SingletonHolder.instance.setLastCity(city); // 设置city
		} catch (CityManager.CityNoExistException e) {
			e.printStackTrace();
			city = SearchController.SingletonHolder.instance.getLastCity(); // 获取lastcity
		}
		if (city != null) {
			cityName = city.getName();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_back) {
			PageManager.back();
		}else if(v.getId()==R.id.btn_search){
			// An empty box is ignored here; search() also rejects text that is only whitespace.
			if(searchEdit.getText().toString().equals("")){
				return;
			}
			search(searchEdit.getText().toString(),true);
		}else if(v.getId()==R.id.btn_my_location){
					//点击我的位置，返回当前定位信息
				LocationController.InstanceHolder.instance.getLastLocation(new LocationController.PoiCallback() {
					@Override
					public void onPoiReceived(Poi poi) {
						if(poi.getName() != null && !poi.getName().equals("")){
							poi.setCustomName("");
						}
						TeamManager.getInstance().createTeam(poi);
					}
				});
		}else if(v.getId()==R.id.btn_map_choose){
			MapPoiSelectedTeamPage mapPoiSelectedTeamPage = new MapPoiSelectedTeamPage();
			// Puts null under the "Poi" key, unlike the item-click path, which passes the chosen
			// point.
			mapPoiSelectedTeamPage.getPageData().getBundle().putSerializable("Poi",null);
			PageManager.go(mapPoiSelectedTeamPage);
		}else if(v.getId() == R.id.btn_clear){
			clearSearchInput();
		}
	}

	private  void clearSearchInput(){
		//点击清除按钮，显示历史记录
		loadHistory();
		searchEdit.setText("");
	}

	/**
	 * Builds a SearchInfoBean and sends it with a new SearchQueryListener. isHistory sets the
	 * history flag, its opposite sets the user-nearby flag, and it picks visitor source "1010"
	 * when true or "1030" when false. With a known cityName the search uses that city and the map
	 * center; otherwise it uses a fixed city name and no search point.
	 */
	public void search(String text, boolean isHistory) {
		UMengAnalysis.sendEvent("FD_EVENT_ID_SEARCH", "一框搜关键字搜");
		// Whitespace-only text shows a prompt toast and sends no request; other text is sent
		// untrimmed.
		if (StringUtil.isEmpty(text.trim())) {
			ToastHelper.showToast("请输入要搜索的关键字");
		} else{
			keyword = text;
			SearchInfoBean bean = new SearchInfoBean();
			bean.setHistory(isHistory);
			bean.setUserNearby(!isHistory);
			bean.setVisitorSrc("1010");
			if(!isHistory){
				bean.setVisitorSrc("1030");
			}else {
				bean.setVisitorSrc("1010");
			}
			bean.setKeyWords(keyword);
			if (cityName != null) {
				bean.setCity(cityName);
				bean.setSearchPoint(MapController2.InstanceHolder.INSTANCE.getMapCenter());
			} else {
				bean.setCity("常州市");
				bean.setSearchPoint(null);
			}
			SearchController.SingletonHolder.instance.searchWithListener(bean, new SearchQueryListener());
		}
	}

	/**
	 * Handles one full search. start() opens a cancellable loading dialog and keeps its id, which
	 * onResult and a non-zero onEvent use to close it.
	 */
	class SearchQueryListener implements Listener.GenericIntListener, PreQueryListener, QueryListener {

		private int requestId;

		SearchQueryListener() {

		}

		@Override
		public void onResult(final QueryResponse response) {
			// The dialog is closed first, so no exit path below leaves it open.
			LoadingDialogs.dismissById(requestId);
			if (response == null) {
				ToastHelper.showToast(R.string.fdnavi_search_list_empty);
				return;
			}
			if (!(response instanceof NormalQueryResponse)) {
				ToastHelper.showToast("搜索失败，请重试!");
				return;
			}
			final NormalQueryResponse normalResponse = (NormalQueryResponse) response;
			// When the response names a current district, the request is marked with
			// "key_for_search_put_city".
			if (normalResponse.getCurrentDistrict() != null) {
				NormalQueryRequest currentRequest = normalResponse.getCurrentRequest();
				currentRequest.putCallerParam("key_for_search_put_city", Boolean.valueOf(true));
			}

			// Only status 0 saves history and opens a result page; any toast text in the response
			// is shown afterwards whatever the status.
			if (normalResponse.getStatusCode() == 0) {
				final NormalQueryRequest currentRequest = normalResponse.getCurrentRequest();
				final SearchController searchController = SearchController.SingletonHolder.instance;

				//仅当请求标记为历史搜索时保存历史记录
				boolean isHistory = false;
				// The flag is read back from the request's caller params; a missing or non-Boolean
				// value counts as false.
				Object historyParam = currentRequest.getCallerParam("isHistory");
				if (null != historyParam && historyParam instanceof Boolean) {
					isHistory = (Boolean) historyParam;
				}

				if(isHistory) {
					SearchHistoryBean history = new SearchHistoryBean();
					history.setKeyword(normalResponse.getKeyWord());
					history.setLocation(normalResponse.getCity());
					SearchHistoryManager.getInstance().saveHistory(history);
				}
				// Page navigation is posted to the global handler rather than run inside this
				// callback.
				GlobalUtil.getHandler().post(new Runnable() {
					@Override
					public void run() {
						// A response with city distributions opens the city-distribution list;
						// otherwise the result list opens for a result with
						// REQUEST_CODE_SEARCH_RESULT.
						if (normalResponse.hasCityDistributions()) {
							SearchCityDistributionListPage page = new SearchCityDistributionListPage();
							page.getPageData().setSearchResponse(normalResponse, true);
							// (no such page-data field) page.getPageData().setCityName(cityName);
							page.getPageData().setPageType(SearchPageData.PAGE_TYPE_TEAM);
							PageManager.go(page);
						} else {
							SearchResultListPage page = new SearchResultListPage();
							page.getPageData().setSearchResponse(normalResponse, true);
							page.getPageData().setNeedReturn(true);
							// (no such page-data field) page.getPageData().setShowCategory(false);
							page.getPageData().setPageType(SearchPageData.PAGE_TYPE_TEAM);
							PageManager.goForResult(page,REQUEST_CODE_SEARCH_RESULT);
						}

					}
				});
			}
			if(!StringUtil.isNull(normalResponse.getToastStr())){
				ToastHelper.showToast(normalResponse.getToastStr());
			}




		}

		/**
		 * Cancelling the loading dialog cancels the request passed in.
		 */
		public void start(final NormalQueryRequest request) {
			requestId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
				@Override
				public void onCancel() {
					request.cancel();
				}
			}, R.string.fdnavi_fd_search_loading);
		}

		@Override
		public void onEvent(int status) {
			// Status 0 is left alone; any other status closes the dialog and shows the
			// empty-result toast.
			if (status != 0) {
				LoadingDialogs.dismissById(requestId);
				ToastHelper.showToast(R.string.fdnavi_search_list_empty);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Hides the keyboard on any touch of the list; returning false lets the list still handle
		// the touch for scrolling and clicks.
		GlobalUtil.hideKeyboard();
		return false;
	}
	//从数据库中加载历史记录
	private void loadHistory(){
		// The list is emptied and redrawn first, then rebuilt from the stored keywords.
		items.clear();
		adapter.notifyDataSetChanged();
		List<SearchHistoryBean> list =  SuggestionProviderUtil.getAllKeywords(GlobalUtil.getContext(),5);
		for (int i = 0; i < list.size(); i++) {
			SearchHistoryBean suggest = list.get(i);

			// Only entries carrying a Poi are listed, and they are added as Poi items; entries at
			// index 50 or above are removed from history instead. For example, with 7 entries
			// where entries 0, 2 and 5 have a Poi, items ends up holding those three Pois.
			if(i < 50 && suggest.getPoi() != null) {
				items.add(suggest.getPoi());
			}

			if(i >= 50){
				SearchHistoryManager.getInstance().removeHistory(list.get(i));
			}
		}
		adapter.setHistoryOnly(true);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 获取suggest
	 *
	 * @param keyword
	 *            输入的文字
	 */
	private void searchSuggest(String keyword) {
		// Whitespace-only input calls requestSuggest(null, null), which sends nothing because the
		// word is null; otherwise the trimmed word is stored and requested.
		String words = keyword.trim();
		if (TextUtils.isEmpty(words)) {
			requestSuggest(null, null);
		} else {
			this.keyword = words;
			requestSuggest(words, cityName);
		}
	}

	/**
	 * 请求suggest
	 *
	 * @param word
	 *            关键字
	 * @param cityName
	 *            城市
	 */
	public void requestSuggest(String word, String cityName) {
		SearchInfoBean bean = new SearchInfoBean();
		// Asks for pages of 20 suggestions, starting at pageNum.
		bean.setPageSize(20);
		bean.setPageNum(pageNum);
		try {
			Point mapCenter = MapController2.InstanceHolder.INSTANCE.getMapCenter();
			// The city is recomputed from the map center and overrides both the cityName argument
			// and the field. If no city contains the center, the argument is kept, and a value
			// that StringUtil.isNull flags is replaced by a fixed default city.
			PoiCity city = CityManager.getInstance().getCityObjByPoint(mapCenter);
			this.cityName = city.getName();
			cityName = this.cityName;
		} catch (CityManager.CityNoExistException e) {
			e.printStackTrace();
		}
		if (StringUtil.isNull(cityName)) {
			cityName = "北京";
		}
		if (!StringUtil.isNull(word)) {
			bean.setCity(cityName);
			bean.setKeyWords(word);
			// The matching history entry is shown at once; network suggestions are appended after
			// it when they arrive.
			showMatchingHistory(word,cityName);
			SearchController.SingletonHolder.instance.getSuggests(SearchController.SuggestType.TYPE_KEYWORD, bean, new Listener.GenericListener() {
				@Override
				public void onEvent(final BaseEventInfo eventInfo) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// The controller hands replies to older words to this listener too; a
							// result is shown only for the word now in the box.
							SuggestEventInfo info = (SuggestEventInfo) eventInfo;
							// Non-OK events are always passed on, so an error still shows its
							// toast even when it belongs to an older word.
							if (info.getEvent() != SuggestStatus.RESULT_OK
									|| searchEdit.getText().toString().trim().equals(info.getKeyword())) {
								suggestListener.onEvent(info);
							}
						}
					});
				}
			});
		}
	}

	/**
	 * 查找匹配的历史记录并显示
	 *
	 * @param keyword
	 *            关键字
	 * @param cityName
	 *            城市
	 */
	private void showMatchingHistory(String keyword, String cityName) {
		// Replaces the whole list with at most one history entry matching the keyword.
		SearchHistoryBean suggest = SuggestionProviderUtil.findSearchHistoryBean(GlobalUtil.getContext(), keyword,5);
		items.clear();
		if (suggest != null) {
			items.add(suggest);
		}
		adapter.notifyDataSetChanged();
	}

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Every edit starts from an empty list and page 0. An empty box shows history and
			// hides the clear button; otherwise suggestions are requested and the button is shown.
			items.clear();
			adapter.notifyDataSetChanged();
			pageNum = 0;
			if (StringUtil.isEmpty(s.toString())) {
				loadHistory();
				clearButton.setVisibility(View.GONE);
			} else {
				searchSuggest(s.toString());
				clearButton.setVisibility(View.VISIBLE);
			}
		}
	};

	Listener.GenericListener<SuggestEventInfo> suggestListener = new Listener.GenericListener() {

		@Override
		public void onEvent(BaseEventInfo eventInfo) {
			onSuggestResult((SuggestEventInfo) eventInfo);
		}

		public void onSuggestResult(SuggestEventInfo eventInfo) {
			SuggestStatus event = eventInfo.getEvent();
			// An empty result leaves the list as it is.
			if (event == SuggestStatus.RESULT_NULL) {

			} else if (event == SuggestStatus.RESULT_OK) {
				List<Suggest> suggests = eventInfo.getSuggests();
				suggests = (ArrayList<Suggest>) suggests;
				// Suggestions are appended, so a history row from showMatchingHistory stays at the
				// top; the list is refreshed again 10 ms later.
				items.addAll(suggests);
				adapter.notifyDataSetChanged();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
					}
				}, 10);
			} else if (event == SuggestStatus.RESULT_NET_ERROR) {
				ToastHelper.showToast("网络异常");
			}
		}
	};


	//适配器adapter控制显示
	public class SearchHistoryAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
		boolean historyOnly;
		List<Object> itemList;
		public SearchHistoryAdapter(List<Object> items) {
			super(R.layout.fdnavi_fditem_team_search, items);
			this.itemList = items;
		}

		@Override
		protected void convert(BaseViewHolder helper, Object item) {

			Poi poi = null;
			String content = "";
			StringBuilder subContent = new StringBuilder();
			// Picks the title, the optional address line and the icon for each item kind. Items
			// with a location get the first icon and an address; keyword-only items get the other
			// icon and no address.
			if (item instanceof SearchHistoryBean) { // 历史记录
				SearchHistoryBean bean = (SearchHistoryBean) item;
				poi = bean.getPoi();
				content = bean.getKeyword();
				if (poi != null) {
					subContent.append(poi.getAddress());
				}

				if (poi != null) {
					helper.setImageResource(R.id.iv_favorite_icon,R.drawable.fdnavi_ic_search_main01_n_portrait);
				} else {
					helper.setImageResource(R.id.iv_favorite_icon,R.drawable.fdnavi_ic_search_main03_n_portrait);
				}
			} else if (item instanceof Suggest) { // 关键字检索
				Suggest suggest = (Suggest) item;
				content = suggest.getName();
				if (!StringUtil.isEmpty(suggest.getShowLocation())) {
					int type = suggest.getType();
					subContent.append(suggest.getAddress());
					helper.setImageResource(R.id.iv_favorite_icon,R.drawable.fdnavi_ic_search_main01_n_portrait);
				} else {
					helper.setImageResource(R.id.iv_favorite_icon,R.drawable.fdnavi_ic_search_main03_n_portrait);
				}
			} else if (item instanceof Poi) {
				poi = (Poi) item;
				if (poi != null) {
					content = poi.getName();
					subContent.append(poi.getAddress());
					helper.setImageResource(R.id.iv_favorite_icon,R.drawable.fdnavi_ic_search_main01_n_portrait);
				}
			}
			// The part of the title that matches the current box text is highlighted in the search
			// blue color.
			SpannableString spannableString = HighlightUtil.highlight(
					GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_search_text_color_blue),
					content,
					searchEdit.getText().toString());
			// With no address, the single-line title view is used; otherwise the name and address
			// views are shown and the single-line view is hidden.
			if(StringUtil.isEmpty(subContent.toString())){
				helper.setVisible(R.id.tv_favorite_name,false);
				helper.setVisible(R.id.tv_favorite_address,false);
				helper.setVisible(R.id.tv_poi_name2,true);
				helper.setText(R.id.tv_poi_name2,spannableString);
			}else{
				helper.setVisible(R.id.tv_favorite_name,true);
				helper.setText(R.id.tv_favorite_name,spannableString);
				helper.setVisible(R.id.tv_favorite_address,true);
				helper.setText(R.id.tv_favorite_address,subContent);
				helper.setVisible(R.id.tv_poi_name2,false);
			}
		}

		public void setHistoryOnly(boolean only) {
			this.historyOnly = only;
		}
	}

	//自己设置 RecyclerView item的间距
	public class DividerDecoration extends RecyclerView.ItemDecoration{

		@Override
		public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
			// Draws a 2-pixel divider along the bottom edge of each visible child except the last.
			Paint paint = new Paint();
			paint.setStrokeWidth(2);// 线的宽度
			paint.setColor(parent.getContext().getResources().getColor(R.color.fdnavi_offline_list_divider));
			int childOfCount = parent.getChildCount();
			for(int i=0;i<childOfCount;i++) {
				View child = parent.getChildAt(i);
				float x = child.getX();
				float y = child.getY();
				int width = child.getWidth();
				int height = child.getHeight();
				if(i < childOfCount-1){
					c.drawLine(x,y+height, x + width,y+height, paint);
				}
			}
			super.onDraw(c, parent, state);
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			// Insets each item by 1 pixel on every side.
			outRect.top     = 1;
			outRect.bottom  = 1;
			outRect.left    = 1;
			outRect.right   = 1;
		}
	}


}

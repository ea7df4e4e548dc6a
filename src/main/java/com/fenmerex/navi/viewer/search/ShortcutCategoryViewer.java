/*
 * A panel of shortcut buttons for searching nearby categories and for opening home, company,
 * favourites and more-categories pages. Category taps go through searchCategory. It opens an
 * offline no-data page when city data is unavailable, and needs currentPoi with a city before it
 * searches. If that is missing it starts a reverse geocode of the map centre, and the user must
 * tap again. A successful search reaches SearchResultCallback, which manages a loading dialog,
 * toasts and history, and then posts the opening of a result page. The mode set by setMode and
 * read back by onRegulationChanged chooses page types, and whether a page opens with
 * PageManager.go or goForResult.
 */
package com.fenmerex.navi.viewer.search;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmerex.navi.page.map.MapPoiContentPage;
import com.fenmerex.navi.page.map.MapPoiSelectedPage;
import com.fenmerex.navi.page.other.MapPoiSelectedTeamPage;
import com.fenmerex.navi.page.search.SearchCategoryPage;
import com.fenmerex.navi.page.search.SearchOfflineNoDataPage;
import com.fenmerex.navi.page.search.SearchResultListPage;
import com.fenmerex.navi.page.setting.ChoosePointPage;
import com.fenmerex.navi.page.setting.FavoritePage;
import com.fenmerex.navi.util.DeviceTypeHelper;
import com.fenmerex.navi.utils.Search4sResources;
import com.fenmerex.navi.utils.SearchHistoryManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.util.geocode.TaiwanInverseGeocode;
import com.ellaza.android.bean.search.SearchHistoryBean;
import com.ellaza.android.bean.search.SearchInfoBean;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.SearchController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.db.FavoriteProviderUtil;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.PreQueryListener;
import com.ellaza.android.query.QueryListener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.request.NormalQueryRequest;
import com.ellaza.android.query.bean.response.NormalQueryResponse;
import com.ellaza.android.query.bean.response.QueryResponse;
import com.ellaza.android.query.inverse.InverseGeocodeResult;
import com.ellaza.android.query.inverse.OnInverseGeocodeListener;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.fenmerex.uds.UDSEventManager;
import com.umeng.social.UMengAnalysis;

/**
 * 周边类别快捷搜索
 */
public class ShortcutCategoryViewer extends MapOverlayViewer implements OnClickListener {

	private ViewGroup parkButton;
	private ViewGroup fourSButton;
	private ViewGroup foodButton;
	private ViewGroup gasButton;
	private ViewGroup hotelButton;
	private ViewGroup wcButton;
	private ViewGroup serviceButton;
	private ViewGroup moreButton;
	private ViewGroup homeButton;
	private ViewGroup companyButton;
	private ViewGroup collectionButton;
	private Context appContext;

	/**
	 * The last map centre passed to reverse geocoding.
	 */
	private Point locationPoint;
	/**
	 * The centre that searches run around. It is set by setCurrentPoi as a copy, or by the reverse
	 * geocode callback. searchCategory searches only once it has a non-empty city.
	 */
	private Poi currentPoi = null;
	/**
	 * Volatile so that a flag cleared inside the geocode callback is visible to any thread that
	 * next reads it in reverseGeocode.
	 */
	private volatile boolean geocoding = false;

	private TextView fourSText;
	private ImageView fourSIcon;
	private ImageView parkIcon;
	private TextView parkText;
	private TextView foodText;
	private TextView gasText;
	private TextView hotelText;
	private TextView wcText;
	private TextView serviceText;
	/**
	 * The city of the last search that was sent, handed to result pages as the old city.
	 */
	private String city = null;

	/**
	 * 界面模式
	 */
	private int mode;
	/**
	 * Set just before openOfflineNoData, which puts it on the no-data page.
	 */
	private String keyword = "";

	private TaiwanInverseGeocode inverseGeocoder = new TaiwanInverseGeocode();

	@Override
	protected void setMyViewerParam() {
		myViewerParam.value = R.layout.fdnavi_fdsearch_shortcut_category;
		myViewerParam.layoutCount = 1;
	}

	@Override
	public void appear() {
		// Views are bound only when the content view changed; refresh rebinds without this check.
		if (isViewChange()) {
			bindAndUpdateViews();
		}
	}

	@Override
	public void onClick(View view) {
		// The 4S button sends its analytics event here and then goes through searchKeyword, not
		// straight to searchCategory.
		if (view.getId() == R.id.btn_4s) {
			UMengAnalysis.sendEvent("FD_EVENT_ID_SEARCH", "周边类别搜" + "_"
					+ GlobalUtil.getResources().getString(R.string.fdnavi_fd_search_4s));
			searchKeyword();
		} else if (view.getId() == R.id.btn_park) {
			// Every other category button searches with its displayed label as the keyword and the
			// same visitor value "1030".
			searchCategory(parkText.getText().toString(), "1030");
		} else if (view.getId() == R.id.btn_food) {
			searchCategory(foodText.getText().toString(), "1030");
		} else if (view.getId() == R.id.btn_gas) {
			searchCategory(gasText.getText().toString(), "1030");
		} else if (view.getId() == R.id.btn_hotel) {
			searchCategory(hotelText.getText().toString(), "1030");
		} else if (view.getId() == R.id.btn_service) {
			searchCategory(serviceText.getText().toString(), "1030");
		} else if (view.getId() == R.id.btn_wc) {
			searchCategory(wcText.getText().toString(), "1030");
		} else if (view.getId() == R.id.btn_more) {
			// These four buttons record a fixed category name and then open a page instead of
			// running a search.
			UDSEventManager.getInstance().addSearchCategory("更多");
		    openMore();
		} else if (view.getId() == R.id.btn_home) {
			UDSEventManager.getInstance().addSearchCategory("家");
		    openHome();
		} else if (view.getId() == R.id.btn_company) {
			UDSEventManager.getInstance().addSearchCategory("公司");
		    openCompany();
		} else if (view.getId() == R.id.btn_collection) {
			UDSEventManager.getInstance().addSearchCategory("收藏夹");
		    openFavorites();
		}
	}

	private void searchKeyword() {
		// When the configured 4S name equals the default string, it is searched nearby as the other
		// category buttons search theirs. When it differs, the name is saved to search history. A
		// result page then opens that runs the search itself, in the current mode.
		if (Search4sResources.getSearch4sName().equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_search_4s))) {
			if (SearchController.SingletonHolder.instance.isCityDataUnavailable()) {
				keyword = Search4sResources.getSearch4sName();
				openOfflineNoData();
			} else {
				searchCategory(Search4sResources.getSearch4sName(), "1030");
			}
		} else {
			SearchHistoryBean sc = new SearchHistoryBean();
			sc.setKeyword(Search4sResources.getSearch4sName());
			SearchHistoryManager.getInstance().saveHistory(sc);
			SearchResultListPage resultPage = new SearchResultListPage();
			resultPage.getPageData().setPageType(onRegulationChanged());
			// (no such page-data field) resultPage.getPageData().setFromShortcut(true);
			// (no such page-data field) resultPage.getPageData().setSearchOnOpen(true);
			PageManager.go(resultPage);

		}
	}

	/**
	 * 位置点变化后重新绑定并刷新按钮
	 */
	public void refresh() {
		// Rebinds and reapplies visibility every time it is called, unlike appear, which checks
		// isViewChange first.
		bindAndUpdateViews();
	}

	private void bindAndUpdateViews() {
		// bindViews must come first, because updateButtonVisibility uses the fields it assigns.
		bindViews();
		updateButtonVisibility();
	}

	private void bindViews() {
		View contentView = getContentView();
		this.fourSButton = (ViewGroup) contentView.findViewById(R.id.btn_4s);
		this.parkButton = (ViewGroup) contentView.findViewById(R.id.btn_park);
		this.foodButton = (ViewGroup) contentView.findViewById(R.id.btn_food);
		this.gasButton = (ViewGroup) contentView.findViewById(R.id.btn_gas);
		this.hotelButton = (ViewGroup) contentView.findViewById(R.id.btn_hotel);
		this.serviceButton = (ViewGroup) contentView.findViewById(R.id.btn_service);
		this.wcButton = (ViewGroup) contentView.findViewById(R.id.btn_wc);
		this.homeButton = (ViewGroup) contentView.findViewById(R.id.btn_home);
		this.collectionButton = (ViewGroup) contentView.findViewById(R.id.btn_collection);
		this.companyButton = (ViewGroup) contentView.findViewById(R.id.btn_company);
		this.moreButton = (ViewGroup) contentView.findViewById(R.id.btn_more);
		this.fourSText = (TextView) contentView.findViewById(R.id.txt_4s);
		this.fourSIcon = (ImageView) contentView.findViewById(R.id.img_4s);
		this.foodText = (TextView) contentView.findViewById(R.id.txt_food);
		this.gasText = (TextView) contentView.findViewById(R.id.txt_gas);
		this.hotelText = (TextView) contentView.findViewById(R.id.txt_hotel);
		this.wcText = (TextView) contentView.findViewById(R.id.txt_wc);
		this.serviceText = (TextView) contentView.findViewById(R.id.txt_service);
		this.parkText = (TextView) contentView.findViewById(R.id.txt_park);
		this.parkIcon = (ImageView) contentView.findViewById(R.id.img_park);
		fourSButton.setOnClickListener(this);
		foodButton.setOnClickListener(this);
		gasButton.setOnClickListener(this);
		hotelButton.setOnClickListener(this);
		collectionButton.setOnClickListener(this);
		serviceButton.setOnClickListener(this);
		wcButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		companyButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		parkButton.setOnClickListener(this);
	}

	private void updateButtonVisibility() {
		// openHome and openCompany read appContext, so they depend on this method having run at
		// least once.
		appContext = GlobalUtil.getContext();
		// If either device flag is set, the park entry is shown and the 4S entry hidden; otherwise
		// the reverse holds. Only the 4S branch sets text and icon, from Search4sResources; the
		// park entry keeps its layout text.
		if (DeviceTypeHelper.usesParkEntry() || DeviceTypeHelper.prefersParkEntry()) {
			fourSButton.setVisibility(View.GONE);
			fourSIcon.setVisibility(View.GONE);
			fourSText.setVisibility(View.GONE);

			parkButton.setVisibility(View.VISIBLE);
			parkIcon.setVisibility(View.VISIBLE);
			parkText.setVisibility(View.VISIBLE);

		} else {
			fourSButton.setVisibility(View.VISIBLE);
			fourSIcon.setVisibility(View.VISIBLE);
			fourSText.setVisibility(View.VISIBLE);

			parkButton.setVisibility(View.GONE);
			parkIcon.setVisibility(View.GONE);
			parkText.setVisibility(View.GONE);

			fourSText.setText(Search4sResources.getSearch4sName());
			fourSIcon.setBackgroundResource(Search4sResources.getSearch4sIcon());
		}

	}

	private void locateAndSearch() {
		// The point used is the map centre, not the device location.
		locationPoint = MapController2.InstanceHolder.INSTANCE.getMapCenter();
		reverseGeocode(locationPoint);
	}

	private void reverseGeocode(Point point) {
		// The check and the flag are set together under the lock, so two calls cannot both start a
		// query. The method also returns early once currentPoi is already available with its city.
		synchronized (this) {
			if (geocoding || (currentPoi != null && currentPoi.isAvailable() && !StringUtil.isEmpty(currentPoi.getCity()))) {
				return;
			} else {
				geocoding = true;
			}
		}
		if (Log.isLoggable(LogTag.INVERSE, Log.DEBUG)) {
			Log.d(LogTag.INVERSE, " -->> 开始逆地理");
			LogUtil.printConsole(" -->> 开始逆地理");
		}
		// The query runs with a callback. The callback only fills currentPoi and starts no search,
		// so the search happens on the user's next tap.
		inverseGeocoder.queryWithListener(point, new OnInverseGeocodeListener() {
			@Override
			public void onInverseGeocode(InverseGeocodeResult result) {
				if (Log.isLoggable(LogTag.INVERSE, Log.INFO)) {
					Log.i(LogTag.INVERSE, " SearchNearbyViewer -->> result = " + result);
				}
				// Clearing the flag on an empty result lets a later tap start another query.
				if (result == null || result.getInverseGeocodeObject() == null) {
					geocoding = false;
					return; // 没查到数据。直接返回。
				}
				currentPoi = result.toPOI();
				if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
					String message = " -->> inverseGeocode : poi = " + currentPoi;
					Log.d(LogTag.QUERY, message);
					LogUtil.printConsole(message);
				}
				// The Poi's name is replaced with the geocode object's name. A Poi that cannot be
				// navigated also gets a fixed custom name for the map centre.
				String name = result.getInverseGeocodeObject().getName();
				currentPoi.setName(name);
				if (!currentPoi.isNaviAvailable()) {
					currentPoi.setCustomName("地图中心点");
				}
				// Once currentPoi has a city, later reverseGeocode calls return early without
				// querying.
				geocoding = false;
			}
		});
	}

	/**
	 * A single instance serves one search. start shows a loading dialog and stores its id, while
	 * onResult and onEvent use that id to dismiss it. requestId stays 0 until start runs.
	 */
	public class SearchResultCallback implements Listener.GenericIntListener, PreQueryListener, QueryListener {
		private int requestId;

		@Override
		public void onResult(final QueryResponse response) {
			// The dialog is dismissed before any other handling, even when the response is null.
			LoadingDialogs.dismissById(requestId);
			if (response == null) {
				ToastHelper.showToast(R.string.fdnavi_search_list_empty);
				return;
			}
			if (response instanceof NormalQueryResponse) {
				final NormalQueryResponse normalResponse = (NormalQueryResponse) response;
				// A response carrying a current district marks its request with the caller param
				// "key_for_search_put_city" set to true.
				if (normalResponse.getCurrentDistrict() != null) {
					normalResponse.getCurrentRequest().putCallerParam("key_for_search_put_city",
							Boolean.valueOf(true));
				}
				if (normalResponse.getStatusCode() == 0) {
					NormalQueryRequest request = normalResponse.getCurrentRequest();
					// 保存到搜索历史记录
					SearchController instance = SearchController.SingletonHolder.instance;
					// History is saved only when the "isHistory" caller param is a Boolean true; a
					// missing or non-Boolean value counts as false.
					Object param = request.getCallerParam("isHistory");
					boolean keyWordHistory = false;
					if (param != null && param instanceof Boolean) {
						keyWordHistory = (Boolean) param;
					}
					if (keyWordHistory) {
						SearchHistoryBean sc = new SearchHistoryBean();
						sc.setKeyword(normalResponse.getKeyWord());
						sc.setLocation(normalResponse.getCity());

						SearchHistoryManager.getInstance().saveHistory(sc);
					}

					// The result page opens from a Runnable posted to the GlobalUtil handler, and
					// only when there are POIs. Mode 2 opens it for result with request code 1001
					// and page type 2; any other mode uses go with the mode as the page type.
					GlobalUtil.getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (normalResponse.getPois() != null && normalResponse.getPois().size() > 0) {
								if (onRegulationChanged() == 2) {
									SearchResultListPage resultPage = new SearchResultListPage();
									resultPage.getPageData().setSearchResponse(normalResponse, true);
									resultPage.getPageData().setNearby(true);
									resultPage.getPageData().setPageType(2);
									// (no such page-data field) resultPage.getPageData().setFromShortcut(true);
									resultPage.getPageData().setOldCity(city);
									PageManager.goForResult(resultPage, 1001);
								} else {
									SearchResultListPage resultPage = new SearchResultListPage();
									resultPage.getPageData().setSearchResponse(normalResponse, true);
									resultPage.getPageData().setNearby(true);
									resultPage.getPageData().setPageType(onRegulationChanged());
									// (no such page-data field) resultPage.getPageData().setFromShortcut(true);
									resultPage.getPageData().setOldCity(city);
									PageManager.go(resultPage);
								}
							}
						}
					});
				}
				// This toast logic runs whatever the status code. A toast string from the response
				// wins; otherwise an empty POI list shows the empty-list toast.
				if (!StringUtil.isNull(normalResponse.getToastStr())) {
					ToastHelper.showToast(normalResponse.getToastStr());
				} else {
					if (normalResponse.getPois() == null || normalResponse.getPois().size() <= 0) {
						ToastHelper.showToast(R.string.fdnavi_search_list_empty);
					}
				}
			} else {
				// Any response that is not a NormalQueryResponse only shows a failure toast.
				ToastHelper.showToast("搜索失败，请重试!");
			}
		}

		@Override
		public void start(final NormalQueryRequest request) {
			// Loading对话框
			requestId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {

				@Override
				public void onCancel() {
					request.cancel();
				}
			}, R.string.fdnavi_fd_search_loading);
		}

		@Override
		public void onEvent(int status) {
			// Only a non-zero status dismisses the dialog and shows the empty-list toast; status 0
			// does nothing here.
			if (status != 0) {
				LoadingDialogs.dismissById(requestId);
				ToastHelper.showToast(R.string.fdnavi_search_list_empty);
			}
		}

	}

	private void searchCategory(String keyWord, String visitor) { 
		UDSEventManager.getInstance().addSearchCategory(keyWord);
		// 离线数据不可用时进入无数据页面
		if (SearchController.SingletonHolder.instance.isCityDataUnavailable()) {
			keyword = keyWord;
			openOfflineNoData();
		} else {
			UMengAnalysis.sendEvent("FD_EVENT_ID_SEARCH", "周边类别搜" + "_" + keyWord);
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				String poiText = String.valueOf(currentPoi);
				String message = " -->> " + ", poi = " + poiText;
				Log.d(LogTag.QUERY, message);
			}
			// 请求位置不存在或者无效时，先对地图中心点做逆地理。
			if (currentPoi == null || StringUtil.isEmpty(currentPoi.getCity())) {
				locateAndSearch();
				// The method returns here, so the current tap runs no search; once the geocode
				// fills currentPoi, the next tap does.
				ToastHelper.showMessage("正在获取中心点,请稍后再试...");
				return;
			} else {
				SearchInfoBean sc = new SearchInfoBean();
				sc.setKeyWords(keyWord);
				sc.setVisitorSrc(visitor);
				if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
					Log.d(LogTag.QUERY, " -->> poi.getCity = " + currentPoi.getCity());
				}
				// Stored in the field so the result page opened by SearchResultCallback can
				// receive it as the old city.
				city = currentPoi.getCity();
				sc.setCity(city);
				sc.setUserNearby(true);
				// The search is centred on currentPoi's point, which may differ from the current
				// map centre.
				sc.setSearchPoint(currentPoi.getPoint());
				sc.setHistory(true);
				sc.setUseLocation(true);
				SearchController.SingletonHolder.instance.searchWithListener(sc, new SearchResultCallback());
			}
		}

	}

	private void openFavorites() {
		FavoritePage favorite = new FavoritePage();
		// Mode 2 opens favourites with page type 1 for result with request code 1001; every other
		// mode uses page type 0 and go.
		if (onRegulationChanged() == 2) {
			favorite.getPageData().setPageType(1);
			PageManager.goForResult(favorite, 1001);
		} else {
			favorite.getPageData().setPageType(0);
			PageManager.go(favorite);
		}
	}

	/**
	 * 作用：
	 * <p>
	 * 打开相应的viewer或page
	 */
	private void openHome() {
		// Reads the stored address for slot 1. With an available Poi the page depends on mode: 2
		// opens it for result with code 1001, 3 opens the team page with the Poi in its bundle,
		// and any other mode opens the content page. Without one, a point-choosing page opens for
		// result with code 2.
		Poi poi = FavoriteProviderUtil.queryOftenAddressByTrench(appContext, 1, true);
		if (poi != null && poi.isAvailable()) {
			if (onRegulationChanged() == 2) {
				MapPoiSelectedPage selectedPage = new MapPoiSelectedPage();
				selectedPage.getPageData().setPoi(poi);
				PageManager.goForResult(selectedPage, 1001);
			} else if (onRegulationChanged() == 3) {
				MapPoiSelectedTeamPage selectedPage = new MapPoiSelectedTeamPage();
				selectedPage.getPageData().getBundle().putSerializable("Poi", poi);
				PageManager.go(selectedPage);
			} else {
				MapPoiContentPage page = new MapPoiContentPage();
				page.getPageData().setPoi(poi);
				PageManager.go(page);
			}
		} else {
			ChoosePointPage page = new ChoosePointPage();
			if (onRegulationChanged() == 2) {
				page.getPageData().setType(100002);
			} else {
				page.getPageData().setType(3);
			}
			PageManager.goForResult(page, 2);
		}
	}

	/**
	 * 作用：
	 * <p>
	 * 打开相应的viewer或page
	 */
	private void openCompany() {
		// Same flow as openHome, but with slot 2, point-choosing types 100003 or 4, and request
		// code 3.
		Poi poi = FavoriteProviderUtil.queryOftenAddressByTrench(appContext, 2, true);
		if (poi != null && poi.isAvailable()) {
			if (onRegulationChanged() == 2) {
				MapPoiSelectedPage selectedPage = new MapPoiSelectedPage();
				selectedPage.getPageData().setPoi(poi);
				PageManager.goForResult(selectedPage, 1001);

			} else if (onRegulationChanged() == 3) {
				MapPoiSelectedTeamPage selectedPage = new MapPoiSelectedTeamPage();
				selectedPage.getPageData().getBundle().putSerializable("Poi", poi);
				PageManager.go(selectedPage);
			} else {
				MapPoiContentPage page = new MapPoiContentPage();
				page.getPageData().setPoi(poi);
				PageManager.go(page);
			}
		} else {
			ChoosePointPage mapSearchUseMyComPage = new ChoosePointPage();
			if (onRegulationChanged() == 2) {
				mapSearchUseMyComPage.getPageData().setType(100003);
			} else {
				mapSearchUseMyComPage.getPageData().setType(4);
			}
			PageManager.goForResult(mapSearchUseMyComPage, 3);
		}
	}

	/**
	 * 作用：设置当前位置点
	 */
	public void setCurrentPoi(Poi currentPoi) {
		// 保留一份。不要引用外部的
		if (currentPoi != null) {
			// A null argument is ignored, so the previous currentPoi stays in place.
			this.currentPoi = Poi.clonePOI(currentPoi);
		}
	}

	/**
	 * 作用：
	 * <p>
	 * 打开相应的viewer或page
	 */
	private void openMore() {
		// Every mode passes currentPoi as the return Poi. Mode 2 uses page type 1 and opens for
		// result with code 1001, mode 3 uses type 2, and any other mode uses type 0; both of those
		// open with go.
		SearchCategoryPage categorypage = new SearchCategoryPage();
		if (onRegulationChanged() == 2) {
			categorypage.getPageData().setPageType(1);
			categorypage.getPageData().setPoiReturn(currentPoi);
			PageManager.goForResult(categorypage, 1001);
		} else if (onRegulationChanged() == 3) {
			categorypage.getPageData().setPageType(2);
			categorypage.getPageData().setPoiReturn(currentPoi);
			PageManager.go(categorypage);
		} else {
			categorypage.getPageData().setPageType(0);
			categorypage.getPageData().setPoiReturn(currentPoi);
			PageManager.go(categorypage);
		}
	}

	/**
	 * 作用：返回界面模式
	 */
	public int onRegulationChanged() {
		// Returns the stored mode only, with no side effects; callers may call it several times in
		// one branch and get the same value.
		return mode;
	}

	/**
	 * 作用：设置界面模式
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * 作用：搜索家,和公司按钮隐藏
	 */
	public void hideLocationButtons() {
		// Needs bindViews to have run first. updateButtonVisibility never changes these two
		// buttons, so a refresh does not show them again.
		homeButton.setVisibility(View.GONE);
		companyButton.setVisibility(View.GONE);
	}
	
	private void openOfflineNoData() {
		SearchOfflineNoDataPage page = new SearchOfflineNoDataPage();
		// Shows the keyword field, which each caller sets just before calling this method.
		page.getPageData().setText(keyword);
		PageManager.go(page);
	}
}

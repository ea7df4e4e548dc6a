/*
 * Shows a grid of nearby-search categories and runs a nearby keyword search around a point of
 * interest when one is tapped. The grid is built once per content view from string, drawable and
 * color resource arrays. Each time the page is entered or returned to, page data supplies the POI,
 * page type and nearby flag, and the title area is refreshed. If the POI lacks a city or address,
 * or there is none, a reverse geocode fills poi in and updates the title button hint; isGeocoding
 * keeps only one such lookup running at a time. Searches go through SearchController with
 * NearbyQueryCallback, which handles loading, history saving, empty results and navigation to
 * SearchResultListPage.
 */
package com.fenmerex.navi.viewer.search;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenmerex.navi.page.search.SearchCategoryPage;
import com.fenmerex.navi.page.search.SearchMainPage;
import com.fenmerex.navi.page.search.SearchOfflineNoDataPage;
import com.fenmerex.navi.page.search.SearchResultListPage;
import com.fenmerex.navi.page.system.SystemGuideHelpPage;
import com.fenmerex.navi.util.DeviceTypeHelper;
import com.fenmerex.navi.util.MyGridLayoutManager;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.geocode.TaiwanInverseGeocode;
import com.fenmerex.navi.utils.Search4sResources;
import com.fenmerex.navi.utils.SearchHistoryManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.adapter.SearchMoreCategoryAdapter;
import com.ellaza.android.bean.search.RecycleViewItemDecoration;
import com.ellaza.android.bean.search.SearchHistoryBean;
import com.ellaza.android.bean.search.SearchInfoBean;
import com.ellaza.android.bean.search.SearchMoreCategoryContentBean;
import com.ellaza.android.bean.search.SearchMoreCategoryItemBean;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.SearchController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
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

import java.util.ArrayList;
import java.util.List;

public class SearchNearbyViewer extends MapOverlayViewer implements View.OnClickListener
, BaseQuickAdapter.OnItemClickListener{

    private String hintFormat;
    private RecyclerView categoryList;
    private SearchMoreCategoryAdapter categoryAdapter;
    private ViewGroup backButton;
    private Button titleButton;
    private int sourceType;
    private List<SearchMoreCategoryItemBean> categoryItems = new ArrayList<>();
    private Poi poi;
    /**
     * Secondary-category string arrays, indexed by primary-category position. initData reads one
     * for each entry of the primary array, so that array may have at most nine entries.
     */
    private int[] rosid = {R.array.fdnavi_nearby_second_category_custom,
            R.array.fdnavi_nearby_second_category_truck,
            R.array.fdnavi_nearby_second_category_go_out,
            R.array.fdnavi_nearby_second_category_food,
            R.array.fdnavi_nearby_second_category_hotel,
            R.array.fdnavi_nearby_second_category_travel,
            R.array.fdnavi_nearby_second_category_shopping,
            R.array.fdnavi_nearby_second_category_fun,
            R.array.fdnavi_nearby_second_category_life};

    /**
     * Icons for the items of the first primary category only, indexed by the item's position
     * within it. Position 0 takes the 4S icon instead, and the first category may hold at most
     * eleven items.
     */
    private int[] icids = {R.drawable.fdnavi_ic_search_4s_small_portrait,
            R.drawable.fdnavi_ic_search_p_small_n_portrait,
            R.drawable.fdnavi_ic_search_gas_small_n_portrait,
            R.drawable.fdnavi_ic_search_logistics_portrait,
            R.drawable.fdnavi_ic_search_add_water_small_portrait,
            R.drawable.fdnavi_ic_search_detection_small_n_portrait,
            R.drawable.fdnavi_ic_search_hotel_small_portrait,
            R.drawable.fdnavi_ic_search_wc_small_portrait,
            R.drawable.fdnavi_ic_search_bank_small_portrait,
            R.drawable.fdnavi_ic_search_shopping_small_portrait,
            R.drawable.fdnavi_ic_search_entertainment_small_portrait
    };

    /**
     * Header text colors, indexed by primary-category position like rosid.
     */
    private int[] cids = {
            R.color.fdnavi_search_category_title_color1,
            R.color.fdnavi_search_category_title_color9,
            R.color.fdnavi_search_category_title_color2,
            R.color.fdnavi_search_category_title_color3,
            R.color.fdnavi_search_category_title_color4,
            R.color.fdnavi_search_category_title_color5,
            R.color.fdnavi_search_category_title_color6,
            R.color.fdnavi_search_category_title_color7,
            R.color.fdnavi_search_category_title_color8
    };

    private TextView titleText;
    private Context context;
    /**
     * Copied from the page data's nearby flag; when true, the offline-data check in onItemClick is
     * skipped.
     */
    private boolean fromPage=false;
    /**
     * Set while a reverse geocode is in flight; it is volatile because the geocode callback clears
     * it outside the synchronized block.
     */
    private volatile boolean isGeocoding = false;
    private String str="";
    private Point point;

    private TaiwanInverseGeocode inverse = new TaiwanInverseGeocode();

    @Override
    protected void setMyViewerParam() {
        // Highlight-route state declares the same layout for landscape as well, giving two
        // layouts.
        if (NaviStateManager.getInstance().isHighlightRoute()){
            myViewerParam.value = R.layout.fdnavi_fdsearch_category;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdsearch_category;
            myViewerParam.layoutCount = 2;
        }else {
            myViewerParam.value = R.layout.fdnavi_fdsearch_category;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // The grid and its listeners are built only when the content view is new. Page data and
        // the title are refreshed on every forward or back entry, since the POI may have changed.
        if (isViewChange()){
            UDSEventManager.getInstance().addPage("");
            context = GlobalUtil.getContext();
            initView();
            initData();
        }
        if (isGoing() || isBacking()) {
            onRegulationChanged();
        }
    }

    private void onRegulationChanged() {
        initPageData();
        initTitleView();
    }

    private void initPageData() {
        SearchCategoryPage.SearchCategoryData searchCategoryData = (SearchCategoryPage.SearchCategoryData) getPageData();
        // Without page data, poi, sourceType and fromPage keep their previous values.
        if (searchCategoryData == null) {
            return;
        }
        poi = searchCategoryData.getPoiReturn();
        sourceType = searchCategoryData.getPageType();
        fromPage = searchCategoryData.isNearby();
    }

    private void initView() {
        View contentView = getContentView();
        categoryList = contentView.findViewById(R.id.rv_nearby_list);
        backButton = contentView.findViewById(R.id.btn_back);
        titleButton = contentView.findViewById(R.id.btn_title);
        titleText = contentView.findViewById(R.id.txt_title);
        backButton.setOnClickListener(this);
        titleButton.setOnClickListener(this);
    }

    private void initTitleView() {
        // Coming from the main search page or the guide help page shows a plain title. Otherwise
        // the title is a button that opens the main search page with its hint text filled in.
        if ((BackStackManager.getInstance().getPrev() instanceof SearchMainPage) || (BackStackManager.getInstance().getPrev() instanceof SystemGuideHelpPage)) {
            titleButton.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleButton.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            // Cases: a usable POI with no city is reverse geocoded, and its hint appears when that
            // finishes. One with a city but no address shows its hint now and is geocoded for the
            // address. A complete one just shows the hint. No usable POI falls back to the map
            // center.
            if (poi!=null&&poi.isAvailable()){
                if (StringUtil.isEmpty(poi.getCity())){
                    excuteInverse(poi.getPoint());
                }else if (StringUtil.isEmpty(poi.getAddress())){
                    hintButtonHint();
                    excuteInverse(poi.getPoint());
                }else {
                    hintButtonHint();
                }
            }else {
                updateCurrentLocation();
            }
        }
    }

    private void hintButtonHint() {
        // poi must not be null here; the hint is the resource format string filled with the POI
        // name.
        hintFormat = context.getString(R.string.fdnavi_search_nearby_hint);
        String name = poi.getName();
        String hint = String.format(hintFormat, name);
        titleButton.setText(hint);
    }

    private void initData() {
        String[] primaryItemName = context.getResources().getStringArray(R.array.fdnavi_nearby_first_category);
        categoryItems.clear();
        // Builds a flat list for the grid: one header per primary category, followed by its
        // secondary items. For example, the first category's items are the 4S entry (name and icon
        // from Search4sResources), then icids[1], icids[2] and so on; items of later categories
        // carry no icon and a false flag.
        for (int i = 0; i < primaryItemName.length; i++) {
            categoryItems.add(new SearchMoreCategoryItemBean(true, primaryItemName[i], cids[i]));
            String[] secondaryItemNames = context.getResources().getStringArray(rosid[i]);
            for (int j = 0; j < secondaryItemNames.length; j++) {
                if (0 == i){
                    if (0 == j){
                        categoryItems.add(new SearchMoreCategoryItemBean(new SearchMoreCategoryContentBean(Search4sResources.getSearch4sName(), Search4sResources.getSearch4sIcon(), true)));
                    }else {
                        categoryItems.add(new SearchMoreCategoryItemBean(new SearchMoreCategoryContentBean(secondaryItemNames[j], icids[j], true)));
                    }
                }else {
                    categoryItems.add(new SearchMoreCategoryItemBean(new SearchMoreCategoryContentBean(secondaryItemNames[j], 0, false)));
                }
            }
        }
        // Index 1 is the 4S entry right after the first header
        if (DeviceTypeHelper.hides4sByDevice()||DeviceTypeHelper.hides4sByBuild()){
            if (categoryItems!=null && categoryItems.size()>1){
                categoryItems.remove(1);
            }
        }
        // Four columns per row.
        categoryList.setLayoutManager(new MyGridLayoutManager(context, 4));
        categoryAdapter = new SearchMoreCategoryAdapter(R.layout.fdnavi_fditem_search_more_category_content, R.layout.fdnavi_fditem_search_more_category_title, categoryItems);
        categoryList.setAdapter(categoryAdapter);
        categoryList.addItemDecoration(new RecycleViewItemDecoration());
        categoryAdapter.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            PageManager.back();
        } else if (v.getId() == R.id.btn_title) {
            SearchMainPage page = new SearchMainPage();
            page.getPageData().setKeyword(titleButton.getText().toString());
            page.getPageData().setNeedReturn(true);
            page.getPageData().setPoiReturn(poi);
            PageManager.go(page);
        }
    }

    private void searchResultData(String keyword, String visitSrc) {
        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)){
            Log.d(LogTag.QUERY, ""+poi);
        }
        // A search needs a POI with a city. Without one, the map center is reverse geocoded and
        // the user is told to try again, so the tap that led here does not search.
        if (poi != null && !StringUtil.isEmpty(poi.getCity())) {
            SearchInfoBean searchInfoBean = new SearchInfoBean();
            searchInfoBean.setKeyWords(keyword);
            searchInfoBean.setVisitorSrc(visitSrc);
            if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)){
                Log.d(LogTag.QUERY, " -->> poi.getCity = " + poi.getCity());
            }
            searchInfoBean.setCity(poi.getCity());
            // The search is made near the POI's point within its city, and is marked as a history
            // and location-based search.
            searchInfoBean.setUserNearby(true);
            searchInfoBean.setSearchPoint(poi.getPoint());
            searchInfoBean.setHistory(true);
            searchInfoBean.setUseLocation(true);
            SearchController.SingletonHolder.instance.searchWithListener(searchInfoBean, new NearbyQueryCallback());
            UDSEventManager.getInstance().addSearchNearbySelect(keyword);
        }else {
            updateCurrentLocation();
            ToastHelper.showMessage("正在获取中心点,请稍后再试...");
        }
    }

    private void updateCurrentLocation(){
        // Stores the current map center in the point field and geocodes it. excuteInverse may skip
        // the lookup if one is already running or the POI is already complete.
        point = MapController2.InstanceHolder.INSTANCE.getMapCenter();
        excuteInverse(point);
    }

    private void excuteInverse(Point point) {
        // isGeocoding is checked and set together under the lock, so two callers cannot both start
        // a lookup. A POI that is already available with both an address and a city needs no
        // lookup.
        synchronized (this) {
            if (isGeocoding || (poi != null && poi.isAvailable() && !StringUtil.isEmpty(poi.getAddress()) && !StringUtil.isEmpty(poi.getCity()))) {
                return;
            }
            isGeocoding = true;
        }
        if (Log.isLoggable(LogTag.INVERSE, Log.DEBUG)) {
            Log.d(LogTag.INVERSE, "");
            LogUtil.printConsole("");
        }
        inverse.queryWithListener(point, new OnInverseGeocodeListener() {

            @Override
            public void onInverseGeocode(InverseGeocodeResult result) {
                if (Log.isLoggable(LogTag.INVERSE, Log.INFO)) {
                    Log.i(LogTag.INVERSE, " SearchNearbyViewer -->> result = " + result);
                }
                // A failed lookup only clears the flag; poi and the title stay as they were.
                if (result == null || result.getInverseGeocodeObject() == null) {
                    isGeocoding = false;
                    return;
                }
                // poi is replaced by the geocode result and named after the geocoded object; its
                // custom name is emptied when the result cannot be used for navigation.
                poi = result.toPOI();
                if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)){
                    String logText = ""+poi;
                    Log.d(LogTag.QUERY, logText);
                    LogUtil.printConsole(logText);
                }
                String name = result.getInverseGeocodeObject().getName();
                poi.setName(name);
                if (!poi.isNaviAvailable()){
                    poi.setCustomName("");
                }
                // The title button is a view, so the hint update is posted to the main handler.
                GlobalUtil.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        hintButtonHint();
                    }
                });
                // Cleared right after the post, so a new lookup may start before the hint is
                // drawn.
                isGeocoding = false;
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchMoreCategoryItemBean data = (SearchMoreCategoryItemBean) adapter.getItem(position);
        // Header rows are not search items and do nothing when tapped.
        if (data.isHeader) {
            return;
        }
        // The keyword is the label shown in the tapped cell, not a value read from the bean.
        TextView itemName = view.findViewById(R.id.item_txt);
        String str = itemName.getText().toString();
        this.str = str;
        // Unless the page was entered as nearby, missing offline city data sends the label to the
        // no-data page instead of searching.
        if (!fromPage && SearchController.SingletonHolder.instance.isCityDataUnavailable()){
            SearchOfflineNoDataPage page = new SearchOfflineNoDataPage();
            page.getPageData().setText(this.str);
            PageManager.go(page);
            return;
        }
        // The 4S entry searches directly only when its name equals the built-in 4S string.
        // Otherwise it saves that name to history and opens a nearby result list of page type 1
        // without a response. Both paths record the 4S event.
        if (str.equals(Search4sResources.getSearch4sName())) {
            if (str.equals(context.getResources().getString(R.string.fdnavi_fd_search_4s))) {
                searchResultData(str, "");
            } else {
                SearchHistoryBean historyBean = new SearchHistoryBean();
                historyBean.setKeyword(Search4sResources.getSearch4sName());
                SearchHistoryManager.getInstance().saveHistory(historyBean);
                SearchResultListPage searchResultListPage = new SearchResultListPage();
                searchResultListPage.getPageData().setPageType(1);
                searchResultListPage.getPageData().setNearby(true);
                // (no such page-data field) searchResultListPage.getPageData().setLoadFromHistory(true);
                PageManager.go(searchResultListPage);
            }
            UMengAnalysis.sendEvent("FD_EVENT_ID_SEARCH", context.getResources().getString(R.string.fdnavi_fd_search_4s) + "");
        } else {
            searchResultData(str, "");
            UMengAnalysis.sendEvent("FD_EVENT_ID_SEARCH", str + "");
        }
    }

    /**
     * Listener for one nearby search. It keeps the id of the loading dialog it opened, so only
     * that dialog is dismissed.
     */
    public class NearbyQueryCallback implements Listener.GenericIntListener, PreQueryListener, QueryListener {
        private int openDialogId;

        @Override
        public  void start(final NormalQueryRequest t) {
            // Cancelling the dialog cancels the request.
            openDialogId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
                @Override
                public void onCancel() {
                    t.cancel();
                }
            }, R.string.fdnavi_fd_search_loading);
        }

        @Override
        public void onEvent(final int i) {
            // Any non-zero code is treated as a failure: the dialog is closed and the empty-list
            // toast is shown.
            if (i != 0) {
                LoadingDialogs.dismissById(openDialogId);
                ToastHelper.show(R.string.fdnavi_search_list_empty);
            }
        }

        @Override
        public void onResult(final QueryResponse t) {
            LoadingDialogs.dismissById(openDialogId);
            if (t == null) {
                ToastHelper.show(R.string.fdnavi_search_list_empty);
                return;
            }
            // Any other response type shows an empty toast and stops.
            if (!(t instanceof NormalQueryResponse)) {
                ToastHelper.show("");
                return;
            }
            final NormalQueryResponse response = (NormalQueryResponse) t;
            if (response.getCurrentDistrict() != null) {
                response.getCurrentRequest().putCallerParam(
                        "key_for_search_put_city", true);
            }

            if (response.getStatusCode() == 0) {
                final NormalQueryRequest request = response.getCurrentRequest();
                final SearchController controller = SearchController.SingletonHolder.instance;
                // History is saved only when the request's isHistory caller param is Boolean true;
                // a missing or non-Boolean value counts as false.
                final Object isHistory = request.getCallerParam("isHistory");
                final boolean hasHistory = (isHistory != null && isHistory instanceof Boolean) ? (Boolean) isHistory
                        : false;
                if (hasHistory){
                    SearchHistoryBean historyBean = new SearchHistoryBean(  );
                    historyBean.setKeyword( response.getKeyWord() );
                    historyBean.setLocation(response.getCity());
                    SearchHistoryManager.getInstance().saveHistory( historyBean );
                }
                int totleCount = response.getPageNumInfo().getTotleCount();
                // Zero results return here, so the response's own toast text below is not shown in
                // that case.
                if ( totleCount == 0){
                    ToastHelper.show(R.string.fdnavi_search_list_empty);
                    return;
                }
                // Navigation is posted to the main handler. Source type 1 opens the results as
                // page type 2 with request code 1001; any other source type opens them as page
                // type 1 without a request code.
                GlobalUtil.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (sourceType == 1){
                            SearchResultListPage searchResultPage = new SearchResultListPage();
                            searchResultPage.getPageData().setSearchResponse( response, true );
                            searchResultPage.getPageData().setNeedReturn(true);
                            searchResultPage.getPageData().setNearby(true);
                            searchResultPage.getPageData().setPageType(2);
                            PageManager.goForResult(searchResultPage, 1001);
                        }else {
                            SearchResultListPage searchResultListPage = new SearchResultListPage();
                            searchResultListPage.getPageData().setSearchResponse(response, true);
                            searchResultListPage.getPageData().setNeedReturn(true);
                            searchResultListPage.getPageData().setNearby(true);
                            searchResultListPage.getPageData().setPageType(1);
                            PageManager.go(searchResultListPage);
                        }
                    }
                });
                }
            // Reached for every non-zero status code and for successful searches with results; in
            // the latter case it runs after navigation has been posted.
            if (!StringUtil.isNull(response.getToastStr())) {
                ToastHelper.show(response.getToastStr());
            }
        }
    }
}

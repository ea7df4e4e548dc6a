/*
 * Drives a search screen for choosing a point to use as an electronic eye, where the picked point
 * comes from typed keywords, history, suggestions, the map or the current location. appear binds
 * the views, fills the list with saved history and resolves the search city from the map centre.
 * It then wires a text watcher so that each edit either reloads history or asks for suggestions.
 * Typed input, the list and the search button all feed search or querySuggestions, whose
 * asynchronous callbacks open a result page. The shared fields keyword, keywordEmpty, searchCity
 * and historyList connect the input, the callbacks and the list adapter.
 */
package com.fenmerex.navi.viewer.setting;

import com.ellaza.android.controller.MapController2;

import android.content.Context;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenmerex.navi.page.search.SearchCityDistributionListPage;
import com.fenmerex.navi.page.search.SearchPageData;
import com.fenmerex.navi.page.search.SearchResultListPage;
import com.fenmerex.navi.page.setting.ElectronicEyeManagementPage;
import com.fenmerex.navi.page.setting.SettingElectronicEyeMyLocationPage;
import com.fenmerex.navi.page.setting.SettingElectronicEyePage;
import com.fenmerex.navi.page.setting.SettingElectronicEyePoiSelectedPage;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.SearchHistoryManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.adapters.SearchHistoryAdapter;
import com.ellaza.android.bean.search.SearchHistoryBean;
import com.ellaza.android.bean.search.SearchInfoBean;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.SearchController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.db.SuggestionProviderUtil;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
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

/**
 * 搜索点查询Viewer
 */
public class SettingElectronicEyePoiSearchViewer extends MapOverlayViewer
        implements View.OnClickListener, View.OnTouchListener {

    /**
     * Set in appear from GlobalUtil and used later to build layout managers and to look up saved
     * suggestion history.
     */
    private Context context;
    /**
     * 返回箭头
     */
    private ViewGroup btnBack;
    /** 地图选点 */
    private ViewGroup layMapChoose;

    /** 我的位置 */
    private ViewGroup layMyLocation;
    /**
     * 搜索输入框
     */
    private EditText inputText;
    /**
     * 搜索按钮
     */
    private Button searchButton;
    /**
     * 清空搜索框内容按钮
     */
    private ImageView clearButton;
    /**
     * 搜索对应城市
     */
    private String searchCity = null;
    /**
     * 关键字
     */
    private String keyword = null;
    /**
     * 无输入数据
     */
    private boolean keywordEmpty;
    /**
     * Shows historyList, whose contents are replaced as input changes: Poi entries from saved
     * history, then a SearchHistoryBean and Suggest entries while typing.
     */
    private RecyclerView historyRecyclerView;
    /**
     * Holds mixed item types (Poi, SearchHistoryBean, Suggest), which is why the click handlers
     * test each item with instanceof.
     */
    private ArrayList<Object> historyList = new ArrayList<Object>();
    /**
     * Built over historyList; the code changes the list and then calls notifyDataSetChanged or
     * sets the adapter again so the RecyclerView redraws.
     */
    private SearchHistoryAdapter adapter = new SearchHistoryAdapter(historyList);
    /**
     * 上一次输入内容
     */
    private String lastQuery;
    /**
     * Read from the page data on each appear; the back button compares it with
     * ElectronicEyeManageViewer.REQUEST_ELECTRONIC_EYE to choose between opening the management
     * page and going back.
     */
    private int pageType;

    @Override
    protected void setMyViewerParam() {
        // While a route is highlighted, the same layout is also registered as the landscape
        // content view and layoutCount becomes 2; otherwise only the portrait layout is set.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdsetting_electronic_eye_por;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_electronic_eye_por;
            myViewerParam.layoutCount = 2;// 横屏幕展示
        } else {
            myViewerParam.value = R.layout.fdnavi_fdsetting_electronic_eye_por;
            myViewerParam.layoutCount = 1;// 竖屏展示
        }
    }

    @Override
    public void appear() {
        // View binding, history loading and watcher setup run only when the view has changed. The
        // adapter listeners and pageType below are refreshed on every appear.
        if (isViewChange()) {
            // bindViews must run before loadHistory and clearInput, because both use the views
            // that it looks up.
            context = GlobalUtil.getContext();
            // 绑定视图
            bindViews();
            // 加载数据
            loadHistory();
            // 清空输入框
            clearInput();
            //定位到当前城市
            locateCity();
            /*
             * 搜索输入框的监听
             */
            inputText.addTextChangedListener(new TextWatcher() {
                // Every edit first empties the list. Non-empty text enables search and requests
                // suggestions for it. Empty text disables search and restores the saved history.
                public void afterTextChanged(Editable s) {
                    String string = s.toString();
                    historyList.clear();
                    adapter.notifyDataSetChanged();
                    if (string.length() > 0) {
                        clearButton.setVisibility(View.VISIBLE);
                        searchButton.setEnabled(true);
                        // 搜索框文字发生改变
                        onInputChanged(string);
                    } else {
                        clearButton.setVisibility(View.GONE);
                        searchButton.setEnabled(false);
                        loadHistory();
                    }
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }
            });
        }
        // Assumes the owning page is a SettingElectronicEyePage; any other page type would throw
        // ClassCastException here.
        pageType = ((SettingElectronicEyePage) getPage()).getPageData().getType();
        // Child-view clicks and whole-row clicks go to different pages: child clicks open the
        // my-location page, and row clicks open the POI-selected page.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view,
                                         int position) {

                handleChildClick(adapter, position);

            }

        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view,
                                    int position) {
                handleItemClick(adapter, position);
            }
        });
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        // Each view is looked up in the current content view and given this object as its click or
        // touch listener, so onClick and onTouch handle them.
        View contentView = getContentView();
        this.btnBack = (ViewGroup) contentView.findViewById(R.id.btn_back);
        this.layMapChoose = (ViewGroup) contentView.findViewById(R.id.lay_map_choose);
        this.layMyLocation = (ViewGroup) contentView.findViewById(R.id.lay_my_location);
        this.inputText = (EditText) contentView.findViewById(R.id.et_ele_eye_inputText);
        this.searchButton = (Button) contentView.findViewById(R.id.btn_ele_eye_search);
        this.historyRecyclerView = (RecyclerView) contentView.findViewById(R.id.historyRecyclerView);
        this.clearButton = (ImageView) contentView.findViewById(R.id.btn_clear);
        this.btnBack.setOnClickListener(this);
        this.layMapChoose.setOnClickListener(this);
        this.layMyLocation.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
        // Touching the list hides the soft keyboard through onTouch.
        this.historyRecyclerView.setOnTouchListener(this);
    }

    /**
     * 清空输入框
     */
    private void clearInput() {
        inputText.setText("");
    }

    /**
     * 点击事件处理
     */
    public void onClick(View v) {
        // Dispatches on the clicked view id, using the ids assigned in bindViews.
        if (v.getId() == R.id.btn_back) {
            if (pageType == ElectronicEyeManageViewer.REQUEST_ELECTRONIC_EYE) {
                PageManager.go(new ElectronicEyeManagementPage());
            } else {
                PageManager.back();
            }
        } else if (v.getId() == R.id.lay_map_choose) {
            SettingElectronicEyePoiSelectedPage selectedPage = new SettingElectronicEyePoiSelectedPage();
            selectedPage.getPageData().setType(SettingElectronicEyePoiSelectedPage.CLICK_MAP_POI_SELECT);
            // Map selection opens the POI-selected page in CLICK_MAP_POI_SELECT mode and passes 2
            // as the result request code.
            PageManager.goForResult(selectedPage, 2);
        } else if (v.getId() == R.id.lay_my_location) {//我的位置
            // The location arrives in a callback. If isNeedUse() is true when it arrives, the
            // result is dropped and no page is opened.
            LocationController.InstanceHolder.instance.getLastLocation(new LocationController.PoiCallback() {
                @Override
                public void onPoiReceived(Poi poi) {
                    if (isNeedUse()) {
                        return;
                    }
                    SettingElectronicEyeMyLocationPage selectedPage = new SettingElectronicEyeMyLocationPage();
                    selectedPage.getPageData().setPoi(poi);
                    selectedPage.getPageData().setType(SettingElectronicEyeMyLocationPage.CLICK_MY_LOCATION);
                    PageManager.goForResult(selectedPage, 0);
                }
            });

        } else if (v.getId() == R.id.btn_ele_eye_search) {
            // The button uses the raw box text; search trims it only to check for emptiness.
            search(inputText.getText().toString(), true);
        } else if (v.getId() == R.id.btn_clear) {//清空搜索框
            clearInputText();
        }
    }

    /**
     * 清空搜索框
     */
    private void clearInputText() {
        inputText.setText("");
    }

    /**
     * 搜索
     *
     * @param content 搜索内容
     * @param isKey   是否从一搜索框点击
     */
    public void search(String content, boolean isKey) {
        // lastQuery is stored before validation, so it is set even when the input is blank.
        lastQuery = content;
        UMengAnalysis.sendEvent("FD_EVENT_ID_SEARCH", "一框搜关键字搜");
        // Whitespace-only input, such as "   ", trims to empty and only shows the enter-a-keyword
        // toast, so no query is sent.
        if (StringUtil.isEmpty(content.trim())) {
            ToastHelper.show("请输入要搜索的关键字");
        } else {
            keyword = content;
            SearchInfoBean searchInfoBean = new SearchInfoBean();
            // isKey true marks the request as a history search and turns off nearby search; isKey
            // false does the opposite. The visitor source code is picked from the same flag.
            searchInfoBean.setHistory(isKey);
            searchInfoBean.setUserNearby(!isKey);
            searchInfoBean.setVisitorSrc("1010");
            if (!isKey) {
                searchInfoBean.setVisitorSrc("1030");
            } else {
                searchInfoBean.setVisitorSrc("1010");
            }
            searchInfoBean.setKeyWords(keyword);
            // With a known city the search is anchored at the current map centre. Without one it
            // falls back to a fixed city name and no search point.
            if (searchCity != null) {
                searchInfoBean.setCity(searchCity);
                searchInfoBean.setSearchPoint(MapController2.InstanceHolder.INSTANCE.getMapCenter());
            } else {
                searchInfoBean.setCity("北京市");
                searchInfoBean.setSearchPoint(null);
            }
            // SearchQueryListener shows a loading dialog when the request starts and handles the
            // response or error afterwards.
            SearchController.SingletonHolder.instance.searchWithListener(
                    searchInfoBean, new SearchQueryListener());
        }
    }

    public boolean onTouch(View v, MotionEvent event) {
        GlobalUtil.hideKeyboard();
        // Returning false leaves the event unconsumed, so the list still scrolls and receives
        // clicks.
        return false;
    }

    /**
     * Resolves the clicked item to a Poi. A Poi item is used as is, a history bean gives its
     * stored Poi and keyword, and a Suggest gives its name and a converted Poi.
     */
    private void handleChildClick(BaseQuickAdapter adapter, int position) {
        SettingElectronicEyeMyLocationPage next = new SettingElectronicEyeMyLocationPage();
        Poi poi = new Poi();
        Object item = adapter.getData().get(position);
        String content = "";
        if (item instanceof Poi) {
            poi = (Poi) item;
        } else if (item instanceof SearchHistoryBean) {
            SearchHistoryBean bean = (SearchHistoryBean) item;
            poi = bean.getPoi();
            content = bean.getKeyword();
        } else if (item instanceof Suggest) {
            Suggest suggest = (Suggest) item;
            content = suggest.getName();
            poi = Poi.suggest2Poi(suggest);
        }
        // Items with coordinates open the my-location page in CLICK_LIST_ITEM mode with request
        // code 1. Items without coordinates run a keyword search instead. A Poi item without a
        // point leaves content as "", so search only shows the empty-keyword toast.
        if (poi != null && poi.getPoint() != null) {
            next.getPageData().setPoi(poi);
            next.getPageData().setType(SettingElectronicEyeMyLocationPage.CLICK_LIST_ITEM);
            PageManager.goForResult(next, 1);
        } else {
            search(content, true);// 更新历史搜索列表
        }
    }

    /**
     * Resolves the item in the same way as handleChildClick, but an item with coordinates opens
     * the POI-selected page with request code 1003.
     */
    private void handleItemClick(BaseQuickAdapter adapter, int position) {
        SettingElectronicEyePoiSelectedPage next = new SettingElectronicEyePoiSelectedPage();
        Poi poi = new Poi();
        Object item = adapter.getData().get(position);
        String content = "";
        if (item instanceof Poi) {
            poi = (Poi) item;
        } else if (item instanceof SearchHistoryBean) {
            SearchHistoryBean bean = (SearchHistoryBean) item;
            poi = bean.getPoi();
            content = bean.getKeyword();
        } else if (item instanceof Suggest) {
            Suggest suggest = (Suggest) item;
            content = suggest.getName();
            poi = Poi.suggest2Poi(suggest);
        }
        if (poi != null && poi.getPoint() != null) {
            next.getPageData().setPoi(poi);
            PageManager.goForResult(next, 1003);
        } else {
            search(content, true);// 更新历史搜索列表
        }
    }

    /**
     * 输入框获取焦点并弹出软键盘
     */
    public void focusInput() {
        // "input_method" is the input method system service name. toggleSoftInput shows the
        // keyboard if it is hidden and hides it if it is shown.
        inputText.requestFocus();
        ((InputMethodManager) GlobalUtil.getContext().getSystemService("input_method"))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 加载数据
     */
    private void loadHistory() {
        // Rebuilds the list from saved keywords; getAllKeywords is called with 5 as its limit
        // argument.
        historyList.clear();
        List<SearchHistoryBean> allKeywords = SuggestionProviderUtil.getAllKeywords(GlobalUtil.getContext(), 5);
        for (int i = 0; i < allKeywords.size(); i++) {
            SearchHistoryBean next = allKeywords.get(i);
            // Only entries below index 50 that carry a Poi are shown. Keyword-only history entries
            // are skipped, and entries at index 50 or later are deleted through
            // SearchHistoryManager.
            if (i < 50 && next.getPoi() != null) {
                historyList.add(next.getPoi());
            }
            if (i >= 50) {
                SearchHistoryManager
                        .getInstance()
                        .removeHistory(
                                allKeywords.get(i));
            }
        }
        // The adapter and a fresh layout manager are set on every load, so this also works on the
        // first call, before the RecyclerView has an adapter.
        adapter.notifyDataSetChanged();
        // 设置适配器
        historyRecyclerView.setAdapter(adapter);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(context);
        historyRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 输入框发生变化
     */
    private void onInputChanged(String constraint) {
        // The watcher calls this only for non-empty text. Text that trims to empty takes the first
        // branch, which sets keywordEmpty so that pending suggestion results are dropped.
        String trim = constraint.trim();
        if (TextUtils.isEmpty(trim)) {
            querySuggestions(null, null);
        } else {
            // keyword holds the trimmed text; for example "  ab " gives "ab". The suggestion
            // callback compares its own key against this field.
            keyword = trim;
            if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                Log.ds(LogTag.QUERY, " -->> , searchCity = " + searchCity);//可能会为空
            }
            querySuggestions(trim, searchCity);
        }
    }

    /**
     * 查询
     */
    public void querySuggestions(String key, String city) {

        SearchInfoBean searchInfoBean = new SearchInfoBean();
        // A missing city defaults to a fixed name. The default is only used when a keyword is
        // present.
        if (StringUtil.isNull(city)) {
            city = "北京";
        }
        // For an empty key only the flag is set and nothing is queried, so the list stays as the
        // caller left it.
        if (StringUtil.isNull(key)) {
            keywordEmpty = true;
        } else {
            keywordEmpty = false;
            searchInfoBean.setCity(city);
            searchInfoBean.setKeyWords(key);
            // 查询历史 suggestion
            addSuggestionHistory(key, city);
            SearchController.SingletonHolder.instance.getSuggests(
                    SearchController.SuggestType.TYPE_KEYWORD, searchInfoBean,
                    new Listener.GenericListener<SearchController.SuggestEventInfo>() {
                        @Override
                        public void onEvent(SearchController.SuggestEventInfo baseEventInfo) {
                            handleSuggestEvent(baseEventInfo);
                        }

                        public void handleSuggestEvent(SearchController.SuggestEventInfo eventInfo) {
                            // The flag is checked when the result arrives. If the box was cleared
                            // or the keyword changed meanwhile, these results are discarded.
                            if (keywordEmpty || !key.equals(SettingElectronicEyePoiSearchViewer.this.keyword)) {
                                return;
                            }

                            // RESULT_NULL leaves the list unchanged, and a network error only logs
                            // and shows a toast.
                            final SearchController.SuggestStatus event = eventInfo.getEvent();
                            if (event == SearchController.SuggestStatus.RESULT_NULL) {
                                return;
                            } else if (event == SearchController.SuggestStatus.RESULT_OK) {
                                ArrayList<Suggest> list = (ArrayList<Suggest>) eventInfo.getSuggests();
                                final String keyword = eventInfo.getKeyword();
                                // Suggestions are appended after any history bean already added
                                // for this key. The list refresh is then posted to the main-thread
                                // handler from GlobalUtil.
                                historyList.addAll(list);
                                GlobalUtil.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // setKeyword is given the keyword reported by the event,
                                        // and setting the adapter again redraws the list with the
                                        // new items.
                                        adapter.setKeyword(keyword);
                                        historyRecyclerView.setAdapter(adapter);
                                        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(context);
                                        historyRecyclerView.setLayoutManager(layoutManager);
                                    }
                                });
                            } else if (event == SearchController.SuggestStatus.RESULT_NET_ERROR) {
                                if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                                    Log.d(LogTag.QUERY, "网络异常");
                                }
                                ToastHelper.show("网络异常");
                            }
                        }
                    });
        }
    }

    /**
     * 检索suggestion数据
     */
    private void addSuggestionHistory(String key, String city) {
        // Looks up one saved history entry matching the typed key, passing 5 as the lookup
        // argument. The city parameter is not used in this lookup.
        SearchHistoryBean searchHistoryBean = SuggestionProviderUtil.findSearchHistoryBean(context, key, 5);
        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            Log.d(LogTag.QUERY, " -->>suggest"
                    + "  history: "
                    + (searchHistoryBean == null ? "null" : searchHistoryBean
                    .toString()));
        }
        // A null result adds nothing, so the list then holds only suggestions.
        if (searchHistoryBean != null) {
            historyList.add(searchHistoryBean);
        }
    }

    /**
     * 定位城市
     */
    private void locateCity() {
        // Resolves the city that contains the map centre and records it as the search controller's
        // last city.
        Point mapCenter = MapController2.InstanceHolder.INSTANCE.getMapCenter();
        PoiCity cityLocationPoint = null;
        try {
            cityLocationPoint = CityManager.getInstance()
                    .getCityObjByPoint(mapCenter);
            SearchController.SingletonHolder.instance.setLastCity(cityLocationPoint);
        } catch (CityManager.CityNoExistException e) {
            e.printStackTrace();
            // 获取不到,直接用上一次位置
            cityLocationPoint = SearchController.SingletonHolder.instance.getLastCity();
        }
        // searchCity keeps its previous value, which starts as null, when no city could be found;
        // search then uses its default city.
        if (cityLocationPoint != null) {
            searchCity = cityLocationPoint.getName();
        }
    }

    /**
     * Receives the life cycle of one keyword search: start opens a cancellable loading dialog, and
     * onResult or a non-zero onEvent closes it and reports the outcome.
     */
    class SearchQueryListener implements Listener.GenericIntListener, PreQueryListener, QueryListener {

        /**
         * Written by start and read when dismissing, so the dialog that start opened is the one
         * closed.
         */
        private int requestId;

        @Override
        public void onResult(final QueryResponse query) {
            LoadingDialogs.dismissById(requestId);

            // A null response ends the search with the empty-result toast.
            if (query == null) {
                ToastHelper.show(R.string.fdnavi_search_list_empty);
                return;
            }

            if (query instanceof NormalQueryResponse) {
                final NormalQueryResponse normalResponse = (NormalQueryResponse) query;
                // When the response carries a current district, a caller parameter is set on its
                // request before the result is handled.
                if (normalResponse.getCurrentDistrict() != null) {
                    normalResponse.getCurrentRequest().putCallerParam(
                            "key_for_search_put_city", true);
                }
                int statusCode = normalResponse.getStatusCode();

                // Status 0 is handled as success. The toast text below is shown for any status, as
                // long as it is not null.
                if (statusCode == 0) {
                    NormalQueryRequest curRequest = normalResponse
                            .getCurrentRequest();
                    SearchController searchController = SearchController.SingletonHolder.instance;
                    // Only requests whose "isHistory" caller parameter is Boolean.TRUE save the
                    // keyword and city to history.
                    boolean isHistoryRequest = Boolean.TRUE.equals(curRequest
                            .getCallerParam("isHistory"));
                    if (isHistoryRequest) {
                        SearchHistoryBean newHistory = new SearchHistoryBean();
                        newHistory.setKeyword(normalResponse.getKeyWord());
                        newHistory.setLocation(normalResponse.getCity());
                        SearchHistoryManager.getInstance().saveHistory(newHistory);
                    }
                    //返回结果并更新UI
                    GlobalUtil.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Page changes are posted to the main-thread handler. City
                            // distributions open the distribution list page; otherwise the total
                            // count picks the next page.
                            if (normalResponse.hasCityDistributions()) {
                                SearchCityDistributionListPage uiPage = new SearchCityDistributionListPage();
                                uiPage.getPageData().setSearchResponse(normalResponse,
                                        true);
                                // (no such page-data field) uiPage.getPageData().setCity(searchCity);
                                uiPage.getPageData().setPageType(SearchPageData.PAGE_TYPE_ELECTRONIC);
                                PageManager.go(uiPage);
                            } else {
                                int totleCount = normalResponse
                                        .getPageNumInfo()
                                        .getTotleCount();
                                // A total of 0 shows the empty toast, 1 opens the POI-selected
                                // page with the first POI, and 2 or more opens the result list
                                // page; both pages use request code 1001.
                                if (totleCount == 0) {
                                    ToastHelper
                                            .show(R.string.fdnavi_search_list_empty);
                                } else if (totleCount == 1) {
                                    SettingElectronicEyePoiSelectedPage next = new SettingElectronicEyePoiSelectedPage();
                                    next.getPageData().setPoi(normalResponse
                                            .getPois().get(0));
                                    PageManager.goForResult(next,
                                            1001);
                                } else {
                                    SearchResultListPage resultListPage = new SearchResultListPage();
                                    resultListPage.getPageData().setSearchResponse(
                                            normalResponse, true);
                                    resultListPage.getPageData().setNeedReturn(true);
                                    resultListPage.getPageData().setNearby(false);
                                    resultListPage.getPageData().setPageType(SearchPageData.PAGE_TYPE_ELECTRONIC);
                                    PageManager.goForResult(resultListPage,
                                            1001);
                                }
                            }
                        }
                    });
                }
                if (!StringUtil.isNull(normalResponse.getToastStr())) {
                    ToastHelper.show(normalResponse.getToastStr());
                }
            } else {
                ToastHelper.show("搜索失败，请重试!");
            }
        }

        @Override
        public void start(final NormalQueryRequest request) {
            int loadingStringId = R.string.fdnavi_fd_search_loading;
            LoadingDialogs.OnLoadingCancelListener listener = new LoadingDialogs.OnLoadingCancelListener() {

                @Override
                public void onCancel() {
                    // Cancelling the loading dialog cancels the request that start received.
                    request.cancel();
                }
            };
            requestId = LoadingDialogs.show(listener, loadingStringId);
        }

        @Override
        public void onEvent(int event) {
            // Any non-zero event is treated as failure: the dialog is closed and the empty-result
            // toast is shown.
            if (event != 0) {
                LoadingDialogs.dismissById(requestId);
                ToastHelper.show(R.string.fdnavi_search_list_empty);
            }
        }
    }
}

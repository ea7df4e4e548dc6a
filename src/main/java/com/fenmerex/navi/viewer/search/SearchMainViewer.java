/*
 * Runs the search home screen: binds the keyword box, city button, history list, suggestion list
 * and an injected shortcut sub-viewer. Typing fires SearchInputWatcher, which parses the text for
 * a city match and asks SearchController for suggestions; local matches and network results are
 * merged into suggestItems behind a request counter. Submitting goes through search(), which
 * either hands off to a city-restriction or no-data page or sends a city-wide or nearby query.
 * NearbyQueryListener and KeywordQueryListener take the replies, save history when the request
 * asks for it, and route on the main thread to a city distribution page, a single POI page or a
 * result list. appear() must have run initPage, which binds views and sets context, before any
 * click, text or swipe handler can work.
 */
package com.fenmerex.navi.viewer.search;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenmerex.navi.model.MultiSearchHistoryBean;
import com.fenmerex.navi.page.login.LoginPage;
import com.fenmerex.navi.page.map.MapPoiSelectedPage;
import com.fenmerex.navi.page.search.SearchCityDistributionListPage;
import com.fenmerex.navi.page.search.SearchMainPage;
import com.fenmerex.navi.page.search.SearchOfflineNoDataPage;
import com.fenmerex.navi.page.search.SearchPoiDetailPage;
import com.fenmerex.navi.page.search.SearchResultListPage;
import com.fenmerex.navi.page.search.SearchSelectCityPage;
import com.fenmerex.navi.page.setting.CityRestrictionContentPage;
import com.fenmerex.navi.page.setting.CityRestrionPage;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.util.city.CityMatchResult;
import com.fenmerex.navi.util.city.CityMatcher;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenu;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuBridge;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuClickListener;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuCreator;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuItem;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuRecyclerView;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.geocode.TaiwanInverseGeocode;
import com.fenmerex.navi.util.share.ShareManager;
import com.fenmerex.navi.utils.BitmapUtils;
import com.fenmerex.navi.utils.FavoriteManager;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.utils.Search4sResources;
import com.fenmerex.navi.utils.SearchHistoryManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.adapter.SearchHistoryAdapter;
import com.fenmerex.navi.viewer.widget.adapter.SearchHistoryAdapter2;
import com.fenmerex.sdk.FDNaviController;
import com.fenmerex.sdk.FDNaviEnterType;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.bean.search.SearchHistoryBean;
import com.ellaza.android.bean.search.SearchInfoBean;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.RegulationQueryController;
import com.ellaza.android.controller.SearchController;
import com.ellaza.android.controller.TruckInformationSettingController;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.db.SuggestionProviderUtil;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.SimpleTextWatcher;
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
import com.ellaza.android.query.controller.CurrCityManager;
import com.ellaza.android.query.inverse.InverseGeocodeResult;
import com.ellaza.android.query.inverse.OnInverseGeocodeListener;
import com.ellaza.android.util.ClickFilter;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.util.geo.GeoUtils;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.fenmerex.uds.UDSEventManager;
import com.ellaza.mapdal.DateTime;
import com.ellaza.mapdal.PoiItem;
import com.ellaza.mapdal.RegionPoiItem;
import com.ellaza.navi.VehicleInfo;
import com.umeng.social.UMengAnalysis;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 搜索主页
 */
public class SearchMainViewer extends MapOverlayViewer implements View.OnClickListener, View.OnTouchListener,
        TextView.OnEditorActionListener, InjectViewListener {
    
    //region Field Declaration

    public static final int                                    HISTORY_LIMIT    = 50;
    private final       int                                    viewerKind       = 4;
    /**
     * Last CityMatcher parse of the keyword. It is refreshed on every text change and on every
     * submit; addInverseResult puts it at the head of the suggestions when it is a fuzzy match,
     * and handleCityRestriction turns a split match into a page change instead of a query.
     */
    private             CityMatchResult                        cityRestriction;
    /**
     * Keyword last sent as a suggestion request or a city-wide search; searchText and search()
     * overwrite it, so it only reflects the newest of the two.
     */
    private             String                                 keyword          = null;
    /**
     * Raw city name from the last non-null setCity call, not the shortened button text. It is used
     * as the query city and passed to result pages as the old city; while it is still null,
     * city-wide search falls back to a fixed city with no search point.
     */
    private             String                                 cityName         = null;
    /**
     * Page type taken from SearchMainPage's data in initData. Value 2 makes every pick open
     * MapPoiSelectedPage with request code 1001 instead of the POI detail page, and also changes
     * the result-list page type.
     */
    private             int                                    searchType;
    private             ViewGroup                              backButton;
    private             Button                                 cityButton;
    private             ImageView                              cityDivider;
    private             EditText                               searchInput;
    private             TextWatcher                            inputWatcher;
    private             Button                                 searchButton;
    private             SwipeMenuRecyclerView                  historyList;
    private             RecyclerView                           suggestList;
    /**
     * True when the page was opened for a nearby search. It routes submits to searchNearby, shows
     * a restored keyword only as a hint, and keeps the city button hidden.
     */
    private             boolean                                nearbyMode       = false;
    private             Context                                context;
    /**
     * Set when the input has been emptied. Suggestion replies that arrive afterwards check it and
     * only hide the list, so a late reply cannot reopen it over the history.
     */
    private             boolean                                suggestCleared;
    /**
     * Increases by one for each non-empty suggestion request; a posted result is applied only if
     * its captured id still equals this value.
     */
    private             int                                    suggestRequestId;
    private             ViewGroup                              inputContainer;
    /**
     * Map centre taken by locateCurrentCity. It is used as the search point for city-wide queries
     * and as the input for reverse geocoding; it stays null until that method has run.
     */
    private             Point                                  searchPoint;
    private             ImageView                              clearButton;
    /**
     * Centre POI for nearby searches. It comes from the page data in initData, from a reverse
     * geocode, or from the route button on a Suggest row; searchNearby only sends a query when it
     * is set and has a city.
     */
    private             Poi                                    currentPoi;
    /**
     * Lets only one reverse geocode run at a time. It is set inside synchronized(this) and cleared
     * by the geocoder callback, which may run on another thread, hence volatile.
     */
    private             volatile boolean                       inverseRunning   = false;
    /**
     * historyBeans and historyMultiBeans are filled in the same order by refreshHistory, so one
     * index names the same entry in both. Adapter positions from the multi-type adapter can
     * therefore index historyBeans directly.
     */
    private             ArrayList< SearchHistoryBean >         historyBeans     = new ArrayList<>();
    private             ArrayList< MultiSearchHistoryBean >    historyMultiBeans = new ArrayList<>();
    /**
     * Backing list of suggestAdapter, holding a mix of CityMatchResult, SearchHistoryBean and
     * Suggest objects in that order. The click handlers tell them apart with instanceof.
     */
    private             ArrayList< Object >                    suggestItems     = new ArrayList<>();
    /**
     * Keyword of the last submit. It becomes the tag of a detail page opened from a result and the
     * text of the no-data page, so it has to be set before openNoDataPage runs.
     */
    private             String                                 searchKeyword    = "";
    private             TaiwanInverseGeocode                   inverseGeocoder  = new TaiwanInverseGeocode();
    private             long                                   lastActionTime   = 0;
    private             long                                   previousActionTime = 0;
    /**
     * Throttles repeated taps on the city button so the select-city page is not pushed twice.
     */
    private             ClickFilter                            actionGate        = new ClickFilter();
    private             SwipeMenuCreator                       swipeMenuCreator;
    private             SwipeMenuClickListener                 swipeMenuClickListener;
    private             BaseQuickAdapter.OnItemClickListener   historyItemClickListener;
    private             BaseQuickAdapter.OnItemClickListener   suggestItemClickListener;
    private             BaseQuickAdapter.OnItemChildClickListener historyChildClickListener;
    private             BaseQuickAdapter.OnItemChildClickListener suggestChildClickListener;
    /**
     * Created in the constructor over historyMultiBeans. refreshHistory therefore edits that list
     * in place and notifies, and never swaps it for a new list.
     */
    private             SearchHistoryAdapter                  historyAdapter;
    /**
     * Created on the first suggestion result by ensureSuggestAdapter. Any code that touches it has
     * to call that method first.
     */
    private             SearchHistoryAdapter2                 suggestAdapter;
    private             TextView footerView;
    /**
     * Confirm dialog for clearing history. It is built on first use and then reused.
     */
    private             CustomDialog                          clearDialog;

    /**
     * Filled by viewer injection. initShortcutViewer embeds its view, and setShortcutVisible shows
     * it whenever the suggestion list is hidden.
     */
    @ViewerInject
    ShortcutCategoryViewer shortcutViewer;

    //endregion

    //region Initialization
    @Override
    public void injectView() {
        // The delegate comes from the aspect on first use and is shared by both inject methods, so
        // whichever runs first creates it.
        if(injectDelegate == null) {
            injectDelegate = SearchMainViewerAspect.getInstance().createViewListener(this);
        }
        injectDelegate.injectView();
    }

    /**
     * Same lazy delegate as injectView, asked to inject into sub-viewers such as shortcutViewer.
     */
    @Override
    public void injectViewToSubViewer() {
        if(injectDelegate == null) {
            injectDelegate = SearchMainViewerAspect.getInstance().createViewListener(this);
        }
        injectDelegate.injectViewToSubViewer();
    }

    private InjectViewListener injectDelegate;

    /**
     * Only builds the history adapter and the swipe callbacks here; views and context are not yet
     * available. onCreateMenu reads context, which is safe only because initRecyclerView attaches
     * the creator after initData has set it.
     */
    public SearchMainViewer() {
        historyAdapter = new SearchHistoryAdapter(historyMultiBeans);

        swipeMenuCreator = new SwipeMenuCreator() {
            @Override
             public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Both swipe buttons get the same width and fill the row height.
                int width = context.getResources().getDimensionPixelSize(R.dimen.fdnavi_space_60);
                SwipeMenuItem favoriteItem = new SwipeMenuItem(context).
                        setBackground(R.drawable.fdnavi_fdselector_orange).
                        setText(R.string.fdnavi_fd_search_collection).
                        setTextColor(context.getResources().getColor(R.color.fdnavi_white)).
                        setWidth(width).
                        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                SwipeMenuItem deleteItem = new SwipeMenuItem(GlobalUtil.getContext()).
                        setBackground(R.drawable.fdnavi_fdselector_red).
                        setText(R.string.fdnavi_fd_search_main_delete).
                        setTextColor(context.getResources().getColor(R.color.fdnavi_white)).
                        setWidth(width).
                        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                // 1: 带poi的历史, 0: 仅关键字的历史
                if (viewType == 1) {
                    // Delete is added first, so menu position 0 is delete and position 1 is
                    // favourite; the click listener below relies on this order. Keyword-only rows
                    // (type 0) get just the delete button at position 0.
                    rightMenu.addMenuItem(deleteItem);
                    rightMenu.addMenuItem(favoriteItem);
                } else if (viewType == 0) {
                    rightMenu.addMenuItem(deleteItem);
                }
            }
        };

        swipeMenuClickListener = new SwipeMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // The menu is closed before acting, because the delete branch reloads the whole
                // list. adapterPosition indexes historyBeans because it is kept parallel to the
                // adapter's list.
                menuBridge.closeMenu();
                int direction = menuBridge.getDirection();
                int adapterPosition = menuBridge.getAdapterPosition();
                int menuPosition = menuBridge.getMenuPosition();
                // 右侧菜单
                if (direction == -1) {
                    if (menuPosition == 0) {
                        deleteHistoryItem(adapterPosition);
                    } else if (menuPosition == 1) {
                        favoriteHistoryItem(adapterPosition);
                    }
                }
            }
        };
        // Reports the finished construction to the aspect, using the join point built once in the
        // static block.
        SearchMainViewerAspect.getInstance().onViewerCreated(Factory.makeJP(initJoinPoint, this, this));
    }

    private static final JoinPoint.StaticPart initJoinPoint;

    static {
        // The constructor hands this join point to the aspect when a viewer is created.
        Factory factory = new Factory("SearchMainViewer.java", SearchMainViewer.class);
        initJoinPoint = factory.makeSJP("initialization", factory.makeConstructorSig("1", "com.fenmerex.navi.viewer.search.SearchMainViewer", "", "", ""), 184);
    }
    
    @Override
    public PageData getPageData() {
        // Returns the same object as getSearchData(), already cast to
        // SearchMainPage.SearchMainData.
        return getSearchData();
    }
    //endregion

    /**
     * 设置控件横竖屏布局
     */
    @Override
    protected void setMyViewerParam() {
        // While a route is highlighted, the same layout is also registered for landscape and two
        // layouts are declared; otherwise a single layout is used.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdsearch_main;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdsearch_main;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdsearch_main;
            myViewerParam.layoutCount = 1;
        }
    }

    //region Lifecycle Overrides
    @Override
    public void appear() {
        // Order matters. The views are bound only on first creation, and the shortcut view is
        // re-attached whenever the view changes. The city is set before restoreInputState, because
        // setting text fires the watcher, which sends a suggestion request using cityName. History
        // is reloaded on go/back only when no fresh init happened, since initPage already loads
        // it.
        PageManager.logList();
        if (isInitView()) {
            UDSEventManager.getInstance().addPage("P2001");
            initPage();
        }
        if (isViewChange()) {
            initShortcutViewer();
        }
        if (getSearchData().getSelectedCity() == null) {
            locateCurrentCity();
        } else {
            setCity(getSearchData().getSelectedCity());
        }

        if (!isInitView() && (isGoing() || isBacking())) {
            refreshHistory();
        }
        restoreInputState();
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes the back key; goBack decides between leaving navigation and popping the
        // page.
        goBack();
        return true;
    }

    private void restoreInputState() {
        // An empty stored keyword leaves the input untouched. In nearby mode the keyword only
        // becomes the hint, so no suggestion request fires. Otherwise the text is set, which runs
        // the watcher, and the cursor is moved to the end.
        String selectLastPointKeyword = getSearchData().getKeyword();
        if (selectLastPointKeyword.equals("")) {
        } else {
            if (nearbyMode) {
                searchInput.setHint(selectLastPointKeyword);
            } else {
                searchInput.setText(selectLastPointKeyword);
                searchInput.setSelection(searchInput.getText().length());
            }

        }
    }

    public void setInputText(String keyword) {
        // Goes through the text watcher, so it also updates the buttons and triggers suggestions
        // like typing would.
        searchInput.setText(keyword);
    }

    public SearchMainPage.SearchMainData getSearchData() {
        // The page data is assumed to be SearchMainPage.SearchMainData; any other type throws
        // ClassCastException here.
        return (SearchMainPage.SearchMainData) super.getPageData();
    }

    /**
     * A rapid second tap is dropped before any branch runs. Search taps use the raw input text and
     * count as user input, so history is recorded.
     */
    @Override
    public void onClick(View view) {
        //处理快速点击
        if (BitmapUtils.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.btn_back) {            //返回键
            goBack();
        } else if (view.getId() == R.id.btn_city) {              //切换到城市选择页面
            showCityPicker();
        } else if (view.getId() == R.id.btn_search) {               //搜索
            UDSEventManager.getInstance().addSearchSearch(searchInput.getText().toString());
            search(searchInput.getText().toString(), true);
        } else if (view.getId() == R.id.btn_clear) {                //删除
            clearInput();
        } else if (view.getId() == R.id.group_no_offline_data) {
        }
    }


    /**
     * 初始化view，监听和数据
     */
    private void initPage() {
        // bindViews must come first, since every later step touches the views. initData must come
        // before showKeyboard and initRecyclerView, which read the context it sets, and before
        // updateCityVisibility, which reads nearbyMode.
        bindViews();
        initData();
        showKeyboard();
        updateCityVisibility();
        initRecyclerView();
    }

    private void bindViews() {
        // Looks up the views in the current content view and attaches this object as click, editor
        // and touch listener. The adapter listeners built below are only attached later: history
        // in initRecyclerView, suggestions in ensureSuggestAdapter.
        View view = getContentView();
        backButton = (ViewGroup) view.findViewById(R.id.btn_back);
        searchInput = (EditText) view.findViewById(R.id.et_input);
        cityButton = (Button) view.findViewById(R.id.btn_city);
        cityDivider = (ImageView) view.findViewById(R.id.line_left);
        inputContainer = (ViewGroup) view.findViewById(R.id.btn_input);
        historyList = (SwipeMenuRecyclerView) view.findViewById(R.id.list_histroy);
        suggestList = (RecyclerView) view.findViewById(R.id.list_suggest);

        searchButton = (Button) view.findViewById(R.id.btn_search);
        clearButton = (ImageView) view.findViewById(R.id.btn_clear);
        backButton.setOnClickListener(this);
        cityButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        inputContainer.setOnClickListener(this);
        inputWatcher = new SearchInputWatcher();
        searchInput.addTextChangedListener(inputWatcher);
        searchInput.setOnEditorActionListener(this);
        historyList.setOnTouchListener(this);
        suggestList.setOnTouchListener(this);
        clearButton.setOnClickListener(this);

        // Handles a tap on a history row. An entry with a POI opens it directly (selection page
        // when searchType is 2, detail page otherwise); a keyword-only entry is searched again as
        // user input.
        historyItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //处理快速点击事件
                if (BitmapUtils.isFastClick()) {
                    return;
                }
                // Guards taps that arrive while the list has just been cleared by refreshHistory.
                if (historyBeans.size() == 0) {
                    return;
                }
                SearchHistoryBean historyBean = historyBeans.get(position);
                String selectKeyword = historyBean.getKeyword();
                //UDS
                UDSEventManager.getInstance().addSearchHistory(selectKeyword);
                //查询
                if (historyBean.getPoi() != null) {
                    if (searchType == 2) {
                        MapPoiSelectedPage poiSelectedPage = new MapPoiSelectedPage();
                        poiSelectedPage.getPageData().setPoi(historyBean.getPoi());
                        PageManager.goForResult(poiSelectedPage, 1001);
                    } else {
                        SearchPoiDetailPage detailPage = new SearchPoiDetailPage();
                        detailPage.getPageData().setPoiReturn(historyBean.getPoi());
                        detailPage.getPageData().setTag(historyBean.getPoi().getName());
                        PageManager.go(detailPage);
                    }
                } else {// 没有poi时用关键字搜索
                    search(selectKeyword, true);
                }
            }
        };

        // Resolves the tapped object into a keyword and a POI. History entries give their saved
        // POI, a Suggest is converted with suggest2Poi, and a city match uses the row's shown name
        // with no POI, so a city match always becomes a keyword search.
        suggestItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //处理快速点击事件
                if (BitmapUtils.isFastClick()) {
                    return;
                }
                if (suggestItems.size() == 0) {
                    return;
                }
                Object o = suggestItems.get(position);
                String keyword = "";
                Poi myPoi = new Poi();
                if (o instanceof SearchHistoryBean) {
                    SearchHistoryBean bean = (SearchHistoryBean) o;
                    myPoi = bean.getPoi();
                    keyword = bean.getKeyword();
                }
                if (o instanceof Suggest) {
                    Suggest suggest = (Suggest) o;
                    keyword = suggest.getName();
                    myPoi = Poi.suggest2Poi(suggest);
                }
                if (o instanceof CityMatchResult) {
                    TextView nameView = (TextView) view.findViewById(R.id.item_name);
                    if (nameView != null) {
                        keyword = nameView.getText().toString();
                    }
                    myPoi = null;
                }
                // A POI counts as usable only with a point whose x is not 0. For example, a
                // Suggest converting to a point with x 0 falls through to a keyword search on the
                // suggestion's name.
                if (myPoi != null && myPoi.getPoint() != null && myPoi.getPoint().x != 0) { //有poi则表示可以进入详情,否则使用关键字搜索
                    if (searchType == 2) {
                        MapPoiSelectedPage poiSelectedPage = new MapPoiSelectedPage();
                        poiSelectedPage.getPageData().setPoi(myPoi);
                        PageManager.goForResult(poiSelectedPage, 1001);
                    } else {
                        SearchPoiDetailPage detailPage = new SearchPoiDetailPage();
                        detailPage.getPageData().setPoiReturn(myPoi);
                        detailPage.getPageData().setTag(myPoi.getName());
                        detailPage.getPageData().setSelectedIndex(0);
                        if (myPoi.getType() != null) {
                            // For a POI whose type is the administrative-division label, a toast
                            // names the city before the detail page opens.
                            if (myPoi.getType().equals("行政区划"))
                                ToastHelper.showToast(String.format(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_go_to_city), myPoi.getName()));
                        }
                        PageManager.go(detailPage);
                    }
                    // Analytics get the POI name on the detail path and the keyword on the search
                    // path.
                    UDSEventManager.getInstance().addSearchSuggest(myPoi.getName());
                } else {
                    search(keyword, true);
                    UDSEventManager.getInstance().addSearchSuggest(keyword);
                }
            }
        };

        // Route button on a history row. It asks RegulationQueryController how the current
        // vehicle, at the current time, is affected at the POI's point; result 1 puts a confirm
        // dialog before the route opens, and any other result opens it at once.
        historyChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (BitmapUtils.isFastClick()) {
                    return;
                }
                if (historyBeans.size() == 0) {
                    return;
                }
                final Poi poi = historyBeans.get(position).getPoi();
                VehicleInfo vehicleInfo = TruckInformationSettingController.getInstance().getVehicleInfo();
                DateTime dateTime = new DateTime();
                int restriction = RegulationQueryController.getInstance().countPointEnteringRegulation(poi.getPoint(), vehicleInfo, dateTime);
                if (restriction == 1) {
                    RouteUtils.getInstance().showRestrictionDialog(4, new RouteUtils.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            RouteUtils.getInstance().openRouteMethod(poi);
                        }
                    });
                } else {
                    RouteUtils.getInstance().openRouteMethod(poi);
                }
            }
        };

        // Route button on a suggestion row. Only history entries and Suggests with a non-empty
        // show location start routing; city-match rows do nothing beyond the analytics event.
        suggestChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (BitmapUtils.isFastClick()) {
                    return;
                }
                if (suggestItems.size() == 0) {
                    return;
                }
                UDSEventManager.getInstance().addSearchSuggestGo();
                Object o = suggestItems.get(position);
                if (o instanceof SearchHistoryBean) {
                    SearchHistoryBean bean = (SearchHistoryBean) o;
                    final Poi myPoi = bean.getPoi();
                    VehicleInfo vehicleInfo = TruckInformationSettingController.getInstance().getVehicleInfo();
                    DateTime dateTime = new DateTime();
                    int restriction = RegulationQueryController.getInstance().countPointEnteringRegulation(myPoi.getPoint(), vehicleInfo, dateTime);
                    if (restriction == 1) {
                        RouteUtils.getInstance().showRestrictionDialog(4, new RouteUtils.ConfirmListener() {
                            @Override
                            public void onConfirm() {

                                RouteUtils.getInstance().openRouteMethod(myPoi);
                            }
                        });
                    } else {
                        RouteUtils.getInstance().openRouteMethod(myPoi);
                    }
                }
                if (o instanceof Suggest) {
                    Suggest suggest = (Suggest) o;
                    if (!StringUtil.isEmpty(suggest.getShowLocation())) {
                        // The Suggest's POI is stored in currentPoi, so it also becomes the nearby
                        // centre. The confirm callback below reads the field when it runs, not a
                        // copy taken now.
                        currentPoi = Poi.suggest2Poi(suggest);

                        VehicleInfo vehicleInfo = TruckInformationSettingController.getInstance().getVehicleInfo();
                        DateTime dateTime = new DateTime();
                        int restriction = RegulationQueryController.getInstance().countPointEnteringRegulation(currentPoi.getPoint(), vehicleInfo, dateTime);
                        if (restriction == 1) {
                            RouteUtils.getInstance().showRestrictionDialog(4, new RouteUtils.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    RouteUtils.getInstance().openRouteMethod(currentPoi);
                                }
                            });
                        } else {
                            RouteUtils.getInstance().openRouteMethod(currentPoi);
                        }
                    }
                }
            }
        };
    }

    /**
     * Returns true when the keyword split-matched a city and a page or toast has been shown, which
     * makes search() stop. A province that is not special-admin opens the restriction page for
     * that province. An empty name opens the page unfiltered. A name CityMatcher doesn't contain
     * only shows a toast. Otherwise the content page opens with the admin code and name.
     */
    private boolean handleCityRestriction(CityMatchResult cityMatchResult) {
        if (cityMatchResult.splitMatched) {
            if (cityMatchResult.province && !cityMatchResult.specialAdmin) {
                CityRestrionPage page = new CityRestrionPage();
                page.getPageData().name = cityMatchResult.name;
                PageManager.go(page);
            } else {
                if (TextUtils.isEmpty(cityMatchResult.name)) {
                    PageManager.go(new CityRestrionPage());
                } else {
                    if (!CityMatcher.getInstance().containsCity(cityMatchResult.name)) {
                        ToastHelper.showToast(R.string.fdnavi_fd_no_restriction_rlt);
                    } else {
                        CityRestrictionContentPage contentPage = new CityRestrictionContentPage();
                        contentPage.getPageData().setIntData("citycode", cityMatchResult.adminCode);
                        contentPage.getPageData().setStringData("citykey", cityMatchResult.name);
                        PageManager.go(contentPage);
                    }
                }

            }
            return true;
        }
        // No split match: the caller goes on with the normal query.
        return false;
    }

    private void initData() {
        // The application context is enough for resources, services and views here; the clear
        // dialog uses the main activity separately.
        context = GlobalUtil.getContext();
        searchInput.requestFocus();
        currentPoi = getSearchData().getPoiReturn();
        // searchType is read through the page object, while the other values come from
        // getSearchData().
        searchType = ((SearchMainPage) getPage()).getPageData().getPageType();
        nearbyMode = getSearchData().isNearby();
    }

    /**
     * 根据网络状态显示城市选择按钮
     */
    private void updateCityVisibility() {
        // The manual city button appears only when offline and not in nearby mode. When online or
        // nearby it is hidden together with its divider.
        if (!NetStatusManager.getInstance().isConnected() && !nearbyMode) {
            cityButton.setVisibility(View.VISIBLE);
            cityDivider.setVisibility(View.VISIBLE);
        } else {
            cityButton.setVisibility(View.GONE);
            cityDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 切换到城市选择页面
     */
    private void showCityPicker() {
        // Request code 1 marks the city pick when the result comes back.
        if (actionGate.isAllowed()) {
            PageManager.goForResult(new SearchSelectCityPage(), 1);
        }
    }

    /**
     * 得到城市后，在城市切换按钮上赋值
     */
    public void setCity(PoiCity city) {
        // A null city is ignored, so the button and cityName keep their previous values. A
        // formatted name longer than four characters shows its first three plus "...": a
        // five-character name becomes three characters and an ellipsis, while a four-character
        // name shows whole. cityName stores the unformatted name.
        if (city != null) {
            String cityName = CityManager.formatCityName(city.getName());
            String cityNameForTextView;
            if (cityName.length() > 4) {
                cityNameForTextView = cityName.substring(0, 3) + "..."; //仅显示前三个字和三个点
            } else {
                cityNameForTextView = cityName;
            }
            cityButton.setText(cityNameForTextView);
            this.cityName = city.getName(); //给搜索参数赋值
            CurrCityManager.getInstance().setCurrentCity(city);
        }
    }

    private void initShortcutViewer() {
        // The sub-viewer is created only on first viewer init, but its view is re-attached on
        // every view change.
        if (isInitViewer()) {
            shortcutViewer.useByCreate(this, null);
        }
        LinearLayout container = (LinearLayout) getContentView().findViewById(R.id.ll_shortcutCategory);
        View contentView = shortcutViewer.getContentView();
        // A View can have only one parent, so it is detached from its old container before being
        // added to the new layout; addView would throw otherwise.
        if (contentView.getParent() != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            parent.removeView(contentView);
        }
        container.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Passes the current centre POI and page type so the shortcuts act on the same context as
        // this screen.
        shortcutViewer.setCurrentPoi(currentPoi);
        shortcutViewer.setMode(searchType);
    }

    public void showKeyboard() {
        searchInput.requestFocus();
        // toggleSoftInput flips the keyboard state rather than forcing it open, so calling this
        // while the keyboard is already up can hide it.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 定位到当前的城市
     */
    private void locateCurrentCity() {
        /** 当前城市取自地图中心点 */
        searchPoint = MapController2.InstanceHolder.INSTANCE.getMapCenter();
        // The city comes from the map centre; a successful lookup is also stored as the last known
        // city. If the point lies in no known city, the stored city is reused, and if that is null
        // too, setCity leaves everything unchanged.
        PoiCity currCity = null;
        try {
            currCity = CityManager.getInstance().getCityObjByPoint(searchPoint);
            SearchController.SingletonHolder.instance.setLastCity(currCity);
        } catch (CityManager.CityNoExistException e) {
            e.printStackTrace();
            currCity = SearchController.SingletonHolder.instance.getLastCity();
        }
        setCity(currCity);
    }

    /**
     * 逆地理编码
     */
    private void inverseGeocode(Point searchPoint) {
        // The check and set of inverseRunning happen under one lock, so two callers cannot both
        // start a lookup. A lookup is also skipped when currentPoi is already available.
        synchronized (this) {
            if (inverseRunning) {
                return;
            } else if (currentPoi != null && currentPoi.isAvailable()) {
                /** 已有可用的poi时不通过逆地理更新 */
                return;
            }
            inverseRunning = true;

        }

        if (Log.isLoggable(LogTag.INVERSE, Log.DEBUG)) {
            Log.d(LogTag.INVERSE, " -->> 开始逆地理");
            LogUtil.printConsole(" -->> 开始逆地理");
        }
        // The query is asynchronous; currentPoi is only updated once the listener fires, which is
        // why searchNearby asks the user to retry.
        inverseGeocoder.queryWithListener(searchPoint, new OnInverseGeocodeListener() {
            @Override
            public void onInverseGeocode(InverseGeocodeResult result) {
                if (Log.isLoggable(LogTag.INVERSE, Log.INFO))
                    Log.i(LogTag.INVERSE, " SearchNearbyViewer -->> result = " + result);
                // A null or empty result leaves currentPoi as it was. A usable one replaces it,
                // takes the result's name, and gets the custom label for the map centre when it
                // cannot be navigated to.
                if (result != null && result.getInverseGeocodeObject() != null) {
                    currentPoi = result.toPOI();
                    if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                        String msg = " -->> inverseGeocode : poi = " + String.valueOf(currentPoi);
                        Log.d(LogTag.QUERY, msg);
                        LogUtil.printConsole(msg);
                    }
                    String poiName = result.getInverseGeocodeObject().getName();
                    currentPoi.setName(poiName); // realPOI的名称在逆地理结果中体现
                    if (!currentPoi.isNaviAvailable()) {
                        currentPoi.setCustomName("地图中心点");
                    }
                }
                // The flag is cleared on every answer, so a lookup that found nothing can be
                // retried.
                inverseRunning = false;

            }
        });

    }

    /**
     * 刷新历史记录
     */
    private void refreshHistory() {
        // Reloads from the suggestion provider into both parallel lists. Entries up to
        // HISTORY_LIMIT are kept, typed 1 with a POI and 0 without, which picks the swipe menu.
        // Each entry past the limit is removed on the single background executor. For example, 53
        // entries show 50 and queue 3 removals.
        historyBeans.clear();
        historyMultiBeans.clear();
        List<SearchHistoryBean> searchHistoryBeans = SuggestionProviderUtil.getAllKeywords(context, 5);
        List<SearchHistoryBean> historyWithoutMoreThan50Beans = new ArrayList<>();
        ArrayList<MultiSearchHistoryBean> normalHistoryMultiBeans = new ArrayList<>();
        if (searchHistoryBeans != null && searchHistoryBeans.size() > 0) {
            historyList.setVisibility(View.VISIBLE);
            for (int i = 0; i < searchHistoryBeans.size(); i++) {
                SearchHistoryBean bean = searchHistoryBeans.get(i);
                if (i < HISTORY_LIMIT) {
                    historyWithoutMoreThan50Beans.add(bean);
                    if(bean.getPoi()!=null){
                        normalHistoryMultiBeans.add(new MultiSearchHistoryBean(1,bean));
                    }else {
                        normalHistoryMultiBeans.add(new MultiSearchHistoryBean(0,bean));
                    }

                }
                if (i >= HISTORY_LIMIT) {//删除超出50条的历史
                    final SearchHistoryBean staleBean = searchHistoryBeans.get(i);
                    NaviStateManager.getInstance().getSingleExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            SearchHistoryManager.getInstance().removeHistory(staleBean);
                        }
                    });
                }
            }
            historyBeans.addAll(historyWithoutMoreThan50Beans);
            historyMultiBeans.addAll(normalHistoryMultiBeans);
        }
        // The first call adds the footer; later calls only update its text and enable it only
        // while there is history to clear.
        if (historyList.getFooterItemCount() < 1) {
            addFooterView();
        } else {
            footerView.setText(historyBeans.size() > 0 ? R.string.fdnavi_clear_history : R.string.fdnavi_fd_search_no_history);
            footerView.setEnabled(historyBeans.size() > 0 ? true : false);
        }
        // The adapter holds historyMultiBeans itself, so this notify is what makes the in-place
        // edits visible.
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化显示历史记录的recyclerView
     */
    private void initRecyclerView() {
        // History is loaded, and the footer added, before the adapter is attached. The swipe
        // creator and click listener are set before the adapter so rows get menus on first bind.
        refreshHistory();

        historyList.setSwipeMenuCreator(swipeMenuCreator);
        historyList.setSwipeMenuItemClickListener(swipeMenuClickListener);

        historyList.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(historyItemClickListener);
        historyAdapter.setOnItemChildClickListener(historyChildClickListener);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(context);
        historyList.setLayoutManager(layoutManager);
    }

    /**
     * 删除某条搜索历史记录
     */
    private void deleteHistoryItem(int adapterPosition) {
        // Index comes straight from the swipe menu's adapter position into historyBeans. After the
        // removal the whole list is reloaded instead of removing one row.
        SearchHistoryBean bean = historyBeans.get(adapterPosition);
        SearchHistoryManager.getInstance().removeHistory(bean);
        refreshHistory();
    }

    /**
     * 把某个历史点加入收藏夹
     */
    private void favoriteHistoryItem(int adapterPosition) {
        // Only offered on rows with a POI (type 1), so the POI passed here comes from a POI entry.
        SearchHistoryBean bean = historyBeans.get(adapterPosition);
        FavoriteManager.getInstance().addFavoriteIfNew(bean.getPoi());
    }

    /**
     * 添加清空记录的footerView
     */
    private void addFooterView() {
        // Builds the clear-history footer in code with the list item selector and padding. Its
        // text depends on whether history exists when it is created; refreshHistory keeps it up to
        // date afterwards.
        footerView = new TextView(context);
        footerView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.fdnavi_selector_for_search_list_item));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundColor(context.getResources().getColor(R.color.fdnavi_BC1));
        footerView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.fdnavi_map_index_bottom_back));
        footerView.setText(historyBeans.size() > 0 ? R.string.fdnavi_clear_history : R.string.fdnavi_fd_search_no_history);
        footerView.setTextColor(context.getResources().getColor(R.color.fdnavi_search_list_item_addr_color));
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.getPxByDimens(R.dimen.fdnavi_sp_11));
        footerView.setPadding(0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_15), 0,
                LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_15));
        footerView.setLayoutParams(lp);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the footer shows the no-history text, so the dialog only
                // opens when there is something to clear.
                if (footerView.getText().equals(context.getString(R.string.fdnavi_fd_search_no_history))) return;
                showClearDialog(footerView);
            }
        });
        historyList.addFooterView(footerView);
    }

    /**
     * 显示清空历史的确认对话框
     */
    private void showClearDialog(TextView footerView) {
        // The dialog is created on the first request and reused after that.
        if (clearDialog == null) {
            createClearDialog(footerView);
        }
        clearDialog.show();
    }

    /**
     * 创建清空历史记录的确认对话框
     */
    private void createClearDialog(TextView footerView) {
        // The dialog needs an activity window, so it is built on the main activity rather than the
        // application context.
        clearDialog = new CustomDialog(GlobalUtil.getMainActivity());
        clearDialog.setMessage(context.getResources().getString(R.string.fdnavi_delete_all));
        clearDialog.setFirstButtonText(context.getResources().getString(R.string.fdnavi_option_item_function_cancel));
        clearDialog.setTitle("");
        clearDialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        clearDialog.setSecondButtonText(context.getResources().getString(R.string.fdnavi_voice_confirm_label));
        // Confirm clears all stored history, reloads the list, which also switches the footer to
        // the no-history text, and hides the keyboard.
        clearDialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UDSEventManager.getInstance().addSearchCleanHistory();
                SearchHistoryManager.getInstance().clearHistory();
                refreshHistory();
                GlobalUtil.hideKeyboard();
            }
        });
    }

    //endregion Lifecycle Overrides

    /**
     * @param keyword 搜索的关键字
     * @param isFromInput 是否记入搜索历史 */
    public void search(String keyword, final boolean isFromInput) {
        // Checks in order: no city data opens the no-data page; a share code is consumed by
        // ShareManager; blank text shows a tip; a split city match goes to handleCityRestriction;
        // the 4S category keyword opens a nearby list. Otherwise a nearby or city-wide query is
        // sent. searchKeyword is stored before each exit that reads it.
        if (SearchController.SingletonHolder.instance.isCityDataUnavailable()) {
            searchKeyword = keyword;
            openNoDataPage();
            return;
        }
        if(ShareManager.getInstance().handleShareCode(keyword)){
            searchKeyword = keyword;
            return;
        }
        searchKeyword = keyword;
        // Text that is empty after trimming never reaches a query; the tip asks for a keyword.
        if(StringUtil.isEmpty(keyword.trim())){
            ToastHelper.showTip("请输入要搜索的关键字");
            return;
        }
        cityRestriction = CityMatcher.getInstance().parseCity(keyword);
        if(handleCityRestriction(cityRestriction)){
            return;
        }
        String keyword4s = Search4sResources.getSearch4sName();
        // Matches only when the keyword equals the 4S category name and differs from the app's own
        // 4S label string; such keywords bypass the text query.
        if (keyword.equals(keyword4s) && !keyword.equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_search_4s))) {
            UMengAnalysis.sendEvent("FD_EVENT_ID_SEARCH", "周边类别搜_" + keyword);
            searchFromHistory(Search4sResources.getSearch4sName());
            return;
        }

        if (nearbyMode) {
            UMengAnalysis.sendEvent("FD_EVENT_ID_SEARCH", "周边关键字搜");
            // Nearby submits always use this visitor source, whatever isFromInput says.
            searchNearby(keyword, "1031");
        } else {
            UMengAnalysis.sendEvent("FD_EVENT_ID_SEARCH", "一框搜关键字搜");
            this.keyword = keyword;
            // isFromInput decides two flags and the source. True means a history request, not
            // user-nearby, source "1010"; false means no history, user-nearby, source "1030". The
            // listeners save history only when the request's isHistory caller parameter is true.
            SearchInfoBean searchInfoBean = new SearchInfoBean();
            searchInfoBean.setHistory(isFromInput);
            searchInfoBean.setUserNearby(!isFromInput);
            searchInfoBean.setVisitorSrc("1010");
            if (!isFromInput) {
                searchInfoBean.setVisitorSrc("1030");
            } else {
                searchInfoBean.setVisitorSrc("1010");
            }
            searchInfoBean.setKeyWords(this.keyword);
            // Without a known city the query goes to Beijing with no search point, so the map
            // centre is not used.
            if (cityName != null) {
                searchInfoBean.setCity(cityName);
                searchInfoBean.setSearchPoint(searchPoint);
            } else {
                searchInfoBean.setCity("北京市");
                searchInfoBean.setSearchPoint(null);
            }
            // A new KeywordQueryListener per query keeps each loading-dialog id separate.
            SearchController.SingletonHolder.instance.searchWithListener(searchInfoBean, new KeywordQueryListener());
        }
    }

    /** 按类别关键字打开周边搜索结果 */
    private void searchFromHistory(String keyword) {

        // Saves the category keyword as a keyword-only history entry, then opens a nearby result
        // list of page type 0 without passing the keyword.
        SearchHistoryBean bean = new SearchHistoryBean();
        bean.setKeyword(keyword);
        SearchHistoryManager.getInstance().saveHistory(bean);

        SearchResultListPage resultListPison = new SearchResultListPage();
        resultListPison.getPageData().setPageType(0);
        resultListPison.getPageData().setNearby(true);
        // (no such page-data field) resultListPison.getPageData().setCategorySearch(true);
        PageManager.go(resultListPison);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the IME search action is handled: the keyboard is hidden and the text submitted as
        // user input. Other actions return false so the default handling applies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            GlobalUtil.hideKeyboard();
            search(searchInput.getText().toString(), true);
            return true;
        }
        return false;
    }

    /** 根据输入内容搜索建议 */
    private void searchText(String keyword) {
        // Blank input becomes a null keyword, which searchSuggest treats as clearing the
        // suggestions; otherwise the trimmed text is stored and sent with the current city.
        keyword = keyword.trim();
        if (TextUtils.isEmpty(keyword)) {
            searchSuggest((String) null, null);
        } else {
            this.keyword = keyword;
            if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                Log.ds(LogTag.QUERY, " -->> , searchCity = " + this.cityName);
            }
            searchSuggest(keyword, this.cityName);
        }
    }

    /**
     * 搜索建议接口
     * @param keyword 关键字
     * @param targetCity 城市
     */
    public void searchSuggest(String keyword, String targetCity) {
        // Offline, a keyword containing "限行" gets a no-network toast instead of suggestions. A
        // share code is handed to ShareManager and ends the request.
        if (!NetStatusManager.getInstance().isConnected() && keyword != null && keyword.contains("限行")) {
            ToastHelper.showToast(R.string.fdnavi_fd_no_net);
            return;
        }
        if(ShareManager.getInstance().handleShareCode(keyword)){
            return;
        }
        SearchInfoBean bean = new SearchInfoBean();
        String city = targetCity;
        // A missing city defaults to "北京".
        if (StringUtil.isNull(city)) {
            city = "北京";
        }
        // A null keyword marks suggestions as cleared and shows history again, so replies still in
        // flight only hide the list.
        if (StringUtil.isNull(keyword)) {
            suggestCleared = true;
            showSuggestList(false);
        } else {
            suggestCleared = false;
            // Each request takes a fresh id. Typing "a" then "ab" issues ids 1 and 2; if the reply
            // for 1 is posted after 2 was issued, its runnable sees 1 != 2 and appends nothing.
            final int requestId = ++suggestRequestId;
            bean.setCity(city);
            bean.setKeyWords(keyword);
            bean.setPageSize(0);
            // Local items are rebuilt right away: the city match first, then at most one history
            // hit. Network suggestions are appended after them when they arrive.
            suggestItems.clear();
            addInverseResult();
            addHistorySuggestion(keyword,city);

            SearchController.SingletonHolder.instance.getSuggests(SearchController.SuggestType.TYPE_KEYWORD, bean,
                    new Listener.GenericListener() {

                        @Override
                        public void onEvent(BaseEventInfo info) {
                            handleSuggestEvent((SearchController.SuggestEventInfo) info);
                        }

                        public void handleSuggestEvent(SearchController.SuggestEventInfo eventInfo) {
                            if (suggestCleared) {
                                showSuggestList(false);
                                return;
                            }
                            SearchController.SuggestStatus status = eventInfo.getEvent();
                            // With no network suggestions, the list is still shown if local items
                            // exist; otherwise it is hidden.
                            if (status == SearchController.SuggestStatus.RESULT_NULL) {
                                if(suggestItems.size()>0){
                                    showSuggestList(true);
                                    GlobalUtil.getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ensureSuggestAdapter();
                                            suggestAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    return;
                                }

                                showSuggestList(false);
                            } else if (status == SearchController.SuggestStatus.RESULT_OK) {
                                showSuggestList(true);
                                final List<Suggest> suggests = eventInfo.getSuggests();
                                final String keyword = eventInfo.getKeyword();
                                // Adapter work is posted to the main handler, since the listener
                                // is not assumed to run on the UI thread.
                                GlobalUtil.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (requestId != suggestRequestId) {
                                            return;
                                        }
                                        suggestItems.addAll(suggests);
                                        ensureSuggestAdapter();
                                        suggestAdapter.setKeyword(keyword);
                                        suggestAdapter.notifyDataSetChanged();
                                    }
                                });

                            } else if (status == SearchController.SuggestStatus.RESULT_NET_ERROR) {
                                if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                                    Log.d(LogTag.QUERY, "网络异常");
                                }
                                // A network error hides the list and shows a tip; the local items
                                // added earlier are not shown.
                                showSuggestList(false);
                                ToastHelper.showTip("网络异常");
                            }
                        }
                    });
        }
    }

    public void showSuggestList(final boolean show) {
        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            Log.d(LogTag.QUERY, "-->>showlist: " + show);
        }
        // Visibility is changed directly on the main thread and posted otherwise, because views
        // may only be touched on the UI thread. The suggestion list and the history-plus-shortcuts
        // area are always shown in opposite states.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            suggestList.setVisibility(show ? View.VISIBLE : View.GONE);
            historyList.setVisibility(show ? View.GONE : View.VISIBLE);
            setShortcutVisible(!show);
        } else {
            GlobalUtil.getHandler().post(new Runnable() {

                @Override
                public void run() {
                    suggestList.setVisibility(show ? View.VISIBLE : View.GONE);
                    historyList.setVisibility(show ? View.GONE : View.VISIBLE);
                    setShortcutVisible(!show);
                }
            });
        }

    }

    private void addHistorySuggestion(String keyword, String city) {
        // Looks up one stored history entry for the keyword and adds it when found; the city
        // argument is not used in the lookup.
        SearchHistoryBean historyBean = SuggestionProviderUtil.findSearchHistoryBean(context, keyword, 5);
        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            Log.d(LogTag.QUERY, " -->>suggest  history: " + (historyBean == null ? "null" : historyBean.toString()));
        }
        if (historyBean != null) {
            suggestItems.add(historyBean);
        }
    }

    /**
     * 城市模糊匹配成功时，把匹配结果加入建议搜索列表
     */
    private void addInverseResult() {
        // Only a fuzzy city match is offered as a suggestion. cityRestriction is parsed in the
        // watcher just before searchText, so it belongs to the current text.
        if (cityRestriction != null && cityRestriction.fuzzyMatched) {
            suggestItems.add(cityRestriction);
        }

    }

    /**
     * Called with the opposite of the suggestion list's visibility, so shortcuts share the screen
     * with history only.
     */
    private void setShortcutVisible(boolean visible) {
        if (visible) {
            shortcutViewer.getContentView().setVisibility(View.VISIBLE);
        } else {
            shortcutViewer.getContentView().setVisibility(View.GONE);
        }
    }

    /**
     * Runs after every edit. Non-empty text shows the clear button and enables search, then stops
     * early when city data is unavailable. Empty text hides the clear button, disables search, and
     * still reaches searchText, which hides the suggestions. The city is parsed before searchText
     * so addInverseResult sees the fresh match.
     */
    public class SearchInputWatcher extends SimpleTextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            final String keyword = s.toString();
            if (keyword.length() > 0) {
                //关键字不为空
                clearButton.setVisibility(View.VISIBLE);
                searchButton.setEnabled(true);
                if (SearchController.SingletonHolder.instance.isCityDataUnavailable()) {
                    return;
                }
            } else {
               clearButton.setVisibility(View.GONE);
               searchButton.setEnabled(false);
            }
            cityRestriction = CityMatcher.getInstance().parseCity(keyword);
            searchText(keyword);

        }
    }


    /**
     * Returning false lets the list still scroll and handle clicks after the keyboard is hidden.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        //用户触摸列表时会隐藏键盘
        GlobalUtil.hideKeyboard();
        return false;
    }

    /**
     * setText("") fires the watcher, which hides suggestions. Clearing the keyword in the page
     * data keeps restoreInputState from refilling the box on the next appear. Visibility and
     * history are then reset directly.
     */
    private void clearInput() {
        searchInput.setText("");
        getSearchData().setKeyword("");
        searchButton.setEnabled(false);
        setShortcutVisible(true);
        historyList.setVisibility(View.VISIBLE);
        suggestList.setVisibility(View.GONE);
        refreshHistory();
    }

    public void addToFavorites(Poi poi){
        FavoriteManager.getInstance().addFavoriteOfType(poi,null);
    }

    public void removeFromFavorites(Poi poi){
        FavoriteManager.getInstance().addSpecialFavorite(poi, null);
    }

    //用关键字搜索附近点
    private void searchNearby(String keyword, final String visitorSrc) {
        // Like search(), it opens the no-data page when city data is unavailable, and sets
        // searchKeyword first because that page reads it.
        if(SearchController.SingletonHolder.instance.isCityDataUnavailable()){
            searchKeyword = keyword;
            openNoDataPage();
            return;
        }
        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            String msg = String.valueOf(currentPoi);
            Log.d(LogTag.QUERY, " -->> , poi = " + msg);
        }
        // Without a centre POI that carries a city, no nearby query is sent. The current city is
        // relocated, the centre POI is requested by reverse geocoding, and the user is asked to
        // try again.
        if (currentPoi == null || StringUtil.isEmpty(currentPoi.getCity())) {
            locateCurrentCity();
            inverseGeocode(searchPoint);
            ToastHelper.showToast("正在获取中心点,请稍后再试...");
        } else {
            // The nearby query uses the centre POI's city and point, marks the request as
            // user-nearby and history, and enables location use.
            SearchInfoBean searchInfoBean = new SearchInfoBean();
            searchInfoBean.setKeyWords(keyword);
            searchInfoBean.setVisitorSrc(visitorSrc);
            if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                Log.d(LogTag.QUERY, " -->> poi.getCity = " + currentPoi.getCity());
            }
            searchInfoBean.setCity(currentPoi.getCity());
            searchInfoBean.setUserNearby(true);
            searchInfoBean.setSearchPoint(currentPoi.getPoint());
            searchInfoBean.setHistory(true);
            searchInfoBean.setUseLocation(true);
            SearchController.SingletonHolder.instance.searchWithListener(searchInfoBean, new NearbyQueryListener());
        }

    }

    /**
     * Hides the city button and its divider together so the input keeps its layout.
     */
    @Monitor(100330)
    public void hideCityEntry() {
        cityButton.setVisibility(View.GONE);
        cityDivider.setVisibility(View.GONE);
    }

    /**
     * Same effect as hideCityEntry: button and divider are hidden.
     */
    @Monitor(100331)
    public void suspendCityEntry() {
        cityButton.setVisibility(View.GONE);
        cityDivider.setVisibility(View.GONE);
    }

    @Monitor(100332)
    public void showCityEntry() {
        // Shows the city entry again unless the page is in nearby mode, where it always stays
        // hidden.
        if (!nearbyMode) { //周边状态不显示
            cityButton.setVisibility(View.VISIBLE);
            cityDivider.setVisibility(View.VISIBLE);
        }
    }

    private void goBack() {
        //从导航进入搜索，点击回退键退回导航
        if (FDNaviController.getInstance().getEnterType() == FDNaviEnterType.FDNaviEnterType_Search) {
            FDNaviController.getInstance().exitNavi();
        } else {
            // Any other entry type simply pops the page stack.
            PageManager.back();
        }
    }

    /**
     * 打开无数据页面
     */
    private void openNoDataPage() {
        // Shows the last submitted keyword on the no-data page.
        SearchOfflineNoDataPage searchOfflineNoDataPage = new SearchOfflineNoDataPage();
        searchOfflineNoDataPage.getPageData().setText(searchKeyword);
        PageManager.go(searchOfflineNoDataPage);
    }

    private void ensureSuggestAdapter() {
        // Built once, on the first posted suggestion result, so it runs on the main thread. It
        // wraps suggestItems itself, which later clears and appends reuse, and attaches the click
        // listeners made in bindViews.
        if (suggestAdapter == null) {
            suggestAdapter = new SearchHistoryAdapter2(suggestItems);
            suggestList.setAdapter(suggestAdapter);
            MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(context);
            suggestList.setLayoutManager(layoutManager);
            suggestAdapter.setOnItemClickListener(suggestItemClickListener);
            suggestAdapter.setOnItemChildClickListener(suggestChildClickListener);
        }
    }
    
    //region ViewerEntry handling
    @Override
    public void onMsg(int key, int arg1, Object obj) {
        // The base handling always runs first; message key 0 additionally opens the login page.
        super.onMsg(key, arg1, obj);
        if (key == 0) {
            PageManager.go(new LoginPage());
        }
    }

    //endregion
    /**
     * 附近-关键字搜的回调
     */
    public class NearbyQueryListener implements Listener.GenericIntListener, PreQueryListener, QueryListener {

        /**
         * Id of the loading dialog shown by start(). onResult and onEvent dismiss that exact
         * dialog, which is why one listener instance is used per query.
         */
        private int loadingId;

        /**
         * Null replies show the empty-result toast and other response types a failure tip. Status
         * 0 optionally saves history, then routes on the main thread: city distributions first,
         * then a single POI, then a result list. The response's toast text is shown whatever the
         * status.
         */
        @Override
        public void onResult(final QueryResponse response) {
            LoadingDialogs.dismissById(loadingId);
            if (response == null) {
                ToastHelper.show(R.string.fdnavi_search_list_empty);
                return;
            }
            if (!(response instanceof NormalQueryResponse)) {
                ToastHelper.showTip("搜索失败，请重试!");
                return;
            }
            final NormalQueryResponse normalResponse = ((NormalQueryResponse) response);
            if (normalResponse.getStatusCode() == 0) {
                NormalQueryRequest currentRequest = normalResponse.getCurrentRequest();
                SearchController instance = SearchController.SingletonHolder.instance;
                Object callerParam = currentRequest.getCallerParam("isHistory");
                // History is saved only when the caller parameter is a Boolean true; a missing or
                // non-Boolean value counts as false.
                boolean isHistory = callerParam != null && callerParam instanceof Boolean ? (boolean) callerParam : false;

                if (isHistory) {
                    String cityName = normalResponse.getCity();
                    // The saved entry carries only the keyword and city, no POI.
                    SearchHistoryBean bean = new SearchHistoryBean();
                    bean.setKeyword(normalResponse.getKeyWord());
                    bean.setLocation(cityName);
                    SearchHistoryManager.getInstance().saveHistory(bean);
                }
                GlobalUtil.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (normalResponse.hasCityDistributions()) {
                            SearchCityDistributionListPage cityDistributionListPage = new SearchCityDistributionListPage();
                            cityDistributionListPage.getPageData().setSearchResponse(normalResponse,true);
                            // (no such page-data field) cityDistributionListPage.getPageData().setCity(SearchMainViewer.this.cityName);
                            cityDistributionListPage.getPageData().setPageType(searchType);
                            PageManager.go(cityDistributionListPage);
                            return;
                        }

                        List<PoiItem> poiItems = normalResponse.getPoiItems();
                        // Exactly one item goes straight to that POI. A region item first fits the
                        // map to its district border before opening the page, and then toasts the
                        // city name.
                        if (poiItems != null && poiItems.size() == 1) {
                            PoiItem poiItem = poiItems.get(0);
                            Poi poi = normalResponse.getPois().get(0);
                            if (poiItem.isKindOfRegion()) {
                                RegionPoiItem city = (RegionPoiItem) poiItem;
                                String districtBorder = CityManager.getInstance().getDistrictBorder(city.adminCode);
                                MapController2.InstanceHolder.INSTANCE.fitWorldArea(GeoUtils.expandRect(GeoUtils.toRect(GeoUtils.parseRectF(districtBorder)), 1.0F));

                                if (searchType == 2) {
                                    MapPoiSelectedPage poiSelectedPage = new MapPoiSelectedPage();
                                    poiSelectedPage.getPageData().setPoi(poi);
                                    PageManager.goForResult(poiSelectedPage, 1001);
                                } else {
                                    SearchPoiDetailPage searchPoiDetailPage = new SearchPoiDetailPage();
                                    searchPoiDetailPage.getPageData().setTag(searchKeyword);
                                    searchPoiDetailPage.getPageData().setSelectedIndex(0);
                                    searchPoiDetailPage.getPageData().setPoiReturn(poi);
                                    PageManager.go(searchPoiDetailPage);
                                }
                                ToastHelper.showToast(String.format(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_go_to_city), poi.getName()));
                            } else {
                                if (searchType == 2) {
                                    MapPoiSelectedPage poiSelectedPage = new MapPoiSelectedPage();
                                    poiSelectedPage.getPageData().setPoi(poi);
                                    PageManager.goForResult(poiSelectedPage, 1001);
                                } else {
                                    SearchPoiDetailPage searchPoiDetailPage = new SearchPoiDetailPage();
                                    searchPoiDetailPage.getPageData().setSelectedIndex(0);
                                    searchPoiDetailPage.getPageData().setTag(searchKeyword);
                                    searchPoiDetailPage.getPageData().setPoiReturn(poi);
                                    PageManager.go(searchPoiDetailPage);
                                }
                            }
                        } else {
                            // Reached with no items or more than one. A total of 0 shows the empty
                            // toast; for example 12 items open the list.
                            if (normalResponse.getPageNumInfo().getTotleCount() == 0) {
                                ToastHelper.show(R.string.fdnavi_search_list_empty);
                                return;
                            }
                            // Page type 2 opens the result list for a POI selection with request
                            // code 1001. Other types open a plain list.
                            if (searchType == 2) {
                                SearchResultListPage resultListPage = new SearchResultListPage();
                                resultListPage.getPageData().setSearchResponse(normalResponse,true);
                                // (no such page-data field) resultListPage.getPageData().setKeywordSearch(true);
                                resultListPage.getPageData().setNearby(true);
                                resultListPage.getPageData().setOldCity(SearchMainViewer.this.cityName);
                                resultListPage.getPageData().setPageType(2);
                                PageManager.goForResult(resultListPage, 1001);
                            }else {
                                SearchResultListPage resultListPage = new SearchResultListPage();
                                resultListPage.getPageData().setSearchResponse(normalResponse,true);
                                // (no such page-data field) resultListPage.getPageData().setKeywordSearch(true);
                                resultListPage.getPageData().setNearby(true);
                                resultListPage.getPageData().setOldCity(SearchMainViewer.this.cityName);
                                resultListPage.getPageData().setPageType(1);
                                PageManager.go(resultListPage);
                            }
                        }
                    }
                });
            }
            // Runs on the calling thread right after the routing is posted, so the toast can
            // appear before the new page.
            if (!StringUtil.isNull(normalResponse.getToastStr())) {
                ToastHelper.showTip(normalResponse.getToastStr());
            }

        }

        @Override
        public void start(NormalQueryRequest request) {
            // The loading dialog is cancelable; cancelling it cancels this request.
            loadingId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {

                @Override
                public void onCancel() {
                    request.cancel();
                }
            }, R.string.fdnavi_fd_search_loading);
        }

        @Override
        public void onEvent(int type) {
            // Any non-zero event type ends the wait as an empty result.
            if (type != 0) {
                LoadingDialogs.dismissById(loadingId);
                ToastHelper.show(R.string.fdnavi_search_list_empty);
            }
        }
    }

    /** 搜索关键字的回调 */
    class KeywordQueryListener implements Listener.GenericIntListener, PreQueryListener, QueryListener {

        /**
         * Same role as in NearbyQueryListener: ties this query to the loading dialog it shows and
         * later dismisses.
         */
        private int loadingId;

        /**
         * Same flow as the nearby listener, with two changes. A response naming a current district
         * marks its request with the put-city caller parameter, and result lists are opened as
         * non-nearby, with page type 0 outside selection mode.
         */
        @Override
        public void onResult(final QueryResponse response) {

            LoadingDialogs.dismissById(loadingId);
            if (response == null) {
                ToastHelper.show(R.string.fdnavi_search_list_empty);
                return;
            }
            if (!(response instanceof NormalQueryResponse)) {
                ToastHelper.showTip("搜索失败，请重试!");
                return;
            }

            final NormalQueryResponse normalResponse = ((NormalQueryResponse) response);
            // The flag is added to the response's request before the status check, so it is also
            // set on replies with a non-zero status.
            if (normalResponse.getCurrentDistrict() != null) {
                NormalQueryRequest normalQueryRequest = normalResponse.getCurrentRequest();
                normalQueryRequest.putCallerParam("key_for_search_put_city", true);
            }
            if (normalResponse.getStatusCode() == 0) {
                NormalQueryRequest currentRequest = normalResponse.getCurrentRequest();
                SearchController instance = SearchController.SingletonHolder.instance;
                Object callerParam = currentRequest.getCallerParam("isHistory");
                boolean isHistory = callerParam != null && callerParam instanceof Boolean ? (boolean) callerParam : false;

                if (isHistory) {
                    String cityName = normalResponse.getCity();
                    SearchHistoryBean bean = new SearchHistoryBean();
                    bean.setKeyword(normalResponse.getKeyWord());
                    bean.setLocation(cityName);
                    SearchHistoryManager.getInstance().saveHistory(bean);
                }
                GlobalUtil.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (normalResponse.hasCityDistributions()) {
                            SearchCityDistributionListPage cityDistributionListPage = new SearchCityDistributionListPage();
                            cityDistributionListPage.getPageData().setSearchResponse(normalResponse,true);
                            // (no such page-data field) cityDistributionListPage.getPageData().setCity(SearchMainViewer.this.cityName);
                            cityDistributionListPage.getPageData().setPageType(searchType);
                            PageManager.go(cityDistributionListPage);
                            return;
                        }

                        List<PoiItem> poiItems = normalResponse.getPoiItems();
                        // One item opens that POI directly; a region item also fits the map to its
                        // district and shows the city toast.
                        if (poiItems != null && poiItems.size() == 1) {
                            PoiItem poiItem = poiItems.get(0);
                            Poi poi = normalResponse.getPois().get(0);
                            if (poiItem.isKindOfRegion()) {
                                RegionPoiItem city = (RegionPoiItem) poiItem;
                                String districtBorder = CityManager.getInstance().getDistrictBorder(city.adminCode);
                                MapController2.InstanceHolder.INSTANCE.fitWorldArea(GeoUtils.expandRect(GeoUtils.toRect(GeoUtils.parseRectF(districtBorder)), 1.0F));

                                if (searchType == 2) {
                                    MapPoiSelectedPage poiSelectedPage = new MapPoiSelectedPage();
                                    poiSelectedPage.getPageData().setPoi(poi);
                                    PageManager.goForResult(poiSelectedPage, 1001);
                                } else {
                                    SearchPoiDetailPage searchPoiDetailPage = new SearchPoiDetailPage();
                                    searchPoiDetailPage.getPageData().setTag(searchKeyword);
                                    searchPoiDetailPage.getPageData().setSelectedIndex(0);
                                    searchPoiDetailPage.getPageData().setPoiReturn(poi);
                                    PageManager.go(searchPoiDetailPage);
                                }
                                ToastHelper.showToast(String.format(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_go_to_city), poi.getName()));
                            } else {
                                if (searchType == 2) {
                                    MapPoiSelectedPage poiSelectedPage = new MapPoiSelectedPage();
                                    poiSelectedPage.getPageData().setPoi(normalResponse.getPois().get(0));
                                    PageManager.goForResult(poiSelectedPage, 1001);
                                } else {
                                    SearchPoiDetailPage searchPoiDetailPage = new SearchPoiDetailPage();
                                    searchPoiDetailPage.getPageData().setSelectedIndex(0);
                                    searchPoiDetailPage.getPageData().setTag(searchKeyword);
                                    searchPoiDetailPage.getPageData().setPoiReturn(normalResponse.getPois().get(0));
                                    PageManager.go(searchPoiDetailPage);
                                }
                            }
                        } else {
                            // With zero or several items, an empty total shows the toast;
                            // otherwise the list opens, for a result under code 1001 when
                            // searchType is 2.
                            if (normalResponse.getPageNumInfo().getTotleCount() == 0) {
                                ToastHelper.show(R.string.fdnavi_search_list_empty);
                                return;
                            }
                            if (searchType == 2) {
                                SearchResultListPage resultListPage = new SearchResultListPage();
                                resultListPage.getPageData().setSearchResponse(normalResponse,true);
                                // (no such page-data field) resultListPage.getPageData().setKeywordSearch(true);
                                resultListPage.getPageData().setNearby(false);
                                resultListPage.getPageData().setOldCity(SearchMainViewer.this.cityName);
                                resultListPage.getPageData().setPageType(2);
                                PageManager.goForResult(resultListPage, 1001);
                            } else {
                                SearchResultListPage resultListPage = new SearchResultListPage();
                                resultListPage.getPageData().setSearchResponse(normalResponse,true);
                                resultListPage.getPageData().setOldCity(SearchMainViewer.this.cityName);
                                resultListPage.getPageData().setPageType(0);
                                resultListPage.getPageData().setNearby(false);
                                // (no such page-data field) resultListPage.getPageData().setKeywordSearch(true);
                                PageManager.go(resultListPage);
                            }
                        }
                    }
                });
            }
            // The response's own toast text is shown even when routing was also posted.
            if (!StringUtil.isNull(normalResponse.getToastStr())) {
                ToastHelper.showTip(normalResponse.getToastStr());
            }

        }

        @Override
        public void start(NormalQueryRequest request) {
            // Cancelling the loading dialog cancels the keyword request it belongs to.
            loadingId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {

                @Override
                public void onCancel() {
                    request.cancel();
                }
            }, R.string.fdnavi_fd_search_loading);
        }

        @Override
        public void onEvent(int type) {
            // A non-zero event closes this query's dialog and reports an empty result.
            if (type != 0) {
                LoadingDialogs.dismissById(loadingId);
                ToastHelper.show(R.string.fdnavi_search_list_empty);
            }
        }
    }
}

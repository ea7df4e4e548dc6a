/*
 * A location picker shown over the map: the user searches, picks from history or suggestions, uses
 * the current location, or chooses on the map, and the chosen point is stored as a favorite or
 * special point. Typing drives a history lookup and a suggestion query that both fill the shared
 * historyItems list shown by ChoosePointAdapter; an empty box shows saved history instead. Row
 * taps open the map confirmation page for a result, while the add icon and the my-location button
 * store the point through handleFavoriteChoice and close via returnResult. Full keyword searches
 * run through SearchQueryListener, which opens a city distribution page or a result list page.
 * onStart reads views that appear binds, so it relies on appear having run its setup first.
 */
package com.fenmerex.navi.viewer.setting;

import android.app.Activity;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmerex.navi.page.map.MapPoiSelectedFavoritePage;
import com.fenmerex.navi.page.route.RouteManagerPage;
import com.fenmerex.navi.page.search.SearchCityDistributionListPage;
import com.fenmerex.navi.page.search.SearchResultListPage;
import com.fenmerex.navi.page.setting.ChoosePointPage;
import com.fenmerex.navi.page.setting.FavoritePage;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.FavoriteManager;
import com.fenmerex.navi.utils.HighlightUtil;
import com.fenmerex.navi.utils.SearchHistoryManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.bean.search.SearchHistoryBean;
import com.ellaza.android.bean.search.SearchInfoBean;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.SearchController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageData;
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
import com.ellaza.fenmerex.uds.UDSEventManager;
import com.umeng.social.UMengAnalysis;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the buttons and its own touch listener for the list, so
 * onClick and onTouch dispatch on the view id.
 */
public class ChoosePointViewer extends MapOverlayViewer implements View.OnClickListener, View.OnTouchListener {


    /**
     * Request code used by every goForResult call in this class (map confirmation and result
     * list), so both kinds of result come back under the same code.
     */
    public static final int REQUEST_CODE_PICK_POI = 1001;
    Poi pendingPoi;
    private RelativeLayout backLayout;
    private LinearLayout myLocationLayout;
    private LinearLayout mapChooseLayout;
    private TextView searchButton;
    private EditText searchInput;
    private ImageView clearButton;
    private RecyclerView historyRecyclerView;
    private ChoosePointAdapter adapter;
    /**
     * Copied from the ChoosePointPage data on every appear. handleFavoriteChoice branches on it: 0
     * adds a general favorite, 1, 3 and 100002 go to addFavoriteOfType, 2, 4 and 100003 go to
     * addSpecialFavorite, and any other value stores nothing.
     */
    private int pageType;
    /**
     * Created in appear; the suggestion listener posts its delayed adapter refresh through it.
     */
    Handler handler;
    private String unusedText;
    /**
     * Backing list of the adapter, passed by reference, so clearing or filling it followed by
     * notifyDataSetChanged updates the rows. It mixes SearchHistoryBean, Suggest and Poi objects,
     * and every click handler and convert must check which one it holds.
     */
    private ArrayList<Object> historyItems = new ArrayList<>();
    /**
     * Last text sent for suggestions or a search; suggestion results whose keyword differs from it
     * are discarded.
     */
    private String keyword = null;
    /**
     * Name of the city at the map center, set by locateCity or querySuggestions. While it is null,
     * search sends an empty city and no search point.
     */
    private String city = null;
    Poi lastPoi;
    private boolean searching = false;
    /**
     * Reset to 0 on every text change and sent as the page number of each suggestion query.
     */
    private int pageNum = 0;

    /**
     * Both branches use the same portrait layout; only the highlight-route branch also registers
     * it as the landscape layout and declares two layouts.
     */
    @Override
    protected void setMyViewerParam() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdsetting_choose_point_por;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_choose_point_por;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdsetting_choose_point_por;
            myViewerParam.layoutCount = 1;
        }

    }

    /**
     * pageType is refreshed on every appear, but views, listeners and the adapter are created only
     * when isInitView() reports a fresh view.
     */
    @Override
    public void appear() {
        // Assumes the owning page is a ChoosePointPage; any other page type throws
        // ClassCastException here.
        pageType = ((ChoosePointPage) getPage()).getPageData().getType();
        if (isInitView()) {
            View view = this.getContentView();
            backLayout = (RelativeLayout) view.findViewById(R.id.btn_back);
            searchButton = (TextView) view.findViewById(R.id.btn_search);
            myLocationLayout = (LinearLayout) view.findViewById(R.id.btn_my_location);
            mapChooseLayout = (LinearLayout) view.findViewById(R.id.btn_map_choose);
            historyRecyclerView = (RecyclerView) view.findViewById(R.id.rv_history);
            searchInput = (EditText) view.findViewById(R.id.edt_search);
            clearButton = (ImageView) view.findViewById(R.id.btn_clear);
            backLayout.setOnClickListener(this);
            mapChooseLayout.setOnClickListener(this);
            myLocationLayout.setOnClickListener(this);
            searchButton.setOnClickListener(this);
            historyRecyclerView.setOnTouchListener(this);
            clearButton.setOnClickListener(this);
            // new Handler() binds to the Looper of the thread running appear, which is where the
            // delayed suggestion refresh later runs.
            handler = new Handler();
            adapter = new ChoosePointAdapter(historyItems);
            historyRecyclerView.setAdapter(adapter);
            MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(getContext());
            historyRecyclerView.setLayoutManager(myLinearLayoutManager);
            // Fires for the add icon, the only child view that convert registers with
            // addOnClickListener. The clone is what gets stored as a favorite, while the uncloned
            // POI goes into the page data returned to the caller.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    FavoritePage.FavoritePageData data = new FavoritePage.FavoritePageData();
                    data.setPageType(pageType);
                    Object object = historyItems.get(position);
                    Poi poi = null;
                    if (object instanceof SearchHistoryBean) {
                        Poi tmpPOI = ((SearchHistoryBean) object).getPoi();
                        poi = Poi.clonePOI(tmpPOI);
                        data.setPoi(tmpPOI);
                    }
                    if (object instanceof Suggest) {
                        Poi tmpPOI = Poi.suggest2Poi((Suggest) object);
                        poi = Poi.clonePOI(tmpPOI);
                        data.setPoi(tmpPOI);
                    }
                    if (object instanceof Poi) {
                        poi = Poi.clonePOI((Poi) object);
                        data.setPoi((Poi) object);
                    }
                    handleFavoriteChoice(poi, data);
                }
            });

            // Rows that carry a POI open the map confirmation page; history rows without a POI and
            // suggestions without a location start a keyword search instead.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    MapPoiSelectedFavoritePage mapPoiSelectedFavoritePage = new MapPoiSelectedFavoritePage();
                    List<Object> data = adapter.getData();
                    Object object = data.get(position);
                    Poi poi = null;
                    if (object instanceof SearchHistoryBean) {
                        SearchHistoryBean searchHistoryBean = (SearchHistoryBean) object;
                        poi = searchHistoryBean.getPoi();
                        if (poi == null) {
                            // The watcher is detached while the keyword is written into the box;
                            // otherwise afterTextChanged would clear the list and start a
                            // suggestion query for the same text, competing with the search
                            // started next.
                            searchInput.removeTextChangedListener(textWatcher);
                            searchInput.setText(searchHistoryBean.getKeyword());
                            search(searchHistoryBean.getKeyword(), true);
                            searchInput.addTextChangedListener(textWatcher);
                        }
                    } else if (object instanceof Suggest) {
                        Suggest suggest = (Suggest) object;
                        // A suggestion counts as a concrete place only when showLocation is
                        // non-empty, the same test convert uses to show the add icon.
                        if (!StringUtil.isEmpty(suggest.getShowLocation())) {
                            poi = Poi.suggest2Poi((Suggest) object);
                        } else {
                            search(suggest.getName(), true);
                        }

                    } else if (object instanceof Poi) {
                        poi = (Poi) object;

                    }
                    // Only a resolved POI opens the map page; when a search was started instead,
                    // poi is still null and nothing is navigated here.
                    if (poi != null) {
                        mapPoiSelectedFavoritePage.getPageData().setPoi(poi);
                        mapPoiSelectedFavoritePage.getPageData().setType(pageType);
                        PageManager.goForResult(mapPoiSelectedFavoritePage, REQUEST_CODE_PICK_POI);

                    }

                }

            });
            // The watcher is attached only after setup, and locateCity runs last so city is known
            // before the first query the user triggers.
            showKeyboard();
            searchInput.addTextChangedListener(textWatcher);
            locateCity();
        }

    }

    /**
     * Focus is requested first so the soft keyboard attaches to the search box when toggled.
     */
    public void showKeyboard() {
        searchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) GlobalUtil.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Brings the list and buttons back in line with the box's current text: empty text reloads
     * history and disables search, while existing text keeps the current rows and enables search.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (StringUtil.isEmpty(searchInput.getText().toString())) {
            loadHistory();
            clearButton.setVisibility(View.GONE);
            searchButton.setEnabled(false);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            searchButton.setEnabled(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Resolves the city at the map center and records it as SearchController's last city; when
     * CityManager throws CityNoExistException it falls back to that stored last city. If both give
     * null, the city field keeps its previous value.
     */
    private void locateCity() {
        PoiCity city = null;
        Point point = MapController2.InstanceHolder.INSTANCE.getMapCenter();
        try {
            city = CityManager.getInstance().getCityObjByPoint(point);
            SearchController.SingletonHolder.instance.setLastCity(city);
        } catch (CityManager.CityNoExistException e) {
            e.printStackTrace();
            city = SearchController.SingletonHolder.instance.getLastCity();
        }

        if (city != null) {
            this.city = city.getName();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            PageManager.back();

        } else if (v.getId() == R.id.btn_search) {
            // Only exactly empty text is ignored here; whitespace-only text reaches search, which
            // trims it and shows a toast.
            if (searchInput.getText().toString().equals("")) {
                return;
            }
            search(searchInput.getText().toString(), true);

        } else if (v.getId() == R.id.btn_my_location) {
            // getLastLocation answers through a callback, so the screen may already be leaving;
            // the isNeedUse() check is the same guard returnResult applies before navigating.
            LocationController.InstanceHolder.instance.getLastLocation(new LocationController.PoiCallback() {
                @Override
                public void onPoiReceived(Poi poi) {
                    if (isNeedUse()) {
                        return;
                    }

                    // A named location gets its custom name cleared to "", so the stored point
                    // shows its own name.
                    if (poi.getName() != null && !poi.getName().equals("")) {
                        poi.setCustomName("");
                    }
                    FavoritePage.FavoritePageData favoritePageData = new FavoritePage.FavoritePageData();
                    favoritePageData.setPoi(poi);
                    handleFavoriteChoice(poi, favoritePageData);
                }
            });
        } else if (v.getId() == R.id.btn_map_choose) {
            // A null POI starts the map page without a preset point, letting the user choose
            // freely.
            MapPoiSelectedFavoritePage mapPoiSelectedFavoritePage = new MapPoiSelectedFavoritePage();
            mapPoiSelectedFavoritePage.getPageData().setPoi((Poi) null);
            mapPoiSelectedFavoritePage.getPageData().setType(pageType);
            PageManager.goForResult(mapPoiSelectedFavoritePage, REQUEST_CODE_PICK_POI);

        } else if (v.getId() == R.id.btn_clear) {
            clearInput();
        }
    }

    /**
     * Setting "" also fires textWatcher, which reloads history, hides the clear button and
     * disables search.
     */
    private void clearInput() {
        loadHistory();
        searchInput.setText("");
    }

    /**
     * Stores poi according to pageType, then returns data to the caller. onConfirm and onFinish
     * both end in returnResult, while onCancel leaves this screen open; the home/company branches
     * also report the POI's address to UDSEventManager.
     */
    private void handleFavoriteChoice(Poi poi, PageData data) {


        if (pageType == 0) {
            // Only the general-favorite path checks capacity; when full it shows a toast and
            // stores nothing.
            if (FavoriteManager.getInstance().isFavoriteFull()) {
                ToastHelper.showToast(R.string.fdnavi_fd_favorite_add_full);
                return;
            }
            FavoriteManager.getInstance().addFavorite(getContext(), poi, new FavoriteManager.FavoriteCallback() {
                @Override
                public void onConfirm() {
                    returnResult(data);
                }

                @Override
                public void onFinish() {
                    returnResult(data);
                }

                @Override
                public void onCancel() {

                }
            });

        } else if (pageType == 3 || pageType == 1 || pageType == 100002) {
            FavoriteManager.getInstance().addFavoriteOfType(poi, new FavoriteManager.FavoriteCallback() {
                @Override
                public void onConfirm() {
                    returnResult(data);
                    UDSEventManager.getInstance().addFavoriteHome(poi.getAddress());
                }

                @Override
                public void onFinish() {
                    returnResult(data);
                    UDSEventManager.getInstance().addFavoriteHome(poi.getAddress());
                }

                @Override
                public void onCancel() {

                }
            });

        } else if (pageType == 4 || pageType == 2 || pageType == 100003) {

            FavoriteManager.getInstance().addSpecialFavorite(poi, new FavoriteManager.FavoriteCallback() {
                @Override
                public void onConfirm() {
                    returnResult(data);
                    UDSEventManager.getInstance().addFavoriteCompany(poi.getAddress());
                }

                @Override
                public void onFinish() {
                    returnResult(data);
                    UDSEventManager.getInstance().addFavoriteCompany(poi.getAddress());
                }

                @Override
                public void onCancel() {

                }
            });

        }

    }

    /**
     * For 100002 and 100003 it unwinds straight to a RouteManagerPage without setting a result.
     * Otherwise RESULT_OK and data are set on the current back-stack entry before popping it, so
     * the previous page receives them on return.
     */
    private void returnResult(PageData data) {
        if (isNeedUse()) {
            return;
        }

        if (pageType == 100002 || pageType == 100003) {
            PageManager.back2Page(new RouteManagerPage());
        } else {
            BackStackManager.getInstance().getCurrent().setResult(Activity.RESULT_OK, data);
            PageManager.back();

        }
    }


    /**
     * Builds a SearchInfoBean and starts an asynchronous search whose outcome is handled by a new
     * SearchQueryListener. The history flag decides whether the search is recorded, whether it is
     * marked user-nearby (only when history is false), and which of the two source codes is sent.
     * Every call in this class passes true.
     */
    public void search(String keyword, boolean history) {
        UMengAnalysis.sendEvent(
                "FD_EVENT_ID_SEARCH",
                "\u4e00\u6846\u641c\u5173\u952e\u5b57\u641c");
        // Trimming here means "   " is rejected with a toast and no query is sent.
        if (StringUtil.isEmpty(keyword.trim())) {
            ToastHelper.showToast("\u8bf7\u8f93\u5165\u8981\u641c\u7d22\u7684\u5173\u952e\u5b57");
            return;
        } else {
            // The keyword is stored untrimmed, unlike onInputChanged, which trims before storing.
            this.keyword = keyword;
            SearchInfoBean request = new SearchInfoBean();
            request.setHistory(history);
            request.setUserNearby(!history);
            request.setVisitorSrc("1010");
            if (!history) {
                request.setVisitorSrc("1030");
            } else {
                request.setVisitorSrc("1010");
            }

            request.setKeyWords(this.keyword);
            // With a known city the map center becomes the search point; without one the request
            // carries an empty city and a null point.
            if (city != null) {
                request.setCity(city);
                request.setSearchPoint(MapController2.InstanceHolder.INSTANCE.getMapCenter());

            } else {
                request.setCity("");
                request.setSearchPoint(null);

            }
            SearchController.SingletonHolder.instance.searchWithListener(request, new SearchQueryListener());
        }
    }

    /**
     * Any touch on the list hides the keyboard. Returning false leaves the event unconsumed, so
     * scrolling and row clicks still work.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        GlobalUtil.hideKeyboard();
        return false;
    }

    /**
     * Rebuilds the list from stored history (fetched with an argument of 5). Entries at index 0–49
     * are shown only if they carry a POI; entries from index 50 onward are deleted. Example: 60
     * entries, 30 of them in the first 50 with a POI, gives 30 rows and 10 entries removed.
     */
    private void loadHistory() {
        historyItems.clear();
        // Notifying right after clear keeps the adapter in step with the emptied list before it is
        // refilled.
        adapter.notifyDataSetChanged();

        List<SearchHistoryBean> historyList = SuggestionProviderUtil.getAllKeywords(GlobalUtil.getContext(), 5);
        for (int i = 0; i < historyList.size(); i++) {
            SearchHistoryBean searchHistoryBean = historyList.get(i);
            if (i < 50) {
                if (searchHistoryBean.getPoi() != null) {
                    historyItems.add(searchHistoryBean.getPoi());
                }
            }
            if (i >= 50) {
                SearchHistoryManager.getInstance().removeHistory(historyList.get(i));
            }
        }
        // convert assigns this flag again for every row it binds, so this value holds only until
        // the first row is drawn.
        adapter.setShowAddIcon(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are required by the interface.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit starts from an empty list and the first suggestion page, so rows for the
            // previous text never mix with the new ones.
            historyItems.clear();
            adapter.notifyDataSetChanged();
            pageNum = 0;
            if (StringUtil.isEmpty(s.toString())) {
                loadHistory();
                clearButton.setVisibility(View.GONE);
                searchButton.setEnabled(false);
            } else {
                onInputChanged(s.toString());
                clearButton.setVisibility(View.VISIBLE);
                searchButton.setEnabled(true);
            }
        }

    };

    /**
     * Whitespace-only text calls querySuggestions with null keywords, which sends nothing, and
     * keyword keeps its old value; the list stays as the watcher cleared it.
     */
    private void onInputChanged(String text) {
        text = text.trim();
        if (TextUtils.isEmpty(text)) {
            querySuggestions(null, null);
        } else {
            keyword = text;
            querySuggestions(keyword, city);
        }
    }

    /**
     * The city argument is replaced by the map-center city whenever CityManager resolves one, and
     * that name is also saved in the field; on failure the passed value is kept, and null becomes
     * "". With keywords present it shows the matching history entry first, then asks for 20
     * suggestions, which suggestListener appends after it.
     */
    public void querySuggestions(String keyWords, String city) {
        SearchInfoBean useBean = new SearchInfoBean();
        useBean.setPageSize(20);
        useBean.setPageNum(pageNum);
        try {
            city = CityManager.getInstance().getCityObjByPoint(MapController2.InstanceHolder.INSTANCE.getMapCenter()).getName();
            this.city = city;
        } catch (CityManager.CityNoExistException e) {
            e.printStackTrace();
        }
        if (StringUtil.isNull(city)) {
            city = "";
        }
        if (!StringUtil.isNull(keyWords)) {
            useBean.setCity(city);
            useBean.setKeyWords(keyWords);
            findHistory(keyWords, city);
            SearchController.SingletonHolder.instance.getSuggests(SearchController.SuggestType.TYPE_KEYWORD, useBean, suggestListener);
        }
    }

    /**
     * Replaces the list with at most one stored history entry matching the keywords, so that entry
     * sits above the suggestions appended later.
     */
    private void findHistory(String keyWords, String city) {
        SearchHistoryBean historyBean = SuggestionProviderUtil.findSearchHistoryBean(GlobalUtil.getContext(), keyWords, 5);
        historyItems.clear();
        if (historyBean != null) {
            historyItems.add(historyBean);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Receives suggestion results from SearchController. RESULT_NULL is ignored, RESULT_OK appends
     * the suggestions for the current keyword, and a network error shows a toast.
     */
    Listener.GenericListener<SearchController.SuggestEventInfo> suggestListener = new Listener.GenericListener() {
        @Override
        public void onEvent(BaseEventInfo event) {
            handleSuggest((SearchController.SuggestEventInfo) event);

        }

        @SuppressWarnings("unchecked")
        public void handleSuggest(SearchController.SuggestEventInfo suggestEventInfo) {
            SearchController.SuggestStatus event = suggestEventInfo.getEvent();
            if (event != SearchController.SuggestStatus.RESULT_NULL) {
                if (event == SearchController.SuggestStatus.RESULT_OK) {
                    // Suggestions for an older keyword are dropped, not added to the current list.
                    if (!TextUtils.equals(suggestEventInfo.getKeyword(), keyword)) {
                        return;
                    }
                    // Assumes getSuggests returns an ArrayList of Suggest; any other list type
                    // throws ClassCastException here.
                    ArrayList<Suggest> list = (ArrayList<Suggest>) suggestEventInfo.getSuggests();
                    historyItems.addAll(list);
                    // The refresh is posted through handler with a 10 ms delay instead of running
                    // inside the callback, so it runs on appear's thread after this event returns.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    }, 10);
                } else if (event == SearchController.SuggestStatus.RESULT_NET_ERROR) {
                    ToastHelper.showToast("");
                }
            }
        }

    };


    /**
     * Insets each item by 1 pixel on every side and draws a 2-pixel line in the divider color
     * along the bottom edge of each visible child.
     */
    public class ListDividerDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = 1;
            outRect.bottom = 1;
            outRect.left = 1;
            outRect.right = 1;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            Paint dividerPaint = new Paint();
            int dividerHeight = 2;
            dividerPaint.setStrokeWidth(dividerHeight);
            dividerPaint.setColor(parent.getContext().getResources().getColor(R.color.fdnavi_offline_list_divider));
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);

                // The line runs from the child's left edge to its right edge at its bottom, stopY,
                // using the child's current x/y so it follows translated items.
                float startX = view.getX();
                float startY = view.getY();
                float stopX = startX + view.getWidth();
                float stopY = startY + view.getHeight();
                // no divider below the last item
                if (i < childCount - 1) {
                    c.drawLine(startX, stopY, stopX, stopY, dividerPaint);
                }
            }
            super.onDraw(c, parent, state);
        }
    }

    /**
     * Binds every item type to the same favorite row layout. The list passed in is historyItems,
     * so items and the adapter data are that same list.
     */
    public class ChoosePointAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
        boolean showAddIcon;
        List<Object> items;

        public ChoosePointAdapter(List<Object> data) {
            super(R.layout.fdnavi_fditem_favotite, data);
            items = data;
        }

        /**
         * Picks the icon, add-icon visibility, name and address by item type. History entries
         * without a POI and suggestions without showLocation get the alternate icon and no add
         * icon, matching the click handlers that search for those rows instead of storing them.
         */
        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            StringBuilder addressBuilder = new StringBuilder();
            String name = "";
            if (item instanceof SearchHistoryBean) {
                SearchHistoryBean searchHistoryBean = (SearchHistoryBean) item;
                Poi poi = searchHistoryBean.getPoi();
                name = searchHistoryBean.getKeyword();
                if (poi != null) {
                    addressBuilder.append(poi.getAddress());
                    helper.setImageResource(R.id.iv_favorite_icon, R.drawable.fdnavi_ic_search_main01_n_portrait);
                    showAddIcon = true;

                } else {
                    helper.setImageResource(R.id.iv_favorite_icon, R.drawable.fdnavi_ic_search_main03_n_portrait);
                    showAddIcon = false;
                }
            } else if (item instanceof Suggest) {
                Suggest suggest = (Suggest) item;
                name = suggest.getName();
                if (!StringUtil.isEmpty(suggest.getShowLocation())) {
                    suggest.getType();
                    addressBuilder.append(suggest.getAddress());
                    helper.setImageResource(R.id.iv_favorite_icon, R.drawable.fdnavi_ic_search_main01_n_portrait);
                    showAddIcon = true;
                } else {
                    helper.setImageResource(R.id.iv_favorite_icon, R.drawable.fdnavi_ic_search_main03_n_portrait);
                    showAddIcon = false;

                }

            } else if (item instanceof Poi) {
                Poi poi = (Poi) item;
                if (poi != null) {
                    name = poi.getName();
                    addressBuilder.append(poi.getAddress());
                    helper.setImageResource(R.id.iv_favorite_icon, R.drawable.fdnavi_ic_search_main01_n_portrait);
                    showAddIcon = true;
                }
            }

            helper.setVisible(R.id.iv_favorite_add, showAddIcon)
                    .addOnClickListener(R.id.iv_favorite_add);
            // The name is highlighted wherever it contains the current search text, in the blue
            // search color.
            SpannableString spannableString = HighlightUtil.highlight(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_search_text_color_blue), name, searchInput.getText().toString());
            // With no address only the single-line name view is shown; otherwise the name and
            // address views replace it.
            if (StringUtil.isEmpty(addressBuilder.toString())) {
                helper.setVisible(R.id.tv_favorite_name, false);
                helper.setVisible(R.id.tv_favorite_address, false);
                helper.setVisible(R.id.tv_poi_name2, true);
                helper.setText(R.id.tv_poi_name2, spannableString);
            } else {
                helper.setVisible(R.id.tv_favorite_name, true);
                helper.setText(R.id.tv_favorite_name, spannableString);
                helper.setVisible(R.id.tv_favorite_address, true);
                helper.setText(R.id.tv_favorite_address, addressBuilder);
                helper.setVisible(R.id.tv_poi_name2, false);

            }
        }

        public void setShowAddIcon(boolean flag) {
            showAddIcon = flag;
        }
    }

    /**
     * One instance serves one search. start shows a cancellable loading dialog, and cancelling it
     * cancels the request; onResult and a non-zero onEvent status both dismiss that dialog by its
     * id and report the outcome.
     */
    class SearchQueryListener implements Listener.GenericIntListener, PreQueryListener, QueryListener {

        /**
         * Id returned by LoadingDialogs.show, kept so only this search's dialog is dismissed.
         */
        private int loadingId;

        @Override
        public void onEvent(int statusCode) {
            if (statusCode != 0) {
                LoadingDialogs.dismissById(loadingId);
                ToastHelper.showToast(R.string.fdnavi_search_list_empty);
            }
        }

        @Override
        public void start(NormalQueryRequest request) {
            loadingId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
                @Override
                public void onCancel() {
                    request.cancel();
                }
            }, R.string.fdnavi_fd_search_loading);
        }

        @Override
        public void onResult(QueryResponse result) {
            LoadingDialogs.dismissById(loadingId);
            if (result == null) {
                ToastHelper.showToast(R.string.fdnavi_search_list_empty);
                return;
            }
            if (result instanceof NormalQueryResponse) {
                final NormalQueryResponse normalQueryResponse = (NormalQueryResponse) result;
                if (normalQueryResponse.getCurrentDistrict() != null) {
                    // A response that names a current district marks its request with a caller
                    // parameter.
                    normalQueryResponse.getCurrentRequest().putCallerParam("key_for_search_put_city", true);
                }
                if (normalQueryResponse.getStatusCode() == 0) {

                    NormalQueryRequest currentRequest = normalQueryResponse.getCurrentRequest();
                    SearchController instance = SearchController.SingletonHolder.instance;
                    Object callerParam = currentRequest.getCallerParam("isHistory");
                    // Only a Boolean true stored under "isHistory" counts; a missing or
                    // non-Boolean value means the keyword and city are not saved to history.
                    boolean isHistory = callerParam != null && callerParam instanceof Boolean ? (boolean) callerParam : false;
                    if (isHistory) {
                        SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
                        searchHistoryBean.setKeyword(normalQueryResponse.getKeyWord());
                        searchHistoryBean.setLocation(normalQueryResponse.getCity());
                        SearchHistoryManager.getInstance().saveHistory(searchHistoryBean);
                    }
                    // Navigation is posted to GlobalUtil's handler so pages are opened there
                    // rather than inside the query callback.
                    GlobalUtil.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // City distributions take precedence over the result count; the
                            // distribution page ends up with this viewer's pageType, and nothing
                            // is opened for result.
                            if (normalQueryResponse.hasCityDistributions()) {
                                SearchCityDistributionListPage page = new SearchCityDistributionListPage();
                                page.getPageData().setSearchResponse(normalQueryResponse, true);
                                // (no such page-data field) page.getPageData().setCity(city);
                                page.getPageData().setPageType(3);
                                page.getPageData().setPageType(pageType);
                                PageManager.go(page);
                                return;
                            }
                            // A response with zero total results shows a toast and keeps the user
                            // on this screen.
                            if (normalQueryResponse.getPageNumInfo().getTotleCount() == 0) {
                                ToastHelper.showToast(R.string.fdnavi_search_list_empty);
                                return;
                            }
                            SearchResultListPage searchResultListPage = new SearchResultListPage();
                            searchResultListPage.getPageData().setSearchResponse(normalQueryResponse, true);
                            searchResultListPage.getPageData().setNeedReturn(true);
                            // (no such page-data field) searchResultListPage.getPageData().setShowMap(false);
                            searchResultListPage.getPageData().setPageType(3);
                            // Maps this screen's pageType onto the list page's: 0 stays 0, 1 and 3
                            // become 1, and every other value (2, 4, 100002, 100003) becomes 2.
                            if (pageType == 0) {
                                searchResultListPage.getPageData().setPageType(0);
                            } else if (pageType == 1 || pageType == 3) {
                                searchResultListPage.getPageData().setPageType(1);
                            } else {
                                searchResultListPage.getPageData().setPageType(2);
                            }
                            PageManager.goForResult(searchResultListPage, REQUEST_CODE_PICK_POI);
                        }
                    });
                }
                // Any toast text in the response is shown whatever its status code, right after
                // the navigation is posted.
                if (!StringUtil.isNull(normalQueryResponse.getToastStr())) {
                    ToastHelper.showToast(normalQueryResponse.getToastStr());
                }

            } else {
                ToastHelper.showToast("");
            }
        }
    }
}

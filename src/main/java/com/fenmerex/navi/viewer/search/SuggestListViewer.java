/*
 * Runs the keyword input panel of the search page: each edit either shows stored search history
 * (empty input) or asks SearchController for keyword suggestions in the current city, and the
 * search button or IME search key starts a full search. appear() wires the views once and, when
 * the page is entered or returned to, works out the search city from the map centre. History rows
 * and suggestion rows share one list, dataList, which backs the adapter, so every refresh clears
 * it and refills it. Suggestion callbacks may come back off the main thread, so list and
 * visibility updates are posted to GlobalUtil's handler there. Tapping a row copies its name into
 * the input; tapping its child view starts route calculation to that place.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.utils.SearchHistoryManager;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.adapter.SearchHistoryAdapter2;
import com.ellaza.android.bean.search.SearchHistoryBean;
import com.ellaza.android.bean.search.SearchInfoBean;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.SearchController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.db.SuggestionProviderUtil;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.SimpleTextWatcher;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.query.bean.Suggest;
import com.ellaza.android.query.controller.CityManager;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：关键字搜索界面的输入框，提供关键字建议的功能<br>
 */
public class SuggestListViewer extends MapOverlayViewer implements
    View.OnClickListener,
    View.OnTouchListener, TextView.OnEditorActionListener,
    BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * History rows at index 50 or above are not shown and are deleted from storage by
     * refreshHistory.
     */
    private static final int HISTORY_LIMIT = 50;//搜索历史最大储存数
    private ImageView backButton;
    private Button searchButton;//搜索
    private EditText inputEdit;//关键字输入框
    private RecyclerView resultList;// 自动提示数据展示列表
    private ViewGroup noHistoryGroup;// 无搜索历史时显示的父容器
    /**
     * Last keyword typed or searched; searchKeyword stores it untrimmed, onInputChanged stores it
     * trimmed.
     */
    private String keyWord = null;
    /**
     * City name from refreshCity; stays null until a city is found, and then searchKeyword and
     * requestSuggest use their own default city.
     */
    private String searchCity = null;// 查询的城市
    /**
     * Set by requestSuggest; the suggestion callback checks it so a late answer cannot reopen the
     * list after the input has been cleared.
     */
    private boolean keyNull;// 输入的关键字为空
    private Poi myPoint;
    /**
     * Set by refreshCity and sent as the search point only when searchCity is known.
     */
    private Point mapCenter;// 地图中心点
    /**
     * Mixed SearchHistoryBean and Suggest objects; the adapter holds this same list, so it is
     * changed in place and then notifyDataSetChanged is called.
     */
    private ArrayList<Object> dataList = new ArrayList<>();
    // 关键字搜索结果adapter
    private SearchHistoryAdapter2 suggestAdapter = new SearchHistoryAdapter2(dataList);
    private TextWatcher textWatcher;
    private Context context;
    private CustomDialog clearDialog; // 清空历史的对话框


    @Override
    protected void setMyViewerParam() {
        // Layout resource inflated for this viewer, with one layout variant.
        myViewerParam.value = R.layout.fdnavi_fdsearch_suggest_list;
        myViewerParam.layoutCount = 1;
    }

    @Override
    public void appear() {
        // Views, listeners and the first history list are built only on the first appearance.
        if (isInitView()) {
            initView();
        }
        // The city is worked out again each time the page is entered or returned to, since the map
        // may have moved in between.
        if (isGoing() || isBacking()) {
            refreshCity();
        }
    }

    /**
     * 功能：页面初始化的方法
     */
    private void initView() {
        findViews();
        initContext();
        showInputMethod();//弹起输入法
        initResultList();
    }


    /**
     * 功能：初始化上下文
     */
    private void initContext() {
        context = getContext();
    }

    /**
     * 作用：初始化view
     */
    private void findViews() {
        View contentView = getContentView();
        backButton = contentView.findViewById(R.id.btn_back);
        inputEdit = (EditText) contentView.findViewById(R.id.et_input);
        searchButton = contentView.findViewById(R.id.btn_search);
        resultList = contentView.findViewById(R.id.rv_search_result_list);
        noHistoryGroup = (ViewGroup) contentView.findViewById(R.id.group_no_history);

        // The watcher keeps the search button state and the list in step with the input; touching
        // the list hides the keyboard.
        backButton.setOnClickListener(this);
        textWatcher = new SearchTextWatcher();
        inputEdit.addTextChangedListener(textWatcher);
        inputEdit.setOnEditorActionListener(this);
        resultList.setOnTouchListener(this);
        searchButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            // The search button passes true (history search); the IME search key in onEditorAction
            // passes false (nearby search).
            PageManager.back();
        } else if (v.getId() == R.id.btn_search) {
            searchKeyword(inputEdit.getText().toString(), true);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        GlobalUtil.hideKeyboard();
        // Returning false leaves the touch unconsumed, so the list still scrolls and gets its
        // clicks.
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean ret = false;
        // Only the IME search action is consumed; for other actions false lets the editor apply
        // its default behaviour.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            GlobalUtil.hideKeyboard();
            ret = true;
            searchKeyword(inputEdit.getText().toString(), false);
        }
        return ret;
    }

    /**
     * 输入框设置输入内容
     *
     * @param value
     */
    public void setInputText(String value) {
        // Does nothing before initView has run. value must not be null, since its length places
        // the cursor at the end.
        if (inputEdit != null) {
            inputEdit.setText(value);
            inputEdit.setSelection(value.length());
        }
    }

    /**
     * Returns the current input text, or null when the views are not yet built.
     */
    public String onRegulationChanged() {
        String value = null;
        if (inputEdit != null) {
            value = inputEdit.getText().toString();
        }
        return value;
    }

    /**
     * 功能：输入框设置输入提示内容
     */
    public void setInputHint(String hint) {
        if (inputEdit != null) {
            inputEdit.setHint(hint);
        }
    }

    /**
     * <p>
     * 内部类实现TextWatcher，textChangedListener
     */
    public class SearchTextWatcher extends SimpleTextWatcher {

        /**
         * The button follows the raw text, so input of spaces alone enables it; searchKeyword then
         * trims the keyword and shows a toast instead of searching.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            if (text.length() > 0) {
                searchButton.setEnabled(true);
            } else {
                searchButton.setEnabled(false);
            }
            onInputChanged(text);
        }

    }

    /**
     * 功能：显示输入法
     */
    public void showInputMethod() {
        // The edit box takes focus before the keyboard is toggled so typed input goes to it.
        inputEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) GlobalUtil.getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    private void refreshCity() {
        PoiCity cityObj;
        mapCenter = MapController2.InstanceHolder.INSTANCE.getMapCenter();
        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            Log.d(LogTag.QUERY, "-->>mapCenter: " + mapCenter);
        }
        try {
            // When the map centre lies outside any known city, CityNoExistException is thrown and
            // the last city saved in SearchController is used instead; a city found here becomes
            // that saved value.
            cityObj = CityManager.getInstance().getCityObjByPoint(mapCenter);
            SearchController.SingletonHolder.instance.setLastCity(cityObj);
        } catch (CityManager.CityNoExistException e) {
            e.printStackTrace();
            cityObj = SearchController.SingletonHolder.instance.getLastCity();
        }
        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            String city = String.valueOf(cityObj);
            Log.d(LogTag.QUERY, " -->> , cityObj = " + city);
        }

        updateCity(cityObj);
    }

    public void updateCity(PoiCity city) {
        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            Log.d(LogTag.QUERY, " -->> 城市更新为:" + (city == null ? "null" : city.getName()));
        }
        // A null city leaves the previous searchCity unchanged.
        if (city != null) {
            searchCity = city.getName();
        }
    }

    /**
     * 功能：输入内容改变，请求sug
     *
     * @param text 输入关键字
     */
    private void onInputChanged(String text) {
        // Input of only spaces counts as empty: suggestions are stopped through a null text and
        // the full history list is shown again.
        text = text.trim();
        if (TextUtils.isEmpty(text)) {
            requestSuggest(null, null);
            refreshHistory();
        } else {
            this.keyWord = text;
            if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                String city = String.valueOf(searchCity);
                Log.ds(LogTag.QUERY, " -->> , searchCity = " + city);
            }
            requestSuggest(text, searchCity);
        }
    }

    /**
     * 关键字环岛和周边搜索接口
     *
     * @param keyword        关键字
     * @param searchHistroty true:历史搜索，false 周边搜索
     */
    public void searchKeyword(String keyword, boolean searchHistroty) {
        if (StringUtil.isEmpty(keyword.trim())) {
            ToastHelper.showToast("请输入要搜索的关键字");
        } else {
            this.keyWord = keyword;
            if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                Log.d(LogTag.QUERY,
                    " -->>  keyWord = " + keyword + ", 搜索类型标记 = " + searchHistroty);
            }

            // The flag decides the search kind: true marks a history search, false a nearby
            // search, and each kind sends its own visitor source code.
            SearchInfoBean tempBean = new SearchInfoBean();
            tempBean.setHistory(searchHistroty);
            tempBean.setUserNearby(!searchHistroty);
            tempBean.setVisitorSrc("1010");
            if (!searchHistroty) {
                tempBean.setVisitorSrc("1030");
            } else {
                tempBean.setVisitorSrc("1010");
            }
            // 关键字
            tempBean.setKeyWords(keyWord);
            // With no city known, the query falls back to a fixed city name and no search point,
            // so the map centre is not sent.
            if (searchCity != null) {
                tempBean.setCity(searchCity);
                tempBean.setSearchPoint(mapCenter);
            } else {
                tempBean.setCity("北京市");
                tempBean.setSearchPoint(null);
            }
            if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                String bean = String.valueOf(tempBean);
                String point = String.valueOf(myPoint);
                Log.d(LogTag.QUERY, " -->>  bean = " + bean + ", myPoint = " + point);
            }
            SearchController.SingletonHolder.instance.search(tempBean);
        }
    }

    /**
     * 功能：请求sug
     *
     * @param text, city
     */
    public void requestSuggest(final String text, String city) {
        final SearchInfoBean bean = new SearchInfoBean();
        // When StringUtil.isNull reports the city, a fixed default city name is used for
        // suggestions.
        if (StringUtil.isNull(city)) {
            city = "北京";
        }
        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            Log.d(LogTag.QUERY, " -->> , text = " + text + ", city = " + city);
        }

        // A null text marks the key as empty and hides the list; no request is sent.
        if (StringUtil.isNull(text)) {
            keyNull = true;
            showResultList(false);
        } else {
            keyNull = false;
            bean.setCity(city);
            bean.setKeyWords(text);

            // Before the request, dataList is reset to at most the one history entry that
            // loadHistory finds for this text.
            loadHistory(text, city);
            SearchController.SingletonHolder.instance
                .getSuggests(SearchController.SuggestType.TYPE_KEYWORD, bean,
                    new Listener.GenericListener<SearchController.SuggestEventInfo>() {
                        @Override
                        public void onEvent(SearchController.SuggestEventInfo c1) {
                            // The input was cleared after this request went out, so its answer is
                            // dropped and the history layout stays shown.
                            if (keyNull == true) {
                                if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                                    boolean isKeyNull = keyNull;
                                    String key = text;
                                    Log.d(LogTag.QUERY,
                                        " -->> , isKeyNull = " + isKeyNull + ", text = " + key);
                                }

                                showResultList(false);
                                return;
                            }
                            SearchController.SuggestStatus status = c1.getEvent();
                            if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                                Log.d(LogTag.QUERY, "-->>status： " + status);
                            }
                            // Each status maps to a view state: RESULT_NULL and RESULT_NET_ERROR
                            // hide the list (the latter also shows a toast), while RESULT_OK shows
                            // it and fills it.
                            if (status == SearchController.SuggestStatus.RESULT_NULL) {
                                if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                                    Log.d(LogTag.QUERY, "-->>查无结果");
                                }
                                showResultList(false);

                            } else if (status == SearchController.SuggestStatus.RESULT_OK) {
                                if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                                    Log.d(LogTag.QUERY, "-->>结果");
                                }
                                showResultList(true);
                                final ArrayList<Suggest> arrList = (ArrayList<Suggest>) c1.getSuggests();
                                c1.getKeyword();

                                if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                                    Log.d(LogTag.QUERY,
                                        "SuggestListViewer.onEvent -->>dataList.size()：" + arrList
                                            .size());
                                }
                                // The list is changed on the handler's thread, where the adapter
                                // is notified, so dataList is not changed while the RecyclerView
                                // reads it.
                                GlobalUtil.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This replaces dataList's contents with the suggestions
                                        // in arrList.
                                        dataList.clear();
                                        dataList.addAll(arrList);
                                        suggestAdapter.notifyDataSetChanged();
                                    }
                                });

                            } else if (status == SearchController.SuggestStatus.RESULT_NET_ERROR) {
                                if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                                    Log.d(LogTag.QUERY, "网络异常");
                                }

                                showResultList(false);
                                ToastHelper.showToast("网络异常");

                            }
                        }
                    });
        }
    }

    /**
     * 功能：确定是否展示搜索结果的列表
     *
     * @param show
     */
    public void showResultList(final boolean show) {
        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            Log.d(LogTag.QUERY, "-->>showlist: " + show);
        }
        // 分主线程和子线程处理
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // The result list and the empty-history group are always shown one at a time: when one
            // is VISIBLE the other is GONE.
            resultList.setVisibility(show ? View.VISIBLE : View.GONE);
            noHistoryGroup.setVisibility(show ? View.GONE : View.VISIBLE);
        } else {
            GlobalUtil.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    resultList.setVisibility(show ? View.VISIBLE : View.GONE);
                    noHistoryGroup.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });
        }
    }


    /**
     * 功能：获取搜索历史
     *
     * @param text, city
     */
    private void loadHistory(String text, String city) {
        // Asks for a history entry matching text, with 5 passed as the limit argument; city is not
        // used by this lookup.
        SearchHistoryBean history = SuggestionProviderUtil
            .findSearchHistoryBean(getContext(), text, 5);
        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            Log.d(LogTag.QUERY,
                " -->>suggest  history: " + (history == null ? "null" : history.toString()));
        }
        // Runs on the calling thread and does not notify the adapter; the suggestion callback
        // notifies it later.
        dataList.clear();
        if (history != null) {
            dataList.add(history);
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes dataList directly, so the adapter rows and dataList must stay in the
        // same order.
        Object obj = dataList.get(position);
        if (obj instanceof SearchHistoryBean) {
            SearchHistoryBean history = (SearchHistoryBean) obj;
            // Setting the text fires SearchTextWatcher, which sends a new suggestion request for
            // the chosen name; the cursor is then placed at the end.
            inputEdit.setText(history.getPoi().getName());
            inputEdit.setSelection(inputEdit.getText().length());
        }
        if (obj instanceof Suggest) {
            Suggest suggest = (Suggest) obj;
            inputEdit.setText(suggest.getName());
            inputEdit.setSelection(inputEdit.getText().length());
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Object obj = dataList.get(position);
        // History rows always start route calculation to their stored Poi; suggestion rows do so
        // only when they carry a non-empty location, which Poi.suggest2Poi turns into a Poi.
        if (obj instanceof SearchHistoryBean) {
            SearchHistoryBean history = (SearchHistoryBean) obj;
            Poi poi = history.getPoi();
            RouteUtils.getInstance().calculateRouteFromMap(poi);
        }
        if (obj instanceof Suggest) {
            Suggest suggest = (Suggest) obj;
            if (!StringUtil.isEmpty(suggest.getLocation())) {
                Poi poi = Poi.suggest2Poi(suggest);
                //calculateRouteFromMap 算路
                RouteUtils.getInstance().calculateRouteFromMap(poi);
            }
        }
    }


    /**
     * 功能：初始化搜索历史列表以及适配器
     */
    private void initResultList() {
        // The history is loaded before the adapter is attached, so the first layout already shows
        // the rows or the empty-history group.
        refreshHistory();//获取搜索历史刷新列表

        resultList.setAdapter(suggestAdapter);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(context);
        //设置布局管理器
        resultList.setLayoutManager(layoutManager);
        suggestAdapter.setOnItemClickListener(this);
        suggestAdapter.setOnItemChildClickListener(this);
        suggestAdapter.setOnItemClickListener(this);
    }

    /**
     * 功能：获取搜索历史刷新列表
     */
    private void refreshHistory() {
        // The list is cleared first, so with no stored history the adapter ends up empty and only
        // the empty-history group shows.
        dataList.clear();
        List<SearchHistoryBean> historyBeanList = SuggestionProviderUtil
            .getAllKeywords(context, 5);

        List<Object> poiHistoryList = new ArrayList<>();
        if (historyBeanList == null || historyBeanList.size() <= 0) {
            //无搜索历史的时候,显示无历史的布局
            noHistoryGroup.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);

        } else {//有搜索历史的情况把list赋值，更新
            noHistoryGroup.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
            //判断是否有历史记录的清除item，有的话就不再加了
            int count = suggestAdapter.getFooterLayoutCount();
            // Rows below HISTORY_LIMIT are kept for display; the rest are deleted from storage.
            // For example, with 52 stored entries, indices 0 to 49 are shown and indices 50 and 51
            // are removed.
            for (int i = 0; i < historyBeanList.size(); i++) {
                SearchHistoryBean bean = historyBeanList.get(i);
                if (i < HISTORY_LIMIT) {
                    poiHistoryList.add(bean);
                }
                if (i >= HISTORY_LIMIT) {
                    SearchHistoryManager.getInstance().removeHistory(historyBeanList.get(i));
                }
            }

            dataList.addAll(poiHistoryList);
            // The footer is added only when history exists and no footer is present yet.
            if (count < 1) {
                addClearHistoryFooter();
            }

        }
        suggestAdapter.notifyDataSetChanged();
    }

    /**
     * 功能：添加删除搜索历史的尾布局
     */
    private void addClearHistoryFooter() {
        //设置item的底布局的 TextView
        final TextView footerView = new TextView(context);
        footerView.setBackgroundDrawable(context.getResources()
            .getDrawable(R.drawable.fdnavi_selector_for_search_list_item));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the footer spans the list width and fits
        // its text height.
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundColor(context.getResources().getColor(R.color.fdnavi_BC1));
        footerView.setBackgroundDrawable(
            context.getResources().getDrawable(R.drawable.fdnavi_map_index_bottom_back));
        footerView.setText(R.string.fdnavi_clear_history);
        // Text colour and size follow the screen orientation, with one resource set for landscape
        // and one for portrait.
        footerView.setTextColor(context.getResources()
            .getColor(isLandscape() ? R.color.fdnavi_FC18 : R.color.fdnavi_FC7));
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils
            .getPxByDimens(isLandscape() ? R.dimen.fdnavi_F9 : R.dimen.fdnavi_F1));
        footerView.setPadding(0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_15), 0,
            LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_15));
        footerView.setLayoutParams(params);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the footer opens a confirm dialog; nothing is deleted until its second
                // button is pressed.
                showClearDialog(footerView);
            }
        });
        suggestAdapter.addFooterView(footerView);
    }

    private void showClearDialog(TextView footerView) {
        // The dialog is created on first use and kept in clearDialog, so later clicks show the
        // same dialog.
        if (clearDialog == null) {
            createClearDialog(footerView);
        }
        clearDialog.show();
    }

    private void createClearDialog(final TextView footerView) {
        clearDialog = new CustomDialog(getContext());
        clearDialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_delete_all));
        clearDialog.setFirstButtonText(
            ResourceUtils.getStringSafe(R.string.fdnavi_option_item_function_cancel));
        clearDialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        clearDialog
            .setSecondButtonText(ResourceUtils.getStringSafe(R.string.fdnavi_voice_confirm_label));
        clearDialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Steps after confirming: the stored history is deleted, the footer is removed,
                // and refreshHistory runs. It then finds no history, so it shows the empty-history
                // group and adds no new footer.
                SearchHistoryManager.getInstance().clearHistory();//清除历史记录
                suggestAdapter.removeFooterView(footerView);//清除删除历史按钮
                refreshHistory();//更新历史记录列表
                GlobalUtil.hideKeyboard();
            }
        });
    }
}

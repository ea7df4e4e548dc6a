/*
 * Manages the offline map data screen as three tabs chosen by the mode field: provinces to
 * download, downloaded data with swipe-to-delete, and a 4S data panel offered only on dealer, OEM
 * or vehicle editions. appear binds views, adapters and listeners once per new view, moves
 * DatastoreController to the front and registers dataChangeListener, whose callbacks refresh
 * either the download states or whole lists. Each search edit posts a delayed CitySearchTask that
 * queries cities and filters searchAdapter according to the current mode. In downloaded mode, an
 * empty filtered result can reveal a button whose handler, downloadCity, returns to the province
 * list and scrolls to the found entry. onStart and onStop move DatastoreController between front
 * and background, and updateTabVisibility keeps the views in step with mode and the search text.
 */
package com.fenmerex.navi.viewer.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmerex.navi.util.DeviceTypeHelper;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.util.customadapter.DownloadProvinceAdapter;
import com.fenmerex.navi.util.customadapter.OfflineCityAdapter;
import com.fenmerex.navi.util.customadapter.OfflineProvinceAdapter;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenu;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuBridge;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuClickListener;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuCreator;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuItem;
import com.fenmerex.navi.util.customview.MyRecyclerView;
import com.fenmerex.navi.util.customview.Offline4SDataView;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.sdk.FDNaviController;
import com.fenmerex.sdk.FDNaviEnterType;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.controller.DatastoreController;
import com.ellaza.android.controller.Dynamic4SController;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.manager.background.SilentDownLoadHelper;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.storage.LocalStorage;
import com.ellaza.android.mapbarmap.datastore2.manager.NAmityDatastoreManager;
import com.ellaza.android.mapbarmap.datastore2.ui.bean.ProvinceBean;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.query.controller.PoiQueryController;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.util.storage.StoragePaths;
import com.ellaza.fenmerex.uds.UDSEventManager;
import com.ellaza.navi.RouteBase;
import com.ellaza.poiquery.PoiSearch;

import java.util.List;
import java.util.Set;

public class OfflineDataViewer extends MapOverlayViewer implements View.OnClickListener, View.OnTouchListener {
    private ViewGroup backLayout;
    private Button updateButton;
    private Button manageButton;
    private Button fourSButton;
    private ImageView clearButton;
    private MyRecyclerView downloadedList;
    private RecyclerView cityList;
    private EditText searchInput;
    private RecyclerView searchList;
    private TextView spaceText;
    private ViewGroup fourSGroup;
    private ViewGroup searchGroup;
    private ViewGroup titleLineGroup;
    private Offline4SDataView fourSWidget;
    private OfflineProvinceAdapter provinceAdapter;
    private DownloadProvinceAdapter downloadedAdapter;
    private OfflineCityAdapter searchAdapter;
    private ViewGroup downloadCityLayout;
    private Button downloadCityButton;
    private boolean show4S = true;
    /**
     * Starts at MODE_OFFLINE. updateTabVisibility treats any value other than MODE_OFFLINE and
     * MODE_DOWNLOADED as the 4S tab, and CitySearchTask filters only in the first two modes.
     */
    private int mode = MODE_OFFLINE;
    private static final int MODE_OFFLINE = 0;
    private static final int MODE_DOWNLOADED = 1;
    private static final int MODE_4S = 2;
    /**
     * Created without an explicit looper, so it posts to the looper of the thread that builds the
     * viewer; it carries both the 100 ms auto-update check and the 500 ms search delay.
     */
    private Handler handler = new Handler();
    /**
     * Holds the most recently posted search, so the text watcher and onDestroy can remove it
     * before it runs.
     */
    private CitySearchTask searchTask;
    /**
     * Last query result, read later by the empty listener and by downloadCity.
     */
    private List<PoiCity> searchCities;

    @Override
    protected void setMyViewerParam() {
        boolean isSplit = NaviStateManager.getInstance().isHighlightRoute();
        // In split mode the same layout resource is registered for both orientations with
        // layoutCount 2; otherwise one layout is registered.
        if (isSplit) {
            myViewerParam.value = R.layout.fdnavi_fdsetting_offline_data;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_offline_data;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdsetting_offline_data;
            myViewerParam.layoutCount = 1;
        }

    }

    @Override
    public void appear() {
        // Only view binding sits inside this check; refreshSpaceText and the offline toast below
        // run on every appearance.
        if (isViewChange()) {
            UDSEventManager.getInstance().addPage("P4005");
            View content = getContentView();
            backLayout = (ViewGroup) content.findViewById(R.id.btn_back);
            updateButton = (Button) content.findViewById(R.id.btn_data_update);
            manageButton = (Button) content.findViewById(R.id.btn_data_manage);
            fourSButton = (Button) content.findViewById(R.id.btn_4s);
            spaceText = (TextView) content.findViewById(R.id.txt_space);
            cityList = (RecyclerView) content.findViewById(R.id.list_cities);
            downloadedList = (MyRecyclerView) content.findViewById(R.id.list_cities_downloaded);
            searchList = (RecyclerView) content.findViewById(R.id.list_cities_search);
            searchInput = (EditText) content.findViewById(R.id.txt_search);
            clearButton = (ImageView) content.findViewById(R.id.btn_clear);
            downloadCityLayout = (ViewGroup) content.findViewById(R.id.lay_download_city);
            downloadCityButton = (Button) content.findViewById(R.id.btn_download_city);
            searchInput.addTextChangedListener(searchTextWatcher);
            backLayout.setOnClickListener(this);
            updateButton.setOnClickListener(this);
            manageButton.setOnClickListener(this);
            clearButton.setOnClickListener(this);
            downloadedList.setOnTouchListener(this);
            searchList.setOnTouchListener(this);
            cityList.setOnTouchListener(this);
            fourSButton.setOnClickListener(this);
            downloadCityButton.setOnClickListener(this);
            NaviManager.getInstance().clearRoutes();
            RouteBase.releaseAll();
            PoiSearch.releaseAll();
            NaviStateManager.getInstance().logOfflineDataStores();
            DatastoreController.getInstance().enterFront();
            // Callbacks can arrive before the adapters below exist; refreshDownloadStates and
            // refreshLists check each adapter for null, so early calls do no list work.
            DatastoreController.getInstance().setOnDatastoreItemStatusChangeListener(dataChangeListener);
            // All three adapters start from this single province list. Later, refreshLists hands a
            // fresh list only to the adapters whose list is visible.
            List<ProvinceBean> cities = DatastoreController.getInstance().getProvinces();
            provinceAdapter = new OfflineProvinceAdapter(GlobalUtil.getContext(), cities);
            MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getContext());
            cityList.setLayoutManager(linearLayoutManager);
            cityList.setAdapter(provinceAdapter);
            downloadedAdapter = new DownloadProvinceAdapter(GlobalUtil.getContext(), cities);
            MyLinearLayoutManager downloadLinearLayoutManager = new MyLinearLayoutManager(getContext());
            downloadedList.setSwipeMenuCreator(swipeMenuCreator);
            downloadedList.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
            downloadedList.setLayoutManager(downloadLinearLayoutManager);
            downloadedList.setAdapter(downloadedAdapter);
            searchAdapter = new OfflineCityAdapter(GlobalUtil.getContext(), cities);
            MyLinearLayoutManager searchLinearLayoutManager = new MyLinearLayoutManager(getContext());
            searchList.setLayoutManager(searchLinearLayoutManager);
            searchList.setAdapter(searchAdapter);
            // Runs 100 ms later on the handler, and starts the automatic offline-map update only
            // when the external flag in AppPreferences is set and the network is Wi-Fi.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NetStatusManager nsm = NetStatusManager.getInstance();
                    if (AppPreferences.getExternalFlag() && nsm.isWifi()) {
                        DatastoreController.getInstance().autoUpdateOfflineMap();
                    }
                }
            }, 100);
            downloadedAdapter.setDeleteCallback(new DownloadProvinceAdapter.DeleteCallback() {
                @Override
                public void onDeleted(String key) {
                }
            });
            // show4S is recomputed on every binding. Without 4S, the 4S group is hidden, the 4S
            // tab button is removed from layout and the manage button gets a different background
            // drawable.
            if (DeviceTypeHelper.isDealerEdition() || DeviceTypeHelper.isOemEdition() || DeviceTypeHelper.isVehicleEdition()) {
                show4S = true;
            } else {
                show4S = false;
            }
            fourSGroup = (ViewGroup) content.findViewById(R.id.group_4S);
            if (show4S) {
                fourSWidget = new Offline4SDataView(getContext());
                fourSGroup.addView(fourSWidget);
                Dynamic4SController.getInstance().checkVersion();
            } else {
                fourSGroup.setVisibility(View.INVISIBLE);
                manageButton.setBackgroundResource(R.drawable.fdnavi_fdbootsetting_right_button);
                fourSButton.setVisibility(View.GONE);
            }
            // updateTabVisibility uses searchGroup and titleLineGroup, so both lookups must come
            // before that call.
            searchGroup = (ViewGroup) content.findViewById(R.id.btn_search);
            titleLineGroup = (ViewGroup) content.findViewById(R.id.group_title_line1);
            updateTabVisibility();
        }
        refreshSpaceText();
        if (!NetStatusManager.getInstance().isConnected()) {
            // 网络不好时
            ToastHelper.showToast(GlobalUtil.getContext().getString(R.string.fdnavi_fd_data_offline));
        }
    }

    /**
     * The manage button opens the downloaded tab through onRegulationChanged, and the update
     * button opens the province tab.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            goBack();
        } else if (v.getId() == R.id.btn_data_manage) {
            onRegulationChanged();
        } else if (v.getId() == R.id.btn_data_update) {
            showProvinceTab();
        } else if (v.getId() == R.id.btn_clear) {
            clearSearch();
        } else if (v.getId() == R.id.btn_4s) {
            showFourSTab();
        } else if (v.getId() == R.id.btn_download_city) {
            downloadCity();
        }
    }

    /**
     * A settings-child entry exits the navi controller entirely; any other entry pops one page.
     */
    private void goBack() {
        if (FDNaviController.getInstance().getEnterType() == FDNaviEnterType.FDNaviEnterType_SettingChild) {
            FDNaviController.getInstance().exitNavi();
        } else {
            PageManager.back();
        }
    }

    @Override
    public boolean onBackPressed() {
        goBack();
        return true;
    }

    /**
     * Precondition: searchCities holds at least one city, because its first entry is read.
     * Clearing the text first fires afterTextChanged, which runs updateTabVisibility for the
     * current mode; the lines that follow run afterwards and set the views to match the
     * MODE_OFFLINE branch, so the province list shows.
     */
    private void downloadCity() {
        searchInput.setText("");
        GlobalUtil.hideKeyboard();
        cityList.setVisibility(View.VISIBLE);
        downloadedList.setVisibility(View.INVISIBLE);
        downloadCityLayout.setVisibility(View.GONE);
        updateButton.setSelected(true);
        manageButton.setSelected(false);
        fourSButton.setSelected(false);
        fourSGroup.setVisibility(View.INVISIBLE);
        searchGroup.setVisibility(View.VISIBLE);
        titleLineGroup.setVisibility(View.VISIBLE);
        spaceText.setVisibility(View.VISIBLE);
        // Maps the first search result's name to a data-store key, which is compared with province
        // ids below.
        String localeKey = NAmityDatastoreManager.getInstance().getKeyByItemName(searchCities.get(0).getName());
        List<ProvinceBean> cities = DatastoreController.getInstance().getProvinces();
        // 未找到时滚动到列表开头
        int position = 0;
        // A level-1 result is matched directly against province ids, and for a special-admin
        // result the cities inside that province are also started. Other levels look up the parent
        // province, start the city's own download with onClickDownloadBtn and expand the parent.
        // For example, a parent key found at index 3 gives position 3.
        if (searchCities.get(0).getLevel() == 1) {
            if (!searchCities.get(0).isSpecialAdmin()) {
                for (int i = 0; i < cities.size(); i++) {
                    if (localeKey.equals(cities.get(i).getProvinceId())) {
                        position = i;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < cities.size(); i++) {
                    if (localeKey.equals(cities.get(i).getProvinceId())) {
                        position = i;
                        break;
                    }
                }
                DatastoreController.getInstance().startCitiesInProvince(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, localeKey);
            }
            // Expands the matched province row in the province list.
            provinceAdapter.toggleExpandById(localeKey);
        } else {
            String parentKey = NAmityDatastoreManager.getInstance().getParentNode(localeKey);
            for (int i = 0; i < cities.size(); i++) {
                if (parentKey.equals(cities.get(i).getProvinceId())) {
                    position = i;
                    break;
                }
            }
            DatastoreController.getInstance().onClickDownloadBtn(localeKey);
            provinceAdapter.toggleExpandById(parentKey);
        }

        // With a locale city key present, the scroll target is position + 1 unless position equals
        // the list size. For example, a match at index 3 scrolls to row 4 with offset 0, which
        // aligns that row's top with the list top. Without a key, the list scrolls to the position
        // itself.
        if (DatastoreController.getInstance().getLocaleCityKey() != null) {
            if (position != -1) {
                if (position != cities.size()) {
                    cityList.scrollToPosition(position + 1);
                    LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) cityList.getLayoutManager();
                    mLinearLayoutManager.scrollToPositionWithOffset(position + 1, 0);
                } else {
                    cityList.scrollToPosition(position);
                    LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) cityList.getLayoutManager();
                    mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        } else {
            if (position != -1) {
                cityList.scrollToPosition(position);
                LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) cityList.getLayoutManager();
                mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

    /**
     * Emptying the text fires the watcher, which collapses the search adapter and, through
     * updateTabVisibility, hides the clear button and the search list.
     */
    private void clearSearch() {
        searchInput.setText("");
    }

    /**
     * The text is cleared before updateTabVisibility so the search list is hidden, and
     * refreshLists runs after it, because refreshLists reloads only the lists that are visible at
     * that moment.
     */
    public void onRegulationChanged() {
        mode = MODE_DOWNLOADED;
        searchInput.setText("");
        updateTabVisibility();
        refreshLists();
    }

    /**
     * Same order as onRegulationChanged, with the province list as the visible target.
     */
    public void showProvinceTab() {
        mode = MODE_OFFLINE;
        searchInput.setText("");
        updateTabVisibility();
        refreshLists();
    }

    /**
     * The search text is left unchanged, so a non-empty query still controls the search list
     * through the last block of updateTabVisibility.
     */
    public void showFourSTab() {
        mode = MODE_4S;
        updateTabVisibility();
    }

    /**
     * Free and total space of the local storage quota are rendered as HTML, with the free part in
     * blue and the total in dark grey. spaceText is null until appear has bound the views, hence
     * the check.
     */
    public void refreshSpaceText() {
        LocalStorage storage = StoragePaths.getLocalStorage(true);
        long available = storage.getQuota().getFreeSpace();
        long total = storage.getQuota().getTotalSpace();
        String text = "<font color=\"#1681f9\">" + formatSize(available) + "</font>" +
                "<font color=\"#222222\">/" + formatSize(total) + "</font>";
        if (spaceText != null)
            spaceText.setText(Html.fromHtml(text));
    }

    /**
     * Each step divides by 1024 with integer truncation, and the first unit below 1024 is used.
     * For example, 1023 gives "1023B", 1024 gives "1K", and 5,000,000,000 becomes 4,882,812 K,
     * then 4,768 M, then "4G".
     */
    private String formatSize(long size) {
        if (size < 1024)
            return size + "B";
        long k = size / 1024;
        if (k < 1024)
            return k + "K";
        long m = k / 1024;
        if (m < 1024)
            return m + "M";
        return m / 1024 + "G";
    }

    /**
     * Pending download keys go only to adapters whose list is visible. A hidden list is reloaded
     * by refreshLists when its tab is opened.
     */
    public void refreshDownloadStates() {
        Set<String> keys = DatastoreController.getInstance().getPendingKeys();
        if (provinceAdapter != null && cityList.getVisibility() == View.VISIBLE) {
            provinceAdapter.refreshByNames(keys);
        }
        if (downloadedAdapter != null && downloadedList.getVisibility() == View.VISIBLE) {
            downloadedAdapter.refreshByNames(keys);
        }
        if (searchAdapter!=null && searchList.getVisibility()==View.VISIBLE){
            searchAdapter.refreshByNames(keys);
        }
    }

    /**
     * Each visible adapter receives a freshly fetched province list and is then reloaded through
     * its own refresh method; the space text is updated afterwards.
     */
    public void refreshLists() {
        List<ProvinceBean> cities = DatastoreController.getInstance().getProvinces();
        if (provinceAdapter != null && cityList.getVisibility() == View.VISIBLE) {
            provinceAdapter.setProvinces(cities);
            provinceAdapter.refreshItems();
        }
        if (downloadedAdapter != null && downloadedList.getVisibility() == View.VISIBLE) {
            downloadedAdapter.setProvinces(cities);
            downloadedAdapter.refreshAllData();
        }
        if (searchAdapter!=null && searchList.getVisibility()==View.VISIBLE){
            searchAdapter.setProvinces(cities);
            searchAdapter.reloadData();
        }
        refreshSpaceText();
    }

    /**
     * Any touch on the three lists hides the keyboard. Returning false leaves scrolling and clicks
     * to the list itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        GlobalUtil.hideKeyboard();
        return false;
    }

    /**
     * While the screen is in front, the data store is resumed and the silent background download
     * timer is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        DatastoreController.getInstance().resumeFront();
        SilentDownLoadHelper.getInstance().stopTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        DatastoreController.getInstance().enterBackground();

    }

    /**
     * Removes a pending search so its delayed task does not run after the viewer is destroyed.
     */
    @Override
    public void onDestroy() {
        if (searchTask != null) {
            handler.removeCallbacks(searchTask);
            searchTask = null;
        }
        super.onDestroy();
    }

    /**
     * Called whenever mode or the search text changes. The 4S branch also hides the search box,
     * title line and space text.
     */
    private void updateTabVisibility() {
        if (mode == MODE_OFFLINE) {
            cityList.setVisibility(View.VISIBLE);
            downloadedList.setVisibility(View.INVISIBLE);
            downloadCityLayout.setVisibility(View.GONE);
            updateButton.setSelected(true);
            manageButton.setSelected(false);
            fourSButton.setSelected(false);
            fourSGroup.setVisibility(View.INVISIBLE);
            searchGroup.setVisibility(View.VISIBLE);
            titleLineGroup.setVisibility(View.VISIBLE);
            spaceText.setVisibility(View.VISIBLE);
        } else if (mode == MODE_DOWNLOADED) {
            cityList.setVisibility(View.INVISIBLE);
            downloadedList.setVisibility(View.VISIBLE);
            downloadCityLayout.setVisibility(View.GONE);
            updateButton.setSelected(false);
            manageButton.setSelected(true);
            fourSButton.setSelected(false);
            fourSGroup.setVisibility(View.INVISIBLE);
            searchGroup.setVisibility(View.VISIBLE);
            titleLineGroup.setVisibility(View.VISIBLE);
            spaceText.setVisibility(View.VISIBLE);
        } else {
            cityList.setVisibility(View.INVISIBLE);
            downloadedList.setVisibility(View.INVISIBLE);
            downloadCityLayout.setVisibility(View.GONE);
            fourSGroup.setVisibility(View.VISIBLE);
            updateButton.setSelected(false);
            manageButton.setSelected(false);
            fourSButton.setSelected(true);
            searchGroup.setVisibility(View.INVISIBLE);
            titleLineGroup.setVisibility(View.INVISIBLE);
            spaceText.setVisibility(View.INVISIBLE);
        }
        // This block applies in every mode: the clear button and search list follow only whether
        // the text is empty.
        if (searchInput.getText().length() == 0) {
            clearButton.setVisibility(View.GONE);
            searchList.setVisibility(View.INVISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            searchList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A state change refreshes only the download states. A change to the download list reloads
     * whole lists along with the space text.
     */
    public DatastoreController.OnDatastoreItemStatusChangeListener dataChangeListener = new DatastoreController.OnDatastoreItemStatusChangeListener() {
        @Override
        public void onStateChanged() {
            refreshDownloadStates();
        }

        @Override
        public void onDownloadListChanged() {
            refreshLists();
        }

        @Override
        public void onDownloadingChanged() {

        }
    };
    /**
     * Gives each downloaded row one right-side delete item, with its width taken from a dimension
     * resource and its height matching the row.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = GlobalUtil.getContext().getResources().getDimensionPixelSize(R.dimen.fdnavi_offline_data_list_rightDel);
            SwipeMenuItem deleteItem = new SwipeMenuItem(GlobalUtil.getContext())
                    .setBackground(R.drawable.fdnavi_fdsetting_offlinedata_del_bk).setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setText(GlobalUtil.getContext().getString(R.string.fdnavi_fd_truck_num_del)).setTextColor(Color.WHITE);
            rightMenu.addMenuItem(deleteItem);
        }
    };
    private SwipeMenuClickListener swipeMenuItemClickListener = new SwipeMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before the row at the bridge's adapter position is deleted, and
            // the handle-data flag is set on DatastoreController first.
            menuBridge.closeMenu();
            DatastoreController.getInstance().setHandleData(true);
            if (downloadedAdapter != null) {
                downloadedAdapter.deleteItem(menuBridge.getAdapterPosition());
            }
        }
    };
    /**
     * Debounces searches: onTextChanged removes any pending task, and afterTextChanged posts a new
     * one 500 ms later. For example, three keys typed 200 ms apart post three tasks, cancel the
     * first two and run one query 500 ms after the last key. Empty text collapses the search
     * adapter and updates visibility without querying.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (searchTask != null) {
                handler.removeCallbacks(searchTask);
                searchTask = null;
            }
            if (TextUtils.isEmpty(s)) {
                if (searchAdapter != null) {
                    searchAdapter.collapseAll();
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                updateTabVisibility();
                return;
            }
            searchTask = new CitySearchTask();
            handler.postDelayed(searchTask, 500);
        }
    };

    /**
     * Runs on the handler thread. updateTabVisibility is called first so the search list shows for
     * a non-empty query. The no-result toast appears only while text remains. Offline mode filters
     * all cities with no empty listener. Downloaded mode filters downloaded cities only, and its
     * empty listener shows the download-city row when the query itself found cities. The 4S mode
     * leaves the adapter untouched.
     */
    private class CitySearchTask implements Runnable {

        @Override
        public void run() {
            updateTabVisibility();
            List<PoiCity> cities = null;
            cities = PoiQueryController.getInstance().queryCityIdList("" + searchInput.getText(), 3);
            if ((cities == null || cities.size() == 0) && searchInput.getText().length() != 0) {
                // offline无结果提示
                ToastHelper.showToast(GlobalUtil.getContext().getString(R.string.fdnavi_fd_data_search_noresult));
            }
            searchCities = cities;
            if (mode == MODE_OFFLINE) {
                if (searchAdapter != null) {
                    searchAdapter.setListener(null);
                    searchAdapter.setDownloadedOnly(false);
                    searchAdapter.setCityFilter(cities);
                    searchAdapter.reloadData();
                }
            } else if (mode == MODE_DOWNLOADED) {
                if (searchAdapter != null) {
                    searchAdapter.setListener(new OfflineCityAdapter.OnEmptyListener() {
                        @Override
                        public void onEmpty() {
                            if (searchCities.size() != 0) {
                                downloadCityLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    searchAdapter.setDownloadedOnly(true);
                    searchAdapter.setCityFilter(cities);
                    searchAdapter.reloadData();
                }
            }
        }
    }

    /**
     * Draws a 2-pixel line under each visible child, over the children, in the divider colour. The
     * line's y is the child's top minus its top margin plus its height; for example, top 100,
     * margin 10 and height 80 give y 170, spanning x from 0 to the child's width.
     */
    class DividerDecoration extends RecyclerView.ItemDecoration {

        private Paint dividerPaint;

        public DividerDecoration(Context context) {
            dividerPaint = new Paint();
            dividerPaint.setStrokeWidth(2f);
            dividerPaint.setColor(context.getResources().getColor(R.color.fdnavi_offline_list_divider));
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {  //遍历每一个childView布局，在其底部画线
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = child.getTop() - params.topMargin;
                c.drawLine(0, top + child.getHeight(), child.getWidth(), top + child.getHeight(), dividerPaint);
            }

        }
    }
}

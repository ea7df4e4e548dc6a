/*
 * A map-overlay screen that lists the user's trip plans and other saved entries, filters them by
 * keyword, opens a detail page or the route editor for an entry, and offers a multi-select edit
 * mode for deleting entries. The list `tripList` is shared by every method: it is cleared and
 * refilled, then the adapter is told to redraw. Adapter row positions are used as indexes into it.
 * `appear` binds the views and installs the listeners, then fills the list. A delete starts from a
 * confirmation dialog that hands an array of keys to `FootprintDeleter`. The result comes back
 * through `tripPlanListener`, which is only registered between `onStart` and `onStop`, and it
 * reloads the list and resets the layout.
 */
package com.fenmerex.navi.viewer.footprint;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenmerex.navi.model.MultiTripPageInfo;
import com.fenmerex.navi.page.schedule.TrackDetailsInfoPage;
import com.fenmerex.navi.page.schedule.TripPlanDetailsInfoPage;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuRecyclerView;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.adapter.FootprintDeleter;
import com.fenmerex.navi.viewer.widget.multitrip.PoiConverter;
import com.fenmerex.navi.viewer.widget.multitrip.TripListAdapter;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.tripplan.STripPlanAndTrailDel;
import com.ellaza.android.tripplan.TripPageInfo;
import com.ellaza.android.tripplan.TripPlanDelegateBackInfo;
import com.ellaza.android.tripplan.TripPlanInfo;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.android.tripplan.TripPlanType;
import com.ellaza.android.tripplan.enNetModule;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Acts as the click listener for the header and bottom-bar buttons and dispatches them by view id
 * in `onClick`; it also implements a touch listener that only hides the keyboard.
 */
public class MyScheduleViewer extends MapOverlayViewer implements View.OnClickListener, View.OnTouchListener {

    private ViewGroup backButton, bottomBar, deleteButton, selectButton, searchLayout;
    private Button scheduleManagerButton;
    private EditText searchEditText;
    private ImageView clearSearchIcon;
    private ImageView deleteIcon;
    private ImageView selectAllIcon;
    private TextView deleteText;
    /**
     * Next free slot in `deleteItems` while the confirm handler fills it; it is reset to zero
     * before each fill.
     */
    private int deleteIndex = 0;
    private SwipeMenuRecyclerView recyclerView;
    private ViewGroup listEmptyLayout, searchEmptyLayout;
    /**
     * Route points filled in by `navigateToTrip`; unused pass slots are set to null before the
     * route editor is opened.
     */
    private Poi startPoi, firstPassPoi, secondPassPoi, thirdPassPoi, endPoi;
    /**
     * Snapshot of whether every row was selected when the delete was confirmed; the network
     * callback reads it after the list has been reloaded, when the old selection can no longer be
     * counted.
     */
    private boolean allSelected = false;
    private Context context;
    /**
     * Backing data for the adapter, which receives this list at construction; every change here is
     * followed by `notifyDataSetChanged`, and click positions index straight into it.
     */
    private ArrayList<MultiTripPageInfo> tripList = new ArrayList<MultiTripPageInfo>();
    private TripListAdapter adapter = new TripListAdapter(tripList);
    /**
     * Sized to the selected count when the delete button is clicked, then filled by the dialog's
     * confirm handler.
     */
    private STripPlanAndTrailDel[] deleteItems;

    @Override
    protected void setMyViewerParam() {
        // In the highlight-route state the same portrait layout also serves as the landscape
        // layout and two layouts are declared; otherwise only one is declared.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdsetting_my_schedule_all_por;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_my_schedule_all_por;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdsetting_my_schedule_all_por;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // Views are looked up again only when the content view has changed. `bindViews` must run
        // first because the next two calls use `searchEditText`.
        if (isViewChange()) {
            context = GlobalUtil.getContext();
            bindViews();
            clearSearchText();
            onRegulationChanged();
        }

        // The child and item listeners are set again on every appear and replace the previous
        // ones. The list is reloaded each time, so entries changed elsewhere show up here.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the row's checkbox only flips the model flag; the checkbox view draws
                // its own change. For any other child, types 0 and 1 open the route editor and
                // every other type opens the track detail page.
                if (view.getId() == R.id.cBox) {
                    tripList.get(position).setSelect(!tripList.get(position).isSelect());
                    updateSelectionState();
                } else {
                    if (tripList.get(position).getTripPageInfo().getType() == 0 ||
                            tripList.get(position).getTripPageInfo().getType() == 1) {
                        navigateToTrip(position);
                    } else {
                        TrackDetailsInfoPage trackDetailsInfoPage = new TrackDetailsInfoPage();
                        trackDetailsInfoPage.getPageData().setKey(tripList.get(position).getTripPageInfo().getKey());
                        PageManager.go(trackDetailsInfoPage);
                    }
                }
            }
        });


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                handleItemClick(adapter, position);
            }
        });

        // Sets the delete and select-all controls to match the freshly loaded list; with nothing
        // selected, the delete button starts disabled.
        showTripList();

        // Initialize the selection state of the delete button.
        updateSelectionState();
    }

    /**
     * Loads the full plan by key and routes from the current location to the plan's end point.
     * Pass points fill the three slots in order; for example, two pass points set the first and
     * second slots and set the third to null.
     */
    private void navigateToTrip(int position) {
        TripPlanInfo currTrip = TripPlanManage.nativeGetPlanTripDetail(tripList.get(position).getTripPageInfo().getKey());
        int passPointNum = currTrip.getPassPoint().size();
        startPoi = LocationManager2.getInstance().getMyPoi();
        endPoi = PoiConverter.getInstance().toPoi(currTrip.getEndPoint());
        if (passPointNum == 0) {
            firstPassPoi = null;
            secondPassPoi = null;
            thirdPassPoi = null;
        } else if (passPointNum == 1) {
            firstPassPoi = PoiConverter.getInstance().toPoi(currTrip.getPassPoint().get(0));
            secondPassPoi = null;
            thirdPassPoi = null;
        } else if (passPointNum == 2) {
            firstPassPoi = PoiConverter.getInstance().toPoi(currTrip.getPassPoint().get(0));
            secondPassPoi = PoiConverter.getInstance().toPoi(currTrip.getPassPoint().get(1));
            thirdPassPoi = null;
        } else if (passPointNum == 3) {
            firstPassPoi = PoiConverter.getInstance().toPoi(currTrip.getPassPoint().get(0));
            secondPassPoi = PoiConverter.getInstance().toPoi(currTrip.getPassPoint().get(1));
            thirdPassPoi = PoiConverter.getInstance().toPoi(currTrip.getPassPoint().get(2));
        }
        RouteUtils.getInstance().openRouteEditorWithPois(startPoi,
                firstPassPoi, secondPassPoi, thirdPassPoi, endPoi, false);
    }

    /**
     * Attaches a watcher that rebuilds the list after every text edit. The list is always emptied
     * and redrawn first, so an empty result never leaves stale rows.
     */
    private void onRegulationChanged() {
        searchEditText
                .addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s,
                                              int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s,
                                                  int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String key = s.toString();
                        tripList.clear();
                        adapter.notifyDataSetChanged();
                        // For example, typing "a" shows the clear icon and lists the keyword
                        // matches, and deleting back to "" hides the icon and restores the full
                        // sorted list with its normal visibility states.
                        if (key.length() > 0) {
                            clearSearchIcon.setVisibility(View.VISIBLE);
                            searchTrips(key);
                        } else {
                            clearSearchIcon.setVisibility(View.GONE);
                            showTripList();
                        }
                    }
                });
    }

    /**
     * Keyword matches are appended in the order the native query returns them, without the sorting
     * applied to the full list. The schedule-manager button is hidden in both branches, so edit
     * mode cannot be entered while searching.
     */
    private void searchTrips(String key) {
        int resultNum = TripPlanManage.nativeGetTripPlanListAndTrailByKeyword(key).size();
        // With no match only the search-empty layout is visible; the list stays empty from the
        // watcher's earlier clear.
        if (resultNum == 0) {
            searchEmptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            scheduleManagerButton.setVisibility(View.GONE);
        } else {
            searchEmptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            scheduleManagerButton.setVisibility(View.GONE);
            for (int i = 0; i < resultNum; i++) {
                tripList.add(new MultiTripPageInfo(TripPlanManage.nativeGetTripPlanListAndTrailByKeyword(key).get(i)));
            }
        }
    }

    /**
     * In edit mode a row tap toggles selection instead of navigating. It does so only when the
     * row's checkbox view exists at that position, keeping the checkbox and the model flag in
     * step.
     */
    private void handleItemClick(BaseQuickAdapter adapter, int position) {
        if (this.adapter.isEditMode()) {
            CheckBox checkBox = (CheckBox) adapter.getViewByPosition(recyclerView, position, R.id.cBox);
            if (checkBox != null) {
                checkBox.setChecked(!checkBox.isChecked());
                tripList.get(position).setSelect(!tripList.get(position).isSelect());
                updateSelectionState();
            }
        } else {
            // Outside edit mode, types 0 and 1 open the plan detail page and every other type
            // opens the track detail page, each keyed by the entry's key.
            if (tripList.get(position).getTripPageInfo().getType() == 0 ||
                    tripList.get(position).getTripPageInfo().getType() == 1) {
                TripPlanDetailsInfoPage tripPlanDetailsInfoPage = new TripPlanDetailsInfoPage();
                tripPlanDetailsInfoPage.getPageData().setKey(tripList.get(position).getTripPageInfo().getKey());
                PageManager.go(tripPlanDetailsInfoPage);
            } else {
                TrackDetailsInfoPage trackDetailsInfoPage = new TrackDetailsInfoPage();
                trackDetailsInfoPage.getPageData().setKey(tripList.get(position).getTripPageInfo().getKey());
                PageManager.go(trackDetailsInfoPage);
            }
        }
    }


    private void clearSearchText() {
        // Setting the text fires the search watcher if one is attached, which reloads the full
        // list.
        searchEditText.setText("");
    }

    /**
     * Reloads the data and also sets the empty, search and manager visibility, then attaches the
     * adapter with a new layout manager.
     */
    private void showTripList() {
        loadTripList();
        recyclerView.setAdapter(adapter);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Same as `showTripList` except the visibility of the empty state, list, search bar and
     * manager button is left alone; the delete callback sets those itself.
     */
    private void refreshTripList() {
        reloadTrips();
        recyclerView.setAdapter(adapter);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Must run before any method that touches these view fields. Only five views are given click
     * listeners here, and `onClick` handles exactly those ids.
     */
    private void bindViews() {
        View currentView = getContentView();
        backButton = (ViewGroup) currentView.findViewById(R.id.btn_back);
        searchEditText = (EditText) currentView.findViewById(R.id.et_input_search);
        searchLayout = (ViewGroup) currentView.findViewById(R.id.lay_search);
        clearSearchIcon = (ImageView) currentView.findViewById(R.id.btn_clear);
        scheduleManagerButton = (Button) currentView.findViewById(R.id.btn_schedule_manager);
        bottomBar = (ViewGroup) currentView.findViewById(R.id.ll_my_schedule_bottom);
        deleteButton = (ViewGroup) currentView.findViewById(R.id.btn_delete);
        deleteIcon = (ImageView) currentView.findViewById(R.id.img_delete);
        deleteText = (TextView) currentView.findViewById(R.id.txt_delete);
        selectButton = (ViewGroup) currentView.findViewById(R.id.btn_select);
        selectAllIcon = (ImageView) currentView.findViewById(R.id.img_select_all);
        recyclerView = (SwipeMenuRecyclerView) currentView.findViewById(R.id.myScheduleRecyclerView);
        searchEmptyLayout = (ViewGroup) currentView.findViewById(R.id.lay_search_no_result);
        listEmptyLayout = (ViewGroup) currentView.findViewById(R.id.lay_list_no_result);
        backButton.setOnClickListener(this);
        clearSearchIcon.setOnClickListener(this);
        scheduleManagerButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);
    }

    /**
     * The native list is queried twice, once for its size and once for the items, and the size is
     * then used as the loop bound in `fillSortedTrips`.
     */
    private void loadTripList() {
        tripList.clear();
        int totalNum = TripPlanManage.nativeGetTripPlanListAndTrail().size();
        ArrayList<TripPageInfo> originalTrips = TripPlanManage.nativeGetTripPlanListAndTrail();
        // Hidden first so that a leftover no-match state from a search does not show over the full
        // list.
        searchEmptyLayout.setVisibility(View.GONE);
        if (totalNum == 0) {
            listEmptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            scheduleManagerButton.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
        } else {
            listEmptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            scheduleManagerButton.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
        }
        fillSortedTrips(totalNum, originalTrips);
    }

    /**
     * Splits entries into three groups and appends them as valid, then overdue, then all other
     * types. Valid entries run oldest date first; the other two groups run newest first. For
     * example, valid dates 30 and 10 become 10, 30, and overdue dates 5 and 20 become 20, 5.
     */
    private void fillSortedTrips(int totalNum, ArrayList<TripPageInfo> originalTrips) {
        ArrayList<TripPageInfo> validTrips = new ArrayList<TripPageInfo>();
        ArrayList<TripPageInfo> otherTrips = new ArrayList<TripPageInfo>();
        ArrayList<TripPageInfo> invalidTrips = new ArrayList<TripPageInfo>();
        // `totalNum` must not exceed the size of `originalTrips`, or `get(i)` throws.
        for (int i = 0; i < totalNum; i++) {
            if (originalTrips.get(i).getType() == TripPlanType.emValid) {
                validTrips.add(originalTrips.get(i));
            } else if (originalTrips.get(i).getType() == TripPlanType.emOverdue) {
                invalidTrips.add(originalTrips.get(i));
            } else {
                otherTrips.add(originalTrips.get(i));
            }
        }

        Collections.sort(validTrips, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                TripPageInfo info1 = (TripPageInfo) o1;
                TripPageInfo info2 = (TripPageInfo) o2;

                return (int) (info1.getDate() - info2.getDate());
            }
        });

        Collections.sort(invalidTrips, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                TripPageInfo info1 = (TripPageInfo) o1;
                TripPageInfo info2 = (TripPageInfo) o2;

                return (int) (info2.getDate() - info1.getDate());
            }
        });

        Collections.sort(otherTrips, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                TripPageInfo info1 = (TripPageInfo) o1;
                TripPageInfo info2 = (TripPageInfo) o2;

                return (int) (info2.getDate() - info1.getDate());
            }
        });

        for (int i = 0; i < validTrips.size(); i++) {
            tripList.add(new MultiTripPageInfo(validTrips.get(i)));
        }
        for (int i = 0; i < invalidTrips.size(); i++) {
            tripList.add(new MultiTripPageInfo(invalidTrips.get(i)));
        }
        for (int i = 0; i < otherTrips.size(); i++) {
            tripList.add(new MultiTripPageInfo(otherTrips.get(i)));
        }
        // One redraw after all three groups are appended; the caller has already cleared the list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the list without touching layout visibility, for use after a delete.
     */
    private void reloadTrips() {
        tripList.clear();
        int totalNum = TripPlanManage.nativeGetTripPlanListAndTrail().size();
        ArrayList<TripPageInfo> originalTrips = TripPlanManage.nativeGetTripPlanListAndTrail();
        fillSortedTrips(totalNum, originalTrips);
    }

    /**
     * Counts the selected rows and updates two things: the delete button is enabled with red
     * styling when at least one row is selected, and the select-all icon shows as checked when the
     * count equals the list size.
     */
    private void updateSelectionState() {
        int selectedCount = 0;
        for (int i = 0; i < tripList.size(); i++) {
            if (tripList.get(i).isSelect()) {
                selectedCount++;
            }
        }

        if (selectedCount > 0) {
            deleteButton.setEnabled(true);
            deleteIcon.setImageResource(R.drawable.fdnavi_ic_search_red_delete);
            deleteText.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_red_normal));
        } else {
            deleteButton.setEnabled(false);
            deleteIcon.setImageResource(R.drawable.fdnavi_ic_search_red_delete_d);
            deleteText.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_search_main_title_txt_enable_color));
        }

        // An empty list gives 0 == 0, so the select-all icon shows as checked when there are no
        // rows.
        if (selectedCount == tripList.size()) {
            selectAllIcon.setImageResource(R.drawable.fdnavi_ic_search_selected_portrait);
        } else {
            selectAllIcon.setImageResource(R.drawable.fdnavi_btn_team_select);
        }
    }

    @Override
    public void onClick(View view) {
        // Back first leaves edit mode and stays on the page; only outside edit mode does it leave
        // the page.
        if (view.getId() == R.id.btn_back) {
            // back
            if (adapter.isEditMode()) {
                exitEditMode();
            } else {
                PageManager.back();
            }
        } else if (view.getId() == R.id.btn_clear) {
            // clear the search text
            searchEditText.setText("");
        } else if (view.getId() == R.id.btn_schedule_manager) {
            // enter the state of schedule management
            GlobalUtil.hideKeyboard();
            // Entering edit mode swaps the search bar and manager button for the bottom
            // delete/select bar; redrawing the adapter lets the rows show their checkboxes.
            searchLayout.setVisibility(View.GONE);
            scheduleManagerButton.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            adapter.setEditMode(true);
            adapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.btn_delete) {
            // ask for confirmation, then delete the selected trips
            int selectedCount = 0;
            for (int i = 0; i < tripList.size(); i++) {
                if (tripList.get(i).isSelect()) {
                    selectedCount++;
                }
            }
            // The array is sized once here. The confirm handler fills it later, so the selection
            // is expected not to change while the dialog is open.
            deleteItems = new STripPlanAndTrailDel[selectedCount];
            CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
            dialog.setTitle("");
            // When every row is selected the "delete all" message is shown; otherwise the
            // partial-delete message is formatted with the count, for example 3.
            if (selectedCount == tripList.size()) {
                dialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_schedule_delete_all));
            } else {
                dialog.setMessage(String.format(ResourceUtils.getStringSafe(R.string.fdnavi_fd_schedule_delete_part), selectedCount));
            }
            dialog.setSecondButtonText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_ok));
            dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
            // Confirm shows a loading dialog and records `allSelected` before anything is removed.
            // It copies the key and type of each selected row into `deleteItems` in list order and
            // sends them for deletion. The result arrives later in `tripPlanListener`.
            dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    LoadingDialogs.show(R.string.fdnavi_fd_delete_schedule_loading);
                    allSelected = isAllSelected();
                    deleteIndex = 0;
                    for (int i = 0; i < tripList.size(); i++) {
                        if (tripList.get(i).isSelect() && tripList.get(i) != null) {
                            STripPlanAndTrailDel item = new STripPlanAndTrailDel();
                            item.setKey(tripList.get(i).getTripPageInfo().getKey());
                            item.setType(tripList.get(i).getTripPageInfo().getType());
                            deleteItems[deleteIndex] = item;
                            deleteIndex++;
                        }
                    }
                    FootprintDeleter.delete(deleteItems);
                    dialog.dismiss();
                }
            });
            // The first button only closes the dialog; the selection and edit mode stay as they
            // are.
            dialog.setFirstButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (view.getId() == R.id.btn_select) {
            // select all items in the list, or clear the selection if all are selected
            if (isAllSelected()) {
                for (int i = 0; i < tripList.size(); i++) {
                    tripList.get(i).setSelect(false);
                }
            } else {
                for (int i = 0; i < tripList.size(); i++) {
                    tripList.get(i).setSelect(true);
                }
            }
            adapter.notifyDataSetChanged();
            updateSelectionState();
        }
    }

    /*
     * Check whether all items in the list are selected.
     */
    private boolean isAllSelected() {
        // Counts again instead of reusing `updateSelectionState`'s count, so the result always
        // reflects the current flags.
        int selectedCount = 0;
        for (int i = 0; i < tripList.size(); i++) {
            if (tripList.get(i).isSelect()) {
                selectedCount++;
            }
        }
        if (selectedCount == tripList.size()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Hide the soft keyboard when the screen is touched.
        GlobalUtil.hideKeyboard();
        // Returning false leaves the event unconsumed, so normal touch handling still runs after
        // the keyboard is hidden.
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Mirrors the back button in `onClick` and returns true in both branches.
        if (adapter.isEditMode()) {
            exitEditMode();
        } else {
            PageManager.back();
        }
        return true;
    }

    /**
     * Restores the browse layout and clears every row's selection, then refreshes the delete and
     * select-all controls so they show the disabled, unselected state.
     */
    private void exitEditMode() {
        searchLayout.setVisibility(View.VISIBLE);
        scheduleManagerButton.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
        for (int i = 0;i<tripList.size();i++){
            tripList.get(i).setSelect(false);
        }
        adapter.notifyDataSetChanged();
        updateSelectionState();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Delete results are delivered only while the viewer is started; a result arriving after
        // `onStop` is not handled here.
        TripPlanManage.addOnTripPlanListener(tripPlanListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        TripPlanManage.removeTripPlanListener(tripPlanListener);
    }

    /**
     * Listens for results from the trip plan module and acts only on delete results, so other
     * operations and modules are ignored.
     */
    private TripPlanManage.OnTripPlanListener tripPlanListener = new TripPlanManage.OnTripPlanListener() {

        @Override
        public void onNetResultCallback(int type, int result, TripPlanDelegateBackInfo mTripPlanDelegateBackInfo) {
            // operation 2 is a delete; error type 0 means success
            if (type == enNetModule.enNetModule_TripPlan &&
                    mTripPlanDelegateBackInfo.getOperation() == TripPlanDelegateBackInfo.enDelete) {
                // On success the loading dialog is closed, the list is reloaded without touching
                // visibility, and the controls are recomputed against the new rows.
                if (mTripPlanDelegateBackInfo.getErrorType() == 0) {
                    LoadingDialogs.dismiss();
                    refreshTripList();
                    updateSelectionState();
                    // `allSelected` was captured at confirm time. Because `refreshTripList` sets
                    // no visibility, this branch switches to the empty-list layout and leaves edit
                    // mode after a delete-all. After a partial delete the page stays in edit mode.
                    if (allSelected) {
                        searchLayout.setVisibility(View.GONE);
                        scheduleManagerButton.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.GONE);
                        listEmptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        adapter.setEditMode(false);
                        adapter.notifyDataSetChanged();
                        selectAllIcon.setImageResource(R.drawable.fdnavi_btn_team_select);
                    }
                    ToastHelper.showToast(context.getResources().getString(R.string.fdnavi_fd_report_delete_tip));
                } else {
                    // On failure only the loading dialog is closed and a hint is shown; the list
                    // and edit mode are left unchanged.
                    LoadingDialogs.dismiss();
                    ToastHelper.showToast(context.getResources().getString(R.string.fdnavi_favorite_delete_hint));
                }

            }
        }
    };
}

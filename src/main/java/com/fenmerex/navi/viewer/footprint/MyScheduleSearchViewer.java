/*
 * Searches the user's saved trip plans and trails by keyword and lists the matches. Each edit of
 * the search field clears the list and, for non-empty text, queries TripPlanManage and rebuilds
 * tripList, which the shared TripListAdapter displays. Matches dated after the current minute are
 * listed first, followed by all the others. Tapping a row opens a detail page chosen by the
 * entry's type. Tapping a child view of a type 0 or 1 entry instead loads the full plan and opens
 * the route editor with its start, up to three pass points and end.
 */
package com.fenmerex.navi.viewer.footprint;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenmerex.navi.model.MultiTripPageInfo;
import com.fenmerex.navi.page.schedule.TrackDetailsInfoPage;
import com.fenmerex.navi.page.schedule.TripPlanDetailsInfoPage;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuRecyclerView;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.utils.TimeFormatUtil2;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.multitrip.PoiConverter;
import com.fenmerex.navi.viewer.widget.multitrip.TripListAdapter;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.tripplan.TripPageInfo;
import com.ellaza.android.tripplan.TripPlanInfo;
import com.ellaza.android.tripplan.TripPlanManage;

import java.util.ArrayList;
import java.util.Calendar;

public class MyScheduleSearchViewer extends MapOverlayViewer implements View.OnClickListener {
    //行程列表
    private ArrayList<MultiTripPageInfo> tripList = new ArrayList<>();
    /**
     * The adapter is built over tripList itself, so each clear or add on tripList must be followed
     * by a notify or an adapter reset before the screen shows it.
     */
    private TripListAdapter tripAdapter = new TripListAdapter(tripList);
    //起终点参数
    private Poi startPoi;
    private Poi endPoi;
    private Poi passPoi1;
    private Poi passPoi2;
    private Poi passPoi3;

    private Context context;

    //控件
    private EditText searchEditText;
    private ImageView clearButton;

    private ViewGroup backLayout;
    private ViewGroup noResultLayout;
    private SwipeMenuRecyclerView resultRecyclerView;


    @Override
    protected void setMyViewerParam() {
        // Both branches use the same portrait layout; highlight-route mode also sets it as the
        // landscape content view and reports two layouts instead of one.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdsetting_my_schedule_search_por;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_my_schedule_search_por;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdsetting_my_schedule_search_por;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // Views are bound and the keyboard raised only when the content view changed; the
        // listeners below are registered on every appear call.
        if (isViewChange()) {
            context = GlobalUtil.getContext();
            bindViews();
            onRegulationChanged();
        }

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inputText = editable.toString();
                // Clearing and notifying before the search removes stale rows at once, even when
                // the field has just been emptied.
                tripList.clear();
                tripAdapter.notifyDataSetChanged();
                if (inputText.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    searchTrips(inputText);
                } else {
                    clearButton.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.GONE);
                    resultRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

        tripAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes tripList directly, so tripList must not change between
                // binding and the click.
                openTripDetail(position);
            }
        });
        tripAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                onTripChildClick(position);
            }
        });


    }

    private void bindViews() {
        View root = getContentView();
        backLayout = (ViewGroup) root.findViewById(R.id.btn_back);
        searchEditText = (EditText) root.findViewById(R.id.et_input_search);
        clearButton = (ImageView) root.findViewById(R.id.btn_clear);
        noResultLayout = (ViewGroup) root.findViewById(R.id.lay_search_no_result);
        resultRecyclerView = (SwipeMenuRecyclerView) root.findViewById(R.id.myScheduleRecyclerView);


        backLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            PageManager.back();
        } else if (v.getId() == R.id.btn_clear) {
            // Setting empty text fires afterTextChanged, whose empty branch hides this button and
            // clears the list.
            searchEditText.setText("");
        }
    }

    private void searchTrips(String inputText) {
        tripList.clear();
        // The keyword query runs twice: the count comes from the first call and the list from the
        // second, and the loop below walks that count.
        int size = TripPlanManage.nativeGetTripPlanListAndTrailByKeyword(inputText).size();
        ArrayList<TripPageInfo> arrayList = TripPlanManage.nativeGetTripPlanListAndTrailByKeyword(inputText);
        ArrayList<TripPageInfo> arrayListno = new ArrayList<>();
        ArrayList<TripPageInfo> arrayLisout = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Builds an unpadded "year-month-day hour:minute" string for the current time; minute 7
        // gives ":7". It is turned into a numeric string by toTimestamp and parsed with
        // Integer.valueOf before being widened to long.
        String dateTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
        dateTime = TimeFormatUtil2.toTimestamp(dateTime);
        long time = Integer.valueOf(dateTime);
        // With no match, only the no-result panel shows; tripList is already empty from the
        // watcher.
        if (size == 0) {
            noResultLayout.setVisibility(View.VISIBLE);
            resultRecyclerView.setVisibility(View.GONE);
        } else {
            noResultLayout.setVisibility(View.GONE);
            resultRecyclerView.setVisibility(View.VISIBLE);

            // Splits matches by date. An entry strictly later than now goes to the first group,
            // and one equal or earlier goes to the second; with now at 1000, dates 1500 and 1000
            // land in the first and second groups respectively. Each group keeps the native order.
            for (int i = 0; i < size; i++) {
                if (time < arrayList.get(i).getDate()) {
                    arrayListno.add(arrayList.get(i));
                } else {
                    arrayLisout.add(arrayList.get(i));
                }
            }
            for (int i = 0; i < arrayListno.size(); i++) {
                tripList.add(new MultiTripPageInfo(arrayListno.get(i)));
            }
            for (int i = 0; i < arrayLisout.size(); i++) {
                tripList.add(new MultiTripPageInfo(arrayLisout.get(i)));
            }
            // Reattaching the adapter with a fresh layout manager makes the recycler bind the
            // rebuilt tripList; no separate notify is sent here.
            resultRecyclerView.setAdapter(tripAdapter);
            MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(getContext());
            resultRecyclerView.setLayoutManager(myLinearLayoutManager);
        }
    }

    private void openTripDetail(int position) {
        // Types 0 and 1 open the plan detail page and any other type opens the track detail page;
        // either way the entry key is the only data handed over.
        if (tripList.get(position).getTripPageInfo().getType() != 0 && tripList.get(position).getTripPageInfo().getType() != 1) {
            TrackDetailsInfoPage trackDetailsInfoPage = new TrackDetailsInfoPage();
            trackDetailsInfoPage.getPageData().setKey(tripList.get(position).getTripPageInfo().getKey());
            PageManager.go(trackDetailsInfoPage);
        } else {
            TripPlanDetailsInfoPage tripPlanDetailsInfoPage = new TripPlanDetailsInfoPage();
            tripPlanDetailsInfoPage.getPageData().setKey(tripList.get(position).getTripPageInfo().getKey());
            PageManager.go(tripPlanDetailsInfoPage);
        }
    }

    private void onTripChildClick(int position) {
        if (tripList.get(position).getTripPageInfo().getType() != 0 && tripList.get(position).getTripPageInfo().getType() != 1) {
            TrackDetailsInfoPage trackDetailsInfoPage = new TrackDetailsInfoPage();
            trackDetailsInfoPage.getPageData().setKey(tripList.get(position).getTripPageInfo().getKey());
            PageManager.go(trackDetailsInfoPage);
        } else {
            // For type 0 and 1 entries, the child click starts route planning instead of showing
            // details.
            routeToTrip(position);
        }
    }

    public void onRegulationChanged() {
        searchEditText.requestFocus();
        // Focus goes to the search field first so that the toggled soft keyboard types into it.
        InputMethodManager inputMethodManager = (InputMethodManager) GlobalUtil.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void routeToTrip(int position) {
        // The list entry holds only summary data, so the full plan, with its points, is fetched
        // again by key.
        TripPlanInfo curTripInfo = TripPlanManage.nativeGetPlanTripDetail(tripList.get(position).getTripPageInfo().getKey());


        int passNum = curTripInfo.getPassPoint().size();
        startPoi = PoiConverter.getInstance().toPoi(curTripInfo.getStartPoint());
        endPoi = PoiConverter.getInstance().toPoi(curTripInfo.getEndPoint());

        // A pass-point count from 0 to 3 fills that many slots in order and nulls the rest; with 2
        // points, passPoi1 and passPoi2 are set and passPoi3 is null.
        if (passNum == 0) {
            passPoi1 = null;
            passPoi2 = null;
            passPoi3 = null;
        } else if (passNum == 1) {
            passPoi1 = PoiConverter.getInstance().toPoi(curTripInfo.getPassPoint().get(0));
            passPoi2 = null;
            passPoi3 = null;
        } else if (passNum == 2) {
            passPoi1 = PoiConverter.getInstance().toPoi(curTripInfo.getPassPoint().get(0));
            passPoi2 = PoiConverter.getInstance().toPoi(curTripInfo.getPassPoint().get(1));
            passPoi3 = null;
        } else if (passNum == 3) {
            passPoi1 = PoiConverter.getInstance().toPoi(curTripInfo.getPassPoint().get(0));
            passPoi2 = PoiConverter.getInstance().toPoi(curTripInfo.getPassPoint().get(1));
            passPoi3 = PoiConverter.getInstance().toPoi(curTripInfo.getPassPoint().get(2));
        }


        // Opens the route editor with start, the three pass slots and end in that order, plus a
        // false flag passed through unchanged.
        RouteUtils.getInstance().openRouteEditorWithPois(startPoi, passPoi1, passPoi2, passPoi3, endPoi, false);
    }
}

/*
 * Shows a month calendar of the user's trip plans and trails, with the entries of the selected day
 * listed below it. On each appear, the days that have records are marked on the calendar, and the
 * list reloads for the stored selected date. Selecting a day, changing month or pressing "today"
 * calls loadTripsByDate, which queries that day's time span and rebuilds tripList in three sorted
 * groups for the shared TripListAdapter. The title switches between a year-month button and a year
 * label as the calendar moves between month and year views. Other controls open the search page,
 * the all-trips page, trip details, or the route editor starting from the current location.
 */
package com.fenmerex.navi.viewer.footprint;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenmerex.navi.model.MultiTripPageInfo;
import com.fenmerex.navi.page.schedule.MyScheduleAllPorPage;
import com.fenmerex.navi.page.schedule.MyScheduleSearchPorPage;
import com.fenmerex.navi.page.schedule.TrackDetailsInfoPage;
import com.fenmerex.navi.page.schedule.TripPlanDetailsInfoPage;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuRecyclerView;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.utils.TimeFormatUtil2;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.calendarview.Calendar;
import com.fenmerex.navi.viewer.widget.calendarview.CalendarLayout;
import com.fenmerex.navi.viewer.widget.calendarview.CalendarView;
import com.fenmerex.navi.viewer.widget.multitrip.PoiConverter;
import com.fenmerex.navi.viewer.widget.multitrip.TripListAdapter;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.tripplan.TripPageInfo;
import com.ellaza.android.tripplan.TripPlanInfo;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.android.tripplan.TripPlanType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class MyScheduleViewer2 extends MapOverlayViewer implements View.OnClickListener, CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener, CalendarView.OnViewChangeListener {
    private String logTag = "MySchedulePorViewer";
    //行程列表
    private ArrayList<MultiTripPageInfo> tripList = new ArrayList<>();
    /**
     * The adapter wraps tripList directly, so loadTripsByDate must reset or notify the adapter
     * after rebuilding the list.
     */
    private TripListAdapter tripAdapter = new TripListAdapter(tripList);
    //起终点参数
    private Poi endPoi;
    private Poi passPoi1;
    private Poi passPoi2;
    private Poi passPoi3;
    /**
     * Route parameters set by openTripAt: the device's current position is the start, and null
     * pass slots are unused.
     */
    private Poi myLocation;

    //控件
    private ViewGroup backLayout;
    private ImageButton searchButton;

    private Button yearMonthButton;
    private TextView yearText;
    private TextView todayText;
    private TextView allText;
    private RelativeLayout calendarTitle;
    private View yearLine;

    private CalendarView calendarView;
    private CalendarLayout calendarLayout;
    private SwipeMenuRecyclerView tripRecyclerView;
    private ViewGroup calendarContainer;
    private TextView noResultText;

    //私有变量
    private int headerYear;
    //选中的日期
    private int selectedYear = 0;
    private int selectedMonth = 0;
    private int selectedDay = 0;

    @Override
    protected void setMyViewerParam() {
        // Both modes use the same layout; highlight-route mode also registers it as the landscape
        // view and reports two layouts.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdsetting_my_schedule_por;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_my_schedule_por;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdsetting_my_schedule_por;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // One-time setup after the content view changes; it must run before the code below, which
        // uses the bound views.
        if (isViewChange()) {
            bindViews();
            setupCalendar();
            headerYear = calendarView.getCurYear();

            int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            updateDateTitle();

            // The list initially shows today, since onRegulationChanged below loads the stored
            // selected date.
            selectedYear = calendarView.getCurYear();
            selectedMonth = calendarView.getCurMonth();
            selectedDay = calendarView.getCurDay();
        }

        // Marking runs on every appear, so trips added on other pages show as soon as this page
        // returns.
        markSchemeDates();

        calendarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed from calendarContainer's observer after its first call,
                // so the container height is measured only once per registration.
                calendarContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (isNeedUse()) {
                    return;
                }
                int height = calendarContainer.getHeight();
                calendarContainer.getWidth();
                // Passes the measured container height to the calendar delegate; the width read
                // above is discarded.
                calendarView.getmDelegate().setContainerHeight(height);
            }
        });

        // Reloads the list for the remembered selection each time the page appears.
        onRegulationChanged();


        tripAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


                // Types 0 and 1 open the plan detail page and any other type opens the track
                // detail page, keyed by the entry's key.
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
        });

        tripAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {


                if (tripList.get(position).getTripPageInfo().getType() != 0 && tripList.get(position).getTripPageInfo().getType() != 1) {
                    TrackDetailsInfoPage trackDetailsInfoPage = new TrackDetailsInfoPage();
                    trackDetailsInfoPage.getPageData().setKey(tripList.get(position).getTripPageInfo().getKey());
                    PageManager.go(trackDetailsInfoPage);
                } else {
                    // For type 0 and 1 entries, the child click starts route planning instead of
                    // opening details.
                    openTripAt(position);
                }
            }
        });

    }

    private void onRegulationChanged() {
        loadTripsByDate(selectedYear, selectedMonth, selectedDay);
    }

    private void bindViews() {
        View root = getContentView();


        backLayout = (ViewGroup) root.findViewById(R.id.btn_back);
        searchButton = (ImageButton) root.findViewById(R.id.imgBtn_search_trip);
        todayText = (TextView) root.findViewById(R.id.txt_today);
        allText = (TextView) root.findViewById(R.id.txt_all);
        yearMonthButton = (Button) root.findViewById(R.id.btn_yearMonth);
        yearText = (TextView) root.findViewById(R.id.txt_year);



        calendarView = (CalendarView) root.findViewById(R.id.calendarView);
        calendarLayout = (CalendarLayout) root.findViewById(R.id.calendarLayout);
        calendarTitle = (RelativeLayout) root.findViewById(R.id.calendar_title);
        yearLine = root.findViewById(R.id.year_line);
        tripRecyclerView = (SwipeMenuRecyclerView) root.findViewById(R.id.currentScheduleRecyclerView);
        calendarContainer = (ViewGroup) root.findViewById(R.id.ll_cal);
        noResultText = (TextView) root.findViewById(R.id.txt_no_result);



        backLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        todayText.setOnClickListener(this);
        allText.setOnClickListener(this);
        yearMonthButton.setOnClickListener(this);

    }

    private void setupCalendar() {
        calendarView.setWeekBar(com.fenmerex.navi.viewer.widget.calendarview.WeekBarView.class);
        calendarView.setMonthView(com.fenmerex.navi.viewer.widget.calendarview.MonthView.class);
        // Limits the calendar to dates from 1990-01-01 through 2049-12-31.
        calendarView.setRange(1990,
                1,
                1, 2049, 12, 31);
        calendarView.initSelectMode();
        calendarView.initWeekStart();
        calendarView.initCurrentDate();
        // This viewer is the calendar's listener for selection, year, month and view changes, so
        // those callbacks below drive the list and title.
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnMonthChangeListener(this);
        calendarView.setOnViewChangeListener(this);
    }

    // 在日历中标记有记录的日期
    private void markSchemeDates() {
        // 获取所有行程日期
        ArrayList<TripPageInfo> tripPageList = TripPlanManage.nativeGetTripPlanListAndTrail();
        // 转换为日历日期
        Map<String, Calendar> map = new HashMap<>();
        // Each record date is formatted and cut at fixed offsets 0-4, 5-7 and 8-10, so
        // formatDateTime must return a zero-padded year-month-day prefix; otherwise parsing fails.
        // Records on the same day share one map key and yield a single mark.
        for (int i = 0; i < tripPageList.size();i ++) {
            String dateTime = TimeFormatUtil2.formatDateTime(tripPageList.get(i).getDate());
            int y = Integer.valueOf(dateTime.substring(0, 4));
            int m = Integer.valueOf(dateTime.substring(5, 7));
            int d = Integer.valueOf(dateTime.substring(8, 10));
            map.put(createCalendar(y, m, d).toString(),
                    createCalendar(y, m, d));
        }

        calendarView.setSchemeDate(map);
    }

    /**
     * Builds a bare calendar day with only year, month and day set, used both as a scheme mark and
     * as a selection target.
     */
    private Calendar createCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    /**
     * 刷新显示标题
     */
    private void updateDateTitle() {
        StringBuilder titleStr = new StringBuilder();
        // Title uses the calendar's current date, not the selected one; it gives year, the "年"
        // suffix, the unpadded month, then "月".
        titleStr.append(calendarView.getCurYear())
                .append("年")
                .append(calendarView.getCurMonth())
                .append("月");

        yearMonthButton.setText(titleStr.toString());


        StringBuilder yearStr = new StringBuilder();
        yearStr.append(calendarView.getCurYear())
                .append("年");

        yearText.setText(yearStr.toString());


        // After a refresh, the page always shows the year-month title.
        switchTitleMode(true);
    }

    /**
     * 切换标题显示模式
     * @param showYearMonth      true切换为年月，false切换为年
     */
    private void switchTitleMode(boolean showYearMonth) {
        // Year-month mode shows the button on a light grey title with no divider; year mode shows
        // the plain year text on white with the divider line.
        if (showYearMonth) {
            yearText.setVisibility(View.GONE);
            yearMonthButton.setVisibility(View.VISIBLE);

            calendarTitle.setBackgroundColor(ResourceUtils.getColorSafe(R.color.fdnavi_color_F8F8F8));
            yearLine.setVisibility(View.GONE);
        } else {
            yearText.setVisibility(View.VISIBLE);
            yearMonthButton.setVisibility(View.GONE);

            calendarTitle.setBackgroundColor(ResourceUtils.getColorSafe(R.color.fdnavi_white));
            yearLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            PageManager.back();
        } else if (v.getId() == R.id.imgBtn_search_trip) {
            // The search and all-trips pages are opened as new pages; this viewer keeps its
            // selection for when it reappears.
            MyScheduleSearchPorPage myScheduleSearchPorPage = new MyScheduleSearchPorPage();
            PageManager.go(myScheduleSearchPorPage);
        } else if (v.getId() == R.id.txt_today) {
            onTodayClicked();
        } else if (v.getId() == R.id.txt_all) {
            MyScheduleAllPorPage myScheduleAllPorPage = new MyScheduleAllPorPage();
            PageManager.go(myScheduleAllPorPage);
        } else if (v.getId() == R.id.btn_yearMonth) {
            onYearMonthClicked();
        }
    }

    private void onTodayClicked() {
        // 年月标题
        if (yearMonthButton.getVisibility() == View.VISIBLE) {
            calendarView.scrollToDate(calendarView.getCurYear(),
                    calendarView.getCurMonth(),
                    calendarView.getCurDay());

            onMonthChange(calendarView.getCurYear(),calendarView.getCurMonth());

        } else {
            // 年标题
            calendarView.closeYearView();

            calendarView.scrollToDate(calendarView.getCurYear(),
                    calendarView.getCurMonth(),
                    calendarView.getCurDay());

            onMonthChange(calendarView.getCurYear(),calendarView.getCurMonth());
        }
    }

    private void onYearMonthClicked() {
        // The year view opens only when the calendar layout is expanded, but the title still
        // switches to year mode with headerYear.
        if (calendarLayout.isExpanded()) {
            calendarView.showYearView(headerYear);
        }
        switchTitleMode(false);

        StringBuilder headerStr = new StringBuilder();
        headerStr.append(headerYear)
                .append("年");

        yearText.setText(headerStr.toString());
    }

    @Override
    public void onYearChange(int year) {
        StringBuilder yearStr = new StringBuilder();
        yearStr.append(year)
                .append("年");

        yearText.setText(yearStr.toString());
        switchTitleMode(false);
    }

    @Override
    public void onMonthChange(int year, int month) {
        // Stores the year so that the year-month button later opens this year.
        headerYear = year;
        StringBuilder titleStr = new StringBuilder();
        titleStr.append(year)
                .append("年")
                .append(month)
                .append("月");

        yearMonthButton.setText(titleStr.toString());
        switchTitleMode(true);

        // 当前月份选中今天，其它月份选中1号
        Calendar calendar;
        // In the current month the selection is today; in any other month it is day 1. Moving to
        // another month therefore lists that month's first day.
        if (calendarView.getCurYear() == year && calendarView.getCurMonth() == month) {
            calendar = new Calendar();
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(calendarView.getCurDay());
            // Fires the delegate's select listener directly with isClick true, so the calendar
            // highlights the chosen day.
            calendarView.getmDelegate().calendarSelectListener.onCalendarSelect(calendar, true);
        } else {
            calendar = new Calendar();
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(1);
            calendarView.getmDelegate().calendarSelectListener.onCalendarSelect(calendar, true);
        }
        // Loads the list for the day chosen above, whether that is today or day 1.
        loadTripsByDate(calendar.getYear(), calendar.getMonth(), calendar.getDay());
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onYearViewChange(boolean isClose) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Stores the clicked day so that the next appear reloads the same day.
        selectedYear = calendar.getYear();
        selectedMonth = calendar.getMonth();
        selectedDay = calendar.getDay();
        loadTripsByDate(selectedYear, selectedMonth, selectedDay);
    }

    /**
     * Lists the trips of one day, from 0:00 to 23:59. toTimestamp must return a decimal string
     * that fits a long, or Long.valueOf throws NumberFormatException.
     */
    private void loadTripsByDate(int year, int month, int day) {
        tripList.clear();
        // The day span runs from "0:0" to "23:59", unpadded, and both ends are turned into numeric
        // strings by toTimestamp.
        String time1 = year + "-" + month + "-" + day + " 0:0";
        String time2 = year + "-" + month + "-" + day + " 23:59";

        time1 = TimeFormatUtil2.toTimestamp(time1);
        time2 = TimeFormatUtil2.toTimestamp(time2);

        ArrayList<TripPageInfo> arrayList = TripPlanManage.nativeGetTripPlanListAndTrailByTime(Long.valueOf(time1), Long.valueOf(time2));
        // 3个分组
        ArrayList<TripPageInfo> arrayListv = new ArrayList<>();
        ArrayList<TripPageInfo> arrayListno = new ArrayList<>();
        ArrayList<TripPageInfo> arrayLisout = new ArrayList<>();
        if (arrayList.size() == 0) {
            noResultText.setVisibility(View.VISIBLE);
            tripRecyclerView.setVisibility(View.GONE);
        } else {
            noResultText.setVisibility(View.GONE);
            tripRecyclerView.setVisibility(View.VISIBLE);

            for (int i = 0; i < arrayList.size(); i++) {
                // Valid entries, overdue entries and all other types go to separate groups; they
                // are later listed in that order: valid, overdue, then others.
                if (arrayList.get(i).getType() == TripPlanType.emValid) {
                    arrayListv.add(arrayList.get(i));
                } else if (arrayList.get(i).getType() == TripPlanType.emOverdue) {
                    arrayLisout.add(arrayList.get(i));
                } else {
                    arrayListno.add(arrayList.get(i));
                }
            }
            // Valid entries sort by date ascending; with dates 300 and 100 the order becomes 100,
            // 300. The comparator casts the long difference to int.
            Collections.sort(arrayListv, new Comparator() {
                @Override
                public int compare(Object t0, Object t1) {
                    return compareByDate((TripPageInfo) t0, (TripPageInfo) t1);
                }

                public int compareByDate(TripPageInfo t0, TripPageInfo t1) {
                    return (int) (t0.getDate() - t1.getDate());
                }
            });
            // Overdue entries sort by date descending, newest first; dates 100 and 300 become 300,
            // 100.
            Collections.sort(arrayLisout, new Comparator() {
                @Override
                public int compare(Object t0, Object t1) {
                    return compareByDate((TripPageInfo) t0, (TripPageInfo) t1);
                }

                public int compareByDate(TripPageInfo t0, TripPageInfo t1) {
                    return (int) (t1.getDate() - t0.getDate());
                }
            });
            // Entries of any other type also sort newest first.
            Collections.sort(arrayListno, new Comparator() {
                @Override
                public int compare(Object t0, Object t1) {
                    return compareByDate((TripPageInfo) t0, (TripPageInfo) t1);
                }

                public int compareByDate(TripPageInfo t0, TripPageInfo t1) {
                    return (int) (t1.getDate() - t0.getDate());
                }
            });
            for (int i = 0; i < arrayListv.size(); i++) {
                tripList.add(new MultiTripPageInfo(arrayListv.get(i)));
            }
            for (int i = 0; i < arrayLisout.size(); i++) {
                tripList.add(new MultiTripPageInfo(arrayLisout.get(i)));
            }
            for (int i = 0; i < arrayListno.size(); i++) {
                tripList.add(new MultiTripPageInfo(arrayListno.get(i)));
            }
            tripAdapter.notifyDataSetChanged();
        }
        // The adapter and a new layout manager are reattached even when there are no results, so
        // the recycler rebinds to the cleared tripList.
        tripRecyclerView.setAdapter(tripAdapter);
        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(getContext());
        tripRecyclerView.setLayoutManager(myLinearLayoutManager);
    }

    private void openTripAt(int position) {
        // The full plan is fetched by key because list entries hold only summary data; its stored
        // start point is not used here.
        TripPlanInfo curTripInfo = TripPlanManage.nativeGetPlanTripDetail(tripList.get(position).getTripPageInfo().getKey());

        int passNum = curTripInfo.getPassPoint().size();
        myLocation = LocationManager2.getInstance().getMyPoi();
        endPoi = PoiConverter.getInstance().toPoi(curTripInfo.getEndPoint());

        // A pass-point count from 0 to 3 fills that many slots in order and nulls the rest; with 1
        // point, only passPoi1 is set.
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


        // The route starts from the current location, goes through the filled pass slots in order
        // and ends at the plan's end point; the false flag is passed unchanged.
        RouteUtils.getInstance().openRouteEditorWithPois(myLocation, passPoi1, passPoi2, passPoi3, endPoi, false);

    }
}

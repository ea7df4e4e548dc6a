/*
 * Shows one car's trips for a single day: the day's distance and fuel totals, a list of trips, and
 * a popup calendar for moving between days. onCreate reads the car id and start date from the
 * intent, builds the views and the popup, and then requests the month's trip dates and the day's
 * trips. Month responses fill the date lists that the arrow buttons, the calendar markers and date
 * selection read. Day responses fill the totals and the adapter, and close the popup if it is
 * open. The title text holds the date on screen, and the arrows and the calendar read it back.
 * Tapping a trip opens the detail screen.
 */
package com.welvivik.mvvm.module.analysis;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.library_base.user.UserDataSource;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.data.source.http.HttpDataSource;
import com.welvivik.mvvm.framework.TitlebarActivity;
import com.welvivik.mvvm.framework.http.MySubscriber;
import com.welvivik.mvvm.module.analysis.beans.MyDayTripBundle;
import com.welvivik.mvvm.module.analysis.beans.TripBean;
import com.welvivik.mvvm.module.analysis.beans.TripMonthItem;
import com.welvivik.mvvm.module.analysis.views.EventDecorator;
import com.welvivik.mvvmbase.utils.TimeUtil;
import com.welvivik.mvvmbase.utils.ToastUtils;
import com.welvivik.mvvmbase.widget.progressdialog.ProgressDialogIndicator;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 行程分析的界面
 */

public class AnalysisActivityNewCalendar extends TitlebarActivity {

    /**
     * Keys for the intent extras read in onCreate. The date extra must be in a form
     * TimeUtil.stringToDate can parse, because it becomes both the title text and the calendar's
     * first page.
     */
    public static final String PARAM_ANALYSIS_CARID  = "carId";                   //设备
    public static final String PARAM_ANALYSIS_CARNUMBER  = "carNumber";           //车牌号
    public static final String PARAM_ANALYSIS_CARVIN  = "carVin";                 //车架号
    public static final String PARAM_ANALYSIS_DATE  = "param_analysis_date";      //日期



    private String mCarId;//车Id
    private String paramDate;                     //传过来的日期
    private String carNumber;
    private String carVin;

    /**
     * The dates the arrow buttons step through, in list order. It is null until a month response
     * with items arrives; after that it is the same list object as mMonthHasDataDates.
     */
    private List<String> mHasDataDates;                             //有数据的日期

    private TripAdapter mAdapter;
    private TextView tvSumDistance;
    private TextView tvSumOil;
    private TextView titleView;//日历按钮
    private ListView lvTrip;
    private TextView tvTips;
    private ViewGroup llContent;
    private ProgressDialogIndicator dialog;

    private MaterialCalendarView calendarView;//日历

    private PopupWindow popCalender;

    /**
     * Each month response replaces this list rather than editing it. Date selection only accepts
     * days found here.
     */
    private List<String> mMonthHasDataDates = new ArrayList<>();   //从月接口里面查询回来的有行程的日期数据。

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_analysis_fragment_layout);

        // Returning here skips every view lookup and the popup setup, so dialog and popCalender
        // stay null. onBackPressed and onDestroy check for that.
        if (!UserDataSource.getInstance().isUserAuthenticated()) {
            ToastUtils.showShort("用户未登录");
            return;
        }

        Intent intent = getIntent();
        // Only carId is required; plate and VIN extras may be absent and read as null, and a
        // missing date falls back to today.
        if (intent != null && intent.hasExtra(PARAM_ANALYSIS_CARID)) {
            mCarId = intent.getStringExtra(PARAM_ANALYSIS_CARID);
            paramDate = intent.getStringExtra(PARAM_ANALYSIS_DATE);
            if (TextUtils.isEmpty(paramDate)) {
                paramDate = TimeUtil.getDate_yyyyMMdd(System.currentTimeMillis());
            }
            carNumber = intent.getStringExtra(PARAM_ANALYSIS_CARNUMBER);
            carVin = intent.getStringExtra(PARAM_ANALYSIS_CARVIN);

            // Created before initView and initData because each request's subscriber is given this
            // indicator.
            dialog = new ProgressDialogIndicator(this);
            initView();
            initData();
        } else {
            ToastUtils.showShort("获取必要参数失败");
        }
    }

    /**
     * Binds the title bar and list views, wires the arrow, back and title clicks, and builds the
     * calendar popup last. The popup must exist before initData starts requests, because day
     * responses read popCalender.
     */
    private void initView() {
        tvSumDistance = findViewById(R.id.tv_day_distance);
        tvSumOil = findViewById(R.id.tv_day_oil);
        lvTrip = findViewById(R.id.lv_trip);
        titleView = findViewById(R.id.tv_title_date);
        TextView tvCarid = findViewById(R.id.tv_title_right);
        tvTips = findViewById(R.id.tv_anylize_detail_tip);
        llContent = findViewById(R.id.ll_content);

        ImageView ivLeft = findViewById(R.id.iv_title_left);
        ivLeft.setOnClickListener(onLeftClick);

        ImageView ivRight = findViewById(R.id.iv_title_right);
        ivRight.setOnClickListener(onRightClick);

        ImageView btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(onBackClick);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendarPop();
            }
        });

        // Uses the plate when it is non-empty and otherwise the VIN. If both extras are absent,
        // the label is set to null.
        String strLabel = !TextUtils.isEmpty(carNumber) ? carNumber : carVin;
        tvCarid.setText(strLabel);

        createCalendarPop();
    }


    /**
     * Steps back to the previous date that has data. If the shown date is in the list, it takes
     * the entry just before it. Otherwise it scans from the end for the first entry whose time is
     * earlier than the shown date. For example, with the list [d1, d3] and d2 shown, d3 is not
     * earlier but d1 is, so it picks d1.
     */
    View.OnClickListener onLeftClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String currentDate = titleView.getText().toString();
            if (mHasDataDates == null || mHasDataDates.isEmpty()) {
                ToastUtils.showShort(R.string.tip_analysis_firstday);
                return;
            }
            String date = null;
            //有数据的日期
            int index = mHasDataDates.indexOf(currentDate);

            if (index >= 0) {
                // The first list entry has nothing before it, so only the toast is shown.
                if (index == 0) {
                    ToastUtils.showShort(R.string.tip_analysis_firstday);
                    return;
                } else {
                    index--;
                }
                date = mHasDataDates.get(index);

                requestTripByDay(date, mCarId);
                titleView.setText(TextUtils.isEmpty(date) ? "" : date);

            } else if (index == -1) {
                //没数据,找到小于当前时间的日期。获取最接近的索引
                for (int i = mHasDataDates.size() - 1; i >= 0; i--) {
                    String temp = mHasDataDates.get(i);
                    long timeTemp = TimeUtil.stringToDate(temp).getTime();
                    // Re-parses the title on every pass; the title does not change inside the
                    // loop.
                    long timeCurrentDate = TimeUtil.stringToDate(titleView.getText().toString()).getTime();
                    if (timeTemp < timeCurrentDate) {
                        index = mHasDataDates.indexOf(temp);
                        break;
                    }
                }
                // Still -1 means no listed date is earlier than the shown date.
                if (index == -1) {
                    ToastUtils.showShort(R.string.tip_analysis_firstday);
                    return;
                }
                String dateFinal = mHasDataDates.get(index);
                requestTripByDay(dateFinal, mCarId);
                titleView.setText(TextUtils.isEmpty(dateFinal) ? "" : dateFinal);
            }
        }
    };

    /**
     * The forward counterpart of onLeftClick. It takes the next entry when the shown date is
     * listed; otherwise it takes the first entry, in list order, whose time is later than the
     * shown date.
     */
    View.OnClickListener onRightClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String currentDate = titleView.getText().toString();
            if (mHasDataDates == null || mHasDataDates.isEmpty()) {
                ToastUtils.showShort(R.string.tip_analysis_firstday);
                return;
            }
            String date = null;
            //有数据的日期
            int index = mHasDataDates.indexOf(currentDate);

            if (index >= 0) {
                // The last entry has nothing after it; the same string resource as the left button
                // is shown.
                if (index == mHasDataDates.size() - 1) {
                    ToastUtils.showShort(R.string.tip_analysis_firstday);
                    return;
                } else {
                    index++;
                }
                if (index == -1) return;
                date = mHasDataDates.get(index);

                requestTripByDay(date, mCarId);
                titleView.setText(TextUtils.isEmpty(date) ? "" : date);
            } else if (index == -1) {
                //没数据,找到大于当前时间最接近的索引
                for (int i = 0; i < mHasDataDates.size(); i++) {
                    String temp = mHasDataDates.get(i);
                    long timeTemp = TimeUtil.stringToDate(temp).getTime();
                    long timeCurrentDate = TimeUtil.stringToDate(titleView.getText().toString()).getTime();
                    if (timeTemp > timeCurrentDate) {
                        index = mHasDataDates.indexOf(temp);
                        break;
                    }
                }
                // Still -1 means no listed date is later than the shown date.
                if (index == -1) {
                    ToastUtils.showShort(R.string.tip_analysis_firstday);
                    return;
                }
                String dateFinal = mHasDataDates.get(index);
                requestTripByDay(dateFinal, mCarId);
                titleView.setText(TextUtils.isEmpty(dateFinal) ? "" : dateFinal);
            }
        }
    };

    /**
     * Loads today's trips even when today has no recorded data, and moves the calendar page to
     * today. The date string comes from the same formatter that supplies the default paramDate.
     */
    View.OnClickListener onTodayClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String currentDate = TimeUtil.getDate_yyyyMMdd(System.currentTimeMillis());

            requestTripByDay(currentDate, mCarId);
            calendarView.setCurrentDate(new java.util.Date());
            titleView.setText(TextUtils.isEmpty(currentDate) ? "" : currentDate);
        }
    };

    View.OnClickListener onBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };


    /**
     * Attaches an empty adapter first so that day responses always have an adapter to update. Then
     * it derives the month and day request keys from paramDate.
     */
    private void initData() {

        List<TripBean> list = new ArrayList<>();
        mAdapter = new TripAdapter(list);
        lvTrip.setAdapter(mAdapter);
        lvTrip.setOnItemClickListener(onItemClick);

        // Reformats paramDate with the dashed formatter and splits on '-'. Parts Y, MM and DD give
        // the month key Y+MM and the day key Y+MM+DD. Any other shape skips both requests, leaving
        // the title set but no data loaded.
        String strDate = TimeUtil.getDate_yyyyMMdd1(TimeUtil.stringToDate(paramDate).getTime());

        titleView.setText(paramDate);
        if (strDate != null && strDate.contains("-")) {
            String[] strDates = strDate.split("-");
            if (strDates.length == 3) {
                String year = strDates[0];
                String month = strDates[1];
                String day = strDates[2];
                String yearMonth = year + month;
                String yearMonthDay = year + month + day;
                // The two requests are separate subscriptions, so their responses can arrive in
                // either order.
                requestTripByMonth(yearMonth, mCarId);
                requestTripByDay(yearMonthDay, mCarId);
            }
        }
    }

    /**
     * Reads the adapter's list directly, so the position refers to the list from the most recent
     * update.
     */
    AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TripBean tripBean = mAdapter.mlist.get(position);
            gotoDetail(tripBean);
        }
    };


    /**
     * Fetches one day's totals and trips for the car and shows them; the date string is sent
     * exactly as given. A null bean shows zero totals and hides the list. A bean with a null or
     * empty trip list keeps its totals but hides the list.
     */
    private void requestTripByDay(String date, String carId) {
        HttpDataSource.getInstance()
                .queryTripByDay(date, carId)
                .compose(this.<MyDayTripBundle>bindToLifecycle())
                .subscribe(new MySubscriber<MyDayTripBundle>(dialog) {
                    @Override
                    public void onNext(MyDayTripBundle bean) {
                        if (bean != null) {
                            tvSumDistance.setText(bean.getDayLen());
                            tvSumOil.setText(bean.getDayOil());

                            if (!TextUtils.isEmpty(bean.getTextDescription())) {
                                tvTips.setVisibility(View.VISIBLE);
                                tvTips.setText(bean.getTextDescription());
                            }

                            lvTrip.setVisibility(View.VISIBLE);
                            dismissErrorView();
                            // Only a non-empty list replaces the adapter data. Otherwise the old
                            // rows stay in the adapter while the list view is hidden.
                            if (bean.getList() != null && !bean.getList().isEmpty()) {
                                List<TripBean> list = bean.getList();

                                mAdapter.update(list);
                            } else {
                                lvTrip.setVisibility(View.GONE);
                                showErrorView();
                            }
                        } else {
                            //数字0
                            tvSumDistance.setText("0");
                            tvSumOil.setText("0");
                            lvTrip.setVisibility(View.GONE);

                            showErrorView();
                        }
                        // Closing the popup when a day loads is what dismisses it after the user
                        // picks a date or presses Today. popCalender is non-null here because
                        // initView builds it before any request starts.
                        if (popCalender.isShowing()) {
                            popCalender.dismiss();
                        }
                    }
                });
    }

    /**
     * Fetches which days of a month have trips, marks those days on the calendar, and makes them
     * the dates that the arrows and date selection use.
     */
    private void requestTripByMonth(String month, String carId) {
        HttpDataSource.getInstance()
                .queryTripByMonth(month, carId)
                .compose(this.<TripMonthItem>bindToLifecycle())
                .subscribe(new MySubscriber<TripMonthItem>(dialog) {
                    @Override
                    public void onNext(TripMonthItem bean) {
                        if (bean != null) {
                            //获取当前时间那几天有行程纪录。

                            ArrayList<CalendarDay> calendarDays = new ArrayList<>();
                            // A null item list leaves both date lists unchanged.
                            if (bean.items == null) return;
                            //有获取到数据
                            if (mHasDataDates != null) {
                                // This list is the same object as the previous month list, so
                                // clearing it empties both. The empty check below then adopts the
                                // new month list.
                                mHasDataDates.clear();
                            }
                            mMonthHasDataDates = new ArrayList<>();
                            for (String date : bean.items) {
                                mMonthHasDataDates.add(date);
                                CalendarDay calendarDay = CalendarDay.from(TimeUtil.stringToDate(date));
                                calendarDays.add(calendarDay);
                            }
                            if (mHasDataDates == null || mHasDataDates.isEmpty()) {
                                mHasDataDates = mMonthHasDataDates;
                            }
                            // Marks each day that has data using the given opaque ARGB colour.
                            calendarView.addDecorator(new EventDecorator(0xFF004FBA, calendarDays));

                        }

                    }
                });
    }

    private void dismissErrorView() {

    }

    private void showErrorView() {

    }

    /**
     * Back closes an open calendar popup first. popCalender is null when onCreate returned early.
     */
    @Override
    public void onBackPressed() {
        if (popCalender != null && popCalender.isShowing()) {
            popCalender.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the calendar popup once, from initView; after that it is only shown and dismissed.
     * Setting the maximum date to now keeps future days from being picked, and the first page
     * shown is paramDate's month.
     */
    private void createCalendarPop() {

        View contentView = View.inflate(this, R.layout.layout_trip_calendar_new, null);
        calendarView = contentView.findViewById(R.id.calendarView);

        Date currentTime = new Date();
        calendarView.state().edit().setMaximumDate(currentTime).commit();
        calendarView.setCurrentDate(TimeUtil.stringToDate(paramDate));

        Button btnToday = contentView.findViewById(R.id.btn_gotoday);
        btnToday.setOnClickListener(onTodayClick);

        // Picking a day and paging between months both go through these listeners into the request
        // methods.
        calendarView.setOnDateChangedListener(mOnDateSelectedListener);
        calendarView.setOnMonthChangedListener(onMonthChangedListener);

        popCalender = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Builds a key from the picked day with a two-digit month and day. For example, zero-based
     * month 2 and day 7 give the year followed by "0307". The key must match a string from the
     * latest month response, so days without trips do nothing.
     */
    OnDateSelectedListener mOnDateSelectedListener = new OnDateSelectedListener() {
        @Override
        public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
            if (date != null) {
                int year = date.getYear();
                int month = date.getMonth() + 1;//Month is 0 based.
                String monthStr;
                if (month < 10) {
                    monthStr = "0" + month;
                } else {
                    monthStr = "" + month;
                }

                int day = date.getDay();
                String dayStr;
                if (day < 10) {
                    dayStr = "0" + day;
                } else {
                    dayStr = "" + day;
                }

                int index = mMonthHasDataDates.indexOf(year + monthStr + dayStr);
                if (index == -1) return;
                // Sets the title before the request, the same way the arrow handlers do.
                titleView.setText(year + monthStr + dayStr);
                requestTripByDay(year + monthStr + dayStr, mCarId);
            }
        }
    };

    /**
     * Paging the calendar loads that month's days with data. This also replaces the dates the
     * arrows step through. For example, zero-based month 10 requests the year followed by "11".
     */
    OnMonthChangedListener onMonthChangedListener = new OnMonthChangedListener() {
        @Override
        public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
            if (date != null) {
                int month = date.getMonth() + 1;//Month is 0 based.
                String monthStr;
                if (month < 10) {
                    monthStr = "0" + month;
                } else {
                    monthStr = "" + month;
                }

                int year = date.getYear();
                requestTripByMonth(year + monthStr, mCarId);
            }
        }
    };

    /**
     * Shows the popup under the title and selects the title's date, so the selection follows moves
     * made with the arrows or Today.
     */
    private void showCalendarPop() {
        popCalender.showAsDropDown(titleView, 0, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 30, 0, 30);
        // 初始化日历时间
        java.util.Date date = TimeUtil.stringToDate(titleView.getText().toString());
        calendarView.setSelectedDate(date);
    }


    /**
     * dialog and popCalender are null when onCreate returned early, hence the checks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.release();
        }
        if (popCalender != null) {
            popCalender.dismiss();
        }
    }

    /**
     * Holds the rows for the day on screen. update swaps in the given list reference and redraws.
     */
    class TripAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<TripBean> mlist;

        public TripAdapter(List<TripBean> list) {
            // A null list becomes an empty one, so getCount and getItem never work on null.
            mlist = list == null ? new ArrayList<TripBean>() : list;
            if (mInflater == null) {
                mInflater = LayoutInflater.from(AnalysisActivityNewCalendar.this);
            }
        }

        public void update(List<TripBean> list) {
            mlist = list == null ? new ArrayList<TripBean>() : list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public TripBean getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder stored in the tag. When the bean is
         * non-null, every field is set on each call, including the visibility of the extra-day
         * views, so recycled rows do not keep old values.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.trip_analysis_item2, null);
                holder.tvDistance = convertView.findViewById(R.id.tv_distance);
                holder.tvDayDistance = convertView.findViewById(R.id.tv_day_distance);
                holder.tvDayDistance1 = convertView.findViewById(R.id.tv_day_distance1);
                holder.tvSkipDay = convertView.findViewById(R.id.tv_trip_skip_day);
                holder.tvOil = convertView.findViewById(R.id.tv_oil);
                holder.tvAvgOil = convertView.findViewById(R.id.tv_avg_oil1);
                holder.tvScore = convertView.findViewById(R.id.tv_trip_score);
                holder.tvStartTime = convertView.findViewById(R.id.tv_trip_starttime);
                holder.tvEndTime = convertView.findViewById(R.id.tv_trip_endtime);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TripBean bean = getItem(position);
            if (bean != null) {
                // The int cast drops any fractional part of the score before it is displayed.
                int score = (int) (bean.getTripScore());
                // Rows with the beyond flag show the extra-day views and the day's distance after
                // a slash. Other rows hide all three views.
                if (!bean.isBeyondFlag()) {
                    holder.tvSkipDay.setVisibility(View.GONE);
                    holder.tvDayDistance.setVisibility(View.GONE);
                    holder.tvDayDistance1.setVisibility(View.GONE);
                } else {

                    holder.tvSkipDay.setVisibility(View.VISIBLE);
                    holder.tvDayDistance.setVisibility(View.VISIBLE);
                    holder.tvDayDistance1.setVisibility(View.VISIBLE);
                    holder.tvDayDistance.setText("/" + bean.getTripLenToday());
                }
                //根据分数大小，改变字体
                if (bean.getTripScore() == 100) {
                    // Only a score of exactly 100 gets the smaller size.
                    holder.tvScore.setTextSize(12);//12
                } else {
                    holder.tvScore.setTextSize(16);//16
                }
                holder.tvDistance.setText(bean.getTripLen() + "");
                holder.tvAvgOil.setText(bean.getAvgOil() + "");
                holder.tvOil.setText(bean.getTripOil() + "");
                holder.tvScore.setText(score + "");
                holder.tvStartTime.setText(TimeUtil.getDate_yyyyMMddHHmm(bean.getStartTime()));
                holder.tvEndTime.setText(TimeUtil.getDate_yyyyMMddHHmm(bean.getEndTime()));
            }

            return convertView;
        }

        class ViewHolder {
            private TextView tvDistance;
            private TextView tvDayDistance;
            private TextView tvDayDistance1;
            private TextView tvSkipDay;
            private TextView tvAvgOil;
            private TextView tvOil;
            private TextView tvScore;
            private TextView tvStartTime;
            private TextView tvEndTime;
        }

    }

    /**
     * Opens the detail screen for one trip, identified only by its start and end times and this
     * car's id.
     */
    private void gotoDetail(TripBean tripBean) {
        Intent intent = new Intent(this, AnalysisDetailActivity.class);
        intent.putExtra("startTime", tripBean.getStartTime());
        intent.putExtra("endTime", tripBean.getEndTime());
        intent.putExtra("carId", mCarId);
        startActivity(intent);
    }
}

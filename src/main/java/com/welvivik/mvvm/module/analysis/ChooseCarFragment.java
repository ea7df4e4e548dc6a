/*
 * Lists cars with trip count, mileage, fuel or energy use and driving score for a single day, and
 * lets the user change that day. The date text in tvTitleDate, in yyyyMMdd form, is the one piece
 * of shared state: loadCarListData sends it to HttpDataSource, and the calendar popup, its today
 * button and the left and right arrows each rewrite it and then reload. Tapping a row opens
 * AnalysisActivityNewCalendar with the car's id, plate, VIN and the same date string. onBack
 * closes the calendar popup if it is open and finishes the activity otherwise.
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

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.data.source.http.HttpDataSource;
import com.welvivik.mvvm.framework.http.MySubscriber;
import com.welvivik.mvvm.module.analysis.beans.TripCarBean;
import com.welvivik.mvvmbase.utils.TimeUtil;
import com.welvivik.mvvmbase.utils.ToastUtils;
import com.welvivik.mvvmbase.widget.progressdialog.ProgressDialogIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.trello.rxlifecycle3.components.support.RxFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行程分析-选择车辆界面
 */
public class ChooseCarFragment extends RxFragment implements View.OnClickListener {
    private static final String TAG = "ChooseCarFragment";
    /**
     * Cached across onCreateView calls so the view is inflated, wired and loaded only once per
     * fragment instance.
     */
    private ViewGroup rootView;
    private TextView tvTitleDate;
    private MaterialCalendarView calendarView;
    private PopupWindow popCalender;
    private ListView listview1;
    private LoadService loadService;
    private Gson gson = new Gson();
    private ProgressDialogIndicator mProgressDialogIndicator;//关联请求

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls return the cached view without sending a new request.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.activity_anylize_choicecar_layout, container, false);
            ImageView btnBack = rootView.findViewById(R.id.btn_back);
            ImageView ivTitleLeft = rootView.findViewById(R.id.iv_title_left);
            tvTitleDate = rootView.findViewById(R.id.tv_title_date);
            ImageView ivTitleRight = rootView.findViewById(R.id.iv_title_right);
            listview1 = rootView.findViewById(R.id.listview1);
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());

            listview1.setOnItemClickListener(mMOnItemClickListenerList);
            // The adapter must exist before loadCarListData runs, because the response handler
            // pushes the parsed list into it.
            adapter = new MyAdapter(new ArrayList<TripCarBean>());
            listview1.setAdapter(adapter);
            btnBack.setOnClickListener(this);
            ivTitleLeft.setOnClickListener(this);
            ivTitleRight.setOnClickListener(this);
            tvTitleDate.setOnClickListener(this);
            // createCalendarPop also writes yesterday's date into tvTitleDate, so it has to run
            // before loadCarListData, which reads that text as the request date.
            createCalendarPop();
            loadCarListData();
        }
        return rootView;
    }

    private void loadCarListData() {
        LogUtil.d(TAG, "invoke loadCarListData");
        // The request date is whatever tvTitleDate shows at call time, so every caller sets the
        // text first and reloads afterwards.
        HttpDataSource.getInstance().getTripCarList(tvTitleDate.getText().toString())
                .compose(bindToLifecycle())
                .subscribe(new MySubscriber<Object>(mProgressDialogIndicator) {
                    @Override
                    public void onNext(Object o) {
                        try {
                            Type type = new TypeToken<List<TripCarBean>>() {
                            }.getType();
                            // The response is turned back into text and parsed as a JSON object
                            // whose items array Gson then maps to TripCarBean entries.
                            JSONObject jsonObject = new JSONObject(o.toString());
                            // A missing items key throws JSONException, which lands in the catch
                            // below, clears the rows and shows the error view.
                            JSONArray jsonArray = jsonObject.getJSONArray("items");
                            List<TripCarBean> list = gson.fromJson(jsonArray.toString(), type);

                            // A non-empty list hides the error view and replaces the rows; a null
                            // or empty list clears the rows and shows the error view instead.
                            if (list != null && list.size() > 0) {
                                // onDestroy sets adapter to null, so a response arriving after
                                // that skips the update here.
                                if (ChooseCarFragment.this.adapter != null) {
                                    dismissErrorView();
                                    ChooseCarFragment.this.adapter.update(list);
                                }
                            } else {
                                ChooseCarFragment.this.adapter.update(null);
                                showErrorView();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ChooseCarFragment.this.adapter.update(null);
                            showErrorView();
                        }
                    }
                });
    }

    private void showErrorView() {
        // Each call wraps listview1 with LoadSir's default configuration and keeps the returned
        // service so dismissErrorView can switch back to the list.
        loadService = LoadSir.getDefault().register(listview1);
    }

    private void dismissErrorView() {
        // loadService stays null until the first error, so a successful load before any error does
        // nothing here.
        if (loadService != null) {
            loadService.showSuccess();
        }
    }


    @Override
    public void onDestroy() {
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
        }
        // Clearing the adapter lets the success branch of a late response detect that the fragment
        // is gone.
        adapter = null;
        super.onDestroy();
    }

    private AdapterView.OnItemClickListener mMOnItemClickListenerList = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the adapter's current list, which update replaces on every
            // reload.
            final TripCarBean bean = adapter.getItem(position);
            Intent intent = new Intent(getActivity(), AnalysisActivityNewCalendar.class);
            // The date is passed as the same yyyyMMdd text used for the car list request, so the
            // next screen receives the day the list was built for.
            intent.putExtra("carId", bean.getCarId())
                    .putExtra("param_analysis_date", tvTitleDate.getText().toString())
                    .putExtra("carNumber", bean.getCarPlate())
                    .putExtra("carVin", bean.getVin());
            startActivity(intent);
        }
    };

    /**
     * 点击事件回调
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_back:
                onBack();
                break;
            case R.id.iv_title_left:
                // 0 steps one day back and 1 steps one day forward.
                onLeftOrRightClick(0);
                break;
            case R.id.iv_title_right:
                onLeftOrRightClick(1);
                break;
            case R.id.tv_title_date:
                showCalendarPop();
                break;
            default:
                LogUtil.d(TAG, "no id");
                break;
        }
    }

    /**
     * The hosting activity calls this on system back as well, so the back key first closes an open
     * calendar popup before leaving the screen.
     */
    public void onBack() {
        if (popCalender != null && popCalender.isShowing()) {
            popCalender.dismiss();
        } else {
            getActivity().finish();
        }
    }

    private void createCalendarPop() {
        // Starts from yesterday: the current time minus one calendar day.
        Date currDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(currDate);
        int before = -1;
        c.add(Calendar.DATE, before);
        Date datebefore = c.getTime();
        String yesterday = TimeUtil.getDate_yyyyMMdd1(datebefore.getTime());
        // The dash-separated date is split into year, month and day and joined without separators,
        // giving yyyyMMdd; without exactly three parts the title keeps its layout text.
        if (yesterday != null && yesterday.contains("-")) {
            String[] split = yesterday.split("-");
            if (split.length == 3) {
                String year = split[0];
                String month = split[1];
                String day = split[2];
                tvTitleDate.setText(year + month + day);
            }
        }

        View viewCalendar = View.inflate(getActivity(), R.layout.layout_trip_calendar_new, null);
        calendarView = (MaterialCalendarView) viewCalendar.findViewById(R.id.calendarView);
        // Today is the latest selectable date, and onLeftOrRightClick compares against this
        // maximum to stop stepping forward past it.
        calendarView.state().edit().setMaximumDate(new Date()).commit();
        Button btnGoDay = (Button) viewCalendar.findViewById(R.id.btn_gotoday);
        btnGoDay.setOnClickListener(onTodayClick);
        calendarView.setOnDateChangedListener(mOnDateSelectedListener);
        // The popup is built once here and reused; showCalendarPop and the two listeners show or
        // dismiss this same instance.
        popCalender = new PopupWindow(viewCalendar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    View.OnClickListener onTodayClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popCalender.dismiss();
            // Today's date in yyyyMMdd; an empty result leaves the title blank, and the reload
            // below then sends that blank text as the date.
            String date_yyyyMMdd = TimeUtil.getDate_yyyyMMdd(System.currentTimeMillis());
            calendarView.setCurrentDate(new Date());
            tvTitleDate.setText(TextUtils.isEmpty(date_yyyyMMdd) ? "" : date_yyyyMMdd);
            loadCarListData();
        }
    };

    OnDateSelectedListener mOnDateSelectedListener = new OnDateSelectedListener() {
        @Override
        public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
            popCalender.dismiss();
            if (date != null) {
                int year = date.getYear();
                // The code treats CalendarDay's month as zero-based and adds 1; month and day are
                // then padded to two digits, so month index 2 and day 7 become "03" and "07".
                int month = date.getMonth() + 1;
                int day = date.getDay();
                String monthStr = "";
                if (month < 10) {
                    monthStr = "0" + month;
                } else {
                    monthStr = month + "";
                }

                String dayStr = "";
                if (day < 10) {
                    dayStr = "0" + day;
                } else {
                    dayStr = day + "";
                }
                // Produces yyyyMMdd, the same form the other date paths write, before reloading.
                tvTitleDate.setText(year + monthStr + dayStr);
                loadCarListData();
            }
        }
    };

    private void showCalendarPop() {
        // Shown below the date text; the calendar then selects and scrolls to the title date,
        // parsed back with TimeUtil.stringToDate.
        popCalender.showAsDropDown(tvTitleDate, 0, 0);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 30, 0, 30);
        Date date = TimeUtil.stringToDate(tvTitleDate.getText().toString());
        calendarView.setSelectedDate(date);
        calendarView.setCurrentDate(date);
    }

    /**
     * @param type 0 = 左边，1 = 右边
     */
    private void onLeftOrRightClick(int type) {
        // Stepping stays within the month of the shown date: going back stops at the first day,
        // going forward stops at the last day or at the calendar maximum, each time with the same
        // tip.
        String dateStr = tvTitleDate.getText().toString();

        Date date = TimeUtil.stringToDate(dateStr);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar resultCalen = null;
        if (type == 0) {
            String firstday = TimeUtil.getDate_yyyyMMdd(TimeUtil.getFirstDayofMonth(date.getTime()));
            // The comparison is on formatted yyyyMMdd strings, so it matches only when the title
            // is exactly the first day of that month.
            if (TextUtils.equals(firstday, dateStr)) {
                ToastUtils.showShort(R.string.tip_analysis_firstday);
                return;
            }
            resultCalen = TimeUtil.getBeforeDay(calendar);
        } else if (type == 1) {
            String lastday = TimeUtil.getDate_yyyyMMdd(TimeUtil.getLastDayofMonth(date.getTime()));
            if (TextUtils.equals(lastday, dateStr)) {
                ToastUtils.showShort(R.string.tip_analysis_firstday);
                return;
            } else if (calendarView.getMaximumDate().getDate().getTime() == date.getTime()) {
                ToastUtils.showShort(R.string.tip_analysis_firstday);
                return;
            }
            resultCalen = TimeUtil.getAfterDay(calendar);
        }
        // resultCalen stays null for a type other than 0 or 1, and then the title and list are
        // left unchanged.
        if (resultCalen != null) {
            String format = TimeUtil.getDate_yyyyMMdd(resultCalen.getTimeInMillis());
            tvTitleDate.setText(format);
            loadCarListData();
        }
    }

    private MyAdapter adapter;

    class MyAdapter extends BaseAdapter {

        private List<TripCarBean> mlist;

        public MyAdapter(List<TripCarBean> list) {
            // A null list becomes an empty one, so getCount and getView never see null.
            mlist = list == null ? new ArrayList<TripCarBean>() : list;
        }

        public void update(List<TripCarBean> list) {
            mlist = list == null ? new ArrayList<TripCarBean>() : list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public TripCarBean getItem(int i) {
            return mlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MyViewHolder myViewHolder;
            // Rows are inflated once and their TextViews cached in a MyViewHolder stored as the
            // view tag; recycled views reuse that holder.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_anylize_carlist, viewGroup, false);
                myViewHolder = new MyViewHolder();
                myViewHolder.textviewTitle = (TextView) view.findViewById(R.id.textview_title);
                myViewHolder.textviewDriver = (TextView) view.findViewById(R.id.textview_driver);
                myViewHolder.textviewNum = (TextView) view.findViewById(R.id.textview_num);
                myViewHolder.textviewMileage = (TextView) view.findViewById(R.id.textview_mileage);
                myViewHolder.textviewOilwear = (TextView) view.findViewById(R.id.textview_oilwear);
                myViewHolder.tvScore = (TextView) view.findViewById(R.id.textview_score);
                view.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) view.getTag();
            }

            TripCarBean tripBean = mlist.get(i);
            // The plate is shown when present, otherwise the VIN; the count, mileage, fuel and
            // score fields show "0" when empty.
            myViewHolder.textviewTitle.setText(TextUtils.isEmpty(tripBean.getCarPlate()) ? tripBean.getVin() : tripBean.getCarPlate());
            myViewHolder.textviewNum.setText(TextUtils.isEmpty(tripBean.getTripCount()) ? "0" : tripBean.getTripCount());//行程总数
            myViewHolder.textviewMileage.setText(TextUtils.isEmpty(tripBean.getTripTotalMileage()) ? "0" : tripBean.getTripTotalMileage());//总里程
            myViewHolder.textviewOilwear.setText(TextUtils.isEmpty(tripBean.getTripTotalOil()) ? "0" : tripBean.getTripTotalOil());//总油量/耗电量
            myViewHolder.tvScore.setText(TextUtils.isEmpty(tripBean.getTripScore()) ? "0" : tripBean.getTripScore());//驾驶评分

            return view;
        }

        class MyViewHolder {
            private TextView textviewTitle;
            private TextView textviewDriver;
            private TextView textviewNum;
            private TextView textviewMileage;
            private TextView textviewOilwear;
            private TextView tvScore;
        }
    }

}

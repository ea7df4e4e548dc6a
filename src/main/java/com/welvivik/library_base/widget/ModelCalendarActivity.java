/*
 * Lets the user pick a start date and an end date with two year-month-day wheel pickers, then
 * posts the pair on the event bus and closes. initData reads the caller's mode and day limit from
 * the intent. Each row click builds a picker whose select callback checks the new date against the
 * other date, if one is already chosen, before storing it in start or end and showing it. The
 * confirm button needs both dates. It posts a ChooseTimeEvent with the bare dates when the mode is
 * "1", otherwise a CalendarEvent spanning 00:00:00 of the start to 23:59:59 of the end.
 */
package com.welvivik.library_base.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.library_base.R;
import com.welvivik.library_base.widget.event.CalendarEvent;
import com.welvivik.library_base.widget.event.ChooseTimeEvent;
import com.welvivik.library_base.widget.timePicker.timePickerWheelView.builder.TimePickerBuilder;
import com.welvivik.library_base.widget.timePicker.timePickerWheelView.listener.OnTimeSelectListener;
import com.welvivik.mvvmbase.base.BaseActivity;
import com.welvivik.mvvmbase.utils.KLog;
import com.welvivik.mvvmbase.utils.TimeUtil;
import com.welvivik.mvvmbase.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *Description    :  选择时间日期单列版
 */

public class ModelCalendarActivity extends BaseActivity {

    /**
     * Exclusive upper limit on the day span between start and end, read from KEY_DAYCOUNT; it is 0
     * when the extra is absent.
     */
    private int dayCount;
    public static final String KEY_DAYCOUNT = "KEY_DAYCOUNT";

    /**
     * Chosen end date string, null until the end picker accepts a date; the confirm button refuses
     * to proceed while it is empty.
     */
    private String end;
    private TextView tvEnd;
    private LinearLayout llTime2;
    /**
     * Chosen start date string, set only by the start picker's callback once it passes the checks
     * against end.
     */
    private String start;
    private TextView tvStart;
    private Button button;
    private LinearLayout llTime1;
    /**
     * Mode read from KEY_FROM; only the value "1" selects ChooseTimeEvent on confirm, and any
     * other value, null included, selects CalendarEvent.
     */
    private String from;

    public static final String KEY_FROM = "KEY_FROM";

    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    public void initView() {
        llTime1 = findViewById(R.id.ll_time1);
        llTime2 = findViewById(R.id.ll_time2);
        tvStart = findViewById(R.id.textview_start);
        llTime1.setOnClickListener(OnChoicStartDateClick);
        tvEnd = findViewById(R.id.textview_end);
        llTime2.setOnClickListener(OnChoicEndDateClick);
        button = findViewById(R.id.button_sure);
        button.setOnClickListener(OnSureClick);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_model_calendar_layout;
    }

    View.OnClickListener OnSureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Start is checked first, so with neither date chosen only the start prompt is shown.
            if (TextUtils.isEmpty(start)) {
                ToastUtils.showShort("请选择开始时间");
                return;
            }
            if (TextUtils.isEmpty(end)) {
                ToastUtils.showShort("请选择结束时间");
                return;
            }
            if (TextUtils.equals(from, "1")) {
                ChooseTimeEvent event = new ChooseTimeEvent();
                event.startTime = start;
                event.endTime = end;
                EventBusManager.post(event);
            } else {
                CalendarEvent date = new CalendarEvent();
                // The bare dates get full-day bounds, so a start S and end E are sent as "S
                // 00:00:00" and "E 23:59:59".
                date.endDate = end + " 23:59:59";
                date.startDate = start + " 00:00:00";
                EventBusManager.post(date);
            }
            finish();
        }
    };
    View.OnClickListener OnChoicEndDateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showSelectDateDialog(createEndDateDialog());
        }
    };
    View.OnClickListener OnChoicStartDateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The start and end pickers differ only in their callback, which decides which field
            // takes the picked date and which date it is checked against.
            showSelectDateDialog(createDateDialog());
        }
    };

    @Override
    public void initData() {
        // Fills from and dayCount; without extras, from stays null and dayCount is 0.
        if (getIntent() != null) {
            from = getIntent().getStringExtra(KEY_FROM);
            dayCount = getIntent().getIntExtra(KEY_DAYCOUNT, 0);
        }
    }

    /**
     * Builds the start-date picker, showing only year, month and day; its checks run only when an
     * end date containing a dash is already chosen, otherwise any picked date is taken.
     */
    private TimePickerBuilder createDateDialog() {
        return new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // df is later parsed with the yyyy-MM-dd pattern to compare it with end.
                String df = TimeUtil.getDate_yyyyMMdd1(date.getTime());
                //判断跨度不能大于dayCount天
                if (!TextUtils.isEmpty(end) && end.contains("-")) {
                    try {
                        // A start later than end is rejected and start keeps its previous value.
                        if (TimeUtil.stringToLong(df, "yyyy-MM-dd") > TimeUtil.stringToLong(end, "yyyy-MM-dd")) {
                            ToastUtils.showShort("开始时间不能大于结束时间");
                            return;
                        }

                        // distance counts whole days from start to end; with dayCount 7, a 7-day
                        // span is refused and a 6-day span is accepted.
                        int distance = stringDaysBetween(df, end);
                        if (distance >= dayCount) {
                            ToastUtils.showShort(String.format("时间间隔不能大于%s天", dayCount));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                start = df;
                tvStart.setText(TextUtils.isEmpty(start) ? "" : start);
            }
        }).setSubmitColor(R.color.important_text_color)
                .setCancelColor(R.color.important_text_color)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setOutSideCancelable(true);
    }

    /**
     * Counterpart of createDateDialog for the end date: the same two checks run in start-to-end
     * order, against start when one has been chosen.
     */
    private TimePickerBuilder createEndDateDialog() {
        return new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String df = TimeUtil.getDate_yyyyMMdd1(date.getTime());

                if (!TextUtils.isEmpty(start) && start.contains("-")) {
                    try {
                        if (TimeUtil.stringToLong(start, "yyyy-MM-dd") > TimeUtil.stringToLong(df, "yyyy-MM-dd")) {
                            ToastUtils.showShort("开始时间不能大于结束时间");
                            return;
                        }

                        int distance = stringDaysBetween(start, df);
                        if (distance >= dayCount) {
                            ToastUtils.showShort(String.format("时间间隔不能大于%s天", dayCount));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                end = df;
                tvEnd.setText(TextUtils.isEmpty(end) ? "" : end);
            }
        }).setSubmitColor(R.color.important_text_color)
                .setCancelColor(R.color.important_text_color)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setOutSideCancelable(true);
    }

    private void showSelectDateDialog(TimePickerBuilder pvTime) {
        long nowT = System.currentTimeMillis();

        // The picker opens on the current moment.
        Calendar selectedDate = Calendar.getInstance();
        //起始时间
        Calendar start = Calendar.getInstance();
        // The lower bound of the selectable range is set in the year 1900.
        start.set(1900, 1, 1);
        //结束时间
        Calendar end = Calendar.getInstance();
        // The upper bound is exactly 24 hours before now, so today cannot be picked; 24 * 3600 *
        // 1000 is 86,400,000, within int range.
        end.setTimeInMillis(nowT - 24 * 3600 * 1000);

        if (pvTime != null) {
            //时间选择器
            pvTime.setDate(selectedDate)
                    .setRangDate(start, end)
                    .build()
                    .show();
        }
    }

    /**
     * 计算两个日期相差的月份数
     *
     * @param date1 yyyy-MM-dd
     * @param date2 yyyy-MM-dd
     */
    public static int calDiffMonth(String date1, String date2) {
        // Stays 0 if either string fails to parse, so an unparsable date yields 0 months.
        int result = 0;
        //天相差的月数
        int minusDay;
        int distance;

        try {
            //年月相差的月数
            distance = getMonthSpace(date1, date2);
            KLog.i("modelCalendar", "distance : " + distance);

            // Any gap from getMonthSpace of 4 to 8 returns 4 at once, so a 5-month gap gives 4.
            if (distance > 3 && distance <= 8) {
                return 4;
            }

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date d1 = format.parse(date1);
            Date d2 = format.parse(date2);
            int y1 = getYear(d1);
            int m1 = getMonth(d1);
            int day1 = getDay(d1);

            int y2 = getYear(d2);
            int m2 = getMonth(d2);
            int day2 = getDay(d2);
            // One month is taken off when the start day is later in its month than the end day:
            // day 31 of month 1 to day 15 of month 3 in one year gives 2 - 1 = 1.
            if (day1 > day2 && day2 != getDaysOfMonth(getYear(new Date()), 2)) {//结束日不是当年2月最后一天
                minusDay = -1;
            } else {
                minusDay = 0;
            }
            // getMonth is 1-based for both dates, so the offset cancels in m2 - m1.
            result = (y2 - y1) * 12 + m2 - m1 + minusDay;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 计算两个日期的月份数, 作差计算
     */
    public static int getMonthSpace(String date1, String date2) throws ParseException {

        // Both strings must match yyyy-MM-dd, or ParseException propagates to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(sdf.parse(date1));
        c2.setTime(sdf.parse(date2));
        // Years and months are both compared, so January of one year against January of the next
        // gives 12.
        int month = (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) * 12
                + c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);

        // A zero gap is reported as 1, and a negative gap (date2 before date1) as its absolute
        // value, so the result is never below 1.
        if (month == 0) return 1;
        else return Math.abs(month);
    }

    public static int stringDaysBetween(String startTime, String endTime) throws ParseException {
        // Parse failures propagate as ParseException, which the two picker callbacks catch.
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
        long betweenDays = 0L;

        Calendar cal = Calendar.getInstance();
        cal.setTime(myFormatter.parse(startTime));
        long time1 = cal.getTimeInMillis();

        cal.setTime(myFormatter.parse(endTime));
        long time2 = cal.getTimeInMillis();
        // Integer division drops any partial day: dates seven days apart give 7, and an end before
        // the start gives a negative count.
        betweenDays = (time2 - time1) / (1000 * 3600 * 24);

        return Integer.parseInt(String.valueOf(betweenDays));
    }

    /**
     * 获得某天是几日
     */
    public static int getDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int day_of_month = cal.get(Calendar.DAY_OF_MONTH);

        return day_of_month;
    }

    /**
     * 获得某天是几月
     */
    public static int getMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int month = cal.get(Calendar.MONTH);

        // Calendar.MONTH is 0-based, so 1 is added to give 1 to 12.
        return month + 1;
    }

    /**
     * 获得某天是哪一年
     */
    public static int getYear(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);

        return year;
    }

    /**
     * 获取某年某月有几天
     */

    public static int getDaysOfMonth(int year, int month) {
        Calendar ca = Calendar.getInstance();
        // month is 1-based here and converted back to Calendar's 0-based index; fixing the day at
        // 1 keeps the calendar inside the target month.
        ca.set(year, month - 1, 1);

        // For month 2 this gives 28 or 29 depending on whether year is a leap year.
        return ca.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

}

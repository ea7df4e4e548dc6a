/*
 * Builds a dialog of five EasyPickerView wheels for year, month, day, hour and minute, set from
 * initialTime (pattern yyyy年MM月dd日 HH:mm) or from the current time. showDateTimePicker inflates
 * the layout and finds the wheels and buttons, then initWheels fills them before the dialog is
 * shown. OK writes the wheel strings into the given TextView. The day wheel holds one of four
 * resource arrays, recorded in dayListType, so a month change swaps the list only when the length
 * group differs.
 */
package com.fenmerex.navi.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 描述：滚轮式日期时间选择对话框
 */

public class WheelDateTimeDialog {
    /**
     * Filled by initWheels, which appends the base year and the next year; the other lists are
     * replaced there with resource arrays.
     */
    List<String> yearList = new ArrayList<String>();
    List<String> monthList = new ArrayList<String>();
    List<String> dayList = new ArrayList<String>();
    List<String> hourList = new ArrayList<String>();
    List<String> minuteList = new ArrayList<String>();
    private Context context;
    private AlertDialog dialog;
    private Button okButton;
    private Button cancelButton;

    private EasyPickerView yearPicker;
    private EasyPickerView monthPicker;
    private EasyPickerView dayPicker;
    private EasyPickerView hourPicker;
    private EasyPickerView minutePicker;
    /**
     * 1, 2, 3 or 4 for the arrays fdnavi_loop_day1 to fdnavi_loop_day4, chosen for months of 31,
     * 30, 29 or fewer days.
     */
    private int dayListType = 1;
    private String initialTime;
    private String pendingText;
    public WheelDateTimeDialog(Context context, String initialTime) {
        this.context = context;
        this.initialTime=initialTime;
    }

    /**
     * Must run before initWheels, because the wheels are looked up here; the dialog it returns is
     * already showing.
     */
    public AlertDialog showDateTimePicker(final TextView tv) {
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout loopView = (LinearLayout)inflater.inflate(R.layout.fdnavi_fddialog_wheel_datetime, (ViewGroup)null);
        this.yearPicker = (EasyPickerView) loopView.findViewById(R.id.loopView_year);
        this.monthPicker = (EasyPickerView) loopView.findViewById(R.id.loopView_month);
        this.dayPicker = (EasyPickerView) loopView.findViewById(R.id.loopView_day);
        this.hourPicker = (EasyPickerView) loopView.findViewById(R.id.loopView_hour);
        this.minutePicker = (EasyPickerView) loopView.findViewById(R.id.loopView_minute);
        this.cancelButton = (Button) loopView.findViewById(R.id.btn_wheel_cancel);
        this.okButton = (Button) loopView.findViewById(R.id.btn_wheel_ok);
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String yearItem = yearPicker.getCurString();
                String monthItem = monthPicker.getCurString();
                String dayItem = dayPicker.getCurString();
                String hourItem = hourPicker.getCurString();
                String minuteItem = minutePicker.getCurString();

                //最后的结果yearItem, monthItem, dayItem, hourItem
                String text = yearItem + monthItem + dayItem + " " + hourItem + minuteItem;
                // The wheel strings are joined with no separator except one space before the hour,
                // so the resource texts decide the final format.
                tv.setText(text);
                dialog.dismiss();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        initWheels();

        // The dialog field is set here, after the button listeners were made; they read it only
        // when clicked, and by then it is set.
        this.dialog = (new AlertDialog.Builder(this.context, R.style.fdnavi_wheelDialogNoBg)).setView(loopView).show();
        return dialog;
    }

    public void initWheels() {
        Calendar calendar = Calendar.getInstance();
        // A null or empty initialTime is replaced by a string built from the current calendar;
        // otherwise the calendar comes from TimeUtils.parseCalendar with the pattern shown.
        if(initialTime==null||"".equals(initialTime)){
            //未设置时间则使用当前时间
            initialTime=calendar.get(Calendar.YEAR)+"年"+calendar.get(Calendar.MONTH)+"月"+calendar.get(Calendar.DATE)+"日 "+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE);
        }else{
            //以设置时间为主
            calendar=TimeUtils.parseCalendar(initialTime,"yyyy年MM月dd日 HH:mm");
        }
        // The year wheel offers only the base year and the one after it.
        yearList.add(calendar.get(Calendar.YEAR)+"年");//当前年
        yearList.add(calendar.get(Calendar.YEAR)+1+"年");//年+1年
        this.monthList = Arrays.asList(this.context.getResources().getStringArray(R.array.fdnavi_loop_month));
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Example: a 30-day base month gives type 2 and fdnavi_loop_day2; a 28-day month falls
        // through to type 4.
        dayListType = maxDay == 31 ? 1 : maxDay == 30 ? 2 : maxDay == 29 ? 3 : 4;
        int dayArray = maxDay == 31 ? R.array.fdnavi_loop_day1 : maxDay == 30 ? R.array.fdnavi_loop_day2
                : maxDay == 29 ? R.array.fdnavi_loop_day3 : R.array.fdnavi_loop_day4;
        this.dayList = Arrays.asList(this.context.getResources().getStringArray(dayArray));
        this.hourList = Arrays.asList(this.context.getResources().getStringArray(R.array.fdnavi_loop_hours));
        this.minuteList = Arrays.asList(this.context.getResources().getStringArray(R.array.fdnavi_loop_minutes));

        yearPicker.setDataList(yearList);
        int defaultYearPos = calendar.get(Calendar.YEAR);
        // Always starts on the base year, at index 0.
        yearPicker.setScrollPosition(0);

        monthPicker.setDataList(monthList);
        int defaultPos = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so it serves directly as the index into the month list.
        monthPicker.setScrollPosition(defaultPos);

        dayPicker.setDataList(dayList);
        int defaultDayPos = calendar.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_MONTH starts at 1, so one is subtracted to get the list index; hour and minute
        // are used as indices unchanged.
        dayPicker.setScrollPosition(defaultDayPos-1);

        hourPicker.setDataList(hourList);
        int defaultHourPos = calendar.get(Calendar.HOUR_OF_DAY);
        hourPicker.setScrollPosition(defaultHourPos);

        minutePicker.setDataList(minuteList);
        int defaultMinutePos = calendar.get(Calendar.MINUTE);
        minutePicker.setScrollPosition(defaultMinutePos);

        monthPicker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollY) {

            }

            @Override
            public void onScrollStopped(int selection) {
                String currentText = monthPicker.getDataItem(selection);
                // Months are recognised by their displayed text, so these literals must match the
                // fdnavi_loop_month entries.
                if (currentText.equals("01月") || currentText.equals("03月") || currentText.equals("05月") ||
                        currentText.equals("07月") || currentText.equals("08月") || currentText.equals("10月") ||
                        currentText.equals("12月")) {
                    // dayListType records which day array is loaded (the initial month's type is loaded at start).
                    // The list is replaced only when the month moves to another group, and the
                    // selected day index is carried over.
                    if (dayListType != 1) {
                        int selectDay = dayPicker.getCurIndex();//今天索引
                        dayList = Arrays.asList(context.getResources().getStringArray(R.array.fdnavi_loop_day1));
                        dayPicker.setDataList(dayList);
                        dayPicker.setScrollPosition(selectDay);
                        dayListType = 1;
                    }
                } else if (currentText.equals("04月") || currentText.equals("06月") || currentText.equals("09月") ||
                        currentText.equals("11月")) {
                    if (dayListType != 2) {
                        int selectDay = dayPicker.getCurIndex();
                        dayList = Arrays.asList(context.getResources().getStringArray(R.array.fdnavi_loop_day2));
                        dayPicker.setDataList(dayList);
                        dayPicker.setScrollPosition(selectDay);
                        dayListType = 2;
                    }
                } else if (currentText.equals("02月")) {
                    Calendar calendau = Calendar.getInstance();
                    String currentYearText = yearPicker.getCurString();
                    currentYearText = currentYearText.replace("年", "");//使用自带数据首个数据为今年
                    int currentYear;
                    try {
                        // A year label that is not a number falls back to the current year.
                        currentYear = Integer.valueOf(currentYearText);
                    } catch (Exception e) {
                        currentYear = calendau.get(Calendar.YEAR);
                    }
                    // A century year is a leap year only when divisible by 400, and any other year
                    // when divisible by 4; a leap February loads the 29-day list.
                    if ((dayListType != 3) && (
                            ((currentYear % 100 == 0) && (currentYear % 400 == 0)) ||
                                    (currentYear % 100 != 0) && (currentYear % 4 == 0))
                            ) {
                        int selectDay = dayPicker.getCurIndex();
                        dayList = Arrays.asList(context.getResources().getStringArray(R.array.fdnavi_loop_day3));
                        dayPicker.setDataList(dayList);
                        dayPicker.setScrollPosition(selectDay);
                        dayListType = 3;
                    }

                    // This is the matching common-year test. Exactly one of the two tests holds
                    // for any year, so at most one list swap happens, and the day index read from
                    // the wheel carries over into the new list.
                    if ((dayListType != 4) && (
                            ((currentYear % 100 == 0) && (currentYear % 400 != 0)) ||
                                    (currentYear % 100 != 0) && (currentYear % 4 != 0))
                            ) {
                        int selectDay = dayPicker.getCurIndex();
                        dayList = Arrays.asList(context.getResources().getStringArray(R.array.fdnavi_loop_day4));
                        dayPicker.setDataList(dayList);
                        dayPicker.setScrollPosition(selectDay);
                        dayListType = 4;
                    }
                }
            }
        });
    }
}

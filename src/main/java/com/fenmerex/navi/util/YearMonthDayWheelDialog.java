/*
 * Builds a dialog with year, month, day, hour and minute wheels, seeded from a "yyyy年MM月dd日 HH:mm"
 * string or the current time. setupWheels fills and positions every wheel, choosing one of four
 * day lists by the length of the seeded month. It also attaches a month-wheel listener that swaps
 * the day list when the chosen month has a different length. The OK button strips the unit
 * characters from the selected labels and hands the numbers to the OnYearMonthDaySelectedListener.
 * The Builder's fields hold the picker views and lists that setupWheels and the click handler
 * share.
 */
package com.fenmerex.navi.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class YearMonthDayWheelDialog extends Dialog{

	public YearMonthDayWheelDialog(Context context, int theme) {
		super(context, theme);
	}

	public YearMonthDayWheelDialog(Context context) {
		super(context);
	}

	 public static interface OnYearMonthDaySelectedListener {
		 /**
		  * Values are the numbers read from the wheel labels, so month is one-based.
		  */
		 public void onSelected(int year,int month,int day,int hour,int minite);
	    }

	public static class Builder {

		private String title;

		private EasyPickerView yearPicker;

		private EasyPickerView monthPicker;

		private EasyPickerView dayPicker;
		
		private EasyPickerView hourPicker;
		
		private EasyPickerView minutePicker;

		private Context context;
		
		private String initialDateTime;
		
		private Button okButton;
		
		private Button cancelButton;

		private View contentView;

		private OnYearMonthDaySelectedListener listener;

		List<String> yearList = new ArrayList<String>();
		List<String> monthList = new ArrayList<String>();
		List<String> dayList = new ArrayList<String>();
		List<String> hourList = new ArrayList<String>();
		List<String> minuteList = new ArrayList<String>();

		// 1: 31-day months, 2: 30-day months, 3: leap February, 4: common February
		private int dayListMode = 1;

		public Builder(Context context,String initialDateTime) {
			this.context = context;
			this.initialDateTime = initialDateTime;
		}
		
		public Builder setView(View v) {
			this.contentView = v;
			return this;
		}

		public YearMonthDayWheelDialog create(TextView mTime) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final YearMonthDayWheelDialog dialog = new YearMonthDayWheelDialog(context, R.style.fdnavi_CommonDialog);
			View layout = inflater.inflate(R.layout.fdnavi_fddialog_wheel_datetime, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			yearPicker = (EasyPickerView) layout.findViewById(R.id.loopView_year);
			monthPicker = (EasyPickerView) layout.findViewById(R.id.loopView_month);
			dayPicker = (EasyPickerView) layout.findViewById(R.id.loopView_day);
			hourPicker = (EasyPickerView) layout.findViewById(R.id.loopView_hour);
			minutePicker = (EasyPickerView) layout.findViewById(R.id.loopView_minute);
			cancelButton = (Button) layout.findViewById(R.id.btn_wheel_cancel);
			okButton = (Button) layout.findViewById(R.id.btn_wheel_ok);
			okButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each label must be a plain number once 年, 月, 日 or ":" is removed, or
					// Integer.valueOf throws NumberFormatException inside this click handler; the
					// minute label is parsed unchanged.
					String year = yearPicker.getCurString();
					String month = monthPicker.getCurString();
					String day = dayPicker.getCurString();
					String hour = hourPicker.getCurString();
					String mimute = minutePicker.getCurString();
					dialog.dismiss();
					if (listener != null) {
						listener.onSelected(Integer.valueOf(year.replace("年", "")), Integer.valueOf(month.replace("月", "")), Integer.valueOf(day.replace("日", "")),
								Integer.valueOf(hour.replace(":", "")), Integer.valueOf(mimute));
					}
				}
			});
			cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			setupWheels();
			dialog.setContentView(layout);
			return dialog;
		}

		public void setupWheels() {
			Calendar calendar = Calendar.getInstance();
			// Without start text, the wheels are positioned at the current time.
			if (initialDateTime == null || "".equals(initialDateTime)) {
				initialDateTime = calendar.get(Calendar.YEAR)+"年"+calendar.get(Calendar.MONTH)+"月"+
						calendar.get(Calendar.DAY_OF_MONTH)+"日"+" "+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE);
			} else {
				calendar = TimeUtils.parseCalendar(initialDateTime, "yyyy年MM月dd日 HH:mm");
			}
			Calendar now = Calendar.getInstance();
			// The year wheel offers the current year and the next, built from a fresh now rather
			// than from the seeded value.
			yearList.add(now.get(Calendar.YEAR)+"年");
			yearList.add((now.get(Calendar.YEAR)+1)+"年");//多显示一年
			monthList = Arrays.asList(context.getResources().getStringArray(R.array.fdnavi_loop_month));
			// The day list matches the seeded month: a 30-day month picks mode 2, and February of
			// a leap year picks mode 3.
			int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			dayListMode = maxDay == 31 ? 1 : maxDay == 30 ? 2 : maxDay == 29 ? 3 : 4;
			dayList = Arrays.asList(context.getResources().getStringArray(dayListMode == 1 ? R.array.fdnavi_loop_day1
					: dayListMode == 2 ? R.array.fdnavi_loop_day2 : dayListMode == 3 ? R.array.fdnavi_loop_day3 : R.array.fdnavi_loop_day4));
			hourList = Arrays.asList(context.getResources().getStringArray(R.array.fdnavi_loop_hours));
			minuteList = Arrays.asList(context.getResources().getStringArray(R.array.fdnavi_loop_minutes));
			yearPicker.setDataList(yearList);
			// The year row is the offset from the current year: 0 for this year, 1 for next.
			yearPicker.setScrollPosition1(calendar.get(Calendar.YEAR) - now.get(Calendar.YEAR));
			monthPicker.setDataList(monthList);
			// Calendar months are zero-based, so the month row equals MONTH, and the day row is
			// the day minus one, so day 15 sits at row 14.
			monthPicker.setScrollPosition(calendar.get(Calendar.MONTH));
			dayPicker.setDataList(dayList);
			dayPicker.setScrollPosition(calendar.get(Calendar.DAY_OF_MONTH)-1);
			hourPicker.setDataList(hourList);
			// Hour and minute rows equal the seeded values, so minute 7 is row 7.
			hourPicker.setScrollPosition(calendar.get(Calendar.HOUR_OF_DAY));
			minutePicker.setDataList(minuteList);
			minutePicker.setScrollPosition(calendar.get(Calendar.MINUTE));
			// The day list follows only this month listener; stopping the year wheel leaves it as
			// it is, even when February is shown.
			monthPicker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {

				@Override
				public void onScrollStopped(int curIndex) {
					// The label at the stopped row decides the month length. The day list is
					// swapped only when its mode changes, and the current day row is carried over
					// to the new list.
					String dataString = monthPicker.getDataItem(curIndex);
					if(dataString.equals("01月") || dataString.equals("03月") || dataString.equals("05月") || dataString.equals("07月") || dataString.equals("08月") 
							|| dataString.equals("10月") || dataString.equals("12月")){	
						if(dayListMode!=1){
							int curDayIndex = dayPicker.getCurIndex();
							dayList = Arrays.asList(context.getResources().getStringArray(R.array.fdnavi_loop_day1));
							dayPicker.setDataList(dayList);
							dayPicker.setScrollPosition(curDayIndex);
							dayListMode = 1 ;
						}
					} else if(dataString.equals("04月") || dataString.equals("06月") || dataString.equals("09月") || dataString.equals("11月")){
						if(dayListMode!=2){
							int curDayIndex = dayPicker.getCurIndex();
							dayList = Arrays.asList(context.getResources().getStringArray(R.array.fdnavi_loop_day2));
							dayPicker.setDataList(dayList);
							dayPicker.setScrollPosition(curDayIndex);
							dayListMode = 2 ;
						}
					}else if(dataString.equals("02月")){
						Calendar c = Calendar.getInstance();
						// February needs the selected year; if its label does not parse as an
						// integer, the current year is used.
						String curYear = yearPicker.getCurString().replace("年", "");
						int tempYear = c.get(Calendar.YEAR);
						try {
							tempYear = Integer.valueOf(curYear);
						} catch (Exception e) {
							tempYear = c.get(Calendar.YEAR);
						}
						// A year divisible by 4 but not by 100, or divisible by 400, is leap, so
						// multiples of 400 keep 29 days and other century years get 28. This check
						// and the next exclude each other, so at most one swap happens per stop.
						if(dayListMode!=3 && (tempYear % 4 ==0 && tempYear %100 !=0 ||tempYear %400 == 0)){
							int curDayIndex = dayPicker.getCurIndex();
							dayList = Arrays.asList(context.getResources().getStringArray(R.array.fdnavi_loop_day3));
							dayPicker.setDataList(dayList);
							dayPicker.setScrollPosition(curDayIndex);
							dayListMode = 3 ;
						}
						if(dayListMode!=4 && (tempYear % 4 !=0 || tempYear % 100 ==0 && tempYear % 400 != 0 )){
							int curDayIndex = dayPicker.getCurIndex();
							dayList = Arrays.asList(context.getResources().getStringArray(R.array.fdnavi_loop_day4));
							dayPicker.setDataList(dayList);
							dayPicker.setScrollPosition(curDayIndex);
							dayListMode = 4 ;
						}
						
					}
				}

				@Override
				public void onScrollChanged(int curIndex) {
				}
			});
		}

		public OnYearMonthDaySelectedListener getListener() {
			return listener;
		}

		/**
		 * Set this before OK is pressed; with no listener, OK only dismisses the dialog.
		 */
		public void setListener(OnYearMonthDaySelectedListener listener) {
			this.listener = listener;
		}

	
	}
}

/*
 * Builds a dialog for choosing a start time from four wheels: a day wheel whose first row means
 * now, an hour wheel, a minute wheel and a separator wheel. The Builder fills the wheels once in
 * setupWheels. Whenever the day or hour wheel stops, it refills the wheels that depend on it, so
 * slots already past today cannot be picked. The OK button turns the selection into year,
 * one-based month, day, hour and minute for the OnDayTimeSelectedListener, and flags the now row.
 * The Builder's fields hold the picker views and their current lists, which the fill methods and
 * the click handler share.
 */
package com.fenmerex.navi.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenmerex.navi.utils.ResourceUtils;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class WheelDayTimeDialog extends Dialog {

	public WheelDayTimeDialog(Context context, int theme) {
		super(context, theme);
	}

	public WheelDayTimeDialog(Context context) {
		super(context);
	}

	 /**
	  * month arrives one-based, and isToNow is true only when the day wheel is on its first row.
	  */
	 public static interface OnDayTimeSelectedListener {
		 public void onSelected(int year,int month,int day,int hour,int minite,boolean isToNow);
	    }

	public static class Builder {

		private String title;

		private EasyPickerView dayPicker;
		
		private EasyPickerView hourPicker;
		
		private EasyPickerView minutePicker;

		private EasyPickerView mhPicker;

		private Context context;
		
		private String initialTime;
		
		private Button okButton;
		
		private Button cancelButton;

		private View contentView;

		private OnDayTimeSelectedListener listener;

		/**
		 * These hold the current wheel contents, and the fill methods replace them. dateList is
		 * only appended to by fillDays, so setupWheels should run once per Builder or the day rows
		 * repeat.
		 */
		List<String> dateList = new ArrayList<String>();
		List<String> hourList = new ArrayList<String>();
		List<String> minuteList = new ArrayList<String>();
		List<String> mhList = new ArrayList<String>();

		private int dayMode = 1;

		public Builder(Context context,String initialTime) {
			this.context = context;
			this.initialTime = initialTime;
		}
		
		public Builder setView(View v) {
			this.contentView = v;
			return this;
		}

		public WheelDayTimeDialog create(TextView mTime) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final WheelDayTimeDialog dialog = new WheelDayTimeDialog(context, R.style.fdnavi_CommonDialog);
			View layout = inflater.inflate(R.layout.fdnavi_fddialog_wheel_datetime30, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dayPicker = (EasyPickerView) layout.findViewById(R.id.loopView_day);
			hourPicker = (EasyPickerView) layout.findViewById(R.id.loopView_hour);
			minutePicker = (EasyPickerView) layout.findViewById(R.id.loopView_minute);
			
			mhPicker = (EasyPickerView) layout.findViewById(R.id.loopView_mh);
			cancelButton = (Button) layout.findViewById(R.id.btn_wheel_cancel);
			okButton = (Button) layout.findViewById(R.id.btn_wheel_ok);
			okButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					try {
						if (listener != null) {
							Calendar calendar = Calendar.getInstance();
							// Row 0 is the now row: the current time is reported and the hour and
							// minute wheels are not read.
							if (dayPicker.getCurIndex() == 0) {
								listener.onSelected(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar
										.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),true);
							} else {
								// The day labels carry no year, so the current year is prefixed
								// before parsing.
								Calendar selectedCalendar = TimeUtils.parseCalendar(
										calendar.get(Calendar.YEAR) + "年" + dayPicker.getCurString() + " " + hourPicker.getCurString() + ":" + minutePicker.getCurString(), "yyyy年MM月dd日 HH:mm");
								// A month earlier than the current one belongs to the next year.
								if (selectedCalendar.get(Calendar.MONTH) < calendar.get(Calendar.MONTH)) {
									// For example, if the current month is December (index 11), a
									// picked January label parses to index 0, so the year is moved
									// forward by one.
									selectedCalendar.add(Calendar.YEAR, 1);
								}
								listener.onSelected(selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH) + 1, selectedCalendar.get(Calendar.DAY_OF_MONTH), selectedCalendar
										.get(Calendar.HOUR_OF_DAY), selectedCalendar.get(Calendar.MINUTE),false);
							}
						}
					} catch (Exception e) {
						// Any failure while reading or parsing the wheels falls back to the
						// current time, reported with isToNow false.
						Calendar calendar = Calendar.getInstance();
						listener.onSelected(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar
								.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),false);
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
			if (initialTime == null || "".equals(initialTime)) {
				initialTime = calendar.get(Calendar.YEAR)+"年"+calendar.get(Calendar.MONTH)+"月"+
				calendar.get(Calendar.DAY_OF_MONTH)+"日"+" "+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE);
			} else {
				calendar = TimeUtils.parseCalendar(initialTime, "yyyy年MM月dd日 HH:mm");
			}
			// The first state is day row 0 (now), so hour and minute get their blank-led, disabled
			// lists and the separator gets its two-item list.
			fillDays();
			fillHours(0);
			fillMinutes(0,0);
			fillMhList(0);
			
			dayPicker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {

				@Override
				public void onScrollStopped(int curIndex) {
					// The hour index is read after fillHours replaces the hour list, and that
					// index then trims the minutes.
					fillHours(curIndex);
					int curHourIndex = hourPicker.getCurIndex();
					fillMinutes(curIndex,curHourIndex);
					fillMhList(curIndex);
				}

				@Override
				public void onScrollChanged(int curIndex) {

				}
			});
			
			hourPicker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {

				@Override
				public void onScrollStopped(int curIndex) {
					// Minutes depend on both the day and the hour, so the day index is read back
					// even when only the hour wheel stopped.
					int curDayIndex = dayPicker.getCurIndex();
					fillMinutes(curDayIndex,curIndex);
				}

				@Override
				public void onScrollChanged(int curIndex) {

				}
			});
		}

		public OnDayTimeSelectedListener getListener() {
			return listener;
		}

		public void setListener(OnDayTimeSelectedListener listener) {
			this.listener = listener;
		}

		
		/**
		 * Index 0 is the "now" label. Indexes 1 to 7 are the day of the first free quarter hour
		 * (today, or tomorrow from 23:45 on) and the next six days.
		 */
		private void fillDays(){
			dateList.add(ResourceUtils.getStringSafe(R.string.fdnavi_fd_route_method_time_now));
			for (int i = 0; i < 7; i++) {
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.MINUTE, 15);
				calendar.add(Calendar.DAY_OF_MONTH, i);
				int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
				// Only the day is zero-padded: month 3, day 5 gives "3月05日", while month 11, day
				// 20 gives "11月20日".
				if (dayOfMonth > 9) {
					dateList.add((calendar.get(Calendar.MONTH) + 1)+"月"+calendar.get(Calendar.DAY_OF_MONTH)+"日");
				}else{
					dateList.add((calendar.get(Calendar.MONTH) + 1)+"月0"+calendar.get(Calendar.DAY_OF_MONTH)+"日");
				}
			}
			dayPicker.setDataList(dateList);
			dayPicker.setScrollPosition(0);
		}
		
		private void fillHours(int curDayIndex){
			Calendar calendar = Calendar.getInstance();
			if (curDayIndex == 0) {
				// For the now row the hour wheel shows a blank entry ahead of the hours and is
				// disabled, so it cannot be scrolled while now is selected.
				hourList = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.fdnavi_loop_hours_1)));
				hourList.add(0, "");
				hourPicker.setDataList(hourList);
				hourPicker.setScrollPosition(calendar.get(Calendar.HOUR_OF_DAY));
				hourPicker.setEpvEnable(false);
			// From 23:45 on, index 1 is tomorrow, whose hours are all free, so it takes the last branch.
			} else if(curDayIndex == 1 && (calendar.get(Calendar.HOUR_OF_DAY) < 23 || calendar.get(Calendar.MINUTE) < 45)){
				hourList = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.fdnavi_loop_hours_1)));
				// Drops one entry for each hour already begun today, plus one more from minute 45
				// on, because the fifteen-minute lead used in fillDays reaches the next hour. At
				// 14:50 fifteen entries go, and the list starts at its former sixteenth entry.
				for (int i = 0; i < calendar.get(Calendar.HOUR_OF_DAY); i++) {
					hourList.remove(0);
				}
				if (calendar.get(Calendar.MINUTE) >= 45) {
					hourList.remove(0);
				}
				hourPicker.setDataList(hourList);
				// This difference is always zero, so the wheel starts on the first remaining hour.
				hourPicker.setScrollPosition(calendar.get(Calendar.HOUR_OF_DAY)-calendar.get(Calendar.HOUR_OF_DAY));
				hourPicker.setEpvEnable(true);
			}else {
				// Later days, and tomorrow from 23:45 on, offer the full list starting at its
				// first entry.
				hourList = Arrays.asList(context.getResources().getStringArray(R.array.fdnavi_loop_hours_1));
				hourPicker.setDataList(hourList);
				hourPicker.setScrollPosition(calendar.get(Calendar.HOUR_OF_DAY)-calendar.get(Calendar.HOUR_OF_DAY));
				hourPicker.setEpvEnable(true);
			}
		}
		
		private void fillMinutes(int curDayIndex,int curHourIndex){
			Calendar calendar = Calendar.getInstance();
			if (curDayIndex == 0) {
				minuteList = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.fdnavi_loop_minutes_30)));
				minuteList.add(0, "");
				minutePicker.setDataList(minuteList);
				minutePicker.setScrollPosition(0);
				minutePicker.setEpvEnable(false);
			} else if(curDayIndex == 1 && curHourIndex == 0){
				int minute = calendar.get(Calendar.MINUTE);
				if (minute >= 45) {
					minuteList = Arrays.asList(context.getResources().getStringArray(R.array.fdnavi_loop_minutes_30));
				}else if (minute >= 30 && minute < 45) {
					minuteList = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.fdnavi_loop_minutes_30)));
					minuteList.remove(0);
					minuteList.remove(0);
					minuteList.remove(0);
				} else if (minute >= 15 && minute < 30) {
					minuteList = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.fdnavi_loop_minutes_30)));
					minuteList.remove(0);
					minuteList.remove(0);
				} else {
					minuteList = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.fdnavi_loop_minutes_30)));
					minuteList.remove(0);
				}
				// The wheel gets a new list only when the size differs; otherwise its current list
				// and position are left untouched.
				if(minutePicker.getDataSize()!=minuteList.size())
					minutePicker.setDataList(minuteList);	
				minutePicker.setEpvEnable(true);
			} else{
				minuteList = Arrays.asList(context.getResources().getStringArray(R.array.fdnavi_loop_minutes_30));
				if(minutePicker.getDataSize()!=minuteList.size())
					minutePicker.setDataList(minuteList);	
				minutePicker.setEpvEnable(true);
			}
		}
		
		private void fillMhList(int curIndex){
			// For the now row the separator wheel gets a blank row ahead of the colon, matching
			// the blank rows put in front of the hour and minute lists.
			if (curIndex == 0) {
				mhList = new ArrayList<String>();
				mhList.add("");
				mhList.add(":");
				mhPicker.setDataList(mhList);
			} else {
				mhList = new ArrayList<String>();
				mhList.add(":");
				mhPicker.setDataList(mhList);
			}
		}

	
	}
}

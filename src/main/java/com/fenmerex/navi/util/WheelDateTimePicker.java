/*
 * Shows an AlertDialog with a date wheel and a 24-hour time wheel. The wheels start from a
 * "yyyy-MM-dd HH:mm" string, or from the current time if there is none. createDialog must run
 * first: it looks up the pickers, seeds them, and builds and shows the dialog before anything is
 * formatted. Every later wheel change goes through onDateChanged, which rebuilds formattedDate and
 * the dialog title from the pickers. The confirm button copies formattedDate into the TextView
 * passed to createDialog, while cutAtSeparator is a standalone string helper that uses no instance
 * state.
 */
package com.fenmerex.navi.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WheelDateTimePicker implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

	private ScrollDatePicker datePicker;
	private ScrollTimePicker timePicker;
	private ScrollView scrollView;
	private AlertDialog dialog;
	private Context context;
	private String initialDate;
	

	/**
	 * Latest selection in "yyyy-MM-dd HH:mm" form; it stays null until onDateChanged first runs at
	 * the end of createDialog.
	 */
	private String formattedDate;

	public WheelDateTimePicker(Context cxt, String initialDate) {
		this.context = cxt;
		this.initialDate = initialDate;
	}

	public void initPickers(DatePicker datePicker, TimePicker timePicker) {
		Calendar calendar = Calendar.getInstance();
		// With no start text the pickers keep the current time, and the text built here only
		// serves as the first dialog title, which onDateChanged replaces right after show.
		if(initialDate == null || "".equals(initialDate)){
			initialDate = calendar.get(Calendar.YEAR)+"年"+calendar.get(Calendar.MONTH)+"月"+
					calendar.get(Calendar.DAY_OF_MONTH)+"日"+" "+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE);
		}else{
			calendar = parseDate(initialDate);
		}
		
		
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
	}

	public AlertDialog createDialog(final TextView view) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout dateLayout = (LinearLayout) inflater.inflate(R.layout.fdnavi_fddialog_common_datetime, null);
		datePicker = (ScrollDatePicker) dateLayout.findViewById(R.id.datepicker);
		timePicker = (ScrollTimePicker) dateLayout.findViewById(R.id.timepicker);
		scrollView = (ScrollView) dateLayout.findViewById(R.id.scrollView);
		initPickers(datePicker, timePicker);
		timePicker.setIs24HourView(true);
		// The listener is attached only after the wheels are seeded, so setting the hour and
		// minute does not reach onDateChanged while dialog is still null.
		timePicker.setOnTimeChangedListener(this);
		dialog = new AlertDialog.Builder(context).setTitle(initialDate).setView(dateLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						view.setText(formattedDate);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).show();
		// Runs only after show has assigned dialog, because onDateChanged sets its title; the
		// arguments passed here are ignored.
		onDateChanged(null, 0, 0, 0);
		return dialog;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		onDateChanged(null, 0, 0, 0);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
				timePicker.getCurrentMinute());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		formattedDate = sdf.format(calendar.getTime());
		dialog.setTitle(formattedDate);
	}

	private Calendar parseDate(String dateStr){
		return TimeUtils.parseCalendar(dateStr, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 字符串分割裁剪
	 * 
	 * @param Source
	 *            拟处理的目标字符串
	 * @param Destination
	 *            拟发掘的关键字符集合
	 * @param cutTpye
	 *            截取类型，分首次出现处(index)和最后出现处(lastindex)
	 * @param disposalType
	 *            处置方式：截取前段(front)、截取后段(end)
	 * */
	public static String cutAtSeparator(String Source, String Destination, String cutTpye, String disposalType) {
		int index = 0;
		// Any value other than "index", in any letter case, selects the last occurrence.
		if (cutTpye.equalsIgnoreCase("index"))
			index = Source.indexOf(Destination);
		else
			index = Source.lastIndexOf(Destination);
		// Returns "" when Destination is not found. Any disposalType other than "front" keeps the
		// text from one character after the match start, so "a:b:c" cut at the last ":" gives "c",
		// or "a:b" with front.
		if (disposalType.equalsIgnoreCase("front")) { // front
			if (index != -1)
				return Source.substring(0, index);
		} else {
			if (index != -1)
				return Source.substring(index + 1, Source.length()); // end
		}
		return "";
	}
}

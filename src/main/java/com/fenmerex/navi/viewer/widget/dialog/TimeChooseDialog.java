/*
 * Builds a dialog with four scroll pickers for start hour, start minute, end hour and end minute,
 * and passes the four picked strings to an OnTimeSelectListener2 when OK is pressed. A caller
 * creates a Builder with a context and an initial value, may set the listener, and calls build,
 * which returns the dialog without showing it. build inflates the layout, finds the buttons and
 * pickers, wires the clicks, then fills and positions the wheels through populateWheels. The start
 * and end wheels load the same string arrays, and the listener is read only when OK is clicked, so
 * it may be set before or after build.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenmerex.navi.util.EasyPickerView;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TimeChooseDialog extends Dialog {
	public TimeChooseDialog(Context context, int theme) {
		super(context, theme);
	}

	public TimeChooseDialog(Context context) {
		super(context);
	}

	/**
	 * Receives the strings exactly as the wheels hold them, start pair first, then end pair.
	 */
	public interface OnTimeSelectListener2 {
		public void onTimeSelected(String startHour, String startMinute,
				String endHour, String endMinute);
	}

	/**
	 * Holds the views and lists of the dialog it builds; each build call overwrites the button and
	 * picker fields, so they point at the most recent dialog.
	 */
	public static class Builder {
		private Context context;
		private View contentView;
		private Button cancelButton;
		private Button okButton;
		private EasyPickerView hourPicker;
		private EasyPickerView minutePicker;
		private EasyPickerView endHourPicker;
		private EasyPickerView endMinutePicker;
		/**
		 * These start empty and are replaced in populateWheels by fixed-size lists backed by the
		 * resource arrays.
		 */
		List<String> hourItems = new ArrayList<String>();
		List<String> minuteItems = new ArrayList<String>();
		List<String> endHourItems = new ArrayList<String>();
		List<String> endMinuteItems = new ArrayList<String>();
		/**
		 * Either empty, which puts every wheel at 0, or comma-separated values for start hour,
		 * start minute, end hour and end minute; it must not be null, since populateWheels calls
		 * equals on it.
		 */
		private String initialValue;

		public Builder(Context context, String initialValue) {
			this.context = context;
			this.initialValue = initialValue;
		}

		/**
		 * Only stores the view; build inflates and uses its own layout instead.
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public TimeChooseDialog build() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final TimeChooseDialog dialog = new TimeChooseDialog(context,
					R.style.fdnavi_CommonDialog);
			View layout = inflater.inflate(R.layout.fdnavi_fdreport_dialog_time_choose_por,
					null);

			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The buttons and all four pickers are found here, before the click handlers and
			// populateWheels use these fields.
			cancelButton = (Button) layout.findViewById(R.id.btn_cancel);
			okButton = (Button) layout.findViewById(R.id.btn_ok);
			hourPicker = (EasyPickerView) layout.findViewById(R.id.loopView_hour);
			minutePicker = (EasyPickerView) layout.findViewById(R.id.loopView_min);
			endHourPicker = (EasyPickerView) layout.findViewById(R.id.loopView_hour_1);
			endMinutePicker = (EasyPickerView) layout.findViewById(R.id.loopView_min_1);

			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// All four values are read before the dialog is dismissed, and the listener is
					// called afterwards; the listener field is read at click time, so a listener
					// set after build still applies.
					String startHour = hourPicker.getCurString();
					String startMinute = minutePicker.getCurString();
					String endHour = endHourPicker.getCurString();
					String endMinute = endMinutePicker.getCurString();

					dialog.dismiss();
					if (listener != null) {
						listener.onTimeSelected(startHour, startMinute,
								endHour, endMinute);
					}
				}
			});

			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// Runs after the pickers are assigned, which populateWheels needs.
			populateWheels();

			dialog.setContentView(layout);
			return dialog;
		}

		public void populateWheels() {
			Calendar.getInstance();

			// Start and end wheels load the same arrays, so both pairs offer the same choices.
			hourItems = Arrays.asList(context.getResources().getStringArray(
					R.array.fdnavi_loop_hours_1));
			minuteItems = Arrays.asList(context.getResources().getStringArray(
					R.array.fdnavi_loop_minutes));

			endHourItems = Arrays.asList(context.getResources().getStringArray(
					R.array.fdnavi_loop_hours_1));
			endMinuteItems = Arrays.asList(context.getResources()
					.getStringArray(R.array.fdnavi_loop_minutes));

			hourPicker.setDataList(hourItems);
			minutePicker.setDataList(minuteItems);
			endHourPicker.setDataList(endHourItems);
			endMinutePicker.setDataList(endMinuteItems);

			// An empty string scrolls all four wheels to position 0.
			if (initialValue.equals("")) {
				hourPicker.setScrollPosition(0);
				minutePicker.setScrollPosition(0);
				endHourPicker.setScrollPosition(0);
				endMinutePicker.setScrollPosition(0);
			} else {
				// split drops trailing empty strings, so "8,30,17,0" yields four parts for the
				// four wheels in order, while "8,30,," yields two and returns below, leaving the
				// wheels filled but not repositioned; any parts after the fourth are ignored.
				String values[] = initialValue.split(",");
				if (values.length < 4) {
					return;
				}

				// Each part is converted with StringUtil.str2Int and passed as the scroll position
				// of its wheel.
				hourPicker.setScrollPosition(StringUtil
						.str2Int(values[0]));
				minutePicker.setScrollPosition(StringUtil.str2Int(values[1]));

				endHourPicker.setScrollPosition(StringUtil
						.str2Int(values[2]));
				endMinutePicker.setScrollPosition(StringUtil
						.str2Int(values[3]));
			}
		}

		/**
		 * When this is null, OK only dismisses the dialog.
		 */
		private OnTimeSelectListener2 listener;

		public OnTimeSelectListener2 getListener() {
			return listener;
		}

		public void setListener(OnTimeSelectListener2 listener) {
			this.listener = listener;
		}

	}

}

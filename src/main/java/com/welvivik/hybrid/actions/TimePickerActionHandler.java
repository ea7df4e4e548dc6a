/*
 * Handles "showTimePicker" by showing a date picker, followed by a time picker when the format
 * contains "HH", and returns the chosen value to the page under "time". The initial date comes
 * from the "time" param parsed with the "type" pattern, falling back to now. The result is built
 * by substituting the picked fields into the pattern text itself, so one pattern both parses the
 * input and formats the output.
 */
package com.welvivik.hybrid.actions;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.hybrid.NewWebviewFragment;
import com.welvivik.hybrid.SimpleActionHandler;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.library_base.widget.CustomDatePickerDialog;
import com.welvivik.library_base.widget.CustomTimePickerDialog;
import com.welvivik.mvvmbase.utils.TimeUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TimePickerActionHandler extends SimpleActionHandler {
    private static final String KEY_PARAMS_TIME = "time";
    private static final String KEY_PARAMS_TYPE = "type";
    /**
     * startDate and type are fields rather than locals, so a call that omits those params reuses
     * the values from the previous call on this handler.
     */
    private String startDate = "";
    private String type = "";

    public TimePickerActionHandler(NewWebviewFragment fragment) {
        super("showTimePicker", fragment);

    }


    @Override
    public void handleAction(@NonNull String actionName, @Nullable JSONObject params, @Nullable XJsCallback callback) {
        long startTime = System.currentTimeMillis();
        if (params != null && params.has(KEY_PARAMS_TIME)) {
            this.startDate = params.optString(KEY_PARAMS_TIME);
        }
        if (params != null && params.has(KEY_PARAMS_TYPE)) {
            this.type = params.optString(KEY_PARAMS_TYPE);
        }
        if (!TextUtils.isEmpty(startDate)) {
            try {
                // If parsing fails, the stack trace is printed and the picker opens at the current
                // time.
                startTime = TimeUtil.stringToLong(startDate, type);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // 创建一个日历实例
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        final Map<String, String> resultParams = new HashMap<>();
        // Calendar.MONTH is zero-based, which matches the month argument the listener receives
        // back.
        new CustomDatePickerDialog(this.getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, final int year, final int month, final int dayOfMonth) {

                // If type is empty, the date branch runs its replacements on an empty string, so
                // "time" comes back empty.
                if (!TextUtils.isEmpty(type) && type.contains("HH")) {
                    new CustomTimePickerDialog(TimePickerActionHandler.this.getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hour, int minute) {
                            // This is plain, case-sensitive text replacement, which keeps "MM"
                            // (month) apart from "mm" (minute). The picker's month is zero-based,
                            // hence month + 1. Example: for "MM/dd HH:mm" with month index 2, day
                            // 5, hour 9 and minute 7, the result is "03/05 09:07".
                            String result = type.replace("yyyy", String.valueOf(year)).replace("MM", String.valueOf(getFormatTime(month + 1))).replace("dd", String.valueOf(getFormatTime(dayOfMonth))).replace("HH", String.valueOf(getFormatTime(hour))).replace("mm", String.valueOf(getFormatTime(minute)));
                            resultParams.put(KEY_PARAMS_TIME, result);
                            TimePickerActionHandler.this.onResult(resultParams, callback);
                        }
                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
                } else {
                    String result = type.replace("yyyy", String.valueOf(year)).replace("MM", String.valueOf(getFormatTime(month + 1))).replace("dd", String.valueOf(getFormatTime(dayOfMonth)));
                    resultParams.put("time", result);
                    TimePickerActionHandler.this.onResult(resultParams, callback);
                }

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();

    }

    /**
     * Zero-pads single-digit values to two characters: 7 becomes "07", while 12 is returned
     * unchanged.
     */
    private String getFormatTime(int value) {
        if (value < 10) {
            return String.format("0%s", value);
        } else {
            return String.valueOf(value);
        }


    }


}

package com.welvivik.library_base.widget.timePicker.timePickerWheelView.builder;

import android.content.Context;

import com.welvivik.library_base.widget.timePicker.timePickerWheelView.listener.OnTimeSelectListener;
import com.welvivik.library_base.widget.timePicker.timePickerWheelView.view.TimePickerView;

import java.util.Calendar;

/**
 * Sets up a TimePickerView: which of year, month, day, hour, minute, second it shows, the date it
 * starts on, the range it allows and the button colours.
 */
public class TimePickerBuilder {
    final Context context;
    final OnTimeSelectListener timeSelectListener;
    boolean[] type = {true, true, true, false, false, false};
    Calendar date;
    Calendar startDate;
    Calendar endDate;
    int submitColorRes;
    int cancelColorRes;
    boolean outSideCancelable = true;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    /**
     * @param type year, month, day, hour, minute, second: true shows that wheel
     */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /**
     * @param colorRes colour resource of the confirm text
     */
    public TimePickerBuilder setSubmitColor(int colorRes) {
        this.submitColorRes = colorRes;
        return this;
    }

    /**
     * @param colorRes colour resource of the cancel text
     */
    public TimePickerBuilder setCancelColor(int colorRes) {
        this.cancelColorRes = colorRes;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, timeSelectListener, type, date, startDate, endDate,
                submitColorRes, cancelColorRes, outSideCancelable);
    }
}

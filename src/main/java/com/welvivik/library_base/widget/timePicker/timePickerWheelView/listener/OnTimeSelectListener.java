package com.welvivik.library_base.widget.timePicker.timePickerWheelView.listener;

import android.view.View;

import java.util.Date;

/**
 * Callback receiving the selected time as a Date together with a View.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}

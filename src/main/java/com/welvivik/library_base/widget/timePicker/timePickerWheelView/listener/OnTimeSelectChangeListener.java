package com.welvivik.library_base.widget.timePicker.timePickerWheelView.listener;

import java.util.Date;

/**
 * Callback receiving the changed time as a single java.util.Date value.
 */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}

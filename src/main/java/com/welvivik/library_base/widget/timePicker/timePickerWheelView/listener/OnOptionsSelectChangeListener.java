package com.welvivik.library_base.widget.timePicker.timePickerWheelView.listener;

/**
 * Callback receiving three int option indexes whenever the options selection changes.
 */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int option2, int options3);
}

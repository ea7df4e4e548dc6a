package com.welvivik.library_base.widget.timePicker.timePickerWheelView.listener;

import android.view.View;

/**
 * Callback receiving three int option indexes together with a View argument.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int option2, int options3, View v);
}

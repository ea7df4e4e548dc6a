/*
 * Single-method callback interface that hands the implementer a View for layout setup.
 */
package com.welvivik.library_base.widget.timePicker.timePickerWheelView.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}

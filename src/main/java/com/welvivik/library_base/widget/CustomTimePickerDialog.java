/*
 * Wraps the platform TimePickerDialog with the same constructors. It overrides only onStop with an
 * empty body, so the parent's stop handling is skipped.
 */
package com.welvivik.library_base.widget;

import android.app.TimePickerDialog;
import android.content.Context;

public class CustomTimePickerDialog extends TimePickerDialog {
    /**
     * hourOfDay is always 0 to 23; is24HourView changes only how the picker displays it.
     */
    public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }

    public CustomTimePickerDialog(Context context, int themeResId, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, themeResId, listener, hourOfDay, minute, is24HourView);
    }


    @Override
    protected void onStop() {
        // Intentionally does not call super.onStop()
    }
}

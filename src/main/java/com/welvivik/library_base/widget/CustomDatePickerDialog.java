/*
 * Wraps the platform DatePickerDialog with the same constructors. It changes only onStop, which is
 * left empty so the parent's stop handling does not run when the dialog stops.
 */
package com.welvivik.library_base.widget;

import android.app.DatePickerDialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

public class CustomDatePickerDialog extends DatePickerDialog {
    /**
     * month follows DatePickerDialog's convention and is zero-based, so 0 means January.
     */
    public CustomDatePickerDialog(@NonNull Context context, @Nullable OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }

    public CustomDatePickerDialog(@NonNull Context context, @StyleRes int themeResId, @Nullable OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, themeResId, listener, year, month, dayOfMonth);
    }

    @Override
    protected void onStop() {
        // Intentionally does not call super.onStop()
    }
}

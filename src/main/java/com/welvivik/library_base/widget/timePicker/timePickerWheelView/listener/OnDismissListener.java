package com.welvivik.library_base.widget.timePicker.timePickerWheelView.listener;

/**
 * Dismiss callback whose only argument is an untyped Object, so implementers must cast it.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}

/*
 * Callback with no arguments; implementers receive no selected value at all.
 */
package com.welvivik.library_base.widget.timePicker.timePickerWheelView.listener;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();//时间滚轮滚动监听
}

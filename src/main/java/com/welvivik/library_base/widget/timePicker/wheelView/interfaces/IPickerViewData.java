/*
 * Single-method interface supplying the text that a picker shows for an item.
 */
package com.welvivik.library_base.widget.timePicker.wheelView.interfaces;

/**
 * PickerView 必须实现的接口。
 */
public interface IPickerViewData {
    String getPickerViewText();
}

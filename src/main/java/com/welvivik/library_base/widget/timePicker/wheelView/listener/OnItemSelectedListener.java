/*
 * Callback receiving the integer index of the item that became selected.
 */
package com.welvivik.library_base.widget.timePicker.wheelView.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

/*
 * Generic wheel item source offering indexed lookup, item count and reverse index search.
 */
package com.welvivik.library_base.widget.timePicker.wheelView.adapter;

public interface WheelAdapter<T> {
    T getItem(int index);

    int getItemsCount();

    int indexOf(T o);
}

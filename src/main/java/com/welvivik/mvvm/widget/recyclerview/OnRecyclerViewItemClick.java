/*
 * Callback that receives the position and the item of a clicked row, limited to Serializable item
 * types.
 */
package com.welvivik.mvvm.widget.recyclerview;

import java.io.Serializable;

public interface OnRecyclerViewItemClick<T extends Serializable> {
    void onItemClick(int position, T item);
}

/*
 * Callbacks through which DatastoreManager reports the refreshed item list and each item's state
 * changes, download progress and failures.
 */
package com.fenmerex.navi.util.datastore;

import com.ellaza.mapdal.DatastoreItem;

import java.util.ArrayList;

public interface DatastoreListener {

	void onItemsRefreshed(ArrayList<DatastoreItem> items);

	void onItemStateChanged(String itemId);

	void onItemProgress(String itemId, int percent);

	void onItemFailed(String itemId, int reason);

}

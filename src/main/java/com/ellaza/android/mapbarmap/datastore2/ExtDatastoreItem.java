/*
 * Wraps a DatastoreItem with its update task, hierarchy level, sort position and child and
 * download counts as a plain mutable holder; toString prints every field except sortIndex.
 */
package com.ellaza.android.mapbarmap.datastore2;

import androidx.annotation.NonNull;

import com.ellaza.mapdal.DataUpdateTask;
import com.ellaza.mapdal.DatastoreItem;

public class ExtDatastoreItem {
  public EnumHierarchy hierarchy;
  /**
   * NonNull is only an annotation here; the empty constructor leaves this null until a caller
   * assigns it.
   */
  @NonNull
  public DatastoreItem datastoreItem;
  public DataUpdateTask dataUpdateTask;
  public int childCount;
  public int sortIndex;
  /**当前正在下载的数量*/
  public int downloadingCount;

  public int downloadedCount;

  public ExtDatastoreItem() {
	  
  }

  
  @Override
  public String toString() {
    return "ExtDatastoreItem{datastoreItem=" + datastoreItem
        + ", dataUpdateTask=" + dataUpdateTask + ", hierarchy=" + hierarchy
        + ", childCount=" + childCount + ", downloadingCount="
        + downloadingCount + ", downloadedCount=" + downloadedCount + "}";
  }


}

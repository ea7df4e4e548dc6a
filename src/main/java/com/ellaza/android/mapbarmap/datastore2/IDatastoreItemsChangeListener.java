/*
 * Declares callbacks keyed by data id for status, failure, progress and list-structure changes,
 * plus one fired when the list finishes initializing.
 */
package com.ellaza.android.mapbarmap.datastore2;

public interface IDatastoreItemsChangeListener {
  /**
   * 数据状态更新
   */
  void onDatastoreDownloadingListStatusUpdate(String _strDataId);
  /**
   * 数据状态异常
   */
  void onDatastoreItemStatusFail(String _strDataId);

  void onDatastoreItemProgressUpdated(String _strDataId);
  /**
   *数据列表结构更新
   */
  void onDatastoreDownloadingListStructUpdated(String _dataId);
  /**
   * 当列表初始化完成时触发
   * @param isFirstInit 是否第一次初始化
   */
  void onDatastoreListInit(boolean isFirstInit);
  
}

/*
 * Declares the callbacks a UI list receives for status, structure and progress updates per data id
 * and for list initialization; it has no failure callback.
 */
package com.ellaza.android.mapbarmap.datastore2;

public interface IDatastoreUIListListener {
	
  /**
   * 正在下载项状态更新
   */
	public void onDatastoreDownloadingListStatusUpdate(String _strDataId);
  /**
   * 列表结构更新
   */
	public void onDatastoreDownloadingListStructUpdated(String _dataId);
  /**
   * 进度更新
   */
	public void onDatastoreDownloadingProgressUpdate(String _dataId);
	/**
	 * 当列表初始化完成时触发
	 * @param isFirstInit 是否第一次初始化
	 */
	public void onDatastoreListInit(boolean isFirstInit);
}

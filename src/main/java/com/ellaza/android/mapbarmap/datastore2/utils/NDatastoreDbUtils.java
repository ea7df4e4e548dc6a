package com.ellaza.android.mapbarmap.datastore2.utils;

import com.ellaza.android.mapbarmap.datastore2.DatastoreItemStatusProvider;
import com.ellaza.android.mapbarmap.datastore2.dbbean.DatastoreDownloadItem;
import com.ellaza.android.mapbarmap.db.NDatastoreDownloadDbUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

/**
 * 数据包下载状态的记录（谁、何时把它设为何种状态），用于区分用户的暂停和系统的暂停。
 */
public class NDatastoreDbUtils {

	/**
	 * 记录数据包的状态及其来源；没有记录时新建。
	 */
	public static void updateDbDataState(String key, int status, int statusProvider) {
		long now = System.currentTimeMillis();
		DatastoreDownloadItem item = NDatastoreDownloadDbUtil.select(GlobalUtil.getContext(), key);
		if (item == null) {
			item = new DatastoreDownloadItem();
			item.setId(key);
			item.setRecordTime(now);
			fill(item, status, statusProvider, now);
			NDatastoreDownloadDbUtil.add(GlobalUtil.getContext(), item);
		} else {
			fill(item, status, statusProvider, now);
			NDatastoreDownloadDbUtil.update(GlobalUtil.getContext(), item);
		}
	}

	private static void fill(DatastoreDownloadItem item, int status, int statusProvider, long now) {
		item.setStatus(status);
		item.setStatusProvider(statusProvider);
		item.setLastModifyStatusTime(now);
		item.setLastOperateStatusTime(now);
	}

	/**
	 * @return 数据包的当前状态是否由用户操作产生
	 */
	public static boolean isByUserBehavior(String key) {
		DatastoreDownloadItem item = NDatastoreDownloadDbUtil.select(GlobalUtil.getContext(), key);
		return item != null && item.getStatusProvider() == DatastoreItemStatusProvider.USER.getValue();
	}

	/**
	 * 删除由用户操作产生的记录。
	 */
	public static void deleteDbDataByKeyForUser(String key) {
		if (isByUserBehavior(key)) {
			deleteDbDataByKey(key);
		}
	}

	public static void deleteDbDataByKey(String key) {
		NDatastoreDownloadDbUtil.delete(GlobalUtil.getContext(), key);
	}
}

/*
 * Turns datastore item data into display text: a byte count, a size string with a unit, and short
 * Chinese status labels for the city, downloaded and downloading lists, each chosen from the
 * download type first and then the state.
 */
package com.ellaza.android.mapbarmap.datastore2.ui;

import androidx.annotation.NonNull;

import com.ellaza.android.bean.datastore.LogicDatastoreItem;
import com.ellaza.android.mapbarmap.datastore.EnumDownloadState;
import com.ellaza.android.mapbarmap.datastore2.EnumDownloadType;

public class DatastoreUIUtil {
	
	/**
	 * 获取可视大小
	 */
	public static long getVisibleFriendlySize(LogicDatastoreItem item) {
		// A null item counts as zero bytes.
		if (item == null) {
			return 0l;
		}
		EnumDownloadState state = item.getState();
		// An item needing an update shows only its incremental size; every other type shows the
		// total size.
		if (item.getDownloadType() == EnumDownloadType.TYPE_NEED_UPDATE) {
			return item.getIncrementUpdateDataSize();
		} else {
			return item.getTotalSize();
		}
	}

	/**
	 * Divides by 1024, truncating, until the value is below 1024, moving up one unit each time:
	 * 5242880 gives 5120, then 5 at index 2, so "5MB"; 1536 gives "1KB". Zero and negative values
	 * stay in bytes.
	 */
	public static String getFriendlySize(long dataSize) {
		String[] lenType = { "B", "KB", "MB", "GB" };// 长度类型
		int index = 0;// 长度类型索引
		StringBuilder sBuilder = new StringBuilder();
		while (dataSize != 0 && dataSize >= 1024) {
			dataSize /= 1024;
			++index;
		}
		sBuilder.append(dataSize);
		sBuilder.append(lenType[index]);
		return sBuilder.toString();
	}
	
	/**
	 * 获取数据在城市列表界面详细地图的下载状态对应中文字符
	 */
	@NonNull
	public static String getFriendlyDownlodStatusInCityList(EnumDownloadType type, EnumDownloadState state) {
		if (type == EnumDownloadType.TYPE_ALL_NOT_NONE) {
			return "";
		}
		String typeText = "下载";
		if (type == EnumDownloadType.TYPE_NEED_UPDATE) {
			typeText = "更新";
		} else if (type == EnumDownloadType.TYPE_DOWNLOADED) {
			typeText = "已下载";
		}
		String stateText = "下载中";
		// For NEED_UPDATE and NONE the text comes from the state, defaulting to "下载中". typeText is
		// only returned for the other types.
		if (type == EnumDownloadType.TYPE_NEED_UPDATE || type == EnumDownloadType.TYPE_NONE) {
			// Failed and cancelled share the retry-pending label; any other state keeps the
			// downloading default.
			if (state == EnumDownloadState.FLAG_PAUSE) {
				stateText = "已暂停";
			} else if (state == EnumDownloadState.FLAG_WAITING_LOAD) {
				stateText = "等待中";
			} else if (state == EnumDownloadState.FLAG_FAILED || state == EnumDownloadState.FLAG_CANCLE) {
				stateText = "待重试";
			}
			return stateText;
		} else {
			return typeText;
		}
	}
	
	public static String getFriendlyDownlodStatusInDownloadedList(EnumDownloadType type, EnumDownloadState state) {
		// Stays null for types other than update and downloaded, so a type outside the branch
		// below, other than downloaded, returns null.
		String typeText = null;
		if (type == EnumDownloadType.TYPE_NEED_UPDATE) {
			typeText = "更新";
		} else if (type == EnumDownloadType.TYPE_DOWNLOADED) {
			typeText = "已下载";
		}
		String stateText = "继续";
		if (type == EnumDownloadType.TYPE_NONE || type == EnumDownloadType.TYPE_NEED_UPDATE) {
			// A loading item is labelled pause and a failed one retry. The waiting-to-apply,
			// applying and waiting-to-rename states share the installing label, and pause or any
			// unlisted state shows continue.
			if (state == EnumDownloadState.FLAG_WAITING_LOAD) {
				stateText = "等待中";
			} else if (state == EnumDownloadState.FLAG_LOADING) {
				stateText = "暂停";
			} else if (state == EnumDownloadState.FLAG_WAITING_APPLY 
					|| state == EnumDownloadState.FLAG_APPLYING
					|| state == EnumDownloadState.FLAG_WAITING_RENAME
					) {
				stateText = "安装中";
			} else if (state == EnumDownloadState.FLAG_PAUSE) {
				stateText = "继续";
			} else if (state == EnumDownloadState.FLAG_FAILED) {
				stateText = "重试";
			}
			return stateText;
		} else {
			return typeText;
		}
	}

	public static String getFriendlyStatusInDownloadingList(EnumDownloadState state) {
		if (state == EnumDownloadState.FLAG_WAITING_LOAD) {
			return "等待中";
		} else if (state == EnumDownloadState.FLAG_LOADING) {
			return "下载中";
		} else if (state == EnumDownloadState.FLAG_WAITING_APPLY 
				|| state == EnumDownloadState.FLAG_APPLYING
				|| state == EnumDownloadState.FLAG_WAITING_RENAME) {
			return "安装中";
		} else if (state == EnumDownloadState.FLAG_PAUSE) {
			return "已暂停";
		} else if (state == EnumDownloadState.FLAG_FAILED) {
			return "下载失败";
		} else if (state == EnumDownloadState.FLAG_CANCLE) {
			return "下载取消";
		}
		// Null and any state not listed above also get the paused label.
		return "已暂停";
	}
}

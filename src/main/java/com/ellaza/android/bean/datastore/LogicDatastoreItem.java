package com.ellaza.android.bean.datastore;

import com.ellaza.android.mapbarmap.datastore.EnumDownloadState;
import com.ellaza.android.mapbarmap.datastore2.EnumDownloadType;
import com.ellaza.android.mapbarmap.datastore2.EnumHierarchy;

/**
 * 界面使用的离线数据包：由引擎的数据项及其下载任务得出。
 */
public class LogicDatastoreItem {

	private String key;

	private String name;

	private String description;

	private long totalSize;

	private long incrementUpdateDataSize;

	private int childCount;

	private EnumHierarchy hierarchy;

	private EnumDownloadType downloadType = EnumDownloadType.TYPE_NONE;

	private EnumDownloadState state = EnumDownloadState.FLAG_NONE;

	private float downloadProgress;

	private float installProgress;

	private int downloadedSize;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getIncrementUpdateDataSize() {
		return incrementUpdateDataSize;
	}

	public void setIncrementUpdateDataSize(long incrementUpdateDataSize) {
		this.incrementUpdateDataSize = incrementUpdateDataSize;
	}

	public int getChildCount() {
		return childCount;
	}

	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}

	public EnumHierarchy getHierarchy() {
		return hierarchy;
	}

	public void setHierarchy(EnumHierarchy hierarchy) {
		this.hierarchy = hierarchy;
	}

	public EnumDownloadType getDownloadType() {
		return downloadType;
	}

	public void setDownloadType(EnumDownloadType downloadType) {
		this.downloadType = downloadType;
	}

	public EnumDownloadState getState() {
		return state;
	}

	public void setState(EnumDownloadState state) {
		this.state = state;
	}

	/**
	 * @return 下载进度，0到1
	 */
	public float getDownloadProgress() {
		return downloadProgress;
	}

	public void setDownloadProgress(float downloadProgress) {
		this.downloadProgress = downloadProgress;
	}

	public float getInstallProgress() {
		return installProgress;
	}

	public void setInstallProgress(float installProgress) {
		this.installProgress = installProgress;
	}

	public int getDownloadedSize() {
		return downloadedSize;
	}

	public void setDownloadedSize(int downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	@Override
	public String toString() {
		return "LogicDatastoreItem{key=" + key + ", name=" + name + ", downloadType=" + downloadType + ", state=" + state
				+ ", downloadProgress=" + downloadProgress + "}";
	}
}

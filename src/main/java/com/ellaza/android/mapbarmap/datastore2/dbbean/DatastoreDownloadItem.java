package com.ellaza.android.mapbarmap.datastore2.dbbean;

/**
 * 数据库中记录的数据包下载状态。
 */
public class DatastoreDownloadItem {

	private String id;

	private int status;

	private int statusProvider;

	private long recordTime;

	private long lastModifyStatusTime;

	private long lastOperateStatusTime;

	private String desc;

	public DatastoreDownloadItem() {
	}

	public DatastoreDownloadItem(String id, int status, int statusProvider, long recordTime,
			long lastModifyStatusTime, long lastOperateStatusTime, String desc) {
		this.id = id;
		this.status = status;
		this.statusProvider = statusProvider;
		this.recordTime = recordTime;
		this.lastModifyStatusTime = lastModifyStatusTime;
		this.lastOperateStatusTime = lastOperateStatusTime;
		this.desc = desc;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatusProvider() {
		return statusProvider;
	}

	public void setStatusProvider(int statusProvider) {
		this.statusProvider = statusProvider;
	}

	public long getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
	}

	public long getLastModifyStatusTime() {
		return lastModifyStatusTime;
	}

	public void setLastModifyStatusTime(long lastModifyStatusTime) {
		this.lastModifyStatusTime = lastModifyStatusTime;
	}

	public long getLastOperateStatusTime() {
		return lastOperateStatusTime;
	}

	public void setLastOperateStatusTime(long lastOperateStatusTime) {
		this.lastOperateStatusTime = lastOperateStatusTime;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public String toString() {
		return "DatastoreDownloadItem{id=" + id + ", status=" + status + ", statusProvider=" + statusProvider
				+ ", recordTime=" + recordTime + ", lastModifyStatusTime=" + lastModifyStatusTime
				+ ", lastOperateStatusTime=" + lastOperateStatusTime + ", desc=" + desc + "}";
	}
}

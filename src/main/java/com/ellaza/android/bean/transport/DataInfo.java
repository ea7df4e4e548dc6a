package com.ellaza.android.bean.transport;

import java.util.List;

/**
 * 一端（车机或手机）的数据情况：引擎版本、格式版本、主路径、空间和数据包列表。
 */
public class DataInfo {

	private String engineVersion;

	private String jsonFormatVersion;

	private String mainPath;

	private long totalSize;

	private long remainSize;

	private List<DataListBean> dataList;

	/**
	 * 车机上的数据比手机上的新
	 */
	private boolean carNewer;

	public String getEngineVersion() {
		return engineVersion;
	}

	public void setEngineVersion(String engineVersion) {
		this.engineVersion = engineVersion;
	}

	public String getJsonFormatVersion() {
		return jsonFormatVersion;
	}

	public void setJsonFormatVersion(String jsonFormatVersion) {
		this.jsonFormatVersion = jsonFormatVersion;
	}

	public String getMainPath() {
		return mainPath;
	}

	public void setMainPath(String mainPath) {
		this.mainPath = mainPath;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getRemainSize() {
		return remainSize;
	}

	public void setRemainSize(long remainSize) {
		this.remainSize = remainSize;
	}

	public List<DataListBean> getDataList() {
		return dataList;
	}

	public void setDataList(List<DataListBean> dataList) {
		this.dataList = dataList;
	}

	public boolean isCarNewer() {
		return carNewer;
	}

	public void setCarNewer(boolean carNewer) {
		this.carNewer = carNewer;
	}
}

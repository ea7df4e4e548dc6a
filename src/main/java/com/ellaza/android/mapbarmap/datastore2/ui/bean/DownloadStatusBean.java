package com.ellaza.android.mapbarmap.datastore2.ui.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理列表的一组（如"正在下载"、"下载完成"）及其中的省。
 */
public class DownloadStatusBean {

	private String downloadStatus;

	private List<ProvinceBean> citys = new ArrayList<ProvinceBean>();

	public String getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(String downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public List<ProvinceBean> getCitys() {
		return citys;
	}
}

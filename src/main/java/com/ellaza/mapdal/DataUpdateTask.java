package com.ellaza.mapdal;

/**
 * 数据项的更新（下载、安装）任务，由引擎填充
 */
public class DataUpdateTask {
	public String id;
	public int state;
	public float downloadProgress;
	public float installProgress;

	@Override
	public String toString() {
		return "DataUpdateTask [id=" + id + ", state=" + state + ", downloadProgress=" + downloadProgress + "]";
	}
}

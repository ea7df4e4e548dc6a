/*
 * Event payload extending BaseEventInfo that carries a camera type code and a CameraData array;
 * the setters store the references as given.
 */
package com.ellaza.android.manager.bean;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.navi.CameraData;

/**
 * Description:事件类型.
 */
public class CameraDataEvent extends BaseEventInfo {
	/**
	 * 电子眼信息
	 */
	private int cameraType;
	private CameraData[] cameraDataList;

	public CameraDataEvent(){
		// The array starts out null, so readers must allow for a missing list until
		// setCameraDataList is called.
		cameraDataList = null;
	}
	public int getCameraType() {
		return cameraType;
	}

	public void setCameraType(int cameraType) {
		this.cameraType = cameraType;
	}

	public CameraData[] getCameraDataList() {
		return cameraDataList;
	}

	public void setCameraDataList(CameraData[] cameraDataList) {
		this.cameraDataList = cameraDataList;
	}

}

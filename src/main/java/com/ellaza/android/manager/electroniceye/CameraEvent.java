/*
 * Carries an array of CameraData and an int type as a BaseEventInfo; ElectronicEyeHelper.onEvent
 * casts events to it and passes getCameras() to its filter.
 */
package com.ellaza.android.manager.electroniceye;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.navi.CameraData;

/**
 * 电子眼事件
 */
public class CameraEvent extends BaseEventInfo {

	private CameraData[] cameras = null;
	private int type ;
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public CameraData[] getCameras() {
		return cameras;
	}

	public void setCameras(CameraData[] cameras) {
		this.cameras = cameras;
	}
}

package com.ellaza.android.listener;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

/**
 * 导航引擎的GPS事件：事件类型（5 道路选择，6 清除道路选择）和信息位。
 */
public class GpsEventInfo extends BaseEventInfo<GPSStatus> {

	/** 引擎的GPS事件号 */
	public int eventType;

	/** 事件附带的值；道路选择事件中按位表示可选道路类型（1、2、4、8） */
	public int infoFlags;
}

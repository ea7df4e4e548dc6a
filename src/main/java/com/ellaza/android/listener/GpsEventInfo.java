package com.ellaza.android.listener;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

/**
 * 导航引擎的GPS事件：事件号和值。
 */
public class GpsEventInfo extends BaseEventInfo<GPSStatus> {

	public int eventId;

	public int value;
}

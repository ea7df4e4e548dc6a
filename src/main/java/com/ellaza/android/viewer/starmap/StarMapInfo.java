package com.ellaza.android.viewer.starmap;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

/**
 * 星图（GPS状态）信息：精度、海拔、定位时刻，以及GPS开关状态。
 */
public class StarMapInfo extends BaseEventInfo<StarMapInfo.GPSInfoChangeType> {

	public enum GPSInfoChangeType {
		/** 精度、海拔、时刻变化 */
		STARMAP_INFO_CHANGE,
		/** GPS状态（标题）变化 */
		STARMAP_TITLE_CHANGE
	}

	private String accuracy;

	private String altitude;

	private long time;

	/** 1 GPS已打开，2 GPS已关闭 */
	private int providerState;

	public void setChangeType(GPSInfoChangeType type) {
		setEvent(type);
	}

	public GPSInfoChangeType getEventType() {
		return getEvent();
	}

	public String getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}

	public String getAltitude() {
		return altitude;
	}

	public void setAltitude(String altitude) {
		this.altitude = altitude;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getProviderState() {
		return providerState;
	}

	public void setProviderState(int providerState) {
		this.providerState = providerState;
	}

	public String getGpsTitle() {
		return providerState == 2 ? "GPS已关闭" : "GPS已打开";
	}
}

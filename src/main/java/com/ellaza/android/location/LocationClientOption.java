package com.ellaza.android.location;

/**
 * 定位参数：定位源（位标志，1 为 GPS，0x10 为网络，0x100 为被动定位）、网络类型、坐标类型与结果类型
 */
public class LocationClientOption {
	public static final int PRIORITY_GPS = 0x1;
	public static final int PRIORITY_NETWORK = 0x10;
	public static final int PRIORITY_PASSIVE = 0x100;

	/**
	 * 网络定位所用的网络
	 */
	public enum HostType {
		WIRELESS
	}

	private int priority = PRIORITY_GPS | PRIORITY_NETWORK | PRIORITY_PASSIVE;
	private HostType hostType = HostType.WIRELESS;
	private String gpsCoorType;
	private int resultType;

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public HostType getHostType() {
		return hostType;
	}

	public void setHostType(HostType hostType) {
		this.hostType = hostType;
	}

	public String getGPSCoorType() {
		return gpsCoorType;
	}

	public void setGPSCoorType(String gpsCoorType) {
		this.gpsCoorType = gpsCoorType;
	}

	public int getResultType() {
		return resultType;
	}

	public void setResultType(int resultType) {
		this.resultType = resultType;
	}
}

package com.ellaza.trail;

/**
 * 轨迹的时刻
 */
public class TrailDate {
	/**
	 * 秒时间戳
	 */
	private long timestamp;

	public TrailDate(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}
}

package com.ellaza.android.logic;

/**
 * 同步锚点：一条服务端数据的 hash 与更新时间
 */
public class AnchorPoint {
	public int hash;
	public long timestamp;

	public AnchorPoint(int hash, long timestamp) {
		this.hash = hash;
		this.timestamp = timestamp;
	}

	public int getHash() {
		return hash;
	}

	public long getTimestamp() {
		return timestamp;
	}
}

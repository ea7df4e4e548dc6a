package com.ellaza.android.mapbarmap.datastore2;

/**
 * 数据包状态的来源。
 */
public enum DatastoreItemStatusProvider {
	USER(1);

	private final int value;

	DatastoreItemStatusProvider(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

package com.ellaza.android.mapbarmap.datastore;

/**
 * 数据商店（授权）的事件。
 */
public enum EnumDataStoreEvent {
	/** 激活授权的应答 */
	authActiveResponse
}

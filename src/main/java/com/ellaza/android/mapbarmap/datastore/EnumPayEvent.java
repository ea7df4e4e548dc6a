package com.ellaza.android.mapbarmap.datastore;

/**
 * 支付相关的事件。
 */
public enum EnumPayEvent {
	/** 取得支付方式 */
	GET_PAY_TYPE_RESPONSE
}

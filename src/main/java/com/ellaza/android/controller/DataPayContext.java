package com.ellaza.android.controller;

import android.content.Context;

import com.ellaza.android.bean.datastore.PayType;

/**
 * 一次支付所需的数据：支付方式、订单、支付记录，以及订单状态的接收方
 */
public interface DataPayContext {

	Context getContext();

	PayType getPayType();

	String getOrderId();

	/** 支付金额的说明 */
	String getPayDesc();

	PayInfo getPayInfo();

	/**
	 * 服务器确认的订单状态
	 */
	void onOrderState(String orderId, boolean paid);

	/**
	 * 支付记录的保存键和付款账号
	 */
	public static class PayInfo {
		private String recordKey;
		private String payAccount;

		public PayInfo(String recordKey, String payAccount) {
			this.recordKey = recordKey;
			this.payAccount = payAccount;
		}

		public String getRecordKey() {
			return recordKey;
		}

		public String getPayAccount() {
			return payAccount;
		}
	}
}

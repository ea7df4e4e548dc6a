package com.ellaza.android.controller;

import android.content.Context;

import com.ellaza.android.bean.datastore.PayType;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.preferences.SharedPreferencesWrapper;

import billing.PayOrderServer;

/**
 * 一种支付方式的支付流程：有订单即开始支付（onPaySuccess），支付结束后向服务器确认订单状态
 */
public abstract class DataPayTask {
	private static final String PAY_RECORD_PREFS = "pay_record";

	protected DataPayContext payContext;
	protected Context context;
	protected PayType payType;
	protected PayType goodsInfo;
	protected String orderId;
	protected String payDesc;
	protected DataPayContext.PayInfo payInfo;

	DataPayTask(DataPayContext payContext) {
		this.payContext = payContext;
		context = payContext.getContext();
		payType = payContext.getPayType();
		goodsInfo = payType;
		orderId = payContext.getOrderId();
		payDesc = payContext.getPayDesc();
		payInfo = payContext.getPayInfo();
	}

	public void start() {
		if (StringUtil.isNull(orderId)) {
			onPayFinish();
			payContext.onOrderState(orderId, false);
			return;
		}
		onPaySuccess();
	}

	/**
	 * 向服务器确认订单是否已支付
	 */
	protected void queryOrderState(String orderId) {
		payContext.onOrderState(orderId, PayOrderServer.isPaid(orderId));
	}

	protected void savePayRecord(String key, String orderId) {
		new SharedPreferencesWrapper(context, PAY_RECORD_PREFS, Context.MODE_PRIVATE).edit().putString(key, orderId).commit();
	}

	protected abstract void onPaySuccess();

	protected abstract void onPayFinish();
}

package com.ellaza.android.controller;

import android.content.Context;

import com.ellaza.android.bean.datastore.PayType;

/**
 * 一个订单的支付：按支付方式选出支付任务，把服务器确认的订单状态交给调用方
 */
public class PayController implements DataPayContext {

	public interface PayStateListener {
		void onPayState(String orderId, boolean paid);
	}

	private Context context;
	private PayType payType;
	private String orderId;
	private String payDesc;
	private PayInfo payInfo;
	private PayStateListener listener;

	public PayController(Context context, PayType payType, String orderId, String payDesc, PayInfo payInfo,
			PayStateListener listener) {
		this.context = context;
		this.payType = payType;
		this.orderId = orderId;
		this.payDesc = payDesc;
		this.payInfo = payInfo;
		this.listener = listener;
	}

	public DataPayTask createTask() {
		String ename = payType.getEname();
		if ("alipay_client".equalsIgnoreCase(ename)) {
			return new AlipayTask(this);
		}
		if ("unpay_client".equalsIgnoreCase(ename) || "uupay_client".equalsIgnoreCase(ename)) {
			return new UnionPayTask(this);
		}
		return new NoopDataPayTask(this);
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public PayType getPayType() {
		return payType;
	}

	@Override
	public String getOrderId() {
		return orderId;
	}

	@Override
	public String getPayDesc() {
		return payDesc;
	}

	@Override
	public PayInfo getPayInfo() {
		return payInfo;
	}

	@Override
	public void onOrderState(String orderId, boolean paid) {
		if (listener != null) {
			listener.onPayState(orderId, paid);
		}
	}
}

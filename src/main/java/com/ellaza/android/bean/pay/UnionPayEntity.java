package com.ellaza.android.bean.pay;

/**
 * 银联支付下单的应答（由Gson解析）：状态码（"000"为成功）和交易流水号。
 */
public class UnionPayEntity {

	private String status;

	private String tn;

	public String getStatus() {
		return status;
	}

	public String getTn() {
		return tn;
	}
}

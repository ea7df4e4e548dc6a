package com.ellaza.android.pay;

import java.util.Map;

/**
 * 支付宝支付的结果：状态码（如"9000"成功）、结果和说明。
 */
public class PayResult {

	private String resultStatus;

	private String result;

	private String memo;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		memo = rawResult.get("memo");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}

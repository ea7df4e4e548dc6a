/*
 * Builds an Alipay order string from the base task's goods, price and order id, RSA-signs it,
 * URL-encodes the signature and appends it with the sign type before starting a worker thread.
 * Result maps arrive on resultHandler, and their statuses are funneled through onPayResult;
 * success schedules an order check that queries the order state and saves a pay record.
 */
package com.ellaza.android.controller;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ellaza.android.pay.PayResult;
import com.ellaza.android.pay.RsaSigner;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AlipayTask extends DataPayTask {
	/**
	 * Message codes for resultHandler; the literal 2 posted by onPayResult equals MSG_CHECK_ORDER.
	 */
	private static final int MSG_PAY_RESULT = 11;
	private static final int MSG_QUERY = 12;
	private static final int MSG_CHECK_ORDER = 2;

	public static final String EMPTY_TEXT_1 = "";
	public static final String EMPTY_TEXT_2 = "";
	public static final String EMPTY_TEXT_3 = "";
	public static final String EMPTY_TEXT_4 = "";

	AlipayTask(DataPayContext payContext) {
		super(payContext);
	}

	@Override
	protected void onPaySuccess() {
		buildAndStartPay();
	}
	@Override
	protected void onPayFinish() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("bSuccess", true);
	}

	/**
	 * Acts on a status code: 9000 posts a delayed MSG_CHECK_ORDER so the order is checked after
	 * 2000 ms, 4000 and 6001 do nothing, and any other code calls onPayFinish.
	 */
	public void onPayResult(int code) {
		switch (code) {
		case 9000:
			//支付成功的认为是成功，最终是否成功与服务器确认
			resultHandler.sendEmptyMessageDelayed(2, 2000);
			break;
		case 4000:
		case 6001:
			// 不做处理
			break;
		default:
			onPayFinish();
			break;
		}
	}



	/**
	 * Built with no Looper argument, so it handles messages on the thread whose Looper was current
	 * when this task was constructed.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Maps the result map's status: "9000" goes to onPayResult(9000), "6001" to 6001,
			// "8000" and "6002" take no action, and any other status goes to 4000.
			case MSG_PAY_RESULT:
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {
					onPayResult(9000);
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						// 不做处理
					} else if (TextUtils.equals(resultStatus, "6001")) {
						onPayResult(6001);
					} else if (TextUtils.equals(resultStatus, "6002")) {
						// 不做处理
					} else {
						// 其他状态按失败处理
						onPayResult(4000);
					}
				}
				break;
			// Queries the order first, then stores the record under payInfo's record key together
			// with the order id.
			case MSG_CHECK_ORDER:
				queryOrderState(orderId);
				savePayRecord(payInfo.getRecordKey(), orderId);
				break;
			default:
				break;
			}
		};
	};

	public void buildAndStartPay() {
		String notify_url = goodsInfo.getNotify_url();
		String name = "";
		String content = "";

		if (!StringUtil.isNull(goodsInfo.getCname())) {
			name = goodsInfo.getCname() + "";
			content = goodsInfo.getCname();
		}

		String orderInfo = buildOrderInfo(name, content, payDesc, orderId, notify_url);

		if (Log.isLoggable(LogTag.PAY, Log.DEBUG)) {
			Log.d(LogTag.PAY, "name:" + name + "content:" + content + "mServerPrice:" + payDesc + "mOrderNo:"
					+ orderId + "/nnotifyUrl" + notify_url);
		}

		// The signature is URL-encoded as UTF-8, a charset every Java platform supports, before it
		// is quoted into the request.
		String sign = signContent(orderInfo);
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}


		// Example: an order string ending in return_url="m.alipay.com" gets
		// &sign="<encoded>"&sign_type="RSA" appended.
		final String orderInfo2 = orderInfo + "&" + "sign=" + "\"" + sign + "\"" + "&" + getSignType();

		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
			}
		};
		Thread alipayThread = new Thread(payRunnable);
		alipayThread.start();
	}

	/**
	 * 对内容进行签名
	 * 
	 * @param content 所要签名的内容
	 */
	public String signContent(String content) {
		return RsaSigner.sign(content, EMPTY_TEXT_2);
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String buildOrderInfo(String subject, String body, String price, String orderNo,String notify_url) {
		// Fields are joined as key="value" pairs with &; for orderNo "A1" and price "0.01" the
		// string contains &out_trade_no="A1"&total_fee="0.01".
		String orderInfo = "partner=" + "\"" + "PARTNER_ID_PLACEHOLDER" + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + orderNo + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

//		 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + notify_url + "\"";

//		服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

//		 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

//		 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

//		设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

}

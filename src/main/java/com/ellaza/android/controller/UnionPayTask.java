/*
 * Handles a UnionPay payment step: once the inherited pay flow reports success, it asks a server
 * for a transaction by sending a signed POST built from the order id, the pay type's name and
 * submit URL. The HttpHandler callback decodes the reply into a UnionPayEntity and forwards the
 * outcome as a Message to an Android Handler, which shows a toast when the request fails. orderId,
 * payType, context and payInfo are inherited from DataPayTask.
 */
package com.ellaza.android.controller;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ellaza.android.AppConstants;
import com.ellaza.android.bean.pay.UnionPayEntity;
import com.ellaza.android.mapbarmap.util.Md5Encrypt;
import com.ellaza.android.network.HttpHandler;
import com.ellaza.android.util.MapHttpHandlerUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UnionPayTask extends DataPayTask {
	
	private String payStatus  = "00";
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	/**
	 * Public and static, so one listener is shared by every task instance.
	 */
	public static  ActivityResultListener resultListener; 

	UnionPayTask(DataPayContext dataPayContext) {
		super(dataPayContext);

	}
	public static void setResultListener(ActivityResultListener resultListener){
		UnionPayTask.resultListener =resultListener;
	}

	@Override
	protected void onPaySuccess() {
		requestPayment();
	}

	@Override
	protected void onPayFinish() {
	}
	
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that builds the task, and toasts run there.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == MSG_SUCCESS){
				UnionPayEntity uinfo = (UnionPayEntity) msg.obj;
				// Only a status equal to "000", ignoring case, counts as success; a null entity or
				// any other status gives the resubmit toast.
				if(uinfo != null && uinfo.getStatus().equalsIgnoreCase("000")){
					uinfo.getTn();
				}else{
					Toast.makeText(context, "请求服务器信息提交失败,请重新请求!", Toast.LENGTH_LONG)
					.show(); 
				}
			}else if(msg.what == MSG_FAILURE){
				Toast.makeText(context, "联网失败，请确认已开通联网或检查网络状态后再试。", Toast.LENGTH_LONG).show();
			}
		}
	};
	/**
	 * 向服务器请求银联交易流水号
	 */
	private void requestPayment() {
		String payUrl = "";
		// The sign is an MD5 over orderNumber, product_code and key joined in this order; the
		// query below repeats orderNumber and product_code but sends the sign instead of the key.
		String modSources = "orderNumber=" + orderId + "&product_code="+ AppConstants.APP_CHANNEL_BLUENAVIDOG + "&key=" + "YOUR_SIGN_KEY";
		String sign = Md5Encrypt.md5(modSources);
		StringBuilder sb = new StringBuilder();
		String payName="";
		String submitUrl = payType.getSubmit_url();
		try {
			// The pay type name is URL-encoded as UTF-8 so it can go into the query string.
			payName = URLEncoder.encode(payType.getCname(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			payName="导航犬激活码";
		}
		sb.append(submitUrl);
		sb.append("?orderNumber=");
		sb.append(orderId);
		sb.append("&orderAmount=");
		// Parses "0.1" and scales it by 100, then truncates: 100 * 0.1 gives 10.0 in double
		// arithmetic, so 10 is sent.
		sb.append((int) (100 * Double.parseDouble("0.1")));// 交易总额
		sb.append("&subject=");
		sb.append(payName);
		sb.append("&sign=");
		sb.append(sign);
		sb.append("&product_code="+ AppConstants.APP_CHANNEL_BLUENAVIDOG);
		payUrl = sb.toString();
		HttpHandler httpHandler = MapHttpHandlerUtil
				.getMapHttpHandlerInstance();
		httpHandler.setRequest(payUrl, HttpHandler.HttpRequestType.POST);
		httpHandler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(int responesCode, String encoding,
					byte[] byteAttr) {
				String result = "";
				UnionPayEntity info = null;
				int returnCode = MSG_SUCCESS;
				
				// Any status other than 200, a null body or a decoding error all become
				// MSG_FAILURE.
				if (responesCode == 200) {
					if (byteAttr != null) {
						try {
							 result = new String(byteAttr, "UTF-8");
							Gson gson = new Gson();
							 info = gson.fromJson(result, UnionPayEntity.class);
							returnCode = MSG_SUCCESS;
						} catch (UnsupportedEncodingException e) {
							returnCode = MSG_FAILURE;
							e.printStackTrace();
						}
					} else {
						returnCode = MSG_FAILURE;
					}
				} else {
					returnCode = MSG_FAILURE;
				}
				
				// Success sends the parsed entity as msg.obj; failure sends an empty message, so
				// the handler only reads obj for MSG_SUCCESS.
				if (returnCode != MSG_FAILURE) {
					final Message message = handler.obtainMessage();
					message.what = returnCode;
					message.obj = info;
					handler.sendMessage(message);
				} else {
					
					handler.sendEmptyMessage(returnCode);
				}
				
			}
		});
		httpHandler.execute(payUrl);
	}
	
	private void handlePaymentResult(boolean on) {
		if (on) {
			queryOrderState(orderId);
			savePayRecord(payInfo.getPayAccount(), orderId);
		} else {
			Toast.makeText(context, "银联支付连接失败,请重试!", Toast.LENGTH_LONG).show();
		}
	}
	
	 /**
	  * Takes the same arguments as Activity.onActivityResult; an implementation is registered
	  * through setResultListener.
	  */
	 public interface ActivityResultListener
	  {
	    public abstract void onActivityResult(int requestCode, int resultCode,
	        Intent data);
	  }

}

/*
 * Loads the payment configuration either over HTTP or from a JSON file on storage, has
 * PayTypeConfig parse it, and reports the PayType list to one PayTypeListener. setListener must
 * come before either load, because both paths call the listener without a null check. The file
 * path is set on first use, and the bundled asset is copied there when the file is missing.
 */
package com.ellaza.android.manager.background;

import android.content.Context;
import android.text.TextUtils;

import com.ellaza.android.bean.datastore.PayType;
import com.ellaza.android.bean.datastore.PriceTable;
import com.ellaza.android.mapbarmap.datastore.EnumPayEvent;
import com.ellaza.android.mapbarmap.datastore.Util;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.network.HttpHandler;
import com.ellaza.android.util.MapHttpHandlerUtil;
import com.ellaza.android.util.UrlConstants;
import com.ellaza.android.util.storage.StoragePaths;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * 支付方式加载过程，以及监听
 */
public class PayTypeLoader {
	
	//单例
	private static PayTypeLoader instance;
	// 访问json文件的路径
	private String payJsonPath;
	
	private PayTypeListener listener;
	
	private PayTypeLoader() {
	}
	
	public static PayTypeLoader getInstance() {
		if (instance == null) {
			instance = new PayTypeLoader();
		}
		return instance;
	}
	
	/**
	 * 从http获取并解析PayType集合
	 */
	public void requestPayTypes(Context context) {
		// Sends a plain GET to the fixed payment-type URL with caching and gzip turned off. The
		// result arrives later in onResponse.
		StringBuffer sb = new StringBuffer(UrlConstants.PAYMENT_TYPE_URL);
		HttpHandler mapHttpHandlerInstance = MapHttpHandlerUtil.getMapHttpHandlerInstance();
		mapHttpHandlerInstance.setRequest(sb.toString(), HttpHandler.HttpRequestType.GET);
		mapHttpHandlerInstance.setCache(HttpHandler.CacheType.NOCACHE);
		mapHttpHandlerInstance.setGzip(false);// 不需要gzip压缩
		HttpHandler.HttpHandlerListener listener = new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(int statusCode, String statusLine, byte[] responseBody) {
				if(Log.isLoggable(LogTag.DATA, Log.DEBUG)){
					Log.d(LogTag.DATA, " -->> ,responseCode  = " + statusCode + ",responseStatusLine  = " + statusLine
							 + ",data.length  = " + responseBody.length
							 + ",data  = " + new String(responseBody ));
				}
				// Non-200 responses and empty bodies end here without telling the listener.
				if (statusCode != HttpURLConnection.HTTP_OK) {
					return;
				}
				String jsonStr = null;
				//http获取并解析json
				try {
					if (responseBody != null && responseBody.length > 0) {
						jsonStr = new String(responseBody, "UTF-8");
						if (TextUtils.isEmpty(jsonStr)) {
							return;
						}
						
						PayTypeConfig.parsePayTypes(jsonStr);
						List<PayType> types = PayTypeConfig.getPayTypes();
						if (Log.isLoggable(LogTag.DATA, Log.DEBUG)) {
							Log.d(LogTag.DATA, " -->> jsonStr ==" + jsonStr);
							Log.d(LogTag.DATA, " -->> types.size ==" + (types == null ? 0 : types.size()));
							if (types != null && types.size() > 0) {
								for (PayType t : types) {
									Log.d(LogTag.DATA, " -->> type.cname ==" + t.getCname());
								}
							}

							List<PriceTable> tables = PayTypeConfig.getPriceTables();
							if (tables != null && tables.size() > 0) {
								for (int i = 0; i < tables.size(); i++) {
									PriceTable t = tables.get(i);
									Log.d(LogTag.DATA, " -->>table.getType() == " + t.getType());
								}
							}
						}
						// The callback gets PayTypeConfig's shared list. A null listener throws
						// NullPointerException here, and the catch below only prints it.
						PayTypeLoader.this.listener.onPayEvent(EnumPayEvent.GET_PAY_TYPE_RESPONSE, types);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
		mapHttpHandlerInstance.setHttpHandlerListener(listener);
		mapHttpHandlerInstance.execute();
	}
	
	
	/**
	 * 读取payjson.json文件，获取支付类型
	 */
	public void loadPayTypesFromFile() {
		String jsonStr = null;
		if (TextUtils.isEmpty(payJsonPath)) {
			// The path is resolved once, and later calls reuse it.
			payJsonPath = StoragePaths.getRootPath() + "other/payjson.json";
		}

		File payJsonFile = new File(payJsonPath);
		if (!payJsonFile.exists()) {
			copyAssetPayJson();
		}
		// Empty or unreadable content returns without any callback.
		jsonStr = Util.readFileString(payJsonFile);
		if (TextUtils.isEmpty(jsonStr)) {
			return;
		}
		PayTypeConfig.parsePayTypes(jsonStr);
		List<PayType> types = PayTypeConfig.getPayTypes();
		// Unlike the HTTP path, this callback runs synchronously on the caller's thread.
		listener.onPayEvent(EnumPayEvent.GET_PAY_TYPE_RESPONSE, types);
	}

	/**
	 * 复制Assets中默认数据到临时目录
	 */
	public void copyAssetPayJson() {
		// Needs payJsonPath already set by loadPayTypesFromFile, because a null path makes the
		// File constructor throw.
		File payjson = new File(payJsonPath);
		// Copies only to an absolute path that does not exist yet, so an existing file is never
		// overwritten, and it creates parent directories first.
		if (payjson.isAbsolute() && !payjson.exists()) {// isAbsolute() 判断路径是否是的绝对的
			payjson.getParentFile().mkdirs();
			Context context = GlobalUtil.getContext();
			Util.copyAssetJsonFile(context, "payjson.json", payjson);
			if (Log.isLoggable(LogTag.DATA, Log.DEBUG)) {
				Log.d(LogTag.DATA, " -->> 复制Assets文件成功");
			}
		}
	}
	
	/**
	 * 定义个接口
	 * 将具体耗时加载(http或本地文件)后，通过回调将加载得到的结果返回给外部的某个监听器
	 */
	public interface PayTypeListener{
		/**
		 * In this class, e is always GET_PAY_TYPE_RESPONSE and object is the PayType list.
		 */
		void onPayEvent(EnumPayEvent e, Object object);
	}

	public void setListener(PayTypeListener payTypeListener) {
		listener = payTypeListener;
	}

}

/*
 * Builds the handshake a client posts to a server device's /first endpoint, and the URLs for later
 * requests to a device. sendFirstLink posts a signed JSON description of this app and device. It
 * then tells FirstLinkCallback whether the server answered 200 with a non-empty appToken, along
 * with the device name returned. buildRequestParams reads version, package, device type and name,
 * and signs them with an MD5 digest over their concatenation plus appKey.
 */
package com.ellaza.android.manager.transport.command;

import android.content.Context;
import android.text.TextUtils;

import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.http.HttpError;
import com.ellaza.android.http.HttpExplorer;
import com.ellaza.android.http.HttpMethod;
import com.ellaza.android.http.HttpRequest;
import com.ellaza.android.http.JsonHttpListener;
import com.ellaza.android.http.JsonResponse;
import com.ellaza.android.manager.transport.ServerDevice;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.json.JsonObjectBuilder;
import com.ellaza.android.util.AppInfo2;
import com.ellaza.android.util.Md5Util;

import org.json.JSONObject;

public class LinkRequests {
	private static final String urlFormat = "http://%s:%s%s";
	/**
	 * Read once at class load, so GlobalUtil must already hold a context when this class is first
	 * used.
	 */
	private static Context appContext = GlobalUtil.getContext();
	public interface FirstLinkCallback{
		void onResult(boolean success, String deviceName, String appToken);
	}
	
	/**
	 * Each path through doResponse and onError calls callback exactly once.
	 */
	public static void sendFirstLink(final String host, final int port,final FirstLinkCallback callback ) {
		if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.DEBUG)) {
			Log.d(LogTag.TRANSPORT_SERVER, " -->> firstLink");
			LogUtil.printConsole(" -->> firstLink");
		}
		HttpExplorer.sendRequest(new JsonHttpListener() {
			@Override
			public void onRequest(HttpRequest r) {
				r.setUrl("http://" + host + ":" + port + "/first");
				r.setMethod(HttpMethod.POST);
				r.putParam("p",  LinkRequests.buildRequestParams());
			}
			

			@Override
			public void doResponse(JsonResponse r) {
				if (Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.DEBUG) && r != null) {
					String msg = " -->> code = " + r.getCode();
					Log.d(LogTag.TRANSPORT_CLIENT, msg);
					LogUtil.printConsole(msg);
				}
				// A null response is treated the same as a non-200 code.
				if (r != null && r.getCode() == 200) {
					JSONObject obj = r.getJson();
					// Absent fields default to "", so success depends only on a non-empty
					// appToken; deviceName can be "" on success. Failure paths pass null for both
					// strings.
					String appToken = obj.optString("appToken", "");
					String deviceName = obj.optString("device_name", "");
					callback.onResult(!TextUtils.isEmpty(appToken), deviceName, appToken);
				} else
					callback.onResult(false, null, null);
			}

			@Override
			public void onError(HttpError e) {
				if (Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.DEBUG)) {
					String msg = " -->> firstlink error :" + e.getThrowable().getMessage();
					Log.d(LogTag.TRANSPORT_CLIENT, msg);
					LogUtil.printConsole(msg);
				}
				callback.onResult(false, null, null);
			}
		});
	}
	
	public static String buildRequestParams() {
		String versionName = AppInfo2.getVersionName(appContext);
		String versionCode = String.valueOf(AppInfo2.getVersionCode(appContext));
		String appName =AppInfo2.getAppName(appContext);
		String appPackage = appContext.getPackageName();
		// The device type is chosen from AppPreferences.isMobile: "mobile" when true, otherwise
		// "car".
		String deviceType = AppPreferences.isMobile() ? "mobile" : "car";
		String deviceName = AppInfo2.getDeviceName();
		
		JsonObjectBuilder jb = JsonObjectBuilder.create();
		jb.put("version_name", versionName);
		jb.put("version_code", versionCode);
		jb.put("app_name", appName);
		jb.put("app_id", appPackage);
		jb.put("device_type", deviceType);
		jb.put("device_name", deviceName);
		// device_id is always sent empty and is not covered by the signature.
		jb.put("device_id", "");
		// Digest input is version_name, version_code, app_name, app_id, device_type, device_name,
		// then appKey, joined with no separators. Reordering or altering any of them changes the
		// signature the server must reproduce.
		jb.put("signature", Md5Util.getMd5(versionName + versionCode + appName + appPackage + deviceType + deviceName + appKey));
		
		String requestParams = jb.toString();
		if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.DEBUG))
			Log.d(LogTag.TRANSPORT_SERVER, " LinkedFirst-->> ,  requestParams= "
					+ requestParams);
		
		return requestParams;
	}

	private static final String appKey = "YOUR_SIGNATURE_SALT";
	public static String buildUrl(ServerDevice device, String requestPath) {
		if (!requestPath.startsWith("/"))
			throw new RuntimeException("path格式错误");
		String decodedPath;
		decodedPath = requestPath;
		String url = String.format(urlFormat, device.getHost(), device.getPort(), decodedPath);
		if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.INFO))
			Log.i(LogTag.TRANSPORT_DOWNLOAD, "拼装后的 url 为:%s", url);
		return url;
	}

}

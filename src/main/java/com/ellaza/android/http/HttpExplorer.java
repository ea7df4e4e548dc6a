package com.ellaza.android.http;

import androidx.annotation.NonNull;

import com.ellaza.android.http.config.Configuration;
import com.ellaza.android.http.config.ConfigurationConst;
import com.ellaza.android.http.config.OkHttpCache;
import com.ellaza.android.http.rule.Rule;
import com.ellaza.android.http.rule.RuleManager;
import com.ellaza.android.mapbarmap.util.GlobalThreadManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * <pre>
 * 网络基础请求类。
 *
 * 提供最基本的网络请求，可配合请求类及响应类完成基本的网络请求操作。
 * {@link HttpRequestImp}
 * {@link StreamResponse}
 * {@link JsonResponse}
 * {@link StreamHttpListener}
 * {@link JsonHttpListener}
 *
 * 全局网络请求配置入口类，可通过
 * {@link #addRule(com.ellaza.android.http.rule.Rule)}
 * 或
 * {@link HttpRequest#setConfiguration(Configuration)}
 * 来调整规则书序及超时时间等细节的调整。
 *
 * 具体用法见类注释
 * </pre>
 */
public class HttpExplorer {

	private static final OkHttpCache cache = new OkHttpCache();
	private static final RuleManager ruleManager = new RuleManager();

	/**
	 * <b>功能：</b>发送网络请求<br/><br/>
	 * <b>用法：</b><br/>
	 * 具体Demo：
	 * <code>
	 *      Handle handle = sendRequest(new StreamHttpListener() {
	 *              @Override
	 *              public void onRequest(HttpRequest request) {
	 *                  request.setUrl("");
	 *                  request.setMethod(HttpMethod.GET);
	 *                  request.putParam("", "");
	 *                  request.putHeader("", "");
	 *                  request.setConfiguration(null);
	 *              }
	 *              @Override
	 *              protected void doResponse(StreamResponse response) {
	 *              	 //response.getInputStream()
	 *              }
	 *              @Override
	 *              public void onError(HttpError error) {
	 *              }
	 *      });
	 * </code>
	 * @param listener 提供具体操作
	 * @return 操作句柄，可通过句柄进行请求取消的操作
	 */
	public static Handle sendRequest(final HttpListener listener) {
		// The handle is returned before the task runs, so cancel can come before any call exists;
		// Handle keeps that flag until setCall.
		final Handle handle = new Handle();
		GlobalThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// 提前判断是否关闭请求
				if (handle.isCanceled()) {
					return;
				}
				HttpRequestImp request = new HttpRequestImp();
				// Cancellation is checked on both sides of onRequest, so a cancel made while the
				// listener fills the request skips the network call.
				listener.onRequest(request);
				// 提前判断是否关闭请求
				if (handle.isCanceled()) {
					return;
				}
				Configuration configuration = findConfiguration(request);
				OkHttpClient okHttpClient = cache.getValue(configuration);
				Call call = okHttpClient.newCall(request.buildOKHttpRequest(configuration));
				// Attaching after creation lets a cancel that happened in between take effect
				// inside setCall.
				handle.setCall(call);
				// execute blocks this pool thread, and both callbacks run here, not on the
				// caller's thread.
				doCall(call);
			}

			private void doCall(Call call) {
				try {
					Response response = call.execute();
					listener.onResponse(new HttpResponseImp(handle, response));
				} catch (Throwable e) {
					// A canceled call also ends here, as the exception execute throws, and so does
					// anything thrown by onResponse.
					listener.onError(new HttpErrorImp(handle, e));
				}
			}
		});
		return handle;
	}

	@NonNull
	private static Configuration findConfiguration(HttpRequestImp request) {
		Configuration configuration = request.getConfiguration();
		if (configuration == null) {
			configuration = ruleManager.getConfiguration(request);
		}
		if (configuration == null) {
			configuration =ConfigurationConst.DEFAULT_CONFIGURATION;
		}
		return configuration;
	}

	/**
	 * <b>功能：</b>添加网络请求配置Rule<br/>
	 * 此规则为全局使用，可提供统一的网络请求规则配置，规则为最后添加为优先使用
	 * 若在请求时设置Configuration，则不使用下列任何规则<br/><br/>
	 * <b>用法：</b><br/>
	 * 读写超时及配置请求头参数等<br/>
	 * 当返回true时，结束接下来的Rule匹配
	 * @param rule 配置规则类
	 */
	public static void addRule(Rule rule) {
		ruleManager.addRule(rule);
	}

}

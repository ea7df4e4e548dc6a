/*
 * Runs one configurable HTTP GET or POST through Apache HttpClient and reports the status, status
 * text and body to an HttpHandlerListener. Callers set the URL and method with setRequest, then
 * add parameters, files, headers, cache mode and a listener, and finally call execute, which hands
 * off to the superclass; doInBackground then does the work. doInBackground merges GET parameters
 * into the URL, lets a static IRequestListener rewrite the request, and answers from HttpDataCache
 * when possible. Otherwise it loops through attempts with a fresh client each time, adding a
 * proxy, headers, cookie and body, and reads and decompresses the response. Static state shared by
 * every instance includes the group token map, default retry count and timeout, request listener
 * and user-agent string; cookies persist in SharedPreferences.
 */
package com.ellaza.android.network;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.network.cache.HttpDataCache;
import com.ellaza.mapdal.UserAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Http访问和响应管理类
 * 
 */
public abstract class HttpHandler extends com.ellaza.android.network.AsyncTaskEx<Object, Integer, Object> implements
		ConnectionListener, IHttpHandler {
	/**
	 * Stored in METHOD as the constant's name and turned back with valueOf when the request object
	 * is built.
	 */
	public static enum HttpRequestType {
		GET, POST
	}

	/**
	 * Picks how coarse the time stamp appended to the cache key is; NOCACHE turns the cache off in
	 * setCache.
	 */
	public static enum CacheType {
		ONE_MONTH, ONE_HOUR, ONE_DAY, TODAY, NOCACHE
	}

	/**
	 * 请求监听器，如果设置了该监听器，在请求HTTP之前，设置请求的参数和URL地址都是在这个接口内部处理
	 */
	private static IRequestListener requestListener;

	/**
	 * Statuses that start another attempt while attempts remain; on the last attempt they are read
	 * and reported like any other status.
	 */
	private static final int[] ARRAY_HTTP_CODE_RETRY = new int[]
	{ 402, 408, 409, 500, 502, 503, 504 };

	/**
	 * On a cache hit onResponse receives 200 with a fixed message and the cached bytes.
	 */
	public interface HttpHandlerListener {
		/**
		 * 获取Http返回数据的方法
		 * 
		 * @param statusCode
		 *            响应码，请求异常时为202，无网络时为503
		 * @param errorMsg
		 *            响应信息或出错信息
		 * @param result
		 *            获取的数据，比如搜索结果等
		 */
		public void onResponse(int statusCode, String errorMsg, byte[] result);
	}

	/**
	 * Set by onCancelled but only checked after a network response has been read and cached, so a
	 * cancelled task still finishes its request and cache write and only skips the callback.
	 */
	private boolean bCancelled = false;
	/**
	 * Patterns give cache-key buckets: the day, hour and month patterns produce 8, 10 and 6
	 * digits.
	 */
	private static SimpleDateFormat mDayFormat = new SimpleDateFormat("yyyyMMdd");
	private static SimpleDateFormat mHourFormat = new SimpleDateFormat("yyyyMMddHH");
	private static SimpleDateFormat mMonthFormat = new SimpleDateFormat("yyyyMM");

	private HttpHandlerListener httpHandlerListener;

	/**
	 * For GET these are folded into the query string and the field is nulled; for POST they become
	 * a form or multipart body.
	 */
	private HashMap<String, String> hmPostParam;

	/** 包含文件类型的http请求参数 */
	private HashMap<String, FileBody> hmPostParamForByte;

	/**
	 * Only USE_GZIP gets the initializer; USE_CACHE starts false until setCache picks a caching
	 * type.
	 */
	private boolean USE_CACHE, USE_GZIP = true;
	/**
	 * Kept as an enum name and parsed by formatCacheUrl.
	 */
	private String CACHE_TYPE = CacheType.NOCACHE.name();
	private HttpDataCache mCache;

	/**
	 * Rewritten in place by generateGetUrl and setRequestUrl, so it changes during doInBackground.
	 */
	private String URL;
	private String METHOD;
	/**
	 * Raw POST body, sent only when no form parameters or files produce an entity.
	 */
	private byte[] POST_DATA;

	private TelephonyManager telMgr;

	private ConnectedReceiver mConnectedReceiver;

	private String mMapbarSpace;

	/**
	 * Emptied after each completed request in doInBackground; when setHeader(HashMap) supplied the
	 * map, that clear empties the caller's own map too.
	 */
	private HashMap<String, String> headerMap = new HashMap<String, String>();

	/**
	 * Sent both inside the cookie header and as a separate mck header when non-empty.
	 */
	private String m_guid;

	private boolean canLoadGUID = true;

	private Context mContext;

	private ConnectivityManager mConnMgr;

	private SharedPreferences sp;
	/**
	 * Rebuilt on each attempt in doInBackground and read by setParameter, so the two must run in
	 * that order.
	 */
	private String cookie;

	/**
	 * Http 请求失败重试次数
	 */
	private int retryNumber;
	/**
	 * 连接超时时间
	 */
	private int mConnectTimeOut;

	/**
	 * 默认连接超时重试连接次数
	 */
	private static int DEFAULT_RETRY_NUMBER = 3;

	/**
	 * 默认连接最大超时时间 10秒
	 */
	private static int DEFAULT_CONNECT_TIMEOUT = 10000;

	/** User Agent */
	private static StringBuffer MAPBAR_USER_AGENT = null;
	private static String USER_AGENT = null;

	/** 每组网络请求的最后一次标识 */
	private static HashMap<String, Integer> tokenMap = new HashMap<String, Integer>();

	/** 标识属于一组网络请求,只处理最后一次命令 */
	private String group;

	/** HttpClient 请求获取的源对象，客户端可以提取Location或者获取错误结果等。 */
	private HttpResponse sourceResponse;

	/** 是否使用默认公共参数 */
	private boolean isUseCommonParam = false;

	/**
	 * 设置默认连接失败重试次数
	 * 
	 * @param retryNumber
	 */
	public static void setDefaultRetryNumber(int retryNumber) {
		// At least one attempt must remain, because doInBackground uses this value whenever an
		// instance's own count is zero or less.
		if (retryNumber < 1) {
			throw new RuntimeException("最小网络连接次数为1");
		}
		DEFAULT_RETRY_NUMBER = retryNumber;
	}

	/**
	 * 设置默认连接超时时间
	 * 
	 * @param timeout
	 */
	public static void setDefatulConnectTimeOut(int timeout) {
		// Zero is accepted; in HttpClient a zero timeout means waiting without limit.
		if (timeout < 0) {
			throw new RuntimeException("连接超时时间无效");
		}
		DEFAULT_CONNECT_TIMEOUT = timeout;
	}

	public static IRequestListener getRequestListener() {
		return requestListener;
	}

	/**
	 * 设置请求监听器，如果设置了该监听器，在请求HTTP之前，设置请求的参数和URL地址都是在这个接口内部处理
	 * @param requestListener
	 *            the requestListener to set
	 */
	public static void setRequestListener(IRequestListener requestListener) {
		// Static, so one listener applies to every handler created afterwards and to any not yet
		// executed.
		HttpHandler.requestListener = requestListener;
	}

	/**
	 * 清除组标识，以免内存溢出 只需在关闭程序时调用一次（释放内存用）
	 * 
	 * @param group
	 */
	public static void clearGroup(String group) {
		if (Log.isLoggable(LogTag.HTTP_NET, Log.INFO)) {
			Log.i(LogTag.HTTP_NET, " -->> group=" + group);
		}
		// With the counter gone, the next execute in this group starts again at token 0.
		tokenMap.remove(group);
	}

	/**
	 * 设置组标识，标识属于一组网络请求,只处理最后一次命令
	 * 
	 * @param group
	 */
	public void setGroup(String group) {
		// Must be set before execute, since execute is where the listener gets wrapped for
		// grouping.
		this.group = group;
	}

	/**
	 * @param searchName
	 * @param context
	 */
	public HttpHandler(String searchName, Context context) {
		// The ConnectivityManager comes from the shared ConnectedReceiver instance rather than
		// from the context directly.
		super(searchName);
		mContext = context;
		mConnectedReceiver = ConnectedReceiver.getInstance(mContext);
		mConnMgr = mConnectedReceiver.getConnectivityManager();
		mMapbarSpace = null;
		telMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/* 用户取消Http请求 */
	@Override
	protected void onCancelled() {
		// Records the cancel before passing it on, so doInBackground can drop the callback after
		// its request finishes.
		bCancelled = true;
		super.onCancelled();
	}

	/**
	 * 获取Http连接失败后，需重新发起的次数
	 * 
	 * @return
	 */
	public int getRetryNumber() {
		return retryNumber;
	}

	/**
	 * Http连接失败后，需重新发起的次数
	 * 
	 * @param retryNumber
	 */
	public void setRetryNumber(int retryNumber) {
		// Zero or negative values fall back to DEFAULT_RETRY_NUMBER when the request runs.
		this.retryNumber = retryNumber;
	}

	/**
	 * 设置连接超时时间（毫秒）
	 */
	public void setConnectTimeOut(int timeout) {
		// Zero or negative values fall back to DEFAULT_CONNECT_TIMEOUT when the request runs.
		this.mConnectTimeOut = timeout;
	}

	public int getConnectTimeout() {
		return mConnectTimeOut;
	}

	/**
	 * @return the sourceResponse
	 */
	@Nullable
	public HttpResponse getSourceResponse() {
		// Holds the response of the latest attempt, whose body has already been read; it stays
		// from the previous attempt when a later one threw before executing.
		return sourceResponse;
	}

	/**
	 * Setup happens once, then each attempt builds a new client and request, and the first attempt
	 * that is not retried reports through the listener and returns. Returns null on every path;
	 * results reach callers only through the listener.
	 */
	@Override
	public Object doInBackground(Object... params) {
		/* 实际执行Http请求的方法,不能直接调用，使用Excute方法去执行 */
		if (URL == null || METHOD == null) {
			throw new NullPointerException("Must call HttpHandler.setRequest(String url, HttpRequestType requestType). url=" + URL
					+ "; HttpRequestType=" + METHOD);
		}

		// Done before the request listener runs, so the listener sees the final GET URL with its
		// parameters merged in.
		if (METHOD.equals(HttpRequestType.GET.name())) {
			generateGetUrl();
		}

		/** 在网络请求前，需要对URL和请求参数做处理 */
		if (requestListener != null) {
			// The listener receives this handler and can replace the URL or parameters through the
			// IHttpHandler accessors before the cache key is derived.
			requestListener.setTestEnvironment(this);
		} else {
			if (Log.isLoggable(LogTag.HTTP_NET, Log.INFO)) {
				Log.i(LogTag.HTTP_NET, "requestListener = null -->> URL=" + URL);
			}
		}
		// Key includes a time bucket, so a cached entry stops matching once the month, hour or day
		// changes.
		final String url = formatCacheUrl(URL);
		if (USE_CACHE) {
			if (mCache != null) {
				byte[] data = (byte[]) mCache.loadData(url);
				// An empty cached array counts as a miss; without a listener the cache is not
				// consulted for a short cut and the request goes to the network.
				if (httpHandlerListener != null && data != null && data.length > 0) {
					httpHandlerListener.onResponse(200, "Http catch 200 OK.", data);
					return null;
				}
			}
		}
		NetworkInfo activeNetwork = mConnMgr.getActiveNetworkInfo();
		// Without a listener this check falls through and the request is still attempted.
		if (activeNetwork == null) {
			if (httpHandlerListener != null) {
				httpHandlerListener.onResponse(503, "Network Close", null);
				return null;
			}
		}

		// Example: retryNumber 0 with the default 3 gives attempts i = 0, 1, 2.
		final int retryCount = retryNumber <= 0 ? DEFAULT_RETRY_NUMBER : retryNumber;

		final int timeout = mConnectTimeOut <= 0 ? DEFAULT_CONNECT_TIMEOUT : mConnectTimeOut;
		for (int i = 0; i < retryCount; i++) {
			if (Log.isLoggable(LogTag.HTTP_NET, Log.INFO)) {
				Log.i(LogTag.HTTP_NET, " -->> URL=" + URL + "," + "请求方式=" + METHOD + ",已尝试次数=" + i);
			}
			int statusCode = -1;
			byte[] encodedData = null;
			String statusLine = null;
			DefaultHttpClient httpClient = getHttpClient(timeout);
			// HttpClient's own retries are switched off so only this loop decides how many
			// attempts happen.
			httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
			HttpRequestBase request = null;
			switch (HttpRequestType.valueOf(METHOD)) {
			case GET:
				request = new HttpGet(URL);
				break;
			case POST:
				request = new HttpPost(URL);
				break;
			}
			if (Log.isLoggable(LogTag.HTTP_NET, Log.DEBUG)) {
				Log.d(LogTag.HTTP_NET, " -->>尝试获取guid，并封装在cookie中");
			}
			// getGuid returns m_guid itself, so this leaves the value unchanged unless a subclass
			// overrides getGuid.
			if (TextUtils.isEmpty(m_guid)) {
				m_guid = getGuid(mContext);
				if (Log.isLoggable(LogTag.HTTP_NET, Log.DEBUG)) {
					Log.d(LogTag.HTTP_NET, " -->>获取guid结束，guid=" + m_guid);
				}
			}

			/**
			 * 如果m_guid不为空,将其封装在cookie的值中
			 */
			if (!TextUtils.isEmpty(m_guid)) {
				// Stored or client cookies come first and the guid is appended, e.g. stored "a=1"
				// becomes "a=1;m_guid=<guid>".
				cookie = getCookie(mContext, httpClient);
				if (!TextUtils.isEmpty(cookie)) {
					cookie = cookie + ";m_guid=" + m_guid;
				} else {
					cookie = "m_guid=" + m_guid;
				}
				if (Log.isLoggable(LogTag.HTTP_NET, Log.DEBUG)) {
					Log.d(LogTag.HTTP_NET, " -->>将guid封装在cookie的值中，cookie:" + cookie);
				}
			}

			// Proxy is set on the client and timeouts, headers and body on the request before
			// execution.
			setProxy(httpClient, activeNetwork);
			setParameter(request, timeout);
			try {
				if (Log.isLoggable(LogTag.HTTP_NET, Log.DEBUG)) {
					Log.d(LogTag.HTTP_NET, " -->> 执行前");
				}
				sourceResponse = httpClient.execute(request);
				if (Log.isLoggable(LogTag.HTTP_NET, Log.DEBUG)) {
					Log.d(LogTag.HTTP_NET, " -->> 执行后");
				}
				// Persisted before the status is checked, so cookie headers from retried responses
				// are also saved.
				SaveCookies(mContext, sourceResponse);
				statusCode = sourceResponse.getStatusLine().getStatusCode();
				statusLine = sourceResponse.getStatusLine().toString();
				if (Log.isLoggable(LogTag.HTTP_NET, Log.INFO)) {
					Log.i(LogTag.HTTP_NET, " -->> 响应码=" + statusCode + ",响应信息=" + statusLine);
				}

				// With 3 attempts, a 503 on attempts 0 and 1 starts another one, while a 503 on
				// attempt 2 is read and reported.
				if (canRetry(statusCode) && (i < retryCount - 1)) {
					continue;
				}

				int contentLength = 0;
				String gzipHeader = null;
				try {
					// A missing Content-Encoding header makes getValue throw; contentLength is
					// already set by then, so the catch only replaces a non-positive length.
					contentLength = (int) sourceResponse.getEntity().getContentLength();
					gzipHeader = sourceResponse.getEntity().getContentEncoding().getValue();
				} catch (Exception ex) {
					if (Log.isLoggable(LogTag.HTTP_NET, Log.DEBUG)) {
						Log.d(LogTag.HTTP_NET, " -->> ", ex);
					}
					if (contentLength <= 0) {
						contentLength = 2048;
					}
				} finally {
					// An unknown length of -1 becomes a 2048-byte read buffer.
					if (contentLength < 0) {
						contentLength = 2048;
					}
				}
				if (Log.isLoggable(LogTag.HTTP_NET, Log.DEBUG)) {
					Log.d(LogTag.HTTP_NET, " -->> contentLength=" + contentLength + ",gzipHeader=" + gzipHeader);
				}
				// Body is decompressed here only if the server marked it gzip; Accept-Encoding
				// alone does not cause it.
				boolean isGzip = gzipHeader != null && (gzipHeader.indexOf("gzip") > -1);

				ByteArrayOutputStream outstream = new ByteArrayOutputStream();
				InputStream instream = null;
				try {
					if (isGzip) {
						instream = new GZIPInputStream(sourceResponse.getEntity().getContent());
					} else {
						instream = sourceResponse.getEntity().getContent();
					}
					// Length only sizes the read chunk; bodies longer than it are still read fully
					// across loop passes, while a zero length gives a zero-size buffer and reads
					// nothing.
					byte[] buffer = new byte[contentLength];
					int read = 0;
					while ((read = instream.read(buffer)) > 0) {
						outstream.write(buffer, 0, read);
					}
					encodedData = outstream.toByteArray();
				} catch (Exception e) {
					e.printStackTrace();
					// Rethrown so the outer catch can start another attempt or report 202.
					throw e;
				} finally {
					try {
						outstream.close();
					} catch (Exception e) {
					}
					try {
						// instream is still null if getContent failed; that exception is swallowed
						// like any close failure.
						instream.close();
					} catch (Exception e) {
					}
				}

			} catch (Exception e) {
				if (Log.isLoggable(LogTag.HTTP_NET, Log.DEBUG)) {
					Log.d(LogTag.HTTP_NET, " -->> ", e);
				}
				// Exception text becomes the message reported after the last attempt.
				statusLine = e.toString();
				if (i < retryCount - 1) {
					continue;
				}
				// Code 202 marks a failure by exception on the final attempt, reported with a null
				// body.
				statusCode = 202;
				e.printStackTrace();
				request.abort();
			} finally {
				// Each attempt creates its own client, so its connection manager is shut down
				// every time.
				httpClient.getConnectionManager().shutdown();
			}

			// 清空HTTP头数据
			headerMap.clear();
			// 如果使用缓存，保存数据
			if (USE_CACHE && mCache != null && encodedData != null && encodedData.length > 0) {
				// Any non-empty body is cached whatever its status code, under the time-bucketed
				// key.
				mCache.saveData(url, encodedData);
			}

			// Cancel skips only the callback; cache writes above have already happened.
			if (bCancelled) {
				return null;
			}
			// 回调函数传数据
			if (httpHandlerListener != null) {
				if (Log.isLoggable(LogTag.HTTP_NET, Log.INFO)) {
					if (encodedData != null) {
						Log.i(LogTag.HTTP_NET, " -->> 响应内容=" + new String(encodedData));
					} else {
						Log.i(LogTag.HTTP_NET, " -->> 响应内容=null");
					}
				}

				// Reports the final attempt's result once; the body may be null after an
				// exception.
				httpHandlerListener.onResponse(statusCode, statusLine, encodedData);
			}
			// Ends the loop after the first attempt that was not retried.
			return null;

		}
		return null;
	}

	/**
	 * 判断是否可以重新请求
	 */
	private boolean canRetry(int httpCode) {
		// Linear search over the fixed retryable status list.
		boolean isRetry = false;

		final int length = ARRAY_HTTP_CODE_RETRY.length;
		for (int j = 0; j < length; j++) {
			if (httpCode == ARRAY_HTTP_CODE_RETRY[j]) {
				isRetry = true;
				break;
			}
		}
		return isRetry;

	}

	/**
	 * 设置请求拼接参数
	 */
	private void generateGetUrl() {
		// With no parameters the URL is left exactly as set.
		if (hmPostParam == null || hmPostParam.size() == 0) {
			return;
		}

		final String empty = "";
		HashMap<String, String> oldParam = new HashMap<String, String>();
		// Existing query is cut off and re-parsed so new and old parameters are rebuilt into one
		// query string.
		if (URL.contains("?")) {
			String oldParamString = URL.substring(URL.indexOf("?") + 1);
			URL = URL.replace("?" + oldParamString, empty);
			if (!TextUtils.isEmpty(oldParamString)) {
				String[] paramArray = oldParamString.split("&");
				for (String param : paramArray) {
					int equalIndex = param.indexOf("=");
					// Pieces without '=' or starting with '=' are dropped; a repeated old name
					// keeps only its last value.
					if (equalIndex >= 1) {
						String name = param.substring(0, equalIndex);
						String value = equalIndex + 1 > param.length() ? empty : param.substring(equalIndex + 1,
								param.length());
						oldParam.put(name, value);
					}

				}
			}

		}

		String tmp = empty;
		StringBuilder sb = new StringBuilder();
		String key = null, value = null;
		ArrayList<BasicNameValuePair> nnameV = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> entry : hmPostParam.entrySet()) {
			key = entry.getKey();
			value = entry.getValue();

			if (Log.isLoggable(LogTag.HTTP_NET, Log.INFO)) {
				Log.i(LogTag.HTTP_NET, " -->> get parameter：name=" + key + ",value=" + value);
			}
			try {
				// New keys and values are URL-encoded as UTF-8 (a space becomes '+'); null or
				// empty ones become empty strings.
				key = TextUtils.isEmpty(key) ? empty : URLEncoder.encode(key, "UTF-8");
				value = TextUtils.isEmpty(value) ? empty : URLEncoder.encode(value, "UTF-8");
				sb.append("&");
				sb.append(key);
				sb.append("=");
				sb.append(value);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Old parameters follow the new ones without re-encoding, since they came from the URL
		// already encoded.
		for (Map.Entry<String, String> entry : oldParam.entrySet()) {
			key = entry.getKey();
			value = entry.getValue();
			if (Log.isLoggable(LogTag.HTTP_NET, Log.INFO)) {
				Log.i(LogTag.HTTP_NET, " -->> get parameter：name=" + key + ",value=" + value);
			}
			sb.append("&");
			sb.append(key);
			sb.append("=");
			sb.append(value);
		}

		tmp = sb.length() > 0 ? sb.substring(1, sb.length()) : empty;
		URL = URL + "?" + tmp;
		// Nulled so the parameters are not added to the URL again; getPostParams afterwards starts
		// from a new empty map.
		hmPostParam = null;
	}

	/**
	 * <pre>
	 * 如果URL以HTTPS开头，使用兼容HTTP和HTTPS的客户端，否则使用普通客户端
	 * </pre>
	 */
	private DefaultHttpClient getHttpClient(int timeout) {
		if (URL.startsWith("http://")) {

			return new DefaultHttpClient();
		} else if (URL.startsWith("https://")) {
			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpProtocolParams.setUseExpectContinue(params, true);
			// Waits at most 1000 ms for a pooled connection, separate from the connect and read
			// timeouts.
			ConnManagerParams.setTimeout(params, 1000);
			HttpConnectionParams.setConnectionTimeout(params, timeout);
			HttpConnectionParams.setSoTimeout(params, timeout);
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			try {
				// If the SSL factory cannot be obtained only the http scheme stays registered.
				SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
				schReg.register(new Scheme("https", sf, 443));
			} catch (Exception e) {
				e.printStackTrace();

			}
			ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(params, schReg);
			return new DefaultHttpClient(conMgr, params);
		}
		return new DefaultHttpClient();
	}

	/**
	 * 设置添加请求头数据
	 */
	public void setHeader(String key, String value) {
		// Null keys or values are ignored instead of stored.
		if (key == null || value == null) {
			return;
		}
		headerMap.put(key, value);
	}

	/**
	 * 设置添加请求头数据
	 */
	public void setHeader(HashMap<String, String> headerMap) {
		// Keeps the caller's map by reference, replacing headers set earlier with setHeader(key,
		// value).
		if (null == headerMap || headerMap.size() <= 0) {
			return;
		}
		this.headerMap = headerMap;
	}

	private void setParameter(HttpRequestBase request, int timeout) {

		// Fresh per-request timeouts, applied on every attempt.
		BasicHttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, timeout);
		request.setParams(httpParameters);

		// getMapTag returns a constant, so this header is added on every request.
		if (null != getMapTag() && getMapTag().trim().length() > 0) {
			request.addHeader("maptag", getMapTag());
		}

		if (USE_GZIP) {
			// Advertises gzip; decompression is done by hand in doInBackground when the response
			// says gzip.
			request.setHeader("Accept-Encoding", "gzip");
		}

		if (null != mMapbarSpace) {
			request.addHeader("MapbarSpace", mMapbarSpace);
		}
		request.setHeader("User-Agent", getUserAgentString());

		if (!TextUtils.isEmpty(m_guid)) {
			// Uses the cookie string doInBackground built for this attempt.
			request.setHeader("cookie", cookie);// 将cookie数据放在cookie里面的参数中
			request.addHeader("mck", "m_guid=" + m_guid);
			if (Log.isLoggable(LogTag.HTTP_NET, Log.DEBUG)) {
				Log.d(LogTag.HTTP_NET, " -->>设置http请求头部，header=" + request.getAllHeaders().toString());
			}
		}

		// Custom headers are added last with addHeader, so duplicates of built-in names coexist,
		// and a caller's Content-Type stops the default one below.
		Set<String> headerSet = headerMap.keySet();
		for (String key : headerSet) {
			request.addHeader(key, headerMap.get(key));
		}

		if (METHOD.equals(HttpRequestType.POST.name())) {
			// Files give multipart; plain params give a URL-encoded form; with neither, POST_DATA
			// is the body.
			HttpEntity postEntity = getPostEntity(hmPostParam, hmPostParamForByte);
			if (null != postEntity) {
				if (!(postEntity instanceof MultipartEntity) && request.getFirstHeader("Content-Type") == null) {
					request.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				}
				((HttpPost) request).setEntity(postEntity);

			} else if (null != POST_DATA) {
				if (Log.isLoggable(LogTag.HTTP_NET, Log.INFO)) {
					Log.i(LogTag.HTTP_NET, " -->> post data：" + new String(POST_DATA));
				}
				// Form content type is only a default when no Content-Type header exists yet.
				if (request.getFirstHeader("Content-Type") == null) {
					request.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				}
				ByteArrayEntity entity = new ByteArrayEntity(POST_DATA);
				((HttpPost) request).setEntity(entity);
			}

		}

	}

	/**
	 * Applies the system proxy only on mobile networks; other network types keep the new client's
	 * default routing.
	 */
	private void setProxy(HttpClient httpClient, NetworkInfo info) {

		try {

			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				if (Log.isLoggable(LogTag.HTTP_NET, Log.DEBUG)) {
					Log.d(LogTag.HTTP_NET, "net -->> " + "mobile");
				}
				String defaultHost = Proxy.getDefaultHost();
				// A missing proxy port (-1) becomes 80.
				int defaultPort = Proxy.getDefaultPort() == -1 ? 80 : Proxy.getDefaultPort();
				if (defaultHost != null) {
					HttpHost proxy = new HttpHost(defaultHost, defaultPort, "http");
					httpClient.getParams().setParameter("http.route.default-proxy", proxy);
				} else {
					// With no system proxy any default-proxy setting is removed from the client.
					httpClient.getParams().removeParameter("http.route.default-proxy");
				}
			} else {
				if (Log.isLoggable(LogTag.HTTP_NET, Log.DEBUG)) {
					Log.d(LogTag.HTTP_NET, "net -->> " + "wifi or other");
				}
			}
		} catch (Exception e) {
			// A null NetworkInfo lands here and leaves the client without a proxy.
			e.printStackTrace();
		}
	}

	/** 封装缓存用的请求URL，按缓存类型追加时间标识 */
	private String formatCacheUrl(String url) {
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		try {
			// Checks the URL field rather than the argument; doInBackground passes the field, so
			// the two match.
			if (URL.indexOf("?") < 0) {
				sb.append("?");
			}
			switch (CacheType.valueOf(CACHE_TYPE)) {
			case ONE_MONTH:
				sb.append("&ct=");
				sb.append(mMonthFormat.format(System.currentTimeMillis()));
				break;
			case ONE_HOUR:
				sb.append("&ct=");
				sb.append(mHourFormat.format(System.currentTimeMillis()));
				break;
			case ONE_DAY:
			case TODAY:
				sb.append("&ct=");
				sb.append(mDayFormat.format(System.currentTimeMillis()));
				break;
			case NOCACHE:
				sb.append("&ct=");
				// NOCACHE appends time plus a random fraction, giving a key that differs on each
				// call.
				sb.append(System.currentTimeMillis() + Math.random());
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	/** 添加Post参数,会执行URLEncoder.encode(String s, String enc) 编码 */
	public void addParamete(String key, String value) {
		// Created lazily; using it also makes getPostParams return the live map to the request
		// listener.
		if (hmPostParam == null) {
			hmPostParam = new HashMap<String, String>();
		}
		hmPostParam.put(key, value);
		isUseCommonParam = true;
	}

	/** 添加Post参数,会执行URLEncoder.encode(String s, String enc) 编码 */
	@Deprecated
	public void addPostParamete(String key, String value) {
		// Same as addParamete; the value goes to the URL for GET and to the body for POST.
		addParamete(key, value);
	}

	/**
	 * 添加Post参数文件
	 * 
	 * @param key
	 * @param file
	 */
	public void addPostParamete(String key, File file) {
		addPostParamete(key, file, null);
	}

	/**
	 * 添加Post参数文件
	 * 
	 * @param key
	 * @param file
	 * @param charset
	 *            文件编码
	 */
	public void addPostParamete(String key, File file, String charset) {
		// Without a charset the FileBody library default is used.
		FileBody fileBody;
		if (charset != null) {
			fileBody = new FileBody(file, charset);
		} else {
			fileBody = new FileBody(file);
		}
		if (hmPostParamForByte == null) {
			hmPostParamForByte = new HashMap<String, FileBody>();
		}
		// A second file under the same key replaces the first.
		hmPostParamForByte.put(key, fileBody);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only a connectivity broadcast reporting no connectivity stops the network feature;
		// others are ignored.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			boolean noConnectivity = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			if (noConnectivity) {
				// 断开网络
				mConnectedReceiver.stopUsingNetworkFeature();
			}
		}
	}

	/**
	 * Ensures a directory under the app cache dir, replacing a plain file of that name; returns
	 * null if an exception occurs.
	 */
	private File getCachePath(Context context, String path) {

		try {
			File paths = new File(context.getCacheDir(), path);
			if (paths.exists()) {
				if (!paths.isDirectory()) {
					paths.delete();
					paths.mkdirs();
				}
			} else {
				paths.mkdirs();
			}
			return paths;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected String getUserAgentString() {
		// Built once per process and shared; if UserAgent.getAgent throws, the buffer stays empty
		// and an empty agent is sent from then on.
		if (MAPBAR_USER_AGENT == null) {
			try {
				MAPBAR_USER_AGENT = new StringBuffer();
				MAPBAR_USER_AGENT.append(UserAgent.getAgent(mContext));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return MAPBAR_USER_AGENT.toString();
	}

	/** 获取Post请求的参数 */
	private HttpEntity getPostEntity(HashMap<String, String> param, HashMap<String, FileBody> file) {
		String key = null, value = null;
		MultipartEntity mpEntity = null;
		// Any file turns the body into multipart, and plain parameters then join it as text parts.
		if (file != null && file.size() > 0) {
			FileBody fileBody = null;
			mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			for (Map.Entry<String, FileBody> entry : file.entrySet()) {
				key = entry.getKey();
				fileBody = entry.getValue();
				if (Log.isLoggable(LogTag.HTTP_NET, Log.INFO)) {
					Log.i(LogTag.HTTP_NET, " -->> post file parameter：name=" + key + ",value=" + fileBody);
				}
				mpEntity.addPart(key, fileBody);
			}

		}
		if (param != null && param.size() > 0) {
			if (mpEntity != null && mpEntity instanceof MultipartEntity) {
				for (Map.Entry<String, String> entry : param.entrySet()) {
					try {
						key = entry.getKey();
						value = entry.getValue();
						if (Log.isLoggable(LogTag.HTTP_NET, Log.INFO)) {
							Log.i(LogTag.HTTP_NET, " -->> post parameter：name=" + key + ",value=" + value);
						}
						// Text parts are UTF-8 encoded.
						mpEntity.addPart(key, new StringBody(value, Charset.forName("UTF-8")));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			} else {
				List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
				for (Map.Entry<String, String> entry : param.entrySet()) {
					key = entry.getKey();
					value = entry.getValue();
					if (Log.isLoggable(LogTag.HTTP_NET, Log.INFO)) {
						Log.i(LogTag.HTTP_NET, " -->> post parameter：name=" + key + ",value=" + value);
					}
					nvps.add(new BasicNameValuePair(key, value));
				}
				try {
					// Without files, parameters become a UTF-8 URL-encoded form.
					return new UrlEncodedFormEntity(nvps, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		// Null when there are neither files nor parameters, which makes setParameter fall back to
		// POST_DATA.
		return mpEntity;
	}

	/**
	 * Each call in a group bumps that group's token, so only the newest request's response reaches
	 * the listener. Example: three calls give tokens 0, 1, 2; responses for 0 and 1 are dropped.
	 */
	public void execute() {

		if (Log.isLoggable(LogTag.HTTP_NET, Log.INFO)) {
			Log.i(LogTag.HTTP_NET, " -->> group=" + group);
		}
		if (!TextUtils.isEmpty(group) && httpHandlerListener != null) {
			Integer token = tokenMap.get(group);
			if (null == token) {
				token = 0;
			} else {
				token++;
			}

			if (Log.isLoggable(LogTag.HTTP_NET, Log.INFO)) {
				Log.i(LogTag.HTTP_NET, "修改后 -->> token=" + token);
			}
			// Wraps the listener only when one was set beforehand, so setHttpHandlerListener must
			// come before execute.
			httpHandlerListener = new MyHttpHandlerListener(group, token, httpHandlerListener);
			tokenMap.put(group, token);
		}
		// URL is passed along, but doInBackground reads the fields rather than its arguments.
		super.execute(URL);
	}

	/**
	 * Forwards a response only when its token is still the group's latest in the static token map.
	 */
	class MyHttpHandlerListener implements HttpHandlerListener {

		private String group;
		private int token;
		private HttpHandlerListener listener;

		public MyHttpHandlerListener(String group, int token, HttpHandlerListener listener) {
			this.group = group;
			this.token = token;
			this.listener = listener;
		}

		@Override
		public void onResponse(int statusCode, String errorMsg, byte[] result) {
			Integer globalToken = tokenMap.get(group);
			if (Log.isLoggable(LogTag.HTTP_NET, Log.INFO)) {
				Log.i(LogTag.HTTP_NET, " -->> token=" + token + ",globalToken=" + globalToken + ",group=" + group);
			}
			// Compares against the current map value at response time, not at execute time.
			if (token == globalToken) {
				listener.onResponse(statusCode, errorMsg, result);
			}
		}

	}

	/**
	 * NOCACHE turns caching off but leaves any earlier mCache object in place; ONE_MONTH uses its
	 * own directory and cache instance, all other types share one.
	 */
	public void setCache(CacheType catche) {
		USE_CACHE = CacheType.NOCACHE == catche ? false : true;
		CACHE_TYPE = catche.name();
		if (USE_CACHE) {
			File cacheFile;
			boolean isMonth = catche == CacheType.ONE_MONTH;
			if (isMonth) {
				cacheFile = getCachePath(mContext, "net_m");
				if (cacheFile != null) {
					mCache = HttpDataCache.getInstance_m(cacheFile);
				}
			} else {
				cacheFile = getCachePath(mContext, "net");
				if (cacheFile != null) {
					mCache = HttpDataCache.getInstance(cacheFile);
				}
			}
		}
	}

	@Deprecated
	public void setCache(boolean useCache, CacheType catche) {
		// useCache is ignored; the type alone decides.
		setCache(catche);
	}

	/**
	 * 下载对象是否使用GZIP压缩 默认值为使用
	 * 
	 * @param usegzip
	 */
	public void setGzip(boolean usegzip) {
		// Only affects the Accept-Encoding request header.
		USE_GZIP = usegzip;
	}

	/**
	 * 确定Http方式
	 * 
	 * @param url
	 * @param requestType
	 */
	public void setRequest(String url, HttpRequestType requestType) {

		try {
			// Trims and strips line breaks; for a null url the exception is swallowed, URL stays
			// null and doInBackground throws.
			url = url.trim().replaceAll("\r\n", "").replaceAll("\r", "").replaceAll("\n", "");
		} catch (Exception e) {
		}
		URL = url;
		METHOD = requestType.name();
	}

	/**
	 * 设置POST请求的DATA数据
	 */
	public void setPostData(byte[] postData) {
		// Ignored when parameters or files make an entity, and cleared when getPostParams is
		// called on a handler using addParamete.
		POST_DATA = postData;
	}

	public void setHttpHandlerListener(HttpHandlerListener httpHandlerListener) {
		// Must be called before execute for group filtering to wrap it.
		this.httpHandlerListener = httpHandlerListener;
	}

	public void setMapbarSpace(String space) {
		// Sent as the MapbarSpace header only when non-null.
		mMapbarSpace = space;
	}

	private String getProduct() {
		try {
			return URLEncoder.encode("图吧货车导航", "utf-8");
		} catch (Exception e) {
			return null;
		}
	}

	private String getIMEI() {
		return telMgr.getDeviceId();
	}

	private String getIMSI() {
		return telMgr.getSimSerialNumber();
	}

	/**
	 * Appends one timestamped line encoded as GBK to a fixed file in append mode, closing the
	 * stream even on failure.
	 */
	private void writeDebug(String log) {
		long now = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
		OutputStream output = null;
		try {
			output = new FileOutputStream(new File("/sdcard/mapbar/flow.txt"),
					true);
			output.write((sdf.format(now) + " " + log + "\n").getBytes("GBK"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != output) {
				try {
					output.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private String getPlatform() {
		return "Android";
	}

	/**
	 * Constant value that setParameter sends as the maptag header.
	 */
	private String getMapTag() {
		return "mapbar";
	}

	public String getSoftVersion() {
		return "9.3.1.1d7e85003";
	}
	
	
	/**
	 * Returns the URL after any GET parameter merge, since doInBackground merges them before the
	 * request listener runs.
	 */
	@Override
	public String getRequestUrl() {
		return URL;
	}

	@Override
	public void setRequestUrl(String newUrl) {
		if (Log.isLoggable(LogTag.HTTP_NET, Log.INFO)) {
			Log.i(LogTag.HTTP_NET, " -->> 替换前URL=" + URL);
		}
		// Takes effect for caching and the request because doInBackground reads URL after the
		// listener returns.
		URL = newUrl;
		if (Log.isLoggable(LogTag.HTTP_NET, Log.INFO)) {
			Log.i(LogTag.HTTP_NET, " -->> 替换后URL=" + URL);
		}
	};

	@Override
	public Map<String, String> getPostParams() {
		// Without addParamete calls a new empty map is returned, so changes to it do not affect
		// the request.
		if(!isUseCommonParam){
			return new HashMap<String, String>(); 
		}
		
		if (hmPostParam == null) {
			hmPostParam = new HashMap<String, String>();
		}
		// 这里是经过URL编码的,可能获取到的值已经无效了
		if (POST_DATA != null) {
			String postData = new String(POST_DATA);
			// Splits raw POST_DATA into pairs; "a=1&b" gives a = "1" and b = "", and for "k=x=y"
			// only "x" is kept.
			String[] ds = (postData).split("&");
			for (String string : ds) {
				String[] kv = string.split("=");
				hmPostParam.put(kv[0], kv.length > 1 ? kv[1] : "");
			}
		}
		// POST_DATA is dropped so the merged map becomes the body through getPostEntity.
		POST_DATA = null;
		return hmPostParam;
	};
	
	@Override
	public String getHttpMethod() {
		return METHOD;
	}

	/**
	 * 获取guid
	 * 
	 * @param context
	 * @return 当前的guid
	 */
	public String getGuid(Context context) {

		// Returns the field as is; the context is unused here.
		return m_guid;

	}

	public String getCookie(Context context, HttpClient client) {
		// A non-empty stored cookie wins; otherwise cookies from the client's store are joined as
		// "name=value;" pairs.
		if (sp == null && context != null) {
			sp = getSP(context);
		}
		String cookie = sp.getString("cookie", null);
		if (TextUtils.isEmpty(cookie)) {// 如果获取到的sp中的cookie数据为空
			// Requires an AbstractHttpClient; doInBackground passes a DefaultHttpClient.
			List<Cookie> list = ((AbstractHttpClient) client).getCookieStore().getCookies();
			StringBuffer buffer = new StringBuffer();
			String name = null;
			String value = null;
			for (int i = 0; i < list.size(); i++) {
				Cookie cook = list.get(i);
				name = cook.getName();
				value = cook.getValue();
				if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
					buffer.append(name + "=");
					buffer.append(value + ";");
				}
			}
			cookie = buffer.toString();
		}
		return cookie;
	}

	public boolean SaveCookies(Context context, HttpResponse response) {
		// Reads response headers named "cookie" and joins their values with no separator,
		// overwriting the stored value; with none the old value stays.
		Header[] headers = response.getHeaders("cookie");
		if (headers == null || headers.length == 0) {
			return false;
		} else {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < headers.length; i++) {
				builder.append(headers[i].getValue());// 获取返回的cookie
			}
			if (sp == null) {
				sp = getSP(context);
			}
			// commit writes synchronously before the attempt continues.
			sp.edit().putString("cookie", builder.toString()).commit();
			return true;
		}
	}

	public SharedPreferences getSP(Context context) {
		// Private preferences file shared by all handlers in the app.
		return context.getSharedPreferences("sp_net_cookie", Context.MODE_PRIVATE);
	}
}

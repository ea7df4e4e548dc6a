/*
 * Exposes objects to page JavaScript. getApp and getDevice return inner-class instances whose
 * annotated methods report the app version and network status, open a new page through the host
 * BaseWebView, hand a string to that page, and keep per-host key/value files. Storage calls fetch
 * the current page URL on the main looper, then map the host and key to a file under the app's
 * files directory. Page data travels through the static mPageManager, so all instances share it
 * and the last openWebPage call wins.
 */
package com.ellaza.feature_webview_lib.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.ellaza.feature_webview_lib.util.Utils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 基本JaveScript代理类 用于与网页进行直接参数交互
 * 
 */
public class BasicJavaScript {

	private Context mContext;
	private String mWebUrl;
	private String mTitle;
	private String mIconUrl;
	private String mContent;
	private Application app;
	private BaseWebView mBaseWebView;

	private static PageManager mPageManager;

	public BasicJavaScript(Context context) {
		mContext = context;
	}

	/**
	 * Only this constructor sets mBaseWebView. Without it, page opening and every storage call do
	 * nothing, and getLocalStorage returns null.
	 */
	public BasicJavaScript(BaseWebView baseWebView, Context context) {
		mBaseWebView = baseWebView;
		mContext = context;
	}

	@JavascriptInterface
	public Context getContext() {
		return mContext;
	}

	@JavascriptInterface
	public MapbarApp getApp() {
		return new MapbarApp();
	}

	@JavascriptInterface
	public DeviceInfo getDevice() {
		return new DeviceInfo();
	}

	public class DeviceInfo {
		@JavascriptInterface
		public Network getNetwork() {
			return new Network();
		}
	}

	public class Network {
		/**
		 * Unknown gives 0, Wifi 1, MOBILE_2G 2 and MOBILE_3G 3. UnLinked hits the default and
		 * stays -1. An LTE link, which getNetType files as MOBILE_3G, reports 3.
		 */
		@JavascriptInterface
		public int getStatus() {
			Utils.enumNetType netType = Utils.getNetType(mContext);
			int type = -1;
			switch (netType) {
			case Unknown:
				type = 0;
				break;
			case Wifi:
				type = 1;
				break;
			case MOBILE_2G:
				type = 2;
				break;
			case MOBILE_3G:
				type = 3;
				break;
			default:
				break;
			}
			return type;
		}
	}

	public class PageManager {
		private String pagedata;

		@JavascriptInterface
		public String getOpenData() {
			return pagedata;
		}

		private void setOpenData(String pagedata) {
			this.pagedata = pagedata;
		}

	}

	public class MapbarApp {

		/**
		 * 获取版本号
		 */
		@JavascriptInterface
		public String getVersionCode() {
			return String.valueOf(Utils.getVersion(mContext));
		}

		/**
		 * 打开新的网址新页面
		 * 
		 * @param url
		 *            网址链接
		 * @param title
		 *            WEB端标题 可为空
		 * @param data
		 *            传给新页面的数据
		 */
		@JavascriptInterface
		public void openWebPage(String url, String title, String data) {
			if (Utils.isNetLinked(mContext)) {
				startUrlForNewView(url, title);
			} else {
				Toast.makeText(mContext, "对不起，请检查网络连接", Toast.LENGTH_LONG)
						.show();
			}
			// The data is stored even when the offline branch ran, replacing whatever the previous
			// call left.
			if (mPageManager == null) {
				mPageManager = new PageManager();
			}
			mPageManager.setOpenData(data);
		}

		@JavascriptInterface
		public PageManager getPageManager() {
			// Before any openWebPage call, a fresh PageManager is returned and not kept, so its
			// getOpenData yields null.
			if (mPageManager == null) {
				return new PageManager();
			} else {
				return mPageManager;
			}

		}

		/**
		 * 存储本地储存数据
		 * 
		 * @param key
		 * 
		 * @param value
		 */
		@JavascriptInterface
		public void setLocalStorage(String key, String value) {
			if (mBaseWebView != null) {
				try {
					// Keys are scoped by the current page's host: host example.com and key token
					// map to webLocalStorage/example.com_token. A key rejected by
					// getLocalStorageFile makes the call a silent no-op.
					URL mUrl = new URL(getWebViewUrl());
					String host = mUrl.getHost();
					File file = getLocalStorageFile(host, key);
					if (file != null) {
						Utils.toFile(value, file);
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 获取本地数据 都是按照域名隔离
		 * 
		 * @param key
		 */
		@JavascriptInterface
		public String getLocalStorage(String key) {
			String value = null;
			if (mBaseWebView != null) {
				try {
					URL mUrl = new URL(getWebViewUrl());
					String host = mUrl.getHost();
					File file = getLocalStorageFile(host, key);
					if (file != null) {
						// Utils.toString gives "" when no file exists for the key and null on read
						// errors.
						value = Utils.toString(file);
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
			return value;
		}

		/**
		 * 删除本地数据
		 * 
		 * @param key
		 */
		@JavascriptInterface
		public void removeLocalStorage(String key) {
			if (mBaseWebView != null) {
				try {
					URL mUrl = new URL(getWebViewUrl());
					String host = mUrl.getHost();
					File file = getLocalStorageFile(host, key);
					if (file != null) {
						file.delete();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * JavaScript interface calls run off the UI thread, while WebView.getUrl belongs on it. The
	 * read is therefore posted to the main looper, and this thread blocks on the task until it
	 * finishes; any failure returns null.
	 */
	private String getWebViewUrl() {
		FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
			@Override
			public String call() {
				return mBaseWebView.getUrl();
			}
		});
		new Handler(Looper.getMainLooper()).post(task);
		try {
			return task.get();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private File getLocalStorageDir() {
		File file = new File(mContext.getFilesDir(), "webLocalStorage");
		if (!file.isDirectory()) {
			file.mkdirs();
		}
		return file;
	}

	private File getLocalStorageFile(String host, String key) {
		File dir = getLocalStorageDir();
		File file = new File(dir, host + "_" + key);
		try {
			// The file is accepted only if its canonical path equals the directory plus host_key
			// exactly. Keys with separators or '..' segments that resolve elsewhere therefore
			// yield null.
			String dirPath = dir.getCanonicalPath() + File.separator;
			if (!file.getCanonicalPath().equals(dirPath + host + "_" + key)) {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}

	/**
	 * 
	 * @param url
	 *            网址链接
	 * @param title
	 *            Web端设置的title内容
	 */
	@JavascriptInterface
	public void startUrlForNewView(String url, String title) {
		if (mBaseWebView != null) {
			mBaseWebView.startUrlForNewView(url, title);
		}
	}
}

/*
 * A WebView subclass that presets its settings, tracks load errors and a one-time loading
 * indicator, and routes custom links. Its own WebViewClient drives the state: a page start shows
 * the indicator, a page finish hides it and clears a pending retry, and a load error or a
 * disconnected link puts the view into an error state. While in error, onDraw paints an error
 * image with a retry hint instead of the page. A tap calls retryForError, which reloads when the
 * network is up. Links with the mapbar scheme and embeddedWeb host are handled in-app, and mailto,
 * geo and tel links go to external activities.
 */
package com.ellaza.feature_webview_lib.base;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.mapbarmap.util.LayoutUtils;
import com.ellaza.feature_webview_lib.R;
import com.ellaza.feature_webview_lib.util.DialogProgress;
import com.ellaza.feature_webview_lib.util.IntentWrapper;
import com.ellaza.feature_webview_lib.util.Utils;

import java.lang.reflect.Field;

public class BaseWebView extends WebView {

	/** 以下常量是用来标识webview加载的状态 */
	public enum WebLoadState {
		OK, ERROR, RETRYING
	}

	/** 对当前webview进行状态监听【加载是否出错等等】 */
	public interface WebLoadStateListener {
		void onWebLoadState(WebLoadState state);
	}

	/** 自动重载失败的图片 */
	private static final int IMG_NET_ERROR_DEFAULT = R.drawable.fdwebview_ui8_web_error;

	/** 是否显示加载对话框 */
	private boolean isShowDig = true;

	/**
	 * Drawable resource id painted in the error state; it defaults to the bundled error image and
	 * can be replaced through setNetErrorImg.
	 */
	private int img_net_error = IMG_NET_ERROR_DEFAULT;
	/**
	 * When false, the error state draws nothing at all, neither the page nor the error image.
	 */
	private boolean drawOnError = true;

	public Context mContext;

	/**
	 * Error state: 0 is normal, 2 means a load error was reported, and 1 means a retry is in
	 * progress; onDraw shows the error screen for both 1 and 2.
	 */
	private int isError = 0;
	/**
	 * Indicator state: 0 is not yet shown, 1 is showing and 2 is hidden; it only ever moves
	 * forward, so the indicator appears at most once per view.
	 */
	private int loadingState = 0;

	/**
	 * Starts as a no-op so the client callbacks can notify it without a null check.
	 */
	private WebLoadStateListener webLoadStateListener = new WebLoadStateListener() {
		public void onWebLoadState(WebLoadState state) {
		}
	};

	/**
	 * Last address passed to loadUrl, used by getUrl when the engine reports none.
	 */
	private String url;

	public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	public BaseWebView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public void setDrawOnError(boolean isDraw) {
		this.drawOnError = isDraw;
	}

	public Context getMyContext() {
		return this.mContext;
	}

	/**
	 * 显示异常信息。
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Both error values draw the error screen, which keeps it up between a retry reload and
		// that page's finish.
		if (isError == 1 || isError == 2) {
			if (!drawOnError) {
				return;
			}
			Paint paint = new Paint();
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), img_net_error);
			// The image is centred horizontally and placed a quarter of the way down; a 1080x1600
			// view and a 200x200 image give left 440 and top 350, and the text baseline lands at
			// 350 + 200 + 100 = 650.
			int left = (getWidth() - bitmap.getWidth()) / 2;
			int top = (getHeight() - bitmap.getHeight()) / 4;
			canvas.drawBitmap(bitmap, left, top, paint);
			String retry_msg = "网络不佳，点击重试";
			paint.setColor(Color.GRAY);
			paint.setTextSize(40);
			float textLeft = (getWidth() - paint.measureText(retry_msg)) / 2;
			top = top + bitmap.getHeight() + 100;
			canvas.drawText(retry_msg, textLeft, top, paint);
		} else {
			super.onDraw(canvas);
		}
	}

	public int getNetErrorImg() {
		return img_net_error;
	}

	public void setNetErrorImg(int img_net_error) {
		this.img_net_error = img_net_error;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (Log.isLoggable(LogTag.WEBVIEW, Log.DEBUG)) {
			Log.d(LogTag.WEBVIEW, " -->> onTouchEvent ");
			LogUtil.printConsole(" -->> onTouchEvent ");
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// Only a finger lift can trigger a retry, and the event is consumed when one
				// starts so the page does not also get the tap.
				if (retryForError()) {
					return true;
				}
				break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 尝试重载webView
	 * 
	 * @return 是否进行重试
	 */
	public boolean retryForError() {
		// Retries only from the reported error state (2) and only with a network link, so a tap
		// while already retrying or while offline falls through to normal touch handling.
		if (isError == 2 && Utils.isNetLinked(mContext)) {
			webLoadStateListener.onWebLoadState(WebLoadState.RETRYING);
			// Moving to 1 keeps the error screen up but lets onPageFinished report OK and reset
			// the state to 0.
			isError = 1;
			reload();
			return true;
		}
		return false;
	}

	public void initView() {
		// 滚动条
		setHorizontalScrollBarEnabled(false);
		setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);

		WebSettings ws = this.getSettings();
		// 启用文件访问
		ws.setAllowFileAccess(true);
		// 启用js
		ws.setJavaScriptEnabled(true);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		// 启用网页缩放功能
		ws.setSupportZoom(true);
		// 启用网页缩放按钮
		ws.setBuiltInZoomControls(true);
		// 编码及默认缩放
		ws.setDefaultTextEncodingName("utf-8");
		ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		// 启用网页文件存储
		ws.setDomStorageEnabled(true);

		// 设置缓存参数
		ws.setAppCacheMaxSize(8 * 1024 * 1024); // 缓存最多不能超过8M
		// The app cache lives in the context's cache directory, capped at 8 MB above.
		String cachePath = mContext.getCacheDir().getAbsolutePath();
		// 设置缓存存储路径
		ws.setAppCachePath(cachePath);
		ws.setAllowFileAccess(true);

		// 启用缓存
		ws.setAppCacheEnabled(true);

		// 使页面获得焦点
		requestFocus();
		requestFocusFromTouch();

		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// The cache mode is chosen once, at construction: normal loading when a network link
		// exists, otherwise cached content is preferred over the network.
		if (Utils.isNetLinked(mContext)) {
			ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		ws.setDomStorageEnabled(true);

		// 初始化webview client
		this.initWebViewClient();
		// 使用默认的WebChromeClient
		setWebChromeClient();

		// Exposes a BasicJavaScript object to page scripts under the name mapbar.
		addJavascriptInterface(new BasicJavaScript(this, mContext), "mapbar");

		setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are not handled in the view; the download URL is handed to an external
				// activity through IntentWrapper.
				IntentWrapper showDetailIntent = new IntentWrapper(mContext).generateIntent(4096, url);
				showDetailIntent.tryStartActivity();
			}
		});

		// 焦点变化时通过反射同步默认缩放比例
		setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				try {
					float scale = getScale();
					// Copies the current scale into WebView's private mDefaultScale field by
					// reflection; if the field is missing or inaccessible, the exception is
					// swallowed and nothing changes.
					Field defaultScale = WebView.class.getDeclaredField("mDefaultScale");
					defaultScale.setAccessible(true);
					defaultScale.setFloat(BaseWebView.this, scale);

					requestLayout();
					invalidate();
				} catch (Exception e) {

				}
			}
		});

		LayoutUtils.proportional();
	}

	private void setWebChromeClient() {
		WebChromeClient webChromeClient = new WebChromeClient();
		setWebChromeClient(webChromeClient);
	}

	@Override
	public void loadUrl(String url) {

		// file协议的页面不显示加载对话框
		if (url != null) {
			String[] emailUrl = url.split(":");
			if (emailUrl[0].equalsIgnoreCase("file")) {
				isShowDig = false;
			}
		}

		this.url = url;

		super.loadUrl(this.url);
	}

	@Override
	public String getUrl() {
		String current = super.getUrl();
		// Falls back to the stored address, for example right after loadUrl and before the engine
		// reports one.
		return current != null ? current : this.url;
	}

	private WebViewClient webViewClient;

	@Override
	public void setWebViewClient(WebViewClient client) {
		// The first client is installed as is; each later one is combined with the previous client
		// in a SubWebViewClient, so the client from initWebViewClient stays part of the chain.
		if (webViewClient == null) {
			webViewClient = client;
		} else {
			webViewClient = new SubWebViewClient(webViewClient, client);
		}
		super.setWebViewClient(webViewClient);
	}

	/**
	 * 初始化WebViewClient
	 */
	private void initWebViewClient() {
		setWebViewClient(new WebViewClient() {

			@Override
			@SuppressLint("NewApi")
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Stays false for ordinary links so the WebView loads them itself.
				boolean returnValue = false;
				Uri uri = Uri.parse(url);
				String scheme = uri.getScheme();

				if ("mapbar".equals(scheme)) {// 判断URl是否满足顶层框架URL的Scheme标准
					String host = uri.getHost();
					if ("embeddedWeb".equals(host)) {// 判断URl是否满足顶层框架URL的Host标准
						String path = uri.getPath();
						if ("/system/copy".equals(path)) {// 满足复制的path
							String text = uri.getQueryParameter("text");
							ClipboardManager cmb = (ClipboardManager) mContext
									.getSystemService(Context.CLIPBOARD_SERVICE);
							cmb.setText(text);
						} else {
							// 判断是否是浏览器打开
							if ("/system/browser".equals(path)) {
								// 获取属性值。
								String openUrl = uri.getQueryParameter("url");// 待打开的url
								// 调用系统浏览器打开网页，实现方法为用intent调用系统的软件。
								IntentWrapper showDetailIntent = new IntentWrapper(mContext).generateIntent(
										4096, openUrl);
								showDetailIntent.tryStartActivity();
							} else if ("/browser".equals(path)) {
								// 在新页面中打开
								String openUrl = uri.getQueryParameter("url");
								String title = uri.getQueryParameter("title");
								// Opening in a new view needs a network link; offline, the user
								// gets a toast instead.
								if (Utils.isNetLinked(mContext)) {
									startUrlForNewView(openUrl, title);
								} else {
									Toast.makeText(mContext, "对不起，请检查网络连接", Toast.LENGTH_LONG).show();
								}
							}  else if ("/parts/title".equals(path)) {
								String text = uri.getQueryParameter("text");
								// Title changes are dropped when no listener is set or when
								// Utils.isNull rejects the text.
								if (onActivityConfigChangeListener != null && !Utils.isNull(text)) {
									onActivityConfigChangeListener.onActivityTitleChange(text);
								}
							} else if ("/parts/title/right".equals(path)) {
								String text = uri.getQueryParameter("text");
								String action = uri.getQueryParameter("action");
								if (onActivityConfigChangeListener != null && !Utils.isNull(text) && !Utils.isNull(action)) {
									onActivityConfigChangeListener.onTitleRightTextChange(text, action);
								}
							} else if ("/parts/webview/disconnected".equals(path)) {
								// 页面通知网络已断开，进入出错状态
								webLoadStateListener.onWebLoadState(WebLoadState.ERROR);
								// This is the same state as a load error, so the next tap can
								// retry; invalidate repaints the error screen at once.
								isError = 2;
								invalidate();
							}
						}
						// Any mapbar link with the embeddedWeb host is consumed, even with an
						// unknown path, so it never reaches the engine; other mapbar hosts load
						// normally.
						returnValue = true;
					}
				} else if ("mailto".equals(scheme) || "geo".equals(scheme) || "tel".equals(scheme)) {
					// mailto, geo and tel links are passed to an external activity and are not
					// loaded in the view.
					IntentWrapper showDetailIntent = new IntentWrapper(mContext).generateIntent(
							4096, url);
					showDetailIntent.tryStartActivity();
					returnValue = true;
				}

				if (Log.isLoggable(LogTag.WEBVIEW, Log.DEBUG)) {
					String msg = " -->> url = " + url;
					Log.d(LogTag.WEBVIEW, msg);
					LogUtil.printConsole(msg);
				}
				return returnValue;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// 显示加载小菊花
				showLoading();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 通知监听器，加载已恢复。
				if (isError == 1) {
					webLoadStateListener.onWebLoadState(WebLoadState.OK);
					isError = 0;
				}

				hideLoading();
				requestFocus();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				webLoadStateListener.onWebLoadState(WebLoadState.ERROR);
				// There is no invalidate here, so the error screen appears on the next redraw.
				isError = 2;
			}
		});
	}

	private WebViewDialogListener webviewDialogListener;

	public interface WebViewDialogListener {
		void onWebViewLoadStart();

		void onWebViewLoadEnd();
	}

	/**
	 * 页面开始加载时显示加载对话框
	 */
	public synchronized void showLoading() {
		// 已显示过或不显示加载对话框时返回
		if (loadingState != 0 || !isShowDig) {
			return;
		}

		if (webviewDialogListener == null) {
			DialogProgress.isProgressVisible(mContext, true);
		} else {
			webviewDialogListener.onWebViewLoadStart();
		}

		// Marking it as shown stops later page starts from opening it again.
		loadingState = 1;
	}

	/**
	 * 页面加载完成时隐藏加载对话框
	 */
	public synchronized void hideLoading() {
		// 未显示加载对话框时返回

		if (1 != loadingState || !isShowDig) {
			return;
		}

		// A listener set through setWebViewDialogListener replaces DialogProgress for both showing
		// and hiding.
		if (webviewDialogListener == null) {
			DialogProgress.isProgressVisible(mContext, false);
		} else {
			webviewDialogListener.onWebViewLoadEnd();
		}

		loadingState = 2;
	}

	/**
	 * Empty here; the /browser link calls it with the url and title query values when online, so
	 * an override decides how they open.
	 */
	public void startUrlForNewView(String url, String title) {

	}

	private OnActivityConfigChangeListener onActivityConfigChangeListener;

	public void setOnActivityConfigChangeListener(OnActivityConfigChangeListener onActivityConfigChangeListener) {
		// Null is ignored; use removeActivityConfigChangeListener to clear the listener.
		if (null != onActivityConfigChangeListener) {
			this.onActivityConfigChangeListener = onActivityConfigChangeListener;
		}
	}

	public void removeActivityConfigChangeListener() {
		onActivityConfigChangeListener = null;
	}

	/**
	 * js中在交互时会影响到此监听
	 */
	public interface OnActivityConfigChangeListener {

		/**
		 * 改变标题栏文字
		 * @param text 标题文字
		 */
		void onActivityTitleChange(String text);

		/**
		 * 改变标题栏右侧文字

		 */
		void onTitleRightTextChange(String text, String action);

	}

	public void setWebViewDialogListener(WebViewDialogListener listener) {
		this.webviewDialogListener = listener;
	}

	/**
	 * Replaces the no-op default, and the new listener receives ERROR, RETRYING and OK from then
	 * on.
	 */
	public void setWebLoadStateListener(WebLoadStateListener webLoadStateListener) {
		this.webLoadStateListener = webLoadStateListener;
	}

	public WebLoadStateListener getWebLoadStateListener() {
		return this.webLoadStateListener;
	}

}

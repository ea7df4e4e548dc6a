/*
 * Drives SDK start-up and login state. init checks its inputs and permissions, sets up the global
 * context and a handler bound to the calling thread, initializes the application and starts a
 * registry of start-up tasks; close later runs the finishing steps. Success reaches the init
 * listener from whichever of close and a successful login comes second. A login failure after
 * close is reported as an init failure. Callbacks are posted to that handler.
 */
package com.fenmerex.sdk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.fenmerex.fdnavimanager.NaviInitListener;
import com.fenmerex.fdnavimanager.NaviLoginListener;
import com.fenmerex.navi.api2.KXZTruckManager;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.KXZTruckDetailBean;
import com.fenmerex.navi.util.PermissionManager;
import com.fenmerex.navi.util.gpstracking.GpsTrackingCheckTask;
import com.ellaza.android.NaviApplication;
import com.pelrevio.grouphelper.manager.GroupController;
import com.ellaza.android.account.CacheCleanTask;
import com.ellaza.android.account.CreateMapLayersTask;
import com.ellaza.android.account.DisableLocationTask;
import com.ellaza.android.account.FDSdkStopTask;
import com.ellaza.android.account.InitNaviTask;
import com.ellaza.android.account.LogFileInitTask;
import com.ellaza.android.account.InverseGeocodeTask;
import com.ellaza.android.account.MapConfigTask;
import com.ellaza.android.account.MapInitTask;
import com.ellaza.android.account.MapInitTask2;
import com.ellaza.android.account.NaviApiKeyInitTask;
import com.ellaza.android.account.NaviEngineInitTask;
import com.ellaza.android.account.NativeEnvInitTask;
import com.ellaza.android.account.NetworkCheckTask;
import com.ellaza.android.account.ViewerInterceptorTask;
import com.ellaza.android.account.ViewerRegistry;
import com.ellaza.android.controller.GpsInfoController;
import com.ellaza.android.controller.MapControlAspect;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.mapbarmap.core.scene.SceneManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class NaviManager {

	/**
	 * Init failure codes, each mapped to a message in notifyInitFailed.
	 */
	private static final int INIT_CONTEXT_NULL = 1;
	private static final int INIT_PATH_EMPTY = 2;
	private static final int INIT_NOT_HAVE_PERMISSION = 3;
	private static final int INIT_PATH_INVALID = 4;
	private static final int INIT_ALREADY_INIT = 5;
	private static final int INIT_TOKEN_IS_EMPTY = 6;
	private static final int NAVI_LOGIN_FAILED = 7;

	/**
	 * Login states held in loginState, which starts at BIGiNIT. Only BILOGINSUCCESS is compared,
	 * when close decides whether to report success.
	 */
	private static final int BIGiNIT = 1;
	private static final int BILOGINING = 2;
	private static final int BILOGINSUCCESS = 3;
	private static final int BILOGINFAIL = 4;

	static NaviManager instance;

	public static NaviManager getInstance() {
		if (instance == null) {
			instance = new NaviManager();
		}
		return instance;
	}

	/**
	 * Set only by close and never cleared in this class; once it is set, init refuses to run
	 * again.
	 */
	private boolean closed = false;

	private boolean initializing = false;

	private NaviInitListener initListener;

	private NaviLoginListener loginListener;

	private PermissionManager naviHelper;

	private int loginState;

	public NaviManager() {
		loginState = BIGiNIT;
	}

	public void setInitListener(NaviInitListener l) {
		this.initListener = l;
	}

	public void setLoginListener(NaviLoginListener l) {
		this.loginListener = l;
	}

	/**
	 * Adds the start-up tasks in this order and then starts the registry. init calls it as its
	 * last step.
	 */
	public void registerModules() {
		ViewerRegistry.getInstance().add(new LogFileInitTask()).add(new InitNaviTask()).add(new NaviApiKeyInitTask())
				.add(new MapConfigTask()).add(new CreateMapLayersTask())
				.add(new CacheCleanTask()).add(new GpsTrackingCheckTask())
				.add(new NativeEnvInitTask())
				.add(new DisableLocationTask()).add(new MapInitTask2())
				.add(new MapInitTask())
				.add(new InverseGeocodeTask()).add(new NaviEngineInitTask())
				.add(new NetworkCheckTask()).add(new ViewerInterceptorTask())
				.add(new FDSdkStopTask());
		ViewerRegistry.getInstance().start();
	}

	/**
	 * Checks run in order: context, token, then closed or already initializing, and these failures
	 * go to the given listener. After the listener is stored and initStart is sent, a missing
	 * permission or a non-zero NaviApplication.init result ends the call through the stored
	 * listener. On success, initializing stays true until close runs onInitEnd.
	 */
	public void init(Context context, String appKey, String appSecret,
			NaviInitListener initListener) {
		if (context == null) {
			notifyInitFailed(initListener, INIT_CONTEXT_NULL);
			return;
		}

		if (TextUtils.isEmpty(ProjectConfig.getInstance().getToken())) {
			notifyInitFailed(initListener, INIT_TOKEN_IS_EMPTY);
			return;
		}

		if (NaviManager.getInstance().isClosed()
				|| NaviManager.getInstance().initializing) {

			notifyInitFailed(initListener, INIT_ALREADY_INIT);
			return;
		}
		NaviManager.getInstance().initializing = true;
		this.initListener = initListener;
        loginListener = null;
		notifyInitStart();

		GlobalUtil.setContext(context.getApplicationContext());
		// new Handler() binds to the calling thread's Looper. Every later post runs on that
		// thread, and the call throws on a thread without a Looper.
		GlobalUtil.setHandler(new Handler());
		naviHelper = PermissionManager.getInstance();
		boolean hasPermission = naviHelper.hasAllPermissions();
		if (!hasPermission) {
			notifyInitFailed(INIT_NOT_HAVE_PERMISSION);
			return;
		}

		int result;
		if ((result = NaviApplication.init(context, appKey, appSecret)) != 0) {
			notifyInitFailed(result);
			return;
		}
		Log.e("ztt", "init");
		GroupController.getInstance().initApplication(context.getApplicationContext());
		NaviManager.getInstance().registerModules();
	}

	public void shutdownComponents() {
		NaviController.Holder.INSTANCE.init();
		MapControlAspect.InstanceHolder.INSTANCE.start();
		GpsInfoController.getInstance().init();
		boolean switchingScene = SceneManager.InstanceHolder.SCENE_MANAGER
				.isSwitchingScene();
	}


	/**
	 * Runs the finishing steps at once; a second call runs them again.
	 */
	public void close() {
		closed = true;
		onInitEnd();
	}


	private void notifyInitFailed(int code) {
		notifyInitFailed(initListener, code);
	}

	/**
	 * A null listener gets nothing and leaves initializing unchanged. Codes outside 1 to 7, such
	 * as a non-zero result from NaviApplication.init, keep an empty message.
	 */
	private void notifyInitFailed(NaviInitListener listener, int code) {
		String message = "";

		if (listener != null) {
			if (code == INIT_CONTEXT_NULL) {
				message = "context不能为空";
			} else if (code == INIT_PATH_EMPTY) {
				message = "路径或目录名不能为空";
			} else if (code == INIT_NOT_HAVE_PERMISSION) {
				message = "没有权限";
			} else if (code == INIT_PATH_INVALID) {
				message = "路径无效";
			} else if (code == INIT_ALREADY_INIT) {
				message = "不能重复初始化";
			} else if (code == INIT_TOKEN_IS_EMPTY) {
				message = "token不能为空";
			} else if (code == NAVI_LOGIN_FAILED) {
				message = "登录失败";
			}
			NaviManager.getInstance().initializing = false;
			listener.initFailed(code, message);
		}
	}

	private void notifyInitStart(){
		if(initListener!=null){
			initListener.initStart();
		}
	}

	/**
	 * Captures the login state now. If login already succeeded, initSuccess is posted here;
	 * otherwise onLoginSuccess posts it later, because closed is then true.
	 */
	private void onInitEnd() {
		initSslContext();
		shutdownComponents();
		Log.e("ztt","initEnd1");
		initializing = false;
		final boolean loggedInAtClose = loginState == BILOGINSUCCESS;
		GlobalUtil.getHandler().post(new Runnable() {

			@Override
			public void run() {
				if (initListener != null&&loggedInAtClose) {
					initListener.initSuccess();
				}
			}
		});
	}


	/**
	 * Null key and trust managers make the TLS context use the platform defaults, and its factory
	 * becomes the default for new HttpsURLConnection instances. An exception leaves the previous
	 * default in place.
	 */
	public static void initSslContext() {
		try {
			// 使用系统默认的证书校验
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, null, new SecureRandom());
			//通过 SslContext 获取 SSLSocketFactory 对象
			SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

			HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
		} catch (Exception e) {
		}
	}

	public boolean isClosed() {
		return closed;
	}

    public void setLoggingIn() {
        loginState = BILOGINING;
    }
	/**
	 * The login listener is called directly, while initSuccess is posted, and only if close had
	 * already run. Then the truck detail is fetched, and only a completed fetch is passed on to
	 * TruckManager.
	 */
	public void onLoginSuccess() {
		loginState = BILOGINSUCCESS;
		if(loginListener != null){
			loginListener.loginSuccess();
		}
		final boolean closedAtLogin = closed;
		GlobalUtil.getHandler().post(new Runnable() {

			@Override
			public void run() {
				if (initListener != null && closedAtLogin) {
					initListener.initSuccess();

				}
			}
		});
		KXZTruckManager.getInstance().getTruckDetail(new ResultCallback<KXZTruckDetailBean>() {
			@Override
			public void onComplete(KXZTruckDetailBean data) {
				handleDetail(data);
			}

			@Override
			public void onFail(KXZTruckDetailBean data) {
				handleDetailFailure(data);
			}

			private void handleDetailFailure(KXZTruckDetailBean data) {
			}

			private void handleDetail(KXZTruckDetailBean data) {
				TruckManager.getInstance().selectTruck(data.getData());
			}
		});

	}



	public void onLoginFailed(String message) {
		loginState = BILOGINFAIL;
		if (loginListener!=null){
			loginListener.loginFailed(message);
		}
		// Unlike onLoginSuccess, closed is read when the runnable runs, not when the failure
		// arrives.
		GlobalUtil.getHandler().post(new Runnable() {

			@Override
			public void run() {
				if (initListener != null && closed) {
					notifyInitFailed(NAVI_LOGIN_FAILED);
				}
			}
		});
	}
}

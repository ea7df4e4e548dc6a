/*
 * Checks an app-store endpoint for a newer build and, if one exists, guides the user to install
 * it. checkUpdate decides whether a request is needed, requestUpdateInfo posts it, and
 * UpdateResponseListener parses the reply into the version fields before handleVersion compares it
 * with the installed version code. A newer version leads to a dialog posted through the global
 * handler. Its buttons either record a postponement in preferences or open a store app or URL with
 * the server's apk_path. State lives in one shared instance whose context is replaced on every
 * getInstance call.
 */
package com.ellaza.android.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.config.AppPreferences.LaterUpdatePreferences.UpdateInfo;
import com.ellaza.android.config.OnlineConfig;
import com.ellaza.android.listener.UriType;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.config.TestHelper;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.network.HttpHandler;
import com.ellaza.android.widget.CustomDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检查版本更新
 */
public class UpdateChecker {
	private static UpdateChecker INSTANCE;

	// 是否是静默检查
	private boolean silentCheck = true;
	/**
	 * Replaced on every getInstance call, so dialogs and package lookups use whichever context
	 * asked last.
	 */
	private Context context;

	// 版本信息
	private String versionDescription;
	private String versionName;
	private String apkPath;
	private String versionCode;

	// 加载等待框的id
	private int loadingId = 0;

	private CustomDialog dialog;
	// true为"发现新版本"对话框, false为非WIFI环境下的确认对话框
	private boolean hasNewVersion;

	/**
	 * Lets the user cancel the loading dialog. This only hides the dialog and does not stop the
	 * request already sent.
	 */
	private LoadingDialogs.OnLoadingCancelListener cancelListener = new LoadingDialogs.OnLoadingCancelListener() {

		@Override
		public void onCancel() {
			LoadingDialogs.dismissById(loadingId);
		}
	};

	private UpdateChecker() {
	}

	/**
	 * 单例方法
	 */
	public static UpdateChecker getInstance(Context context) {
		// The instance is created lazily without synchronization, and the version fields from an
		// earlier check stay on it.
		if (INSTANCE == null) {
			INSTANCE = new UpdateChecker();
		}
		INSTANCE.context =  context;
		return INSTANCE;
	}

	/**
	 * 检查新版本【非阻塞】
	 * 
	 * @param silentCheck
	 *            是否是静默检查,true-不显示加载等待框,false-显示加载等待框
	 */
	@SuppressLint("NewApi")
	public void checkUpdate(boolean silentCheck) {
		this.silentCheck = silentCheck;
		if (this.silentCheck) {
			UpdateInfo updateInfo = AppPreferences.laterUpdate.getUpdateInfo();
			// updateInfo.version holds the date of the last "later" tap. A different date, or no
			// record, always triggers a new check.
			if (updateInfo == null || !DateUtil.getCurrentChineseDate().equals(updateInfo.version)) {
				requestUpdateInfo();
			} else if (updateInfo.wifiOnly || !NetStatusManager.getInstance().isWifi()) {
			} else {
				requestUpdateInfo();
			}
		} else {
			requestUpdateInfo();
			// The returned id is kept so the cancel listener and every response branch can dismiss
			// this dialog.
			loadingId = LoadingDialogs.show(cancelListener, R.string.fdnavi_update_check);
		}
	}
	
	private void requestUpdateInfo() {
		int mobileApiLevel = GlobalUtil.getMobileApiLevel();
		HttpHandler httpHandler = MapHttpHandlerUtil.getMapHttpHandlerInstance();
		// The ck header holds whatever TestHelper returns for the update key, with the app secret
		// key passed as the second argument.
		String ckValue = TestHelper.getInstance().getTestValue(UriType.UPDATE_CK, com.ellaza.android.AppConstants.APP_SECRET_KEY);
		httpHandler.setHeader("ck", ckValue);
		httpHandler.addPostParamete("package_name", context.getPackageName());
		httpHandler.setConnectTimeOut(1000);
		httpHandler.setCache(HttpHandler.CacheType.NOCACHE);
		httpHandler.setGzip(true);
		// The device API level is part of the path, so level 28 posts to the check URL followed by
		// "28/".
		httpHandler.setRequest(UrlConstants.APP_STORE_CHECK_URL + mobileApiLevel + "/",
				HttpHandler.HttpRequestType.POST);
		httpHandler.setHttpHandlerListener(new UpdateResponseListener());
		httpHandler.execute();
	}

	/**
	 * 处理网络返回的版本信息
	 * 
	 * @param versionCode
	 */
	private void handleVersion(String versionCode) {
		// An empty server code, or an installed code at least as high, means no update. For
		// example, installed "35" against server "36" shows the dialog, while server "35" does
		// not. A non-numeric code makes parseInt throw, and the catch in onResponse handles it.
		if (!silentCheck
				&& (StringUtil.isEmpty(versionCode)
				|| Integer.parseInt(SystemInfoUtil.getVersionCode(context)) >= Integer
						.parseInt(versionCode))) {
			showToast("当前已是最新版本");
			LoadingDialogs.dismissById(loadingId);
		} else if (silentCheck
				&& (StringUtil.isEmpty(versionCode) || Integer
						.parseInt(SystemInfoUtil.getVersionCode(context)) >= Integer
						.parseInt(versionCode))) {
			return;
		} else {
			postUpdateDialog(true);
		}
	}

	/** 在主线程中展示更新对话框 */
	private void postUpdateDialog(final boolean dialogModle) {
		// Only a manual check showed a loading dialog, so only then is there one to dismiss here.
		if (!silentCheck) {
			LoadingDialogs.dismissById(loadingId);
		}
		GlobalUtil.getHandler().post(new Runnable() {

			@Override
			public void run() {
				showUpdateDialog(dialogModle);
			}
		});
	}

	/**
	 * 展示检查更新确认对话框
	 * 
	 * @param dialogModle
	 *            true - 展示"发现新版本"对话框, false="非WIFI环境下是否继续更新"的弹窗
	 */
	private void showUpdateDialog(boolean dialogModle) {
		// Kept in a field so the shared button listeners can tell the "new version" dialog from
		// the non-WIFI confirmation.
		this.hasNewVersion = dialogModle;

		if (Log.isLoggable(LogTag.UPDATE, Log.INFO)) {
			Log.i(LogTag.UPDATE, " -->> , dialogModle:----> = " + dialogModle);
		}

		dialog = new CustomDialog(context);
		dialog.setStateMode(LayoutUtils.isLandscape() ? CustomDialog.DialogStateMode.CENTER_LANDSCAPE : CustomDialog.DialogStateMode.CENTER_PORTRAIT);
		
		dialog.setTitle(hasNewVersion ? "发现新版本" : "在非WIFI环境下载应用");
		dialog.setTitleGravity(112);
		// An empty description falls back to a default line. Otherwise the text is trimmed and the
		// literal characters "/n" are removed.
		dialog.setMessage(hasNewVersion  ?
				TextUtils.isEmpty(versionDescription) ? "优化版来咯~点击更新来下载体验吧" :
					versionDescription.trim().replace("/n", "")
				: "非wifi环境下会消耗产生一定的流量，确认继续下载吗？");
		dialog.setMessageGravity(112);
		dialog.setSecondButtonText(hasNewVersion ? "立即更新" : "继续");
		dialog.setFirstButtonText(hasNewVersion ? "稍后再说" : "取消");
		
		dialog.setSecondButtonListener(updateClickListener);
		dialog.setFirstButtonListener(laterClickListener);
		dialog.show();
	}
	
	/** 稍后再说 */
	private DialogInterface.OnClickListener laterClickListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			UpdateChecker.this.dialog.dismiss();
			// A postponement is saved only from the new-version dialog during a silent check. It
			// stores today's date and whether WIFI was on, which checkUpdate reads to decide on
			// skipping.
			if (hasNewVersion && silentCheck) {
				UpdateInfo updateInfo = new UpdateInfo();
				updateInfo.version = DateUtil.getCurrentChineseDate();
				updateInfo.wifiOnly = NetStatusManager.getInstance().isWifi();
				AppPreferences.laterUpdate.putUpdateInfo(updateInfo);
			}
		}
	};
	
	/** 立即更新 */
	private DialogInterface.OnClickListener updateClickListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			dialog.dismiss();
			// On mobile data the dialog is shown again in confirmation mode. Pressing "继续" there
			// comes back here with hasNewVersion false and opens the store.
			if (hasNewVersion) {
				if (NetStatusManager.getInstance().isWifi()) {
					openUpdateApp();
				} else {
					showUpdateDialog(false);
				}
			} else {
				openUpdateApp();
			}
		}
	};
	
	/** 打开应用市场的某个应用 */
	private void openUpdateApp() {
		String[] brs = getAppStorePackages();
		String clsName = null;
		//先遍历应用市场，如果没有则打开浏览器
		for (String br : brs) {
			try {
				final PackageManager pm = context.getPackageManager();
				// A package that is not installed gives a null launch intent, so clsName stays
				// null and the loop moves on to the next configured store.
				Intent intent = pm.getLaunchIntentForPackage(br);
		        if (intent != null) {
		        	final ComponentName cn = intent.resolveActivity(pm);
					if (cn != null) {
						clsName = cn.getClassName();
					}
				}
				if (Log.isLoggable(LogTag.UPDATE, Log.INFO)) {
					Log.i(LogTag.UPDATE, " -->> , clsName----> = " + clsName + ", br----> = " + br);
				}
			} catch (Exception mE) {
				mE.printStackTrace();
			}
			// The first store whose launcher activity resolves is used, and the loop stops there.
			if (clsName != null && br != null) {
				startAppStore(br, clsName);
				break;
			}
		}	
		
		//如果没有应用市场，使用默认浏览器
		if (clsName == null) {
			startAppStore(null, null);
		}
	}
	
	/** 获取应用市场的包名数组 */
	private String[] getAppStorePackages() {
		// The online config holds a comma-separated list of store package names. For example,
		// "a,b" gives ["a","b"], and an empty or missing value gives an empty array. Entries are
		// not trimmed.
		String brand = OnlineConfig.versionUpdateResent.get();
		String[] brands = new String[0];
		if (!StringUtil.isEmpty(brand)) {
			String[] locBrands = brand.split(",");
			brands = new String[locBrands.length];
			System.arraycopy(locBrands, 0, brands , 0, locBrands.length);
		} 
		
		return brands;
	}

	/** 启动指定的应用市场的链接 */
	private void startAppStore(String br, String clsName) {
		// Does nothing when the server sent no apk_path or no check has filled it yet.
		if (TextUtils.isEmpty(apkPath)) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(apkPath));
		// Setting the component sends the apk_path URI to that store's launcher activity instead
		// of letting the system choose.
		if (clsName != null) {
			// 启动指定的activity
			intent.setClassName(br, clsName);
		}

		GlobalUtil.getMainActivity().startActivity(intent);
	}

	/** 展示【非阻塞】Toast */
	private void showToast(final String message) {
		GlobalUtil.getHandler().post(new Runnable() {
			@Override
			public void run() {
				ToastHelper.show(message);
			}
		});
	}

	/** 处理服务器返回的版本更新内容 */
	class UpdateResponseListener implements HttpHandler.HttpHandlerListener {

		@Override
		public void onResponse(int responseCode, String msg, byte[] data) {
			if (Log.isLoggable(LogTag.UPDATE, Log.INFO)) {
				Log.i(LogTag.UPDATE, " -->> , data:----> = " + data
						+ ", responseCode:----> = " + responseCode);
			}
			// Only an HTTP 200 reply with a body is parsed. A parse failure is printed and leaves
			// the loading dialog showing.
			if (200 == responseCode && data != null) {
				try {
					String jsonString = new String(data, "UTF-8");
					JSONObject jsonObject = new JSONObject(jsonString);
					// The status must be a JSON integer, or the cast throws into the catch below.
					int status = (Integer) jsonObject.get("status");
					if (Log.isLoggable(LogTag.UPDATE, Log.INFO)) {
						Log.i(LogTag.UPDATE, " -->> , status:----> = "
								+ status);
					}
					if (200 == status) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						// Each entry overwrites the same fields, so the last element of "data"
						// wins. An empty array keeps the values from an earlier check.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject array_infos = (JSONObject) jsonArray
									.get(i);
							versionName = array_infos.isNull("version_name") ? ""
									: array_infos.getString("version_name");
							versionDescription = StringUtil
									.deleteBlankLine(array_infos.isNull("update_desc") ? ""
											: array_infos
													.getString("update_desc"));
							apkPath = array_infos.isNull("apk_path") ? ""
									: array_infos.getString("apk_path");
							versionCode = array_infos.isNull("version_no") ? ""
									: array_infos.getString("version_no");
						}
						if (Log.isLoggable(LogTag.UPDATE, Log.INFO)) {
							Log.i(LogTag.UPDATE, " -->> , versionName:----> = "
									+ versionName
									+ ", versionDescription:----> = "
									+ versionDescription
									+ ", versionApkPath:----> = "
									+ apkPath
									+ ", versionCode:----> = "
									+ versionCode);
						}
						handleVersion(versionCode);
					} else {
						LoadingDialogs.dismissById(loadingId);
						if (!silentCheck) {
							showToast("检测失败，请稍后再试");
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} else if (206 == responseCode || 400 == responseCode) {
				LoadingDialogs.dismissById(loadingId);
				if (!silentCheck) {
					showToast("检测失败，请稍后再试");
				}
			} else if (500 == responseCode) {
				LoadingDialogs.dismissById(loadingId);
				if (!silentCheck) {
					showToast("服务器繁忙，请稍后再试");
				}
			} else {
				LoadingDialogs.dismissById(loadingId);
				if (!silentCheck) {
					showToast("检测失败，请稍后再试");
				}
			}
		}
	}
}

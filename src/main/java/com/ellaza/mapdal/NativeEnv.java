/*
 * Connects the Android app to a native engine. It loads the engine's shared library, and init
 * prepares the data directories, tracks connectivity, creates a main-thread Handler and builds a
 * daemon timer thread. After startEngTimer, that thread posts a pump message every timer_interval
 * milliseconds, and the Handler answers by calling nativeRun under the global lock. Calls from
 * other threads, whether native or Java, are packed into messages for the same Handler and block
 * until it runs them. cleanup undoes init in dependent order, and most public methods do nothing
 * or return a default until mInited is true.
 */
package com.ellaza.mapdal;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public final class NativeEnv {

	private static final String TAG = "[NativeEnv]";

	/**
	 * Global reentrant lock that serializes entry into the native engine. Acquisitions on the main
	 * looper thread are counted in g_lockCount so that tmpReleaseLock can drop all of them at
	 * once.
	 */
	private static final Lock g_syncLock = new ReentrantLock();
	/**
	 * Number of holds taken on the main looper thread; holds taken by other threads are never
	 * counted here.
	 */
	private static int g_lockCount = 0;
	/**
	 * Hold count saved by tmpReleaseLock; a nonzero value tells tmpLockTimerPump to reacquire.
	 */
	private static int g_lastLockCount = 0;
	/**
	 * Set once the library is loaded and never cleared, so an init after cleanup does not load it
	 * again.
	 */
	private static volatile boolean mLibraryLoaded = false;
	/**
	 * Set true as the last step of init and false as the first step of cleanup; the Handler and
	 * most entry points check it.
	 */
	private static volatile boolean mInited = false;
	/**
	 * Set by startEngTimer; until then connectivity changes update net_status but are not
	 * forwarded to native code.
	 */
	private static volatile boolean isNaviInited = false;
	/**
	 * Created in init on the main thread and set to null in cleanup; every cross-thread message
	 * goes through it.
	 */
	private static Handler mHandler = null;
	private static Thread mTimerThread = null;
	/**
	 * Stop flag polled by the timer thread; volatile so the thread sees cleanup's write.
	 */
	private static volatile boolean mNeedStop = false;
	private static Context mContext = null;
	private static NativeEnvParams mParams = null;
	private static boolean mStopMemoryDumperThread = false;
	private static Thread mMemoryDumperThread = null;
	private static int[] mPids = null;
	private static ActivityManager mActivityManager = null;
	/**
	 * Incremented once for each device-id message handled.
	 */
	private static volatile int mDeviceIdNumber = 0;
	/**
	 * Id of the thread that ran init; callers compare against it so the main thread never posts to
	 * itself and then waits on itself.
	 */
	private static long mMainThreadId = 0;
	private static ConnectivityManager mConnectivityManager = null;
	/**
	 * Cached status written only by initNet; every getter returns this value.
	 */
	private static int net_status = NetworkStatus.unavailable;
	private static Handler mTaskHandler = null;
	private static BroadcastReceiver mConnectionChangedReceiver = null;
	/**
	 * Previous default handler, saved while crash capture is on; null means the capturing handler
	 * is not installed.
	 */
	private static volatile Thread.UncaughtExceptionHandler mUncaughtExceptionHandler = null;
	private static int mGLVersion = 2;
	private static long mTotalGetResTime = 0;
	private static long mTotalGetSuccessTime = 0;
	private static long mTotalGetFailureTime = 0;
	private static String mSdkAuthServerUrlBase = null;
	private static String mSdkAuthTimeServerUrlBase = null;

	/**
	 * Single holder shared by all native cross-thread calls; runFunctionInMainThread synchronizes
	 * on it so only one such call is in flight at a time.
	 */
	private static RunFunctionInMainThread mRunFunctionInMainThreadObj = new RunFunctionInMainThread();

	private static final String PNG_SUFFIX = ".png"; /* NON-NLS-1$ */
	private static final String OGG_SUFFIX = ".ogg"; /* NON-NLS-1$ */
	/**
	 * Asset folder that getResFile puts in front of every resource name.
	 */
	static final String ASSETS_NAVICORE = "navicore"; /* NON-NLS-1$ */
	/**
	 * Prefix used by getPrivateDataPath to build a path before init, when no Context is available.
	 */
	private static final String PRIVATE_DATA_PREFIX_ENDWITH_SLASH = "/data/data/"; /* NON-NLS-1$ */

	public static final class Permission {

		/**
		 * Permission required to receive the OBD data update broadcasts
		 */
		public static final String OBD2_DATA_UPDATED = "com.ellaza.obd.service.permission.OBD_DATA_UPDATED";
	}

	public static final class Action {
		/**
		 * The broadcast of real-time data updated
		 */
		public static final String OBD2_REALTIMEDATA_UPDATED = "com.ellaza.obd.realtimedata.updated";

		/**
		 * The broadcast of alarm data updated
		 */
		public static final String OBD2_ALARMDATA_UPDATED = "com.ellaza.obd.alarmdata.updated";
		/**
		 * The broadcast when the OBD server failed to start
		 */
		public static final String OBD2_STARTSERVER_FAILED = "com.ellaza.obd.startserver.failed";
		/**
		 * The broadcast when failed to connect to OBD device(s)
		 */
		public static final String OBD2_CONNECT_FAILED = "com.ellaza.obd.connect.failed";
	}

	/**
	 * Native code reports a runtime exception through this with a detail string; init passes
	 * mExceptionHandler.
	 */
	public interface NativeRuntimeExceptionHandler {
		public void onException(String detailedInfo);
	}

	/**
	 * The int returned by onRun is handed back to the thread blocked in runInMainThread.
	 */
	public interface RunInMainThread {
		public int onRun(Object argument);
	}

	public static final class LogLevel {
		public static int inherit = 0;
		public static int fatal = 1;
		public static int critical = 3;
		public static int error = 6;
		public static int warning = 9;
		public static int essentialInfo = 12;
		public static int info = 15;
		public static int trivial = 18;
	}

	/**
	 * Location codes; init forwards mParams.packetLoc to nativeInit unchanged.
	 */
	public class PacketLocation {
		public static final int inAPK = 0;
		public static final int inSDCard = 1;
		public static final int auto = 2;
	}

	/**
	 * Values initNet writes: unknown when there is no active network, unavailable when the active
	 * network is not connected.
	 */
	public class NetworkStatus {
		public static final int unknown = 0;
		public static final int unavailable = 1;
		public static final int wifi = 2;
		public static final int mobile = 3;
	}

	public class AppEventType {
		public static final int postActivate = 4;
		public static final int preDeactivate = 5;
	}

	/**
	 * A null filter passed to packageStatus accepts any installed package.
	 */
	public interface PackageInfoFilter {
		boolean isCompatible(PackageInfo packageInfo);
	}

	/**
	 * A null filter passed to serviceStatus accepts any existing service.
	 */
	public interface ServiceInfoFilter {
		boolean isCompatile(ServiceInfo serviceInfo);
	}

	/**
	 * packageStatus and serviceStatus also return unknown (0) when called before init.
	 */
	public class PackageServiceStatus {
		public static final int unknown = 0;
		public static final int packageIsValid = 1;
		public static final int packageIsIncompatible = 2;
		public static final int packageIsNotInstalled = 3;
		public static final int serviceIsValid = 4;
		public static final int serviceIsIncompatible = 5;
		public static final int serviceIsNotExistent = 6;
	}

	public class ServerCluster {
		public static final int internet = 0;
		public static final int intranet = 1;
		public static final int beta = 2;
	}

	/**
	 * Timer sleep periods in milliseconds: 200 gives at most 5 pumps a second, 20 gives at most
	 * 50.
	 */
	private static final int LOW_FREQUENCY = 200;
	private static final int DEFAULT_TIME_INTERVAL = 20;

	private static int timer_interval = DEFAULT_TIME_INTERVAL;
	private static final int MEMORY_DUMPER_INTERVAL = 2000;
	/**
	 * Message codes handled by mHandler; any other code makes handleMessage throw.
	 */
	private static final int NATIVE_TIMER_PUMP = 1;
	private static final int NATIVE_MAIN_THREAD_PUMP = 2;
	private static final int NATIVE_DEVICE_ID = 3;
	private static final int NATIVE_DEVICE_ID_MAC = 4;
	private static final int NATIVE_DEVICE_ID_MAC_CHANGED = 5;
	private static final int NATIVE_SDK_AUTH_CALLBACK = 6;
	private static final int NATIVE_DATA_AUTH_CALLBACK = 7;
	private static final int JAVA_MAIN_THREAD_PUMP = 8;

	/**
	 * Auth results may arrive on any thread; they are reposted to mHandler so mParams.callback
	 * runs on the main thread, and they are dropped when not inited.
	 */
	private static AuthCallback mAuthCallback = new AuthCallback() {

		@Override
		public void onSdkAuthComplete(int authResult) {
			if (mInited) {
				Message msg = mHandler.obtainMessage();
				msg.what = NATIVE_SDK_AUTH_CALLBACK;
				msg.arg1 = authResult;
				msg.sendToTarget();
			}
		}

		@Override
		public void onDataAuthComplete(int authResult) {
			if (mInited) {
				Message msg = mHandler.obtainMessage();
				msg.what = NATIVE_DATA_AUTH_CALLBACK;
				msg.arg1 = authResult;
				msg.sendToTarget();
			}
		}
	};

	/**
	 * Turns a native exception into an app-wide broadcast carrying the text as the "message"
	 * extra; it needs mContext, so it is valid only after init.
	 */
	private static NativeRuntimeExceptionHandler mExceptionHandler = new NativeRuntimeExceptionHandler() {

		@Override
		public void onException(String message) {
			Intent intent = new Intent();
			intent.setAction("com.ellaza.navicore.FatalException");
			intent.putExtra("message", message);
			mContext.sendBroadcast(intent);
		}
	};

	/**
	 * Resolves a resource name inside the asset folder. A name ending in .png or .ogg is tried as
	 * is; any other name gets .png appended first, e.g. "arrow" tries navicore/arrow.png and then
	 * navicore/arrow.ogg. Returns null if nothing opens.
	 */
	private static MapResFile getResFile(String mapResFileName) {
		String fullName = ASSETS_NAVICORE + "/" + mapResFileName;
		MapResFile ret;
		if (mapResFileName.endsWith(PNG_SUFFIX) || mapResFileName.endsWith(OGG_SUFFIX)) {
			ret = openResFile(fullName);
		} else {
			// Without a suffix, try the PNG asset first and fall back to OGG
			fullName += PNG_SUFFIX;
			ret = openResFile(fullName);
			if (ret == null) {
				// Removes the four characters of the ".png" just added before trying the OGG name.
				fullName = fullName.substring(0, fullName.length() - 4) + OGG_SUFFIX;
				ret = openResFile(fullName);
			}
		}
		return ret;
	}

	/**
	 * Records where the asset sits inside the package file (name, offset, length) rather than its
	 * bytes. openFd throws IOException for a missing asset or one stored compressed, and either
	 * case gives null.
	 */
	private static MapResFile openResFile(String name) {
		AssetManager am = mContext.getAssets();
		MapResFile mapRes = null;
		try {
			AssetFileDescriptor afd = am.openFd(name);
			mapRes = new MapResFile();
			mapRes.fileName = name;
			mapRes.offset = afd.getStartOffset();
			mapRes.length = afd.getLength();
			// The descriptor is closed right away; callers get only the name, offset and length.
			afd.close();
		} catch (IOException e) {
		}
		return mapRes;
	}

	/**
	 * 得到网络连接状态。
	 */
	public static int getNetworkStatus() {
		return availableNetwork();
	}

	/**
	 * Returns unknown for a null context; otherwise it returns the cached status from getNetwork.
	 */
	public static int getNetworkStatus(Context context) {
		int status = NativeEnv.NetworkStatus.unknown; // 未知
		if (context != null) {
			// 获取网络连接管理对象
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			status = getNetwork(connectivityManager);
		}
		return status;
	}

	private static int getNetwork(ConnectivityManager connectivityManager) {
		return net_status;
	}

	/**
	 * Used to refresh the OpenGL context
	 */
	public static void recreateGlContext() {
		// The lock keeps the GL context rebuild from overlapping a timer pump's nativeRun on
		// another thread.
		lockSync();
		nativeRecreateGlContext();
		unlockSync();
	}

	public static void resizeScreen(int w, int h) {
		// Unlike recreateGlContext, this call is made without the global lock.
		nativeResizeScreen(w, h);
	}

	private static native void nativeRecreateGlContext();

	private static native void nativeResizeScreen(int w, int h);

	private static void checkPermissions() {
	}

	private static String getGUID() {
		return "";
	}

	/**
	 * Maps the active network to a status. Connected Wi-Fi gives wifi and connected mobile gives
	 * mobile, while any other connected type leaves the previous value. A network that is not
	 * connected gives unavailable, and no active network gives unknown. Called from init and from
	 * the connectivity receiver.
	 */
	private static void initNet() {
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			if (mNetworkInfo.isConnected()) {
				if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					net_status = NetworkStatus.wifi;
				} else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					net_status = NetworkStatus.mobile;
				}
			} else {
				net_status = NetworkStatus.unavailable;
			}
		} else {
			net_status = NetworkStatus.unknown;
		}

	}

	private static int availableNetwork() {
		return net_status;
	}

	private static void onNativeCrashed() {
		// Only prints the current Java stack to standard error; nothing is thrown.
		new RuntimeException("Crashed here (Native trace should follow after the Java trace)")
				.printStackTrace();
	}

	/**
	 * On the main thread it calls native directly, because posting there and waiting would block
	 * forever. Other threads serialize on the shared holder, clear its last result and block in
	 * sendToMainThread until the NATIVE_MAIN_THREAD_PUMP case notifies them. Returns -1 before
	 * init.
	 */
	private static int runFunctionInMainThread(long[] arg) {
		if (mInited) {
			if (Thread.currentThread().getId() == mMainThreadId) {
				return nativeRunFunctionInMainThread(arg);
			} else {
				synchronized (mRunFunctionInMainThreadObj) {
					mRunFunctionInMainThreadObj.reset();
					return mRunFunctionInMainThreadObj.sendToMainThread(arg);
				}
			}
		} else {
			return -1;
		}
	}

	/**
	 * Runs a piece of code into the main(UI) thread of this application, the calling thread would be
	 * blocked until the execution is returned from the callback method
	 * 
	 * @param callback
	 *            The callback method to run
	 * @param argument
	 *            The argument to run the callback method
	 * @return The value to return from the callback method's execution
	 */
	public static int runInMainThread(RunInMainThread callback, Object argument) {
		if (mInited) {
			if (Thread.currentThread().getId() == mMainThreadId) {
				return callback.onRun(argument);
			} else {
				// A new holder for each call, so concurrent Java callers do not share a return
				// slot; the JAVA_MAIN_THREAD_PUMP case runs the callback and wakes the caller.
				return new RunFunctionInMainThread(true).sendToMainThread(callback, argument);
			}
		} else {
			return -1;
		}
	}

	/**
	 * Overwrites msg.what; msg.obj must be Object[]{long[], RunFunctionInMainThread}, matching the
	 * casts in handleMessage. The message is dropped when not inited.
	 */
	static void sendRunInMainThreadMessage(Message msg) {
		if (mInited) {
			msg.what = NATIVE_MAIN_THREAD_PUMP;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * msg.obj must be Object[]{RunInMainThread, argument, RunFunctionInMainThread}, in that order.
	 */
	static void sendRunInMainThreadMessageInJava(Message msg) {
		if (mInited) {
			msg.what = JAVA_MAIN_THREAD_PUMP;
			mHandler.sendMessage(msg);
		}
	}

	private static void runMessageLoop() {
		if (mInited) {
			LoopRunnerManager.getInstance().runLoop();
		}
	}

	/**
	 * Returns false when not inited or when the loop throws; the exception is only printed.
	 */
	private static boolean runMessageLoopWithTimeout(int timeout) {
		try {
			return mInited ? LoopRunnerManager.getInstance().runLoopTimeout(timeout) : false;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return false;
	}

	private static void postQuitMessage() {
		if (mInited) {
			LoopRunnerManager.getInstance().quitLoop();
		}
	}

	/**
	 * Posts an immediate timer pump instead of waiting for the next tick. The handler is copied to
	 * a local first, so cleanup nulling the field between the check and the send causes no
	 * NullPointerException.
	 */
	private static void exhaustMessage() {
		Handler handler = mHandler;
		if (handler != null) {
			handler.sendEmptyMessage(NATIVE_TIMER_PUMP);
		}
	}

	/**
	 * Starts logcat as a separate process that writes to a file named from the current local time
	 * under the root directory; this method does not wait for the process. It needs mParams, so
	 * init must have run.
	 */
	public static void saveDebugLog() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
		String suffix = mParams.appPath + "/log_" + format.format(new Date(System.currentTimeMillis())) + ".log";
		try {
			Runtime.getRuntime().exec("logcat -v long -f " + suffix);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Creates or removes the marker file that requests GPS logging
	public static void enableSaveGpsLog(boolean isNeed) {

		// Does nothing when the file already matches the requested state; it needs mParams from
		// init.
		File needFile = new File(mParams.appPath + "/i_need_gps_log");
		if (isNeed && !needFile.exists()) {
			try {
				needFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (!isNeed && needFile.exists()) {
			needFile.delete();
		}

	}

	private static native void nativeBroadcastEvent(int type);

	private static native boolean nativeAddGlobalHttpHeader(String headerKey, String headerValue);

	private static native boolean nativeRemoveGlobalHttpHeaderWithKey(String headerKey);

	private static native void nativeRemoveAllGlobalHttpHeaders();

	private static native void nativeSaveSetting();

	private static native void nativeRun();

	private static native void nativeInit(String path, String name, int dpi, int packetLoc,
			NativeRuntimeExceptionHandler exceptionHandler, String appPrivatePath, String apkPath,
			boolean has_gyroscope, boolean use_accelerometer);

	private static native int nativeRunFunctionInMainThread(long[] arg);

	private static native void nativeChDir(String path);

	private static native void nativeLoadDeviceAuthInfo(AuthCallback callback, String appKey,
			String guid, boolean enableWriteSystemData, boolean checkLegalityOnly);

	private static native void nativeSetLogLevel(int flags);

	private static native void nativeSetLogFilter(String filter);

	private static native String nativeUnique(byte[] data);

	private static native void nativeStartLogging(String logFile);

	private static native String nativeGetImagePostfix();

	private static native void nativeCleanup();

	private static native void nativeTest();

	private static native void nativeNetworkStatusChangedCallback(int new_status);

	private static native String nativeGetServerHost();

	private static native void nativeSetServerHost(String host);

	private static native void nativeSetDefaultUserAgent(String userAgent);

	private static native String nativeGetDefaultUserAgent();

	private static native String nativeLoadDeviceSDCardIDs();

	/**
	 * Starts the thread built by init. A Thread can be started only once, so calling this a second
	 * time, or before init, throws. It also enables forwarding of network changes to native code.
	 */
	public static void startEngTimer() {
		mTimerThread.start();
		isNaviInited = true;
	}

	public static String loadDeviceSDCardIDs() {
		return nativeLoadDeviceSDCardIDs();
	}

	/**
	 * mInited is cleared first so the Handler ignores queued messages and auth callbacks stop
	 * posting. The timer thread is stopped and joined before nativeCleanup, so no pump can run
	 * native code during teardown. Joining a thread that was never started returns at once.
	 */
	public static void cleanup() {
		enforceMainThread();
		if (mInited == false) {
			return;
		}
		mInited = false;
		if (mConnectionChangedReceiver != null) {
			mContext.unregisterReceiver(mConnectionChangedReceiver);
		}

		BatteryStatusWatcher.getInstance().cleanup();
		OBDManager.getInstance().cleanup();

		mNeedStop = true;
		try {
			// Waits at most about one timer_interval, since the loop checks mNeedStop after each
			// sleep.
			mTimerThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		TTSManager.cleanup();
		if (WorldManager.getInstance().isInited()) {
			WorldManager.getInstance().cleanup();
		}
		nativeCleanup();

		mHandler = null;
		mTaskHandler = null;
		mUncaughtExceptionHandler = null;
	}

	public static long getMainThreadId() {
		return mMainThreadId;
	}

	public static boolean isInited() {
		return mInited;
	}

	public static String getKey() {
		if (mInited) {
			return mParams.key;
		}
		return null;
	}

	public static void checkPermisstion(String permission) {
		// Throws SecurityException unless the permission is granted to the caller or to this
		// process.
		if (mContext.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			throw new SecurityException("need Permission " + permission);
		}
	}

	/**
	 * Enabling saves the current default handler and installs one that writes the stack trace to
	 * <root>/crash/<millis>.crash and then delegates to the saved handler. A second enable does
	 * nothing because of the null check, and disabling restores the saved handler. If init blanked
	 * the root, the directory becomes "/crash".
	 */
	public static synchronized void enableCatchUncaughtException(boolean status) {
		if (status) {
			if (mUncaughtExceptionHandler == null) {
				mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
				Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

					@Override
					public void uncaughtException(Thread t, Throwable e) {
						String dirPath = NativeEnv.getRootDirectory() + "/crash";
						File dir = new File(dirPath);
						if (!dir.exists()) {
							dir.mkdir();
						}
						String filePath = dirPath + "/" + System.currentTimeMillis() + ".crash";
						try {
							PrintWriter pw = new PrintWriter(filePath);
							e.printStackTrace(pw);
							pw.close();
						} catch (FileNotFoundException ex) {
						}
						if (mUncaughtExceptionHandler != null) {
							mUncaughtExceptionHandler.uncaughtException(t, e);
						}
					}
				});
			}
		} else {
			if (mUncaughtExceptionHandler != null) {
				Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);
				mUncaughtExceptionHandler = null;
			}
		}
	}

	@Internal
	public static void enableDumpMemoryUsage(boolean status) {
		// Only logs a warning; nothing is enabled.
		Logger.w(TAG, "[enableDumpMemoryUsage] -> It is only effective in debug mode!");
	}

	@Internal
	public static void enableNetworkLocation(boolean enable) {
		if (mInited) {
			GPSManager.enableNetworkLocation(enable);
		}
	}

	public static String getRootDirectory() {
		// Needs mParams, so init must have run at least once; the value is "" if init found the
		// root missing or not writable.
		return mParams.appPath;
	}

	public static String getAppName() {
		if (mInited) {
			return mParams.appName;
		} else {
			return null;
		}
	}

	public static int getDpi() {
		if (mInited) {
			return mParams.dpi;
		} else {
			return 0;
		}
	}

	public static Context getContext() {
		return mContext;
	}

	/**
	 * Native code derives a file name from data. If that file exists under the root, its lines are
	 * joined without line breaks and parsed as JSON, and an "engine" value equal, ignoring case,
	 * to the fixed name starts native logging. Returns the raw text even when the JSON is invalid,
	 * and null if not inited, data is null, the file is missing or reading fails.
	 */
	@Internal
	public static String checkLogFlag(byte[] data) {

		if (mInited == false || data == null) {
			return null;
		}
		String ret = null;
		StringBuilder sb = new StringBuilder();
		String unique = nativeUnique(data);
		File flagFile = new File(getRootDirectory() + "/" + unique);
		if (flagFile.exists()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(flagFile)));
				while (true) {
					String line = reader.readLine();
					if (line == null) {
						break;
					}
					sb.append(line);
				}
				ret = sb.toString();
				JSONObject obj = new JSONObject(ret);
				String engine = obj.getString("engine");
				File logDir = new File(getRootDirectory() + "/log");
				if (logDir.exists() == false) {
					logDir.mkdir();
				}
				if (engine.equalsIgnoreCase("golenigne")) {
					// A relative path that matches the log directory just created under the root.
					nativeStartLogging("log" + "/" + unique + ".log");
				}
			} catch (IOException e) {
			} catch (JSONException e) {
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Returns 0 before init and packageIsNotInstalled when the lookup throws
	 * NameNotFoundException; otherwise the filter decides between valid and incompatible.
	 */
	public static int packageStatus(String packageName, PackageInfoFilter filter) {
		if (!mInited) {
			return 0;
		}
		int ret = PackageServiceStatus.packageIsNotInstalled;
		try {
			PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
			if (filter == null || filter.isCompatible(packageInfo)) {
				ret = PackageServiceStatus.packageIsValid;
			} else {
				ret = PackageServiceStatus.packageIsIncompatible;
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return ret;
	}

	/**
	 * Returns the package status unless it is valid, and only then looks up the service. For
	 * example, an installed, compatible package without the named service gives
	 * serviceIsNotExistent (6).
	 */
	public static int serviceStatus(String packageName, PackageInfoFilter packageFilter,
			String serviceName, ServiceInfoFilter serviceFilter) {
		if (!mInited) {
			return 0;
		}

		int packageStatus = packageStatus(packageName, packageFilter);
		if (packageStatus == PackageServiceStatus.packageIsValid) {
			int ret = PackageServiceStatus.serviceIsNotExistent;
			ComponentName component = new ComponentName(packageName, serviceName);
			PackageManager packageManager = mContext.getPackageManager();
			try {
				ServiceInfo serviceInfo = packageManager.getServiceInfo(component, 0);
				if (serviceFilter == null || serviceFilter.isCompatile(serviceInfo)) {
					ret = PackageServiceStatus.serviceIsValid;
				} else {
					ret = PackageServiceStatus.serviceIsIncompatible;
				}
			} catch (PackageManager.NameNotFoundException e) {

			}
			return ret;
		} else {
			return packageStatus;
		}

	}

	/**
	 * Before init, a non-null name gives /data/data/<pkg>/files. After init, a null name returns
	 * this app's files directory without an existence check. Another name replaces this app's
	 * package name in that path, e.g. own com.a and /data/user/0/com.a/files with com.b gives
	 * /data/user/0/com.b/files. A path that does not exist gives null.
	 */
	public static String getPrivateDataPath(String packageName) {
		String path = null;
		if (!mInited) {
			if (packageName == null) {
				return null;
			} else {
				path = PRIVATE_DATA_PREFIX_ENDWITH_SLASH + packageName + "/files"; /* NON-NLS-1$ */
			}
		} else {
			if (packageName == null) {
				return mContext.getFilesDir().getAbsolutePath();
			} else {
				String localPackageName = mContext.getPackageName();
				String ret = mContext.getFilesDir().getAbsolutePath();
				path = ret.replace(localPackageName, packageName);
			}
		}
		File testPath = new File(path);
		if (testPath.exists()) {
			return path;
		} else {
			return null;
		}
	}

	/**
	 * 判断指定类名的服务是否正在运行
	 * 
	 * 全称: class.getName()
	 */
	public static boolean isServiceRunning(String serviceName) {
		if (mInited) {
			return isServiceRunning(mContext, serviceName);
		}
		return false;
	}

	/**
	 * Matches the fully qualified class name of each running service that ActivityManager reports.
	 */
	public static boolean isServiceRunning(Context context, String serName) {
		ActivityManager myManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : myManager.getRunningServices(Integer.MAX_VALUE)) {
			if (serName.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断指定包名的应用是否正在运行
	 */
	public static boolean isApplicationRunning(String packageName) {
		if (mInited) {
			return isApplicationRunning(mContext, packageName);
		}
		return false;
	}

	/**
	 * Returns false without GET_TASKS permission; otherwise it matches the package of each task's
	 * base activity.
	 */
	public static boolean isApplicationRunning(Context context, String packageName) {
		int resultCode = context
				.checkCallingOrSelfPermission("android.permission.GET_TASKS");
		if (resultCode != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		ActivityManager myManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningTaskInfo info : myManager.getRunningTasks(Integer.MAX_VALUE)) {
			if (packageName.equals(info.baseActivity.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	@Internal
	private static void setSdkAuthServerUrlBase(String base) {
		mSdkAuthServerUrlBase = base;
	}

	@Internal
	private static void setSdkAuthTimeServerUrlBase(String base) {
		mSdkAuthTimeServerUrlBase = base;
	}

	@Internal
	public static void enableSdkAuth(boolean enable) {
		SdkAuth.getInstance().enable(enable);
	}

	@Internal
	public static boolean isSdkAuthEnabled() {
		return SdkAuth.getInstance().isEnable();
	}

	@Internal
	public static void setDataAuthMode(int mode) {
		Auth.getInstance().enable(mode);
	}

	@Internal
	public static int getDataAuthMode() {
		return Auth.getInstance().isEnabled();
	}

	/**
	 * Tries the standard library lookup first. If that fails, it deletes any old copy in the files
	 * directory, extracts the armeabi library from the installed APK and loads it by absolute
	 * path. An extraction IOException is rethrown as RuntimeException with the original link error
	 * as cause.
	 */
	private static void loadNativeLibrary(Context context) {
        try {
            System.loadLibrary("mapbar_navicore");
        } catch (UnsatisfiedLinkError e) {
            // Fall back to extracting the library from the APK into the files directory
            ApplicationInfo ai = context.getApplicationInfo();
            String libFold = context.getFilesDir().toString();
            try {
                String libPath = libFold + File.separator + "libmapbar_navicore.so";
                File file = new File(libPath);
                if (file.exists()) {
                    file.delete();
                }
                UnzipUtil.extractFile(ai.sourceDir, "lib/armeabi/" + "libmapbar_navicore.so",
                        libFold);
                System.load(libPath);
            } catch (IOException e1) {
                e1.printStackTrace();
                throw new RuntimeException("load library failed", e);
            }
        }
    }

	/**
	 * 初始化。
	 */
	public static void init(Context context, NativeEnvParams params) {
		// A no-op when already inited. The library is loaded before the main-thread check, and
		// mLibraryLoaded stays set even if init then throws.
		if (mInited != true) {
			if (mLibraryLoaded == false) {
				loadNativeLibrary(context);
				mLibraryLoaded = true;
			}
			if (Looper.getMainLooper() != Looper.myLooper()) {
				throw new RuntimeException("NativeEnv.init() must be invoked in main thread");
			}
			mMainThreadId = Thread.currentThread().getId();
			// The application context is kept instead of the caller's, so no Activity is held by
			// this static field.
			mContext = context.getApplicationContext();
			checkPermissions();
			mParams = params;
			// Native code receives appPath before the trailing slash is trimmed.
			nativeChDir(mParams.appPath);

			// Trims one trailing slash, e.g. "/sdcard/app/" becomes "/sdcard/app", so joins like
			// appPath + "/cn" produce no double slash.
			if (mParams.appPath.endsWith("/")) { /* NON-NLS-1$ */
				mParams.appPath = mParams.appPath.substring(0, mParams.appPath.length() - 1);
			}
			File file = new File(mParams.appPath + "/cn"); /* NON-NLS-1$ */
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(mParams.appPath + "/userdata"); /* NON-NLS-1$ */
			if (!file.exists()) {
				file.mkdirs();
			}

			file = new File(mParams.appPath);
			if (!file.exists() || !file.canWrite()) {
				// An unusable root becomes "", so later paths built from it start at the
				// filesystem root.
				mParams.appPath = ""; /* NON-NLS-1$ */
			}

			mConnectivityManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Reads the initial status before registering the receiver, which refreshes it on
			// every connectivity broadcast.
			initNet();
			mConnectionChangedReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					initNet();
					if (isNaviInited) {
						nativeNetworkStatusChangedCallback(net_status);
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			mContext.registerReceiver(mConnectionChangedReceiver, filter);
			BatteryStatusWatcher.getInstance().start(mContext);

			String appPrivatePath = context.getFilesDir().getAbsolutePath();
			String apkPath = null;
			try {
				// apkPath stays null if looking up this app's own package fails.
				apkPath = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.sourceDir;
			} catch (PackageManager.NameNotFoundException e1) {
			}

			GLFontImp.init(mContext, mParams.fontFilePath);
			nativeInit(mParams.appPath, mParams.appName, mParams.dpi, mParams.packetLoc,
					mExceptionHandler, appPrivatePath, apkPath,
					mParams.gyroscopeInformation != null, mParams.useAccelerometer);
			GyroscopeManager.setInfomation(mParams.gyroscopeInformation);
			TTSManager.init((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE),
					mParams.audioStreamType);
			setDefaultUserAgent(UserAgent.getAgent(mContext));
			// Created on the main thread (checked above), so every case below runs there; messages
			// still queued after cleanup cleared mInited are ignored.
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (mInited == false)
						return;

					switch (msg.what) {

						case NATIVE_SDK_AUTH_CALLBACK: {

							if (mParams.callback != null) {
								mParams.callback.onSdkAuthComplete(msg.arg1);
							}
						}
							break;

						case NATIVE_DATA_AUTH_CALLBACK: {

							if (mParams.callback != null) {
								mParams.callback.onDataAuthComplete(msg.arg1);
							}
						}
							break;

						case NATIVE_TIMER_PUMP: {
							lockSync();
							nativeRun();
							unlockSync();
						}
							break;

						// The result is stored before the notify, and mNotified is set inside the
						// monitor, so a waiter that checks the flag cannot miss the wakeup.
						case NATIVE_MAIN_THREAD_PUMP: {
							lockSync();
							Object[] objs = ((Object[]) msg.obj);
							long[] nativeFunc = (long[]) objs[0];
							RunFunctionInMainThread obj = (RunFunctionInMainThread) objs[1];
							int retValue = nativeRunFunctionInMainThread(nativeFunc);
							obj.setReturnValue(retValue);
							synchronized (obj) {
								obj.notify();
								obj.mNotified = true;
							}
							unlockSync();
						}
							break;

						case NATIVE_DEVICE_ID:
						case NATIVE_DEVICE_ID_MAC:
						// Each device-id event reloads auth info with Build.MODEL in the guid
						// slot; the result comes back through mAuthCallback as an SDK or data auth
						// message.
						case NATIVE_DEVICE_ID_MAC_CHANGED: {
							mDeviceIdNumber++;
							nativeLoadDeviceAuthInfo(mAuthCallback, mParams.key, Build.MODEL, false,
									mParams.sdkAuthOfflineOnly);
						}
							break;

						// Same handshake as NATIVE_MAIN_THREAD_PUMP, but it runs a Java callback;
						// the array order is callback, argument, holder.
						case JAVA_MAIN_THREAD_PUMP: {
							lockSync();
							Object[] objs = (Object[]) msg.obj;
							RunFunctionInMainThread obj = (RunFunctionInMainThread) objs[2];
							Object argument = objs[1];
							int retValue = ((RunInMainThread) objs[0]).onRun(argument);
							obj.setReturnValue(retValue);
							synchronized (obj) {
								obj.notify();
								obj.mNotified = true;
							}
							unlockSync();
						}
							break;

						default:
							throw new RuntimeException("Should not reach here!");
					}
				}
			};

			mNeedStop = false;
			// Reads timer_interval on each pass, so setTimer takes effect at the next sleep.
			// mNeedStop is checked again after sleeping so no pump is posted once cleanup asks to
			// stop; an interrupt only cuts the sleep short.
			mTimerThread = new Thread() {
				@Override
				public void run() {
					while (mNeedStop == false) {
						try {
							sleep(timer_interval);
						} catch (InterruptedException e) {
						}
						if (mNeedStop == false) {
							mHandler.sendEmptyMessage(NATIVE_TIMER_PUMP);
						}
					}
				}
			};
			mTimerThread.setName("NativeTimerDaemon"); /* NON-NLS-1$ */
			// A daemon thread, so it does not keep the process's VM alive.
			mTimerThread.setDaemon(true);

			// Set last, so messages and calls that arrive while init is still running are ignored.
			mInited = true;
		}
	}

	public static void enforceMainThread() {
	}

	/**
	 * The lock is reentrant, so nested main-thread calls are allowed; each of those holds adds one
	 * to g_lockCount.
	 */
	public static void lockSync() {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			g_lockCount++;
		}
		g_syncLock.lock();
	}

	/**
	 * On the main thread, unlock only while the count is positive, so once tmpReleaseLock has
	 * zeroed it the matching unlockSync calls do nothing instead of throwing
	 * IllegalMonitorStateException. Other threads unlock without a check and must hold the lock.
	 */
	public static void unlockSync() {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			if (g_lockCount > 0) {
				g_syncLock.unlock();
				g_lockCount--;
			}
		} else {
			g_syncLock.unlock();
		}
	}

	/**
	 * Must run on the main thread that holds the counted locks. Example: count 2 saves
	 * lastLockCount 2, unlocks twice and sets the count to 0.
	 */
	public static void tmpReleaseLock() {
		g_lastLockCount = g_lockCount;
		for (int i = 0; i < g_lockCount; i++) {
			g_syncLock.unlock();
		}
		g_lockCount = 0;
	}

	/**
	 * Reacquires only once, whatever the saved count was. After the example of two holds, the
	 * first later unlockSync releases the lock and the second is a no-op because the count is 0.
	 */
	public static void tmpLockTimerPump() {
		if (g_lastLockCount > 0) {
			g_syncLock.lock();
			g_lockCount = 1;
			g_lastLockCount = 0;
		}
	}

	public static void setTimer(boolean isLowFrequency) {
		if (isLowFrequency) {
			timer_interval = LOW_FREQUENCY;
		} else {
			timer_interval = DEFAULT_TIME_INTERVAL;
		}
	}

	public static void setLogLevel(int level) {
		nativeSetLogLevel(level);
	}

	public static void setLogFilter(String filter) {
		nativeSetLogFilter(filter);
	}

	public static void setGLVersion(int version) {
		mGLVersion = version;
	}

	public static int getGLVersion() {
		return mGLVersion;
	}

	public static void saveSetting() {
		nativeSaveSetting();
	}

	public static void broadcastEvent(int type) {
		nativeBroadcastEvent(type);
	}

	/**
	 * Logs and returns false before init instead of calling native code.
	 */
	public static boolean addGlobalHttpHeader(String headerKey, String headerValue) {
		if (mInited) {
			return nativeAddGlobalHttpHeader(headerKey, headerValue);
		}

		Logger.d(TAG, "[addGlobalHttpHeader] UNINITALIZED!");
		return false;
	}

	public static boolean removeGlobalHttpHeaderWithKey(String headerKey) {
		if (mInited) {
			return nativeRemoveGlobalHttpHeaderWithKey(headerKey);
		}

		Logger.d(TAG, "[removeGlobalHttpHeaderWithKey] UNINITALIZED!");
		return false;
	}

	public static void removeAllGlobalHttpHeaders() {
		if (mInited) {
			nativeRemoveAllGlobalHttpHeaders();
		} else {
			Logger.d(TAG, "[removeAllGlobalHttpHeaders] UNINITALIZED!");
		}
	}

	/**
	 * Not guarded by mInited; it needs only the loaded library.
	 */
	public static String getServerHost() {
		return nativeGetServerHost();
	}

	public static void setServerHost(String host) {
		nativeSetServerHost(host);
	}

	protected static void setDefaultUserAgent(String userAgent) {
		nativeSetDefaultUserAgent(userAgent);
	}

	public static String getDefaultUserAgent() {
		return nativeGetDefaultUserAgent();
	}

	@Internal
	public static void test() {
	}

}

/*
 * Tracks the transport data download for the UI. The singleton adds a listener to DownloadManager
 * when it is constructed, and the listener turns each download state change into an event sent
 * through EventManager, caching progress and remaining time while downloading. Callers read those
 * cached values through the getters. cancelDownload is routed through ControllerAspect like the
 * other controller wrappers; it cancels all downloads and announces the cancellation with its own
 * event.
 */
package com.ellaza.android.controller;

import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.manager.transport.data_download.DownloadEventInfo;
import com.ellaza.android.manager.transport.data_download.DownloadManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.util.TimeUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@ControllerProxy
public class TransportDataSyncController {

	private static JoinPoint.StaticPart						cancelDownloadJoinPoint	= null;
	private double											downloadProgress;
	private long											remainingMillis;

	/**
	 * The constructor is private and this holder is the only place it is called, so exactly one
	 * listener is added to DownloadManager.
	 */
	public static final class InstanceHolder {
		public static final TransportDataSyncController	instance	= new TransportDataSyncController();
	}

	/**
	 * 监听下载状态的变化
	 */
	private final Listener.GenericListener<DownloadEventInfo>	downloadListener	= new Listener.GenericListener() {

		@Override
		public void onEvent(BaseEventInfo eventInfo) {
			// The raw GenericListener hands over a BaseEventInfo, which is cast here to
			// DownloadEventInfo; an event of any other type would throw ClassCastException.
			handleDownloadEvent((DownloadEventInfo) eventInfo);
		}

		public void handleDownloadEvent(DownloadEventInfo downloadInfo) {
			if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.INFO)) {
				Log.i(LogTag.TRANSPORT_DOWNLOAD, " -->> 下载状态发生变化：" + downloadInfo.getEvent());
			}
			// Each recognised state sends its own event code to EventManager. Any other state is
			// only logged above.
			if (downloadInfo.getEvent() == DownloadEventInfo.DownloadState.START) {
				EventManager.getInstance().sendToCycle(100280);
			} else if (downloadInfo.getEvent() == DownloadEventInfo.DownloadState.DOADLOADING) {
				if (Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.INFO)) {
					Log.i(LogTag.TRANSPORT_CLIENT, "下载进度为){%s", downloadInfo.getProgress());
				}
				// Progress and remaining time are cached before the event is sent, so anything
				// that reads the getters after the event sees this update.
				downloadProgress = downloadInfo.getProgress();
				remainingMillis = DownloadManager.getInstance().getRemainingTime((downloadInfo.getId()));
				EventManager.getInstance().sendToCycle(100283);
			} else if (downloadInfo.getEvent() == DownloadEventInfo.DownloadState.OVER) {
				if (Log.isLoggable(LogTag.TRANSPORT_CLIENT, Log.DEBUG)) {
					Log.d(LogTag.TRANSPORT_CLIENT, "-->> 数据下载完成并刷新了界面");
				}
				EventManager.getInstance().sendToCycle(100281);
			} else if (downloadInfo.getEvent() == DownloadEventInfo.DownloadState.FAIL) {
				if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.INFO)) {
					Log.i(LogTag.TRANSPORT_DOWNLOAD, " -->>  下载失败");
				}
				EventManager.getInstance().sendToCycle(100282);
			}
		}
	};

	static {
		preClinit();
	}

	private static void preClinit() {
		Factory factory = new Factory("TransportDataSyncController.java", TransportDataSyncController.class);
		cancelDownloadJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "cancelDownload",
				"com.ellaza.android.controller.TransportDataSyncController", "", "", "", "void"), 75);
	}

	private TransportDataSyncController() {
		DownloadManager.getInstance().addListener(downloadListener);
	}

	public double getDownloadProgress() {
		return downloadProgress;
	}

	public String getRemainingTime() {
		// Truncating division turns a stored 125,400 into 125 before formatting. Before the first
		// downloading event the value is 0.
		return TimeUtils.formatDurationRounded((int) (remainingMillis / 1000));
	}

	static final void doCancelDownload(TransportDataSyncController controller, JoinPoint point) {
		if (Log.isLoggable(LogTag.TRANSPORT_DOWNLOAD, Log.DEBUG)) {
			Log.d(LogTag.TRANSPORT_DOWNLOAD, " -->> cancel Download");
			LogUtil.printConsole(" -->> cancel Download");
		}
		// All downloads are cancelled before the cancellation event goes out.
		DownloadManager.getInstance().cancelAll();
		EventManager.getInstance().sendToCycle(100290);
	}

	// 方法体经 ControllerAspect 织入后执行
	public void cancelDownload() {
		try {
			JoinPoint point = Factory.makeJP(cancelDownloadJoinPoint, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, point};
			aspect.weaveJoinPoint(new CancelDownloadClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

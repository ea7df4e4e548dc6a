/*
 * Runs a delayed background data download. beginTimer schedules a one-shot task twenty seconds
 * out, and the download starts after that delay, either at once when a valid location exists or
 * later when the ready listener fires. Without Wi-Fi the download is deferred, and a
 * network-status listener retries it when Wi-Fi appears. Each entry method builds an AspectJ join
 * point and passes a closure to ControllerAspect, whose advice runs the matching static body
 * method.
 */
package com.ellaza.android.manager.background;

import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.controller.DatastoreController;
import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import java.util.Timer;
import java.util.TimerTask;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 静默下载：定时器到期且就绪后开始下载，未连wifi时等到连上wifi再下载
 */
@ControllerProxy
public class SilentDownLoadHelper {

	/**
	 * These join point descriptions are built once in the static initializer and shared by every
	 * call.
	 */
	private static JoinPoint.StaticPart beginDownLoadPart = null;
	private static JoinPoint.StaticPart beginTimerPart = null;
	private static JoinPoint.StaticPart stopTimerPart = null;

	private TimerTask timerTask;
	/**
	 * This flag is package-private so SilentDownLoadTimerTask can set it when the delay ends, and
	 * readyListener reads it.
	 */
	boolean timerExpired;
	private boolean netReady;
	private boolean netListenerAdded;
	private boolean waitingForWifi;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("SilentDownLoadHelper.java", SilentDownLoadHelper.class);
		beginDownLoadPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "beginDownLoad", "com.ellaza.android.manager.data.SilentDownLoadHelper", "",
						"", "", "void"), 70);
		beginTimerPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "beginTimer", "com.ellaza.android.manager.data.SilentDownLoadHelper", "", "",
						"", "void"), 84);
		stopTimerPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "stopTimer", "com.ellaza.android.manager.data.SilentDownLoadHelper", "", "",
						"", "void"), 99);
	}

	/**
	 * Field initializers run before this body even though they are declared below, so
	 * listenerManager and readyListener are already set here.
	 */
	private SilentDownLoadHelper() {
		// 取LocationManager2实例，增加其readyListener
		listenerManager.addPoiListener(readyListener);
	}

	public static SilentDownLoadHelper getInstance() {
		return InstanceHolder.INSTANCE;
	}

	static final void beginDownLoadBody(SilentDownLoadHelper helper, JoinPoint joinPoint) {
		// Without Wi-Fi, the network listener is registered at most once, and the waiting flag
		// makes it retry this method on a later Wi-Fi event.
		if (!NetStatusManager.getInstance().isWifi()) {
			if (!helper.netListenerAdded) {
				NetStatusManager.getInstance().addListener(helper.netStatusListener);
				helper.netListenerAdded = true;
			}
			helper.waitingForWifi = true;
			return;
		}
		DatastoreController.getInstance().downloadAndUpdateBasicDataInWifi();
		// The offline-map update runs only when the external flag preference is set, after the
		// basic data update.
		if (AppPreferences.getExternalFlag()) {
			DatastoreController.getInstance().autoUpdateOfflineMap();
		}
	}

	final void beginDownLoad() {
		try {
			JoinPoint joinPoint = Factory.makeJP(beginDownLoadPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, joinPoint};
			// The download work runs only if the aspect's advice proceeds into
			// BeginDownLoadClosure.run.
			aspect.weaveJoinPoint(new BeginDownLoadClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	static final void beginTimerBody(SilentDownLoadHelper helper, JoinPoint joinPoint) {
		// Cancelling first keeps at most one pending task, so calling beginTimer again restarts
		// the twenty-second delay.
		helper.stopTimer();
		helper.timer = new Timer();
		helper.timerTask = new SilentDownLoadTimerTask(helper);
		helper.timer.schedule(helper.timerTask, DEFAULT_WAITING_TIME);
	}

	public void beginTimer() {
		try {
			JoinPoint joinPoint = Factory.makeJP(beginTimerPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, joinPoint};
			aspect.weaveJoinPoint(new BeginTimerClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private Timer timer;

	static final void stopTimerBody(SilentDownLoadHelper helper, JoinPoint joinPoint) {
		if (helper.timerTask != null) {
			helper.timerTask.cancel();
			helper.timerTask = null;
		}
		if (helper.timer != null) {
			helper.timer.cancel();
			helper.timer = null;
		}
	}

	public void stopTimer() {
		try {
			JoinPoint joinPoint = Factory.makeJP(stopTimerPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, joinPoint};
			aspect.weaveJoinPoint(new StopTimerClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Declared to return RuntimeException so callers can write throw rethrow(...). The unchecked
	 * cast lets any Throwable escape unwrapped.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	// 定时器等待时长(毫秒)
	private static final int DEFAULT_WAITING_TIME = 1000 * 20;

	Listener.GenericListener<NetStatusManager.NetStatusEventInfo> netStatusListener = new Listener.GenericListener<NetStatusManager.NetStatusEventInfo>() {
		@Override
		public void onEvent(NetStatusManager.NetStatusEventInfo eventInfo) {
			// Acts only while a download waits for Wi-Fi, and it clears the flag before retrying.
			if (waitingForWifi && NetStatusManager.getInstance().getCurrentNetState() == NetStatusManager.NetType.WIFI) {
				waitingForWifi = false;
				beginDownLoad();
			}
		}
	};

	private LocationManager2 listenerManager = LocationManager2.getInstance();

	private Listener.SuccinctListener readyListener = new Listener.SuccinctListener() {
		@Override
		public void onEvent() {
			netReady = true;
			if (timerExpired) {
				beginDownLoad();
			}
		}
	};

	private static final class InstanceHolder {
		private static final SilentDownLoadHelper INSTANCE = new SilentDownLoadHelper();
	}
}

/*
 * Singleton navigation controller that sends each public command through ControllerAspect and
 * keeps live navigation state from NaviManager events. Each proxied method builds a JoinPoint from
 * a static descriptor. It packs itself, its boxed arguments and that point into a state array and
 * hands a matching closure to the aspect. The closure unpacks the array by index and calls the
 * static ...Action method that does the work, so the array order and the closure indices must
 * agree. The constructor registers listeners that update the cached car position, distance totals
 * and GPS connection flag, which the getters read back.
 */
package com.ellaza.android.controller;

import android.text.TextUtils;

import com.ellaza.android.config.LastNaviPrefs;
import com.ellaza.android.config.PanelPrefs;
import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.listener.GPSStatus;
import com.ellaza.android.listener.LocationSnapshot;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.manager.RouteEventInfo2;
import com.ellaza.android.manager.RouteEventType;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.manager.bean.RoutePoisInfo;
import com.ellaza.android.manager.electroniceye.NaviEventDispatcher;
import com.ellaza.android.manager.overlay.CarPositionOverlayManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.scene.SystemManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.controller.CityManager;
import com.ellaza.android.util.VoiceUtil;
import com.ellaza.navi.NaviSession;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 导航相关的控制器。<br/>
 * @see #naviInfo
 */
@ControllerProxy
public class NaviController {
	// AspectJ join point descriptors of the proxied methods
	private static JoinPoint.StaticPart initPart;
	private static JoinPoint.StaticPart clearNaviDataPart;
	private static JoinPoint.StaticPart enableTMCPart;
	private static JoinPoint.StaticPart disableTMCPart;
	private static JoinPoint.StaticPart enableTMCVoicePart;
	private static JoinPoint.StaticPart enableGPSVoicePart;
	private static JoinPoint.StaticPart enableAllVoicePart;
	private static JoinPoint.StaticPart enableNaviWalkVoicePart;
	private static JoinPoint.StaticPart disableNaviWalkVoicePart;
	private static JoinPoint.StaticPart setVoicePlayModePart;
	private static JoinPoint.StaticPart enableDesignVoidPart;
	private static JoinPoint.StaticPart changeCarLogoPart;
	private static JoinPoint.StaticPart changeCarLogoTemporaryPart;
	private static JoinPoint.StaticPart changeCarScaleFactorPart;

	static {
		// Runs once at class load, so every descriptor is set before any proxied method passes it
		// to Factory.makeJP.
		initStaticParts();
	}

	private static void initStaticParts() {
		// Each signature lists the modifier flag, name, declaring type, parameter types, parameter
		// names, exception types and return type. The parameter lists must match the public
		// method's arguments so that the join point reports them correctly.
		Factory factory = new Factory("NaviController.java", NaviController.class);
		initPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "init", "com.ellaza.android.controller.NaviController", "", "", "", "void"),
				160);
		clearNaviDataPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "clearNaviData", "com.ellaza.android.controller.NaviController", "", "", "",
				"void"), 167);
		// Two parameters, written colon-separated as int:boolean and module:enable, in the same
		// order that the state array of enableDesignVoid uses.
		enableDesignVoidPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "enableDesignVoid", "com.ellaza.android.controller.NaviController",
				"int:boolean", "module:enable", "", "void"), 304);
		changeCarLogoPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "changeCarLogo", "com.ellaza.android.controller.NaviController",
				"java.lang.String", "carIcon", "", "void"), 332);
		changeCarLogoTemporaryPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "changeCarLogoTemporary", "com.ellaza.android.controller.NaviController",
				"java.lang.String", "carIcon", "", "void"), 341);
		changeCarScaleFactorPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "changeCarScaleFactor", "com.ellaza.android.controller.NaviController",
				"float", "scaleFactor", "", "void"), 348);
		enableTMCPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "enableTMC", "com.ellaza.android.controller.NaviController", "", "", "",
				"void"), 197);
		disableTMCPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "disableTMC", "com.ellaza.android.controller.NaviController", "", "", "",
				"void"), 206);
		enableTMCVoicePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "enableTMCVoice", "com.ellaza.android.controller.NaviController", "boolean",
				"enable", "", "void"), 226);
		enableGPSVoicePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "enableGPSVoice", "com.ellaza.android.controller.NaviController", "boolean",
				"enable", "", "void"), 236);
		enableAllVoicePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "enableAllVoice", "com.ellaza.android.controller.NaviController", "boolean",
				"enable", "", "void"), 245);
		enableNaviWalkVoicePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "enableNaviWalkVoice", "com.ellaza.android.controller.NaviController", "",
				"", "", "void"), 257);
		disableNaviWalkVoicePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "disableNaviWalkVoice", "com.ellaza.android.controller.NaviController", "",
				"", "", "void"), 274);
		setVoicePlayModePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setVoicePlayMode", "com.ellaza.android.controller.NaviController", "int",
				"type", "", "void"), 294);
	}

	/**
	 * Instance field initializers run before this body wherever they appear in the class, so the
	 * managers and listeners used here are already set. Six listeners are registered: car
	 * position, GPS status, navigation start, route events, reroutes and turn events. None is ever
	 * removed.
	 */
	private NaviController() {
		naviManager.addCarPosListener(naviInfoListener);
		naviManager.addGpsStatusListener(gpsStatusListener);
		naviManager.addNaviStartedListener(walkTurnListener);
		naviManager.addRouteEventListener(routeStartListener);
		naviManager.addRerouteListener(routeCompleteListener);
		NaviEventDispatcher.getFilter().addListener(turnVibrateListener);
	}

	/**
	 * Lazy holder: INSTANCE is built the first time Holder is touched, and class initialization
	 * runs the private constructor only once, so the listeners are registered once.
	 */
	public static final class Holder {
		public static final NaviController INSTANCE = new NaviController(); 
	}
	
	public void init() {
		try {
			// Pattern shared by every proxied method: build the join point, pack the state in the
			// order the closure reads it (here the controller, then the point), and hand the
			// linked closure to the aspect. Any throwable from the aspect leaves unwrapped through
			// rethrow.
			JoinPoint point = Factory.makeJP(initPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, point};
			aspect.weaveJoinPoint(new InitClosure2(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static final void initAction(NaviController controller, JoinPoint point) {
	}
	
	/**
	 * Latest car-position snapshot. It is null until the first car-position event and again after
	 * clearNaviData.
	 */
	private LocationSnapshot naviInfo;
	/**
	 * 获取当前的导航信息<br/>
	 */
	public LocationSnapshot getNaviInfo() {
		return naviInfo;
	}
	
	/**
	 *  清除导航动态数据<br/>
	 */
	public void clearNaviData() {
		try {
			JoinPoint point = Factory.makeJP(clearNaviDataPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, point};
			aspect.weaveJoinPoint(new ClearNaviDataClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static final void clearNaviInfo(NaviController controller, JoinPoint point) {
		// Only the snapshot is cleared. lastDistance, accumulatedDistance and totalDistance keep
		// their values until route events or new snapshots change them.
		controller.naviInfo = null;
	}

	public RouteInfo getRouteInfo() {
		return this.routeManager.getCurrentRoute();
	}

	public RouteInfo[] getRouteInfos() {
		return this.routeManager.getRoutes();
	}

	private NaviInfoListener naviInfoListener = new NaviInfoListener();
	private NaviManager naviManager = NaviManager.getInstance();
	private RouteManager routeManager = RouteManager.getInstance();
	private CarPositionOverlayManager carOverlayManager = CarPositionOverlayManager.getInstance();
	private NetStatusManager netStatusManager = NetStatusManager.getInstance();
	/**
	 * Must stay below netStatusManager: initializers run in textual order, and moving this line
	 * above it would read a null manager.
	 */
	private NetStatusManager.NetStatusFlags netStatus = netStatusManager.getNetStatusFlags();

	
	/**
	 * 判断是否已经连接GPS成功。<br/>
	 * @return true: 连接GPS成功。<br/>false: GPS连接尚未成功。
	 * @see GPSStatus
	 */
	public boolean isGpsConnected() {
		return gpsConnected;
	}

	/**
	 * Written only by the GPS status listener. It stays false until a GPS_CONNECTED event arrives.
	 */
	private boolean gpsConnected;

	
	/**
	 * 启用畅行宝<br/>
	 */
	public void enableTMC() {
		try {
			JoinPoint point = Factory.makeJP(enableTMCPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, point};
			aspect.weaveJoinPoint(new EnableTMCClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static final void enableTMCAction(NaviController controller, JoinPoint point) {
		// Starts the manager, turns the traffic layer on, then stores the flag. isTMCEnabled reads
		// only that stored preference, so it reflects the last enable or disable call, not the
		// manager's live state.
		controller.naviManager.onStart();
		MapController2.InstanceHolder.INSTANCE.enableTraffic(true);
		PanelPrefs.setTmcState(true);
	}

	/**
	 * 禁用畅行宝<br/>
	 */
	public void disableTMC() {
		try {
			JoinPoint point = Factory.makeJP(disableTMCPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, point};
			aspect.weaveJoinPoint(new DisableTMCClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static final void disableTMCAction(NaviController controller, JoinPoint point) {
		// Mirror of enableTMCAction in the same order: stop the manager, turn traffic off, store
		// false.
		controller.naviManager.onStop();
		MapController2.InstanceHolder.INSTANCE.enableTraffic(false);
		PanelPrefs.setTmcState(false);
	}

	/**
	 * 判断当前的畅行宝状态，true为启用，false为未启用。<br/>
	 * @return 畅行宝状态<br/>
	 */
	public boolean isTMCEnabled() {
		return PanelPrefs.isTmcState();
	}

	/**
	 * 启用畅行宝语音
	 */
	public void enableTMCVoice(boolean enable) {
		try {
			// The boolean is boxed twice: once for the join point's argument list and once for
			// slot 1 of the state array, which the closure unboxes.
			JoinPoint point = Factory.makeJP(enableTMCVoicePart, this, this, Conversions.booleanObject(enable));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, Conversions.booleanObject(enable), point};
			aspect.weaveJoinPoint(new EnableTMCVoiceClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static final void enableTMCVoiceAction(NaviController controller, boolean enable, JoinPoint point) {
		NaviSession.getInstance().enableModule(64, enable);
	}

	public void enableGPSVoice(boolean enable) {
		try {
			JoinPoint point = Factory.makeJP(enableGPSVoicePart, this, this, Conversions.booleanObject(enable));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, Conversions.booleanObject(enable), point};
			aspect.weaveJoinPoint(new EnableGpsVoiceClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static final void enableGpsVoiceAction(NaviController controller, boolean enable, JoinPoint point) {
	}

	/**
	 * 启用导航语音
	 */
	public void enableAllVoice(boolean enable) {
		try {
			JoinPoint point = Factory.makeJP(enableAllVoicePart, this, this, Conversions.booleanObject(enable));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, Conversions.booleanObject(enable), point};
			aspect.weaveJoinPoint(new EnableAllVoiceClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static final void enableAllVoiceAction(NaviController controller, boolean enable, JoinPoint point) {
		NaviSession.getInstance().enableSound(enable);
	}

	/**
	 * 判断当前的所有语音状态，true为启用，false为未启用。<br/>
	 * @return 所有语音状态<br/>
	 */
	public boolean isSoundEnabled2() {
		return NaviSession.getInstance().isSoundEnabled();
	}

	/**
	 * 启用步行导航语音
	 */
	public void enableNaviWalkVoice() {
		try {
			JoinPoint point = Factory.makeJP(enableNaviWalkVoicePart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, point};
			aspect.weaveJoinPoint(new EnableNaviWalkVoiceClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static final void enableNaviWalkVoiceAction(NaviController controller, JoinPoint point) {
		// This goes through the proxied enableAllVoice, so the nested call also passes the aspect.
		// Sound is switched on only when it is off, and the manager voice only when
		// isNaviWalkEnabled reports it off.
		if (!controller.isSoundEnabled2()) {
			controller.enableAllVoice(true);
		}
		
		if (!controller.isNaviWalkEnabled()) {
			controller.naviManager.enableVoice();
		}

	}
	

	/**
	 * 禁用步行导航语音
	 */
	public void disableNaviWalkVoice() {
		try {
			JoinPoint point = Factory.makeJP(disableNaviWalkVoicePart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, point};
			aspect.weaveJoinPoint(new DisableNaviWalkVoiceClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static final void disableNaviWalkVoiceAction(NaviController controller, JoinPoint point) {
		// Unlike the enable path, this turns all navigation sound off unconditionally before
		// disabling the manager voice. It reaches the proxied call through the singleton rather
		// than the controller argument.
		Holder.INSTANCE.enableAllVoice(false);
		controller.naviManager.disableVoice();
	}

	/**
	 * 判断当前的步行导航语音状态，true为启用，false为未启用。<br/>
	 * @return 步行导航语音状态<br/>
	 */
	public boolean isNaviWalkEnabled() {
		return naviManager.isVoiceEnabled();
	}

	/**
	 * 设置语音播放模式
	 */
	public void setVoicePlayMode(int type) {
		try {
			JoinPoint point = Factory.makeJP(setVoicePlayModePart, this, this, Conversions.intObject(type));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, Conversions.intObject(type), point};
			aspect.weaveJoinPoint(new SetVoicePlayModeClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static final void setVoicePlayModeAction(NaviController controller, int type, JoinPoint point) {
		controller.naviManager.setGuidanceMode(type);
	}

	public void enableDesignVoid(int module, boolean enable) {
		try {
			JoinPoint point = Factory.makeJP(enableDesignVoidPart, this, this, Conversions.intObject(module),
					Conversions.booleanObject(enable));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			// Four slots, [0] controller, [1] boxed module, [2] boxed enable and [3] join point,
			// matching EnableModuleClosure's indices. The module number reaches
			// NaviSession.enableModule unchanged.
			Object[] state = {this, Conversions.intObject(module), Conversions.booleanObject(enable), point};
			aspect.weaveJoinPoint(new EnableModuleClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static final void enableModuleAction(NaviController controller, int module, boolean enable, JoinPoint point) {
		NaviSession.getInstance().enableModule(module, enable);
	}

	/**
	 * 导航距离<br/>
	 * @return 导航距离
	 */
	public Integer getRouteDistance() {
		return this.routeManager.getRouteDistance();
	}

	/**
	 * 取得人车标的识别号<br/>
	 * @return 人车标的识别号<br/>
	 */
	public String getCarLogo() {
		return naviManager.getEngineVersion();
	}

	/**
	 * 改变人车标志
	 */
	public void changeCarLogo(String carIcon) {
		try {
			JoinPoint point = Factory.makeJP(changeCarLogoPart, this, this, carIcon);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, carIcon, point};
			aspect.weaveJoinPoint(new ChangeCarLogoClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static final void changeCarLogoAction(NaviController controller, String carIcon, JoinPoint point) {
		controller.carOverlayManager.setCarIcon(carIcon);
	}

	/**
	 * 临时改变人车标志
	 */
	public void changeCarLogoTemporary(String carIcon) {
		try {
			JoinPoint point = Factory.makeJP(changeCarLogoTemporaryPart, this, this, carIcon);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, carIcon, point};
			aspect.weaveJoinPoint(new ChangeCarLogoTemporaryClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static final void changeCarLogoTemporaryAction(NaviController controller, String carIcon, JoinPoint point) {
		// Unlike changeCarLogoAction, which calls setCarIcon, the temporary change sets the car
		// model path on the same overlay manager.
		controller.carOverlayManager.setCarModelPath(carIcon);
	}

	/**
	 * 改变人车显示的比例
	 */
	public void changeCarScaleFactor(float scaleFactor) {
		try {
			JoinPoint point = Factory.makeJP(changeCarScaleFactorPart, this, this, Conversions.floatObject(scaleFactor));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, Conversions.floatObject(scaleFactor), point};
			aspect.weaveJoinPoint(new ChangeCarScaleFactorClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static final void changeCarScaleFactorAction(NaviController controller, float scaleFactor, JoinPoint point) {
		// The factor goes to the overlay manager as given, with no range check here.
		controller.carOverlayManager.setCarScale(scaleFactor);
	}

	/**
     * 恢复路线规划。
     * 
     * @return {@code true}如果路线恢复成功。
     */
    public boolean restoreRoutePlan() {
		// All four checks must pass: a saved road name, an unexpired start time, location enabled
		// and the saved route file present. Because && short-circuits, loadRoutePlanInfo runs only
		// when all of them hold, and its result becomes the return value. Any failed check returns
		// false without reading the file.
		boolean restorable = false;
		if (LastNaviPrefs.hasLastNaviRoadName()
				&& !LastNaviPrefs.isNaviStartTimeExpired(0L)
				&& netStatus.getLocationEnabled()
				&& RoutePoisInfo.saveFile.exists()) {
			restorable = true;
		}
		return restorable && RouteManager.getInstance().getRoutePoisInfo().loadRoutePlanInfo();
	}

	/**
	 * lastDistance is the travelled distance from the previous snapshot. accumulatedDistance sums
	 * the deltas between snapshots, so it keeps growing across reroutes where the travelled
	 * distance starts over.
	 */
	private int lastDistance = 0;
	private int accumulatedDistance = 0;
	
	/**
	 * 从导航开始到当前的行程
	 * @return 从导航开始到当前的行程
	 */
	public int getAccumulatedDistance() {
		return accumulatedDistance;
	}
	
	/**
	 * Trip length, recomputed as accumulatedDistance plus the remaining distance on each snapshot
	 * whose remainder is nonzero.
	 */
	private int totalDistance = 0;
	
	/**
	 * 整个行程的长度(从起始点到终点)。
	 * @return 整个行程的长度(从起始点到终点)
	 */
	public int getTotalDistance() {
		return totalDistance;
	}
	
	/**
	 * Cleared on the first GPS_CONNECTED and never set back, so the connection announcement plays
	 * once per controller lifetime.
	 */
	private boolean firstConnect = true;
	
	private Listener.SuccinctListener turnVibrateListener = new Listener.SuccinctListener() {
		
		@Override
		public void onEvent() {
			// Forwards each turn event from the NaviEventDispatcher filter as cycle event 100060.
			EventManager.getInstance().sendToCycle(100060);
		}
	};
	
	private Listener.SimpleListener<GPSStatus> gpsStatusListener = new Listener.SimpleListener<GPSStatus>() {
		@Override
		public void onEvent(GPSStatus event) {
			handleGpsStatus(event);
		}

		public void handleGpsStatus(GPSStatus e) {
			if (Log.isLoggable(LogTag.TMC, Log.INFO)) {
				Log.i(LogTag.TMC, " -->> , event = " + e);
			}

			// On connect, a pending low-signal tip is cancelled, so a reconnect within the
			// 5-second delay suppresses it. The flag change is then broadcast as 100091.
			if (e == GPSStatus.GPS_CONNECTED) {
				GlobalUtil.getHandler().removeCallbacks(gpsLowTipTask);
				gpsConnected = true;
				EventManager.getInstance().sendToCycle(100091);
				if (firstConnect) {
					firstConnect = false;
					LocationManager2 lm = LocationManager2.getInstance();
					
					String region = CityManager.getInstance()
							.getLocationRegionName(lm.getMyPoi().getPoint());
					
					// 添加是判断当前region是否为空
					if (TextUtils.isEmpty(region)) {
						VoiceUtil.speak("卫星已连接");
					} else {
						VoiceUtil.speak("卫星已连接");
					}
				}
			} else if (e == GPSStatus.GPS_DISCONNECTED) {
				gpsConnected = false;
				EventManager.getInstance().sendToCycle(100091);
				// Removing before posting keeps at most one tip pending. Repeated disconnects
				// restart the 5-second delay instead of queueing several tips.
				GlobalUtil.getHandler().removeCallbacks(gpsLowTipTask);
				GlobalUtil.getHandler().postDelayed(gpsLowTipTask, gpsReconnectDelayMillis);
			}
		}
	};

	final private static int gpsReconnectDelayMillis = 5 * 1000;

	final private static int gpsLowIntervalMillis = 30 * 1000;

	private Runnable gpsLowTipTask = new Runnable() {

		@Override
		public void run() {
			// Simulated navigation gets no low-GPS tip. lastLowGpsTipTime is left unchanged, so a
			// real tip right after simulation can still play.
			if (NaviStatus.SIMULATING.isActive()) {
				return;
			}
			
			long now = System.currentTimeMillis();
			// Rate limit: the tip plays only when more than 30000 ms have passed since the last
			// one. abs keeps a backward clock jump from blocking tips. With lastLowGpsTipTime at
			// 0, the first run plays.
			if (Math.abs(now - lastLowGpsTipTime) > gpsLowIntervalMillis) {
				lastLowGpsTipTime = now;
				VoiceUtil.speakResource(R.string.fdnavi_gps_low);
			}
		}
	};

	private long lastLowGpsTipTime = 0;

	// rethrows any throwable from the aspect without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so any Throwable, checked or not, propagates as it is without a
		// throws clause. The RuntimeException return type lets callers write throw rethrow(x), so
		// the compiler sees that the branch ends. It never returns.
		throw (T) thrown;
	}
	
	private class NaviInfoListener implements Listener.GenericListener<LocationSnapshot> {
		@Override
		public void onEvent(LocationSnapshot result) {
			onNaviInfo(result);
		}

		public void onNaviInfo(LocationSnapshot result) {
			naviInfo = result;
			// Example: travelled 120, then 300, adds 120 and then 180, so accumulated becomes 300.
			// After a reroute resets lastDistance to 0, a new travelled value of 50 adds 50,
			// giving 350. Without that reset the delta would be 50 - 300 = -250.
			int offset = naviInfo.getTravelledDistance() - lastDistance;
			lastDistance = naviInfo.getTravelledDistance();
			accumulatedDistance += offset;
			// A zero remaining distance skips the update, so the previous total is kept, as on
			// arrival.
			if (naviInfo.getRemainingDistance() != 0)
				totalDistance = accumulatedDistance + naviInfo.getRemainingDistance(); // 从剩余路线中获取的总距离
			EventManager.getInstance().sendToCycle(100090);
		}
	}

	/**
	 * Two instances of one class: routeCompleteListener is registered for reroutes and
	 * routeStartListener for route events, and onRouteEvent tells them apart by identity.
	 */
	private RouteEventListener routeCompleteListener = new RouteEventListener();
	private RouteEventListener routeStartListener = new RouteEventListener();
	
	private class RouteEventListener implements Listener.GenericListener<RouteEventInfo2> {
		@Override
		public void onEvent(RouteEventInfo2 info) {
			onRouteEvent(info);
		}

		public void onRouteEvent(RouteEventInfo2 eventInfo) {
			// clear lastDistance, start a new navi
			if (eventInfo.getEvent() == RouteEventType.STARTED) {
				// Only the route-event listener acts on STARTED, zeroing both counters for a new
				// navigation.
				if (this == routeStartListener) {
					accumulatedDistance = 0;
					lastDistance = 0;
				}
			}
			
			// clear lastDistance
			if (eventInfo.getEvent() == RouteEventType.COMPLETE) {
				// Only the reroute listener acts on COMPLETE, and it clears just lastDistance, so
				// accumulatedDistance carries over into the new route's travelled distance.
				if (this == routeCompleteListener) {
					lastDistance = 0;
				}
			}
		}
	}
	
	private class WalkTurnListener implements Listener.SuccinctListener {

		@Override
		public void onEvent() {
			// Registered as the navigation-started listener. It vibrates only while walking
			// navigation is active and otherwise only logs.
			if (NaviStatus.NAVI_WALK.isActive()) {
				// 现在是步行导航的转弯
				SystemManager.Vibrator.InstanceHolder.VIBRATE_MGR.vibrate();
				if (Log.isLoggable(LogTag.WALK_NAVI, Log.INFO)) {
					Log.i(LogTag.WALK_NAVI, "现在是步行导航的转弯");
					SystemManager.Vibrator.InstanceHolder.VIBRATE_MGR.vibrate();
				}
			} else {
				// 现在不是步行导航的转弯
				if (Log.isLoggable(LogTag.WALK_NAVI, Log.INFO)) {
					Log.i(LogTag.WALK_NAVI, "现在是非步行导航的转弯");
				}
			}
			
		}
		
	}
	
	/**
	 * Declared last but set before the constructor body, which registers it.
	 */
	private WalkTurnListener walkTurnListener = new WalkTurnListener();
}

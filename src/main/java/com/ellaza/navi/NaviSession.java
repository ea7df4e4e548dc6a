/*
 * Wraps a native navigation engine in a process-wide singleton. init checks that NativeEnv is
 * ready, then sets up GPS tracking, the world manager and a GPS debugger, and hands the native
 * side an inner listener and a shared data holder. Most public calls check the static init flag,
 * enforce the main thread and forward to a static native method, returning a fixed fallback when
 * not initialised; some also wrap the native call in NativeEnv's sync lock. Native events reach
 * the inner listener, which passes them on to every registered handler, and cleanup reverses init
 * and drops all handlers.
 */
package com.ellaza.navi;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;

import com.ellaza.mapdal.GpsTracker;
import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.MapbarGpsSatellite;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.TTSManager;
import com.ellaza.mapdal.TTSRoleDescription;
import com.ellaza.mapdal.WorldManager;

import java.util.ArrayList;

public class NaviSession {
	private static final String TAG = "[" + NaviSession.class.getSimpleName() + "]";

	/**
	 * Bit flags that callers OR together into the mask taken by enableModule, isModuleEnabled and
	 * params.modules; all is 1023, which is (1 << 10) - 1, so bits 0 through 9 are set and every
	 * flag above is included.
	 */
	public class Module {
		public static final int cameraWarning		= (1 << 0);
		public static final int expandViewRemoved	= (1 << 1);
		public static final int arrowRenderer		= (1 << 2);
		public static final int highwayGuide	     = (1 << 3);
		public static final int speedLimitWarning   = (1 << 4);
		public static final int adminSpeaker		= (1 << 5);
		public static final int tmcReport		    = (1 << 6);
		public static final int tmcCollector		= (1 << 7);
		public static final int unused		        = (1 << 8);
		public static final int laneDetector        = (1 << 9);
		public static final int all				= (1023);
	}
	
	/**
	 * Codes passed as the first argument of onNaviSessionEvent. The values are not contiguous and
	 * not in declaration order (34 appears before 33), so compare against the named constants
	 * rather than relying on ranges. tracking and smoothTracking are the only codes whose argument
	 * the inner listener replaces.
	 */
	public class Event {
		public static final int routeStarted			= 1;	//开始路径计算
		public static final int rerouteStarted			= 2;	//开始偏航重算
		public static final int routeComplete			= 3;	//正常路径计算完成
		public static final int rerouteComplete	        = 4;	//偏航重算完成
		public static final int routeFailed			    = 5;	//正常路径计算失败
		public static final int rerouteFailed			= 6;	//偏航重算失败
		public static final int destArrived			    = 7;	//到达目的地
		public static final int tracking				= 8;	//导航中
		public static final int routing				    = 9;	//路径计算中
		public static final int routeCancelled			= 10;	//路径计算取消
		public static final int rerouteCancelled		= 11;	//偏航重算取消
        public static final int manualStartStateBegin   = 12;   //起始手动导航状态开始
        public static final int manualStartStateEnd     = 13;   //起始手动导航状态结束
        public static final int newRouteTaken = 14; // 接管了新的路径
        public static final int needsReroute = 15; // 需要重算

		public static final int simNaviBegin			= 16;   //模拟导航
		public static final int simNaviEnd				= 17;

		public static final int cameraAuthFailed		= 18;	//电子眼授权失败

		public static final int wayPointArrived	        = 19;	//到达途经点
		public static final int naviBegin			    = 20;	//开始导航
		public static final int soundBegin			    = 21;   //播报开始
		public static final int soundEnd				= 22;   //播报结束

		public static final int unused		            = 24;	

		public static final int routeRemoved            = 25;
		public static final int tmcReportError          = 26;
		public static final int newArrow                = 27;
		public static final int deleteArrow             = 28;
		public static final int tmcReportItemsDetected  = 29;
		public static final int tmcReportItemReported   = 30;

		public static final int offlineRouteFaildInAutoMode  = 34;

		public static final int routeTmcUpdated         = 33;
		public static final int expandViewShowRemoved   = 35;
		public static final int expandViewRefreshRemoved= 36;
		public static final int expandViewHideRemoved   = 37;

		public static final int naviEnded				= 56;
		public static final int smoothTracking			= 57;
		public static final int simNaviDistanceReset	= 58;
		public static final int simNaviPaused			= 59;
	}
	
	/**
	 * Values for the routeMethod argument of startRoute, which forwards them to native code
	 * unchanged.
	 */
	public class RouteMethod {
		public static final int single			= 0;
		public static final int multipleRule	= 1;
		public static final int multipleResult	= 2;
	}
	
	/**
	 * Single-bit values that can be combined with OR, with none meaning no bit set; declaration
	 * order differs from bit order (tunnel 0x0008 is listed after expy 0x0010), and max is -1,
	 * which has every bit set in two's complement.
	 */
	public class AvoidRoadType {
		public static final int none		= 0x0000;

		public static final int toll		= 0x0002;
		public static final int sailingRoute= 0x0004;

		public static final int expy		= 0x0010;
		public static final int tunnel      = 0x0008;
		public static final int elevated    = 0x0040;
		public static final int urbanExpy   = 0x0020; 
		public static final int unpaved		= 0x0080;
		public static final int max			= -1;
	}
	
	/**
	 * Input to setGuidanceMode, which collapses these three values into the two modes that
	 * NaviSpeaker takes.
	 */
	public class GuidanceMode {
		public static final int concise		= 0;
		public static final int standard	= 1;
		public static final int safe		= 2;
	}
	
	public class TrafficDirection {
		public static final int rightHand	= 0;
		public static final int leftHand	= 1;
	}
	
	public class CameraDataState {
		public static final int none		= 0;
		public static final int vip			= 1;
		public static final int normal		= 2;
	}
	
	public class NaviStartVoiceMode {
		public static final int detailed	= 0;
		public static final int brief		= 1;
	}
	
	/**
	 * Bit flags: routeUpdateColors is bit 0, report is bit 1 and checkReroute is bit 2.
	 */
	public class TmcRequest {
		public static final int routeUpdateColors	= (1 << 0);
		public static final int report				= (1 << 1);
		public static final int checkReroute		= (1 << 2);
		public static final int all					= 5;
	}
	
	public class TmcReportError {
		public static final int none				= 0;
		public static final int netFailed			= 0;
	}
	
	/**
	 * Values for setAvoidUTurnMode, which forwards them to native code unchanged.
	 */
	public class AvoidUTurnMode {
		public static final int disable				= 0;
		public static final int auto				= 1;
		public static final int always				= 2;
	}
	
	/**
	 * Callback for engine events; the type of args depends on the event code, and for tracking and
	 * smoothTracking it is an object held by the shared NaviDataHolder.
	 */
	public interface EventHandler {
		void onNaviSessionEvent(int event, Object args);
	}

    
    /**
     * 获取NaviDataHolder对象 
     * @return 成员mNaviDataHolder
     */
    public NaviDataHolder getNaviDataHolder() {
        // Returns null until the first successful init, because the holder is only created there;
        // cleanup does not reset it.
        return mNaviDataHolder;
    }
	
	/**
	 * Initialization-on-demand holder: the JVM runs SingletonHolder's static initializer once, on
	 * the first call, so every call returns the same instance.
	 */
	public static NaviSession getInstance() {
        return SingletonHolder.instance;
    }
	
	private static class SingletonHolder {  
        public static final NaviSession instance = new NaviSession();  
    }  
	
	/**
	 * Private, so getInstance is the only way to obtain a NaviSession.
	 */
	private NaviSession() { }
	
	public void init(Context context, NaviSessionParams params) throws Exception {
		// Starts with no handler; handlers can be attached later with addEventHandler.
		init(context, null, params);
	}
	
	/**
	 * Throws InitializationException when NativeEnv is not initialised. Because that check comes
	 * before the mInited check, a repeat call also throws if NativeEnv has been torn down. A
	 * repeat call while initialised returns without reading params or registering eventHandler.
	 */
	public void init(Context context, EventHandler eventHandler, NaviSessionParams params) throws Exception
	{
		if (!NativeEnv.isInited()) {
			throw new InitializationException("NativeEnv is not initialized, so that NaviSession cann't be initialized!");
		}

		if (mInited) {
			return;
		}

		// The thread check runs only after both early exits, so neither the exception path nor a
		// repeat call is thread-checked.
		NativeEnv.enforceMainThread();

		// A debugger is created on every successful init and is stopped and cleared only in
		// cleanup.
		mGpsDebugger	= new GpsDebugger();

		// The tracker is given the system LocationManager, together with the GPS-source and debug
		// flags taken from params.
		GpsTracker.getInstance()
		        .init(
		        		(LocationManager)context.getSystemService(Context.LOCATION_SERVICE),
				        params.useNaviCoreGPS,
						params.debugGPSMode
		        );

		// A WorldManager that was initialised elsewhere is reused here, but cleanup still tears it
		// down whenever it is initialised.
		if (!WorldManager.getInstance().isInited()) {
			WorldManager.getInstance().init();
		}

		if (eventHandler != null) {
			mEventHandlers.add(eventHandler);
		}

		mInited = true;

        // This same holder instance is handed to native code and read by the inner listener when
        // tracking events arrive.
        mNaviDataHolder = new NaviDataHolder();

		// Native code receives mInnerEventListener, not the caller's handler, so every engine
		// event goes through the handler fan-out. params.modules is a Module bitmask.
		nativeInit(mInnerEventListener, mNaviDataHolder,
				params.modules,
		        params.autoReroute,
		        params.autoRemoveRoute,
				params.voiceFeedback,
				params.debugGPSMode,
				params.enableEtaLog,
				params.needNavInfoId,
				params.enableOnlineJunctionView,
				params.needPhysicalRestrictions);
	}
	
	/**
	 * Does nothing when not initialised, so repeated calls are harmless.
	 */
	public void cleanup()
	{
		if (!mInited) {
			return;
		}

		NativeEnv.enforceMainThread();

		// The flag is cleared first, so guarded methods called after this point return their
		// fallbacks instead of reaching the engine.
		mInited = false;

		{
			// Teardown runs in roughly the reverse order of init: native engine first, then the
			// world manager, the GPS debugger and finally the GPS tracker.
			nativeCleanup();
			if (WorldManager.getInstance().isInited()) {
				WorldManager.getInstance().cleanup();
			}
			if (mGpsDebugger != null) {
				mGpsDebugger.stop();
				mGpsDebugger = null;
			}
			GpsTracker.getInstance().cleanup();
		}

		// Removes every handler, including those added through addEventHandler, so handlers must
		// be registered again after the next init.
		mEventHandlers.clear();
	}
	
	public boolean isInited() {
		return mInited;
	}
	
	/**
	 * moduleMask may combine several flags; for example cameraWarning | laneDetector is 1 | 512 =
	 * 513. The call is silently ignored before init.
	 */
	public void enableModule(int moduleMask, boolean enabled) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeEnableModule(moduleMask, enabled);
		}
	}
	
	public void enableConditionalRestriction(long mask, boolean enabled) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeEnableConditionalRestriction(mask, enabled);
		}
	}
	
	public boolean isModuleEnabled(int moduleMask) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeIsModuleEnabled(moduleMask);
		}
		return false;
	}
	
	public void setDataPreference(int dataPreference) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeSetDataPreference(dataPreference);
		}
	}
	
	/**
	 * Before init this returns the constant 2 without asking native code.
	 */
	public int getDataPreference() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeGetDataPreference();
		}
		return 2;
	}
	
	/**
	 * The plan is passed as the native handle returned by getRoutePlan; routeMethod is one of the
	 * RouteMethod values.
	 */
	public void startRoute(RoutePlan routePlan, int routeMethod) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeStartRoute(routePlan.getRoutePlan(), routeMethod);
		}
	}
	
	public void cancelRouting() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeCancelRouting();
		}
	}
	
	public RouteBase getRoute() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			RouteBase rb = nativeGetRoute();
			// Native code returns a wrapper even when there is no route; a handle of 0 means no
			// route and becomes null.
			if (rb.getRouteBase() == 0) {
				return null;
			}
			return rb;
		}
		return null;
	}

	public RoutePlan getPlan() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeGetPlan();
		}
		return null;
	}
	
	/**
	 * The take happens under NativeEnv's sync lock, which is released right after the native call.
	 */
	public void takeRoute(RouteBase routeBase) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			NativeEnv.lockSync();
			nativeTakeRoute(routeBase.getRouteBase());
			NativeEnv.unlockSync();
		}
	}
	
	/**
	 * Same native handle as takeRoute, but the call is made without taking NativeEnv's sync lock.
	 */
	public void takeRouteQuietly(RouteBase routeBase) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeTakeRouteQuietly(routeBase.getRouteBase());
		}
	}
	
	public void removeRoute() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			NativeEnv.lockSync();
			nativeRemoveRoute();
			NativeEnv.unlockSync();
		}
	}
	
	public boolean isRouting() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeIsRouting();
		}
		return false;
	}
	
	public int getStepCounter() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeGetStepCounter();
		}
		return 0;
	}
	
	/**
	 * Passes handle 0, which is what canResumeNavigation(null) also sends, meaning no plan is
	 * supplied.
	 */
	public boolean canResumeNavigation() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeCanResumeNavigation(0);
		}
		return false;
	}
	
	/**
	 * A null plan is mapped to handle 0; otherwise the plan's native handle is passed.
	 */
	public boolean canResumeNavigation(RoutePlan plan) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			if (plan == null) {
				return nativeCanResumeNavigation(0);
			} else {
				return nativeCanResumeNavigation(plan.getRoutePlan());
			}
		}
		return false;
	}
	
	public void resumeNavigation() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeResumeNavigation();
		}
	}
	
	public void setAvoidUTurnMode(int mode) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeSetAvoidUTurnMode(mode);
		}
	}
	
	public String getErrorStr() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeGetErrorStr();
		}
		return null;
	}
	
	public boolean isPositionFixed() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeIsPositionFixed();
		}
		return false;
	}
	
	public NaviSessionData getNaviData() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeGetNaviData();
		}
		return null;
	}
	
	/**
	 * Starting and ending a simulation take the sync lock; pausing, resuming and the setters below
	 * do not.
	 */
	public void startSimulation() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			NativeEnv.lockSync();
			nativeStartSimulation();
			NativeEnv.unlockSync();
		}
	}
	
	public void endSimulation() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			NativeEnv.lockSync();
			nativeEndSimulation();
			NativeEnv.unlockSync();
		}
	}
	
	public boolean isInSimulation() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeIsInSimulation();
		}
		return false;
	}
	
	public void pauseSimulation() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativePauseSimulation();
		}
	}
	
	public void resumeSimulation() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeResumeSimulation();
		}
	}
	
	public boolean isSimulationPaused() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeIsSimulationPaused();
		}
		return false;
	}
	
	public void setSimulationSpeed(float simulationSpeed) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeSetSimulationSpeed(simulationSpeed);
		}
	}
	
	/**
	 * Before init this returns 0.0f instead of the engine's speed.
	 */
	public float getSimulationSpeed() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeGetSimulationSpeed();
		}
		return 0.0f;
	}
	
	public void enableRepeatSimulation(boolean enabled) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeEnableRepeatSimulation(enabled);
		}
	}
	
	public boolean isRepeatSimulationEnabled() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeIsRepeatSimulationEnabled();
		}
		return false;
	}
	
	public void setSimulationInterval(int interval) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeSetSimulationInterval(interval);
		}
	}
	
	public void pauseNavi() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativePauseNavi();
		}
	}
	
	public void resumeNavi() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeResumeNavi();
		}
	}
	
	public boolean isNaviPaused() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeIsNaviPaused();
		}
		return false;
	}
	
	/**
	 * The point is split into its int x and y; the result is read inside the lock and returned
	 * only after unlocking.
	 */
	public boolean tryGrabSegments(Point pt, short cllId) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			NativeEnv.lockSync();
			boolean result = nativeTryGrabSegments(pt.x, pt.y, cllId);
			NativeEnv.unlockSync();
			return result;
		}
		return false;
	}
	
	public SegmentGrabInfo grabSegment(Point pt, short cllId) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			
			NativeEnv.lockSync();
			SegmentGrabInfo info =  nativeGrabSegment(pt.x, pt.y, cllId);
			NativeEnv.unlockSync();
			
			// Native code always returns an object, and its valid flag decides whether the caller
			// gets it or null.
			return info.valid ? info : null;
		}
		return null;
	}
	
	public void setRouteUrlBase(String base, boolean request) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeSetRouteUrlBase(base, request);
		}
	}
	
	public String getRouteUrlBase() {
		return nativeGetRouteUrlBase();
	}
	
	public void setEnrouteTiUrlBase(String urlBase) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeSetEnrouteTiUrlBase(urlBase);
		}
	}
	
	/**
	 * Unlike most methods this has no init or main-thread check, because the mode is stored by the
	 * static NaviSpeaker rather than by native session state.
	 */
	public void setGuidanceMode(int mode) {
		// safe 与 standard 对应播报模式 0，其余对应 1
		int naviMode = 1;
		if (mode == GuidanceMode.safe || mode == GuidanceMode.standard) {
			naviMode = 0;
		}
		NaviSpeaker.setGuidanceMode(naviMode);
	}
	
	public void enableSound(boolean enabled) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeEnableSound(enabled);
		}
	}
	
	public boolean isSoundEnabled() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeIsSoundEnabled();
		}
		return false;
	}
    
	public void enableOfflineCameraData(boolean enabled) {
		if (mInited) {
    		NativeEnv.enforceMainThread();
			nativeEnableOfflineCameraData(enabled);
		}
    }
	
	/**
	 * Forwards to the tracker only while initialised, without the main-thread check that most
	 * other methods use.
	 */
	public void onLocationChanged(Location location) {
		if (mInited) {
    		GpsTracker.getInstance().onLocationChanged(location);
		}
    }
	
	public void onSatelliteStatusChanged(ArrayList<MapbarGpsSatellite> satInfoList) {
		if (mInited) {
			GpsTracker.getInstance().onSatelliteStatusChanged(satInfoList);
		}
		
	}
	
	public void enableGps(boolean enabled) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			GpsTracker.getInstance().enableGps(enabled);
		}
	}
	
	public boolean isGpsEnabled() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return GpsTracker.getInstance().isGpsEnabled();
		}
		return false;
	}
	
	public void setSignalLostDelay(int milliSec) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			GpsTracker.getInstance().setSignalLostDelay(milliSec);
		}
	}
	
	public void useExperienceAccuracyForGps(boolean useExperienceAccuracy) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			GpsTracker.getInstance().useExperienceAccuracy(useExperienceAccuracy);
		}
	}
	
	public boolean isUsingExperienceAccuracyForGps() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return GpsTracker.getInstance().isUsingExperienceAccuracy();
		}
		return false;
	}
	
	/**
	 * Debug mode is reported from whether a debugger object exists, which is true from init until
	 * cleanup.
	 */
	public boolean GPSIsInDebugMode() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return (mGpsDebugger != null);
		}
		return false;
	}
	
	/**
	 * Returns false when not initialised or when there is no debugger; otherwise returns whatever
	 * load reports.
	 */
	public boolean GPSDebuggerLoad(String path) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			if (mGpsDebugger != null) {
				return mGpsDebugger.load(path);
			}
		}
		return false;
	}
	
	/**
	 * Before init, or when there is no debugger, this returns 0 frames.
	 */
	public int GPSDebuggerGetFrameNumber() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			if (mGpsDebugger != null) {
				return mGpsDebugger.getFrameNumber();
			}
		}
		return 0;
	}
	
	public void GPSDebuggerSetFrameByIndex(int frameIndex) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			if (mGpsDebugger != null) {
				mGpsDebugger.setFrameByIndex(frameIndex);
			}
		}
	}
	
	public void GPSDebuggerPlay() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			if (mGpsDebugger != null) {
				mGpsDebugger.play();
			}
		}
	}
	
	public void GPSDebuggerPause() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			if (mGpsDebugger != null) {
				mGpsDebugger.pause();
			}
		}
	}

	public void GPSDebuggerStop() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			if (mGpsDebugger != null) {
				mGpsDebugger.stop();
			}
		}
	}
	
	public void GPSDebuggerSetSpeed(int speed) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			if (mGpsDebugger != null) {
				mGpsDebugger.setSpeed(speed);
			}
		}
	}
	
	/**
	 * TTS role calls delegate to the static TTSManager and are gated only by the init flag.
	 */
	public TTSRoleDescription[] TTSEnumRoles()	{
		if (mInited) {
			NativeEnv.enforceMainThread();
			return TTSManager.enumTTSRoles();
		}
		return null;
	}
	
	public TTSRoleDescription TTSGetRole() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return TTSManager.getRole();
		}
		return null;
	}
	
	
	

    /**
     * Gated by the init flag only; no main-thread check is made here or in isVanGuideEnabled.
     */
    public void enableVanGuide(boolean enabled) {
    	if (mInited) {
    		nativeEnableVanGuide(enabled);
    	}
    }
	
    public boolean isVanGuideEnabled() {
    	return mInited ? nativeIsVanGuideEnabled() : false;
    }
    
	/**
	 * Static, reading the static init flag, so it can be called without getInstance; it returns
	 * null before init.
	 */
	public static RestrictionInfo[] getVehicleRestrictions()
	{
		return mInited ? nativeGetVehicleRestriction() : null;
	}
	
	public void TTSSetRole(TTSRoleDescription desc)	{
		if (mInited) {
			NativeEnv.enforceMainThread();
			TTSManager.setRole(desc);
		}
	}
	
	public void TTSResetRole()	{
		if (mInited) {
			NativeEnv.enforceMainThread();

			TTSManager.resetRole();
		}
	}
	
	public void calculateReRouteAtSegmentIdx(int segmentIdx) {
	}
	
	/**
	 * Both delays are in milliseconds and are set one after the other: the pause before a prompt
	 * plays, then the pause after it.
	 */
	public void TTSSetDelayedDuration(long millisecondsBeforePlay, long milisecondsAfterPlay) {
		if (mInited) {
			TTSManager.setDelayedDurationBeforePlayTTS(millisecondsBeforePlay);
			TTSManager.setDelayedDurationAfterPlayTTS(milisecondsAfterPlay);
		}
	}
	
	/**
	 * Not gated by init, so handlers can be registered before init. ArrayList allows duplicates,
	 * so a handler added twice receives each event twice, and removeEventHandler drops only its
	 * first occurrence.
	 */
	public void addEventHandler(EventHandler eventHandler) {
		mEventHandlers.add(eventHandler);
	}
	
	public void removeEventHandler(EventHandler eventHandler) {
		mEventHandlers.remove(eventHandler);
	}
	
	public void applyRoutePreference(int routePreference) {
		if (mInited) {
			nativeApplyRoutePreference(routePreference);
		}
	}
	
	/**
	 * Runs for every native event and calls each registered handler in turn. A handler should not
	 * add or remove handlers from inside its callback, because the ArrayList iterator would then
	 * throw ConcurrentModificationException.
	 */
	private EventHandler mInnerEventListener = new EventHandler() {
		@Override
		public void onNaviSessionEvent(int event, Object args) {
			for (EventHandler handler : mEventHandlers) {
                Object arg = null;
                switch (event) {
                case NaviSession.Event.tracking: {
                    // For tracking, the native args are ignored and the handler receives the
                    // holder's naviSessionData instead.
                    arg = mNaviDataHolder.naviSessionData;
                }
                    break;
                case NaviSession.Event.smoothTracking: {
                    // For smoothTracking, the handler receives the holder's smoothNaviData instead
                    // of the native args.
                    arg = mNaviDataHolder.smoothNaviData;
                }
                    break;
                default: {
                    arg = args;
                }
                    break;
                }
                handler.onNaviSessionEvent(event, arg);
			}
		}
	};
	
	/**
	 * Static, so it is shared by the whole class; it is set in init and cleared in cleanup.
	 */
	private static GpsDebugger			mGpsDebugger;
	private static TTSManager			mTTSManager;
    private NaviDataHolder              mNaviDataHolder;

	/**
	 * A plain, unsynchronised list; calls run in insertion order.
	 */
	private ArrayList<EventHandler>		mEventHandlers = new ArrayList<NaviSession.EventHandler>();
	
	
	/**
	 * Static, and also read by the static getVehicleRestrictions, so it reflects whether the
	 * single session has been initialised.
	 */
	private static boolean mInited			= false;

	/**
	 * The parameter order and types must match the native implementation bound through JNI;
	 * changing them requires the matching native change.
	 */
	private native static void nativeInit(EventHandler listener, NaviDataHolder naviDataHolder, int enableModuleMask,
			boolean autoReroute, boolean autoRemoveRoute, boolean voiceFeedback, boolean debugGPSMode, boolean enableEtaLog,
			boolean needNavInfoId, boolean enableOnlineJunctionView, boolean needPhysicalRestrictions);
	
	private native static void nativeCleanup();
	
	private native static void	nativeEnableModule(int moduleMask, boolean enabled);
	private native static void  nativeEnableConditionalRestriction(long mask, boolean enabled);
	private native static boolean	nativeIsModuleEnabled(int moduleMask);
    private native static void  nativeSetNaviStartVoiceMode(int sound);
    private native static int   nativeGetNaviStartVoiceMode();

    private native static void	nativeEnableSound(boolean enabled);
	private native static void	nativeEnableOfflineCameraData(boolean enabled);
	private native static boolean	nativeIsSoundEnabled();

	private native static void	nativeSetDataPreference(int dataPreference);
	private native static int	nativeGetDataPreference();
	/**
	 * Plans and routes cross into native code as long handles obtained from getRoutePlan and
	 * getRouteBase.
	 */
	private native static void	nativeStartRoute(long routePlan, int routeMethod);
	private native static void	nativeCancelRouting();
	private native static RouteBase	nativeGetRoute();
	private native static RoutePlan	nativeGetPlan();
	private native static void	nativeTakeRoute(long routeBase);
	private native static void	nativeTakeRouteQuietly(long routeBase);
	private native static void	nativeRemoveRoute();
	private native static boolean	nativeIsRouting();
	private native static int	nativeGetStepCounter();
	private native static boolean	nativeCanResumeNavigation(long routePlan);
	private native static void	nativeResumeNavigation();
	private native static void	nativeSetAvoidUTurnMode(int avoidUTurnMode);
	private native static String	nativeGetErrorStr();
	
	private native static boolean nativeIsPositionFixed();
	
	private native static NaviSessionData nativeGetNaviData();
	
	private native static void	nativeStartSimulation();
	private native static void	nativeEndSimulation();
	private native static boolean	nativeIsInSimulation();
	private native static void	nativePauseSimulation();
	private native static void	nativeResumeSimulation();
	private native static boolean	nativeIsSimulationPaused();
	private native static void	nativeSetSimulationSpeed(float simulationSpeed);
	private native static float	nativeGetSimulationSpeed();
	private native static void	nativeEnableRepeatSimulation(boolean enabled);
	private native static boolean	nativeIsRepeatSimulationEnabled();
	private native static void	nativeSetSimulationInterval(int interval);
	
	private native static void	nativePauseNavi();
	private native static void	nativeResumeNavi();
	private native static boolean	nativeIsNaviPaused();
	
	private native static boolean	nativeTryGrabSegments(int x, int y, short cllId);
	private native static SegmentGrabInfo	nativeGrabSegment(int x, int y, short cllId);
	
	private native static void	nativeSetRouteUrlBase(String url, boolean request);
	private native static String	nativeGetRouteUrlBase();
	
	private native static void	nativeSetEnrouteTiUrlBase(String url);
	
	private native static void	nativeEnableVanGuide(boolean enabled);
	private native static boolean	nativeIsVanGuideEnabled();
	
	private native static RestrictionInfo[] nativeGetVehicleRestriction();
	
	private native static void nativeApplyRoutePreference(int routePreference);
}

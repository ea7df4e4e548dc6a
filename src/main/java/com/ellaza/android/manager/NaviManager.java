/*
 * Bridges the navigation engine session, the route explorer, the pedestrian session and the GPS
 * tracker to the app, turning their integer event callbacks into typed event objects sent to
 * groups of listeners. It is a lazily created singleton, and init must run before the routing,
 * simulation and GPS-debug methods: init obtains the session, applies its parameters and registers
 * this object as handler for GPS, pedestrian and route-explorer callbacks. planRoute gathers
 * preferences into a route plan and starts calculation. onNaviSessionEvent handles the session's
 * events and forwards each one to the 3D data driver as well. The manager keeps its own list of
 * explored routes, fed by route-explorer callbacks and used to turn route switches and reroutes
 * into indexes, plus a remaining-time value from the progress monitor that is attached to each
 * throttled car-position snapshot.
 */
package com.ellaza.android.manager;

import android.text.TextUtils;

import com.fenmerex.navi.util.avoidance.AvoidanceAreaUpdater;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.listener.GPSStatus;
import com.ellaza.android.listener.GpsEventInfo;
import com.ellaza.android.listener.LocationSnapshot;
import com.ellaza.android.listener.NaviEventInfo;
import com.ellaza.android.listener.RouteTmcEvent;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.manager.bean.RoutePoisInfo;
import com.ellaza.android.manager.overlay.ArrowOverlayManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakGenericListeners;
import com.ellaza.android.mapbarmap.util.listener.WeakSimpleListeners;
import com.ellaza.android.mapbarmap.util.listener.WeakSuccinctListeners;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.util.storage.StoragePaths;
import com.ellaza.fenmerex.uds.UDSEventManager;
import com.ellaza.map.Real3dDataDriver;
import com.ellaza.mapdal.GpsTracker;
import com.ellaza.mapdal.NaviCore;
import com.ellaza.navi.ArrowInfo;
import com.ellaza.navi.NaviProgressData;
import com.ellaza.navi.NaviProgressMonitor;
import com.ellaza.navi.NaviSession;
import com.ellaza.navi.NaviSessionData;
import com.ellaza.navi.NaviSessionParams;
import com.ellaza.navi.PedestrianSession;
import com.ellaza.navi.RouteBase;
import com.ellaza.navi.RouteCollection;
import com.ellaza.navi.RouteExplorer;
import com.ellaza.navi.RoutePlan;
import com.ellaza.navi.RouterErrorInfo;
import com.ellaza.navi.SmoothNaviData;
import com.ellaza.navi.SpeedingReporter;
import com.ellaza.navi.TmcSections;
import com.umeng.social.UMengAnalysis;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements the three engine callback interfaces so the single instance receives GPS,
 * navigation-session and pedestrian events; all outgoing notifications go through the listener
 * collections declared below.
 */
public class NaviManager implements GpsTracker.GPSEventHandler, NaviSession.EventHandler, PedestrianSession.EventHandler {
	/**
	 * Value passed to setDataPreference when online routing is off; planRoute's log labels 2 as
	 * offline first and 3 as online first.
	 */
	public static final int DATA_PREFERENCE_OFFLINE_FIRST = 2;

	static final String TAG = "NaviManager";
	
	/**
	 * Session event id for route traffic updates; its payload is cast to RouteBase and wrapped in
	 * a RouteTmcEvent.
	 */
	private static final int EVENT_ROUTE_TMC_UPDATED = 33;
	static final int MIN_CAR_POS_INTERVAL_MS = 200; // 200毫秒一次

	/**
	 * Mode values recognised by setGuidanceMode; any other value maps to engine mode 2.
	 */
	private static final int GUIDANCE_MODE_NONE = 0;
	private static final int GUIDANCE_MODE_NORMAL = 1;

	// 实际导航的底层引擎调度
	private NaviSession naviSession;
	/**
	 * Fetched once at construction; init later installs this manager as its event handler, and the
	 * voice methods act on it directly.
	 */
	private PedestrianSession pedestrianSession = PedestrianSession.getInstance();
	/**
	 * Stays null until initRouteExplorer runs, so the route-explorer wrappers and clearRoutes need
	 * init first.
	 */
	private RouteExplorer routeExplorer;
	/**
	 * Time of the last forwarded car position; starting at 0 lets the first tracking event always
	 * pass the interval check.
	 */
	private long lastCarPosTime = 0;


	// 算路事件监听
	private WeakGenericListeners<RouteEventInfo2> routeEventListeners = new WeakGenericListeners<RouteEventInfo2>();
	/**
	 * Reroute events reuse RouteEventInfo2 but go to a separate group, so a listener sees either
	 * initial route calculation or rerouting, not both.
	 */
	private WeakGenericListeners<RouteEventInfo2> rerouteListeners = new WeakGenericListeners<RouteEventInfo2>();

	// 路线列表变化事件监听
	private WeakGenericListeners<RouteEventInfo2> routeListListeners  =  new WeakGenericListeners<RouteEventInfo2>();
	// 导航过程事件监听
	private WeakGenericListeners<RouteEventInfo> naviEventListeners = new WeakGenericListeners<RouteEventInfo>();
	/**
	 * Receives throttled LocationSnapshot objects from tracking events, at most one per
	 * MIN_CAR_POS_INTERVAL_MS window.
	 */
	private WeakGenericListeners<LocationSnapshot> carPosListeners = new WeakGenericListeners<LocationSnapshot>();
	// 路线路况更新监听
	private WeakGenericListeners<RouteTmcEvent> routeTmcListeners = new WeakGenericListeners<RouteTmcEvent>();

	// GPS 事件监听
	private WeakSimpleListeners<GPSStatus> gpsStatusListeners = new WeakSimpleListeners<GPSStatus>();
	/**
	 * Receives GPS events 5 and 6 with their integer flags; connect and disconnect go to
	 * gpsStatusListeners instead.
	 */
	private WeakGenericListeners<GpsEventInfo> gpsEventListeners = new WeakGenericListeners<GpsEventInfo>();

	// 开始导航完成进入导航状态事件监听
	private WeakSuccinctListeners naviStartedListeners = new WeakSuccinctListeners();
	 /**
	  * Optional single receiver of the route-parameter summary built in planRoute; it is called
	  * only when route generation mode is on.
	  */
	 private RouteInfoCallback routeInfoCallback;
	 
	/**
	 * Manager-side list of explored routes, kept in step by the route-explorer callbacks; switch
	 * and reroute handling find indexes in it by comparing getRouteBase() references.
	 */
	private ArrayList<RouteBase> routeBases = new ArrayList<RouteBase>();

	// 标记GPS_LOG是否已加载
	private boolean gpsDebugLoaded = false;
	/**
	 * Last speed set through setGpsDebugSpeed; it changes only while a debug log is loaded.
	 */
	private int gpsDebugSpeed = 0;
	// 标示是否正在开始导航
	private boolean naviStarting = false;
	private boolean routeCalcPending = false;
	private boolean routeRequested = false;

	// 进入导航状态通知的标志位
	private boolean succinctReady  =  true;
	
	/**
	 * Receives the same text that planRoute writes to the last_route_info file.
	 */
	public interface RouteInfoCallback {
	    void onRouteInfo(String info);
	}
	
	/**
	 * 设置路线信息回调
	 */
	public void setRouteInfoCallback(RouteInfoCallback callback) {
	    // Replaces any earlier callback; passing null stops the summary from being delivered.
	    this.routeInfoCallback = callback;
	}
	/**
	 * The holder class defers creating the instance until getInstance first touches it, relying on
	 * class initialisation for one-time construction.
	 */
	public static class NaviManagerHolder{
		private static final NaviManager INSTANCE = new NaviManager();
	}
	private NaviManager(){
	}
	public static NaviManager getInstance(){
		return NaviManagerHolder.INSTANCE;
	}

	public void addRouteEventListener(Listener.GenericListener<RouteEventInfo2> listener) {
		routeEventListeners.add(listener);
	}
	public void addRerouteListener(Listener.GenericListener<RouteEventInfo2> listener) {
		rerouteListeners.add(listener);
	}

	public void addRouteListListener(Listener.GenericListener<RouteEventInfo2> listener){
		routeListListeners.add(listener);
	}
	public void addNaviEventListener(Listener.GenericListener<RouteEventInfo> listener) {
		naviEventListeners.add(listener);
	}

	/**
	 * Accepts listeners of LocationSnapshot or any supertype, so a more general listener can
	 * subscribe to positions.
	 */
	public void addCarPosListener(Listener.GenericListener<? super LocationSnapshot> listener) {
		carPosListeners.add(listener);
	}
	
	// 增加平滑过滤相关监听
	public void addSmoothDataListener(Listener.GenericListener<NaviEventInfo> listener) {
		smoothDataListeners.add(listener);
	}

	public void addRouteTmcListener(Listener.GenericListener<RouteTmcEvent> listener) {
		routeTmcListeners.add(listener);
	}
	
	public void addNaviStartedListener(Listener.SuccinctListener listener){
		naviStartedListeners.add(listener);		
	}

	public void addGpsStatusListener(Listener.SimpleListener<GPSStatus> listener) {
		gpsStatusListeners.add(listener);
	}
	public void addGpsEventListener(Listener.GenericListener<GpsEventInfo> listener) {
		gpsEventListeners.add(listener);
	}

	public void onStart() {
	}

	public void onStop() {
	}
    /**
     * Holds the shared SmoothTracker instance, created on first use through its holder class.
     */
    private   SmoothTracker  smoothTracker = SmoothTracker.getInstance();
	/**
	 * Order matters: the session must be fetched and initialised before modules, guidance mode and
	 * data preference are applied, and GPS debug loading needs the session for GPSDebuggerLoad.
	 */
	public void init() {
		if (Log.isLoggable(LogTag.ENGINE_NAVI, Log.INFO)) {
			Log.i(LogTag.ENGINE_NAVI, " -->> , this = " + this);
		}
		naviSession = NaviSession.getInstance();
		NaviSessionParams params = new NaviSessionParams();
		// 1023 sets the low ten bits; clearing 0x20 on the next line leaves 991, and that same
		// mask is enabled again after session init.
		params.modules = 1023;	// 打开所有模块
		params.modules  &=  ~0x20;
		params.needNavInfoId = true;
		params.debugGPSMode = NaviStateManager.getInstance().gpsDebugMode;
		params.autoReroute = true;
		params.enableOnlineJunctionView = true;
		params.voiceFeedback = false;
		try {
			// A failure here is printed and init carries on, so the following calls still run
			// against the session object.
			naviSession.init(GlobalUtil.getContext(), this, params);
		} catch (Exception e) {
			//FIXME Exception处理
			e.printStackTrace();
		}
		naviSession.enableModule(params.modules,true);
		naviSession.enableVanGuide(false);
		if (NaviStateManager.getInstance().gpsDebugMode) {
			// gpsDebugLoaded is set only here, so every GPS debug control stays inert unless debug
			// mode was on when init ran.
			gpsDebugLoaded = loadGpsDebugFile(NaviStateManager.getInstance().gpsLogPath);
			if (gpsDebugLoaded) {
				ToastHelper.show("gps log 加载成功");
			}
		}
		// The saved guidance (broadcast) mode is applied to the session.
		naviSession.setGuidanceMode(NaviPrefs.guidance.get());

		// Applies the online or offline preference before any route is planned.
		updateDataPreference();

		// Registers this object as GPS handler; its events are handled in onGPSEvent.
		com.ellaza.mapdal.GpsTracker.getInstance().registerGpsTrackerListener(this, null);
		pedestrianSession.setEventHandler(this);
		initRouteExplorer();
		// The progress listener keeps remainingTime current for the tracking snapshots.
		NaviProgressMonitor.getInstance().addListener(progressListener);
	}
	
	/**
	 * Only onDataUpdated does work: it caches the remaining time for the next tracking snapshot,
	 * while traffic-bar updates are ignored here.
	 */
	private   NaviProgressMonitor.NaviProgressUpdatedListener progressListener = new NaviProgressMonitor.NaviProgressUpdatedListener() {

		@Override
		public void onDataUpdated(NaviProgressData naviProgressData) {
			remainingTime = naviProgressData.remainingTime;
		}

		@Override
		public void onTiBarUpdated(TmcSections tmcSections) {
			
		}
	};
	private   int remainingTime = 0;

	/**
	 * Adds the internal listener before enabling the explorer so route changes reach routeBases;
	 * auto refresh starts off and is later switched on by event 20 and off by event 56.
	 */
	public void initRouteExplorer() {
		routeExplorer = RouteExplorer.getInstance();
		routeExplorer.addListener(routeExplorerListener);
		routeExplorer.enable(true);
		routeExplorer.enableAutoRefresh(false);
	}

	/**
	 * Extra listeners are added straight to the explorer and run alongside the internal one.
	 */
	public void addRouteExplorerListener(RouteExplorer.RouteExplorerListener listener) {
		routeExplorer.addListener(listener);
	}

	public void removeRouteExplorerListener(RouteExplorer.RouteExplorerListener listener) {
		routeExplorer.removeListener(listener);
	}

	/**
	 * Asks the explorer to drop its routes; routeBases itself changes only through onRouteChanged
	 * callbacks, not here.
	 */
	public void clearRoutes() {
		routeExplorer.removeRoutes();
	}

	/**
	 * Change types outside 1 to 3 are ignored; types 1 and 2 read only the first array entry, type
	 * 3 reads entries 0 and 1.
	 */
	private RouteExplorer.RouteExplorerListener routeExplorerListener = new RouteExplorer.RouteExplorerListener() {
		@Override
		public void onRouteChanged(int changeType, RouteBase[] refRouteBases) {
			// 1: 新增路线, 2: 删除路线, 3: 切换路线
			if (changeType == 1) {
					onRouteAdded(refRouteBases[0]);
			} else if (changeType == 2) {
				onRouteRemoved(refRouteBases[0]);
			} else if (changeType == 3) {
				onRouteSwitched(refRouteBases);
			}
		}

		@Override
		public void onRefreshStatusChanged(int refreshStatus, Object errorObject) {

		}
	};

	/**
	 * Appends without a duplicate check and sends ROUTE_ADDED with the whole list to
	 * routeListListeners.
	 */
	private void onRouteAdded(RouteBase routeBase) {
		routeBases.add(routeBase);
		RouteEventInfo2 routeEventInfo2 = new RouteEventInfo2();
		routeEventInfo2.setEvent(RouteEventType.ROUTE_ADDED);
		routeEventInfo2.setRouteBases(routeBases);
		routeListListeners.conveyEvent(routeEventInfo2);
	}

	/**
	 * Matches by reference equality of getRouteBase(), removes only the first match, and sends
	 * ROUTE_REMOVED even when nothing matched, so listeners always get the current list.
	 */
	private void onRouteRemoved(RouteBase routeBase) {
		for(int i = 0; i < routeBases.size(); i ++){
			if(routeBases.get(i) != null){
			if(routeBases.get(i).getRouteBase() == routeBase.getRouteBase()){
				routeBases.remove(i);
				break;
			}
			}
		}
		RouteEventInfo2 routeEventInfo2 = new RouteEventInfo2();
		routeEventInfo2.setEvent(RouteEventType.ROUTE_REMOVED);
		routeEventInfo2.setRouteBases(routeBases);
		routeListListeners.conveyEvent(routeEventInfo2);
	}

	/**
	 * Skipped during simulation and when no routes are known yet.
	 */
	private void onRouteSwitched(RouteBase[] refRouteBases) {
		if (NaviStatus.SIMULATING.isActive())
			return;
		android.util.Log.i("NaviManager", "routeSwitched called!");
		if (routeBases.size() == 0) {
			android.util.Log.i("NaviManager", "routeSwitched called! routeBaseList.size() == 0");
			return;
		}
		// Entry 0 is the previous route and entry 1 the new one; only the new one is used, to find
		// its index.
		RouteBase oldRouteBase = refRouteBases[0];
		RouteBase newRouteBase = refRouteBases[1];
		RouteEventInfo2 routeEventInfo2 = new RouteEventInfo2();

		routeEventInfo2.setEvent(RouteEventType.SWITCH_COMPLETE);
		routeEventInfo2.setRouteBases(routeBases);
		// Stays -1 when the new route is not in routeBases, and then no SWITCH_COMPLETE is sent.
		// Example: list [A, B] with new route B gives index 1.
		int newRouteIdx = -1;
		for(int i = 0; i < routeBases.size(); i ++){
			if(routeBases.get(i).getRouteBase() == newRouteBase.getRouteBase()){
				newRouteIdx = i;
				routeEventInfo2.setRouteIndex(i);
				break;
			}
		}

		if (newRouteIdx==-1 || newRouteIdx>=routeBases.size()) {
			android.util.Log.i("NaviManager", "routeSwitched called! newRouteIdx == -1");
			return;
		}
		routeListListeners.conveyEvent(routeEventInfo2);
		android.util.Log.i("NaviManager", "routeSwitched called end!");

	}

	public void enableVoice() {
		pedestrianSession.enableVoice(true);
	}

	public void disableVoice() {
		pedestrianSession.enableVoice(false);
	}

	public boolean isVoiceEnabled() {
		return pedestrianSession.isVoiceEnabled();
	}

	/**
	 * Passes 0 and 1 through unchanged and maps any other value to 2; for example both 5 and -1
	 * become 2.
	 */
	public void setGuidanceMode(int mode) {
		int naviMode = GUIDANCE_MODE_NONE;
		switch (mode){
			case GUIDANCE_MODE_NONE:
				naviMode = 0;
				break;
			case GUIDANCE_MODE_NORMAL:
				naviMode = 1;
				break;
			default:
				naviMode = 2;
				break;
		}
		naviSession.setGuidanceMode(naviMode);
	}
    /**
     * Only the session is cleaned up; listeners, routeBases and the flags keep their values.
     */
    public void release(){
    	naviSession.cleanup();
    }

	@Override
	public void onNaviSessionEvent(int eventId, Object msg) {
		if (Log.isLoggable(LogTag.ENGINE_NAVI, Log.INFO)) {
			Log.i(LogTag.ENGINE_NAVI, " -->>  , event = " + eventName(eventId) + ", data = " + msg);
		}

		if (eventId == 1) {
			RouteEventInfo2 routeEventInfo = new RouteEventInfo2();
			routeEventInfo.setEvent(RouteEventType.STARTED);
			routeEventListeners.conveyEvent(routeEventInfo);
		} else if (eventId == 10) {
			RouteEventInfo2 routeEventInfo = new RouteEventInfo2();
			routeEventInfo.setEvent(RouteEventType.CANCELLED);
			routeEventListeners.conveyEvent(routeEventInfo);
		} else if (eventId == 3) {
			RouteCollection routeColl = (RouteCollection) msg;
			RouteEventInfo2 routeEventInfo = new RouteEventInfo2();
			routeEventInfo.setEvent(RouteEventType.COMPLETE);
			routeEventInfo.setRouteCollection(routeColl);
			routeEventListeners.conveyEvent(routeEventInfo);
		} else if (eventId == 5) {
			// The payload type depends on the id: failures carry RouterErrorInfo, route completion
			// a RouteCollection, reroute completion a single RouteBase.
			RouterErrorInfo errorInfo = (RouterErrorInfo) msg;
			RouteEventInfo2 routeEventInfo = new RouteEventInfo2();
			routeEventInfo.setEvent(RouteEventType.FAILED);
			routeEventInfo.setRouterErrorInfo(errorInfo);
			routeEventListeners.conveyEvent(routeEventInfo);
		} else if (eventId == 2) {
			UDSEventManager.getInstance().addGuidReRoute();
			android.util.Log.e(TAG, "rerouteStarted called!");
			RouteEventInfo2 routeEventInfo = new RouteEventInfo2();
			routeEventInfo.setEvent(RouteEventType.STARTED);
			rerouteListeners.conveyEvent(routeEventInfo);
			UMengAnalysis.sendEvent("FD_EVENT_ID_ROUTE", "重算路");
		} else if (eventId == 11) {
			RouteEventInfo2 routeEventInfo = new RouteEventInfo2();
			routeEventInfo.setEvent(RouteEventType.CANCELLED);
			rerouteListeners.conveyEvent(routeEventInfo);
		} else if (eventId == 4) {
			android.util.Log.e(TAG, "rerouteComplete called!");
			RouteEventInfo2 routeEventInfo = new RouteEventInfo2();
			routeEventInfo.setEvent(RouteEventType.COMPLETE);
			RouteBase newRouteBase = (RouteBase) msg;
			routeEventInfo.setRouteBases(routeBases);
			// Defaults to 0, so a rerouted route that is not found in routeBases is reported as
			// the first entry rather than dropped.
			int newRouteIdx = 0;
			for(int i = 0; i < routeBases.size(); i ++){
				if(routeBases.get(i).getRouteBase() == newRouteBase.getRouteBase()){
					newRouteIdx = i;
					break;
				}
			}
			routeEventInfo.setRouteIndex(newRouteIdx);
			rerouteListeners.conveyEvent(routeEventInfo);
		} else if (eventId == 6) {
			RouterErrorInfo errorInfo = (RouterErrorInfo) msg;
			RouteEventInfo2 routeEventInfo = new RouteEventInfo2();
			routeEventInfo.setEvent(RouteEventType.FAILED);
			routeEventInfo.setRouterErrorInfo(errorInfo);
			rerouteListeners.conveyEvent(routeEventInfo);
		} else if(eventId == 9){
		}else if (eventId == 15) {
			RouteEventInfo naviEventInfo = new RouteEventInfo();
			naviEventInfo.setEvent(NaviEventType.NEED_REROUTE);
			naviEventListeners.conveyEvent(naviEventInfo);
		} else if (eventId == 14) {
			RouteEventInfo naviEventInfo = new RouteEventInfo();
			naviEventInfo.setEvent(NaviEventType.ROUTE_TAKE);
			// The route just taken is read back from the session, not from msg.
			naviEventInfo.setRoute(naviSession.getRoute());
			naviEventListeners.conveyEvent(naviEventInfo);
		} else if (eventId == 16) {
			RouteEventInfo naviEventInfo = new RouteEventInfo();
			naviEventInfo.setEvent(NaviEventType.SIM_NAVI_BEGIN);
			naviEventListeners.conveyEvent(naviEventInfo);
			// Simulation start turns on speeding reports for simulated drives; simulation end (17)
			// and destination arrival (7) stop the reporter through CameraManager.
			SpeedingReporter.enableInSimulation(true);
		} else if (eventId == 17) {
			RouteEventInfo naviEventInfo = new RouteEventInfo();
			naviEventInfo.setEvent(NaviEventType.SIM_NAVI_END);
			naviEventListeners.conveyEvent(naviEventInfo);
			CameraManager.getInstance().stopSpeedingReporter();
		} else if(eventId == 20){
			RouteEventInfo naviEventInfo = new RouteEventInfo();
			naviEventInfo.setEvent(NaviEventType.NAVI_BEGIN);
			naviEventListeners.conveyEvent(naviEventInfo);
			
			// Route explorer auto refresh is switched on when real navigation begins; event 56
			// turns it off again.
			routeExplorer.enableAutoRefresh(true);
		} else if(eventId == 19){
			RouteEventInfo naviEventInfo = new RouteEventInfo();
			// msg is unboxed as an Integer into the event code, so it must be a non-null Integer
			// for this id.
			naviEventInfo.setCode(((Integer)msg).intValue());
			naviEventInfo.setEvent(NaviEventType.ARRIVED_WAY_POINT);
			naviEventListeners.conveyEvent(naviEventInfo);
		} else if (eventId == 7) {
			CameraManager.getInstance().stopSpeedingReporter();
			RouteEventInfo naviEventInfo = new RouteEventInfo();
			naviEventInfo.setEvent(NaviEventType.NAVI_END);
			naviEventListeners.conveyEvent(naviEventInfo);
			if(Log.isLoggable(LogTag.ENGINE_NAVI,Log.INFO)){
				Log.is(LogTag.ENGINE_NAVI, "findBUG NaviSession.Event.destArrived ------naviStarting :"+ naviStarting);
			}
		} else if (eventId == 25) {
			RouteEventInfo naviEventInfo = new RouteEventInfo();
			naviEventInfo.setEvent(NaviEventType.ROUTE_REMOVED);
			naviEventListeners.conveyEvent(naviEventInfo);
		} else if (eventId == EVENT_ROUTE_TMC_UPDATED) {
			RouteTmcEvent lo = new RouteTmcEvent((RouteBase) msg);
			routeTmcListeners.conveyEvent(lo);
		} else if (eventId == 12
				|| eventId == 13) {
		} else if(eventId == 27){
			// Arrow info from event 27 replaces the overlay's arrow; event 28 clears it with null.
			ArrowOverlayManager.getInstance().setArrowInfo((ArrowInfo)msg);
		} else if (eventId == 28) {
			ArrowOverlayManager.getInstance().setArrowInfo(null);
		} else if (eventId == 18) {
		} else if (eventId == 57) {
			
			// Smooth-filtered data is wrapped and pushed to smoothDataListeners on every such
			// event, without throttling.
			NaviEventInfo smoothData  =  new NaviEventInfo((SmoothNaviData)msg);
			smoothDataListeners.conveyEvent(smoothData);
			if(Log.isLoggable(LogTag.TRUCK, Log.DEBUG)){
				Log.d(LogTag.TRUCK, " -->> , SmoothNaviData =  "+((SmoothNaviData)msg));}
			
		} else if (eventId == 8) {
			// 存储最后位置
			NaviStateManager.getInstance().setLastLocation(((NaviSessionData)msg).carPos);
			// The last location is stored on every tracking event, but snapshots are throttled.
			// Example: last forward at 1000 ms, event at 1150 gives a gap of 150 and is skipped,
			// event at 1250 gives 250 and is forwarded.
			long now = System.currentTimeMillis();
			if (Math.abs(lastCarPosTime - now) > MIN_CAR_POS_INTERVAL_MS) {
				LocationSnapshot snapshot = new LocationSnapshot((NaviSessionData) msg,remainingTime);
				// Runs before the snapshot goes out, so naviStartedListeners hear about entering
				// navigation before the car-position listeners get that snapshot.
				notifySuccinctState(snapshot.getNaviType());
				
				carPosListeners.conveyEvent(snapshot);
				HighWayGuideManager.getInstance().refresh();
				lastCarPosTime = now;
				
			}
		} else if (eventId == 21) {
			if (Log.isLoggable(LogTag.WELINK, Log.INFO)) {
				Log.i(LogTag.WELINK, "导航播报开始");
			}
			RouteEventInfo naviEventInfo = new RouteEventInfo();
			naviEventInfo.setEvent(NaviEventType.NAVI_TTS_BEGIN);
			naviEventListeners.conveyEvent(naviEventInfo);
		} else if (eventId == 22) {
			if (Log.isLoggable(LogTag.WELINK, Log.INFO)) {
				Log.i(LogTag.WELINK, "导航播报结束");
			}
			RouteEventInfo naviEventInfo = new RouteEventInfo();
			naviEventInfo.setEvent(NaviEventType.NAVI_TTS_END);
			naviEventListeners.conveyEvent(naviEventInfo);
		} else if (eventId == 56) {
			// Event 56 has no name in eventName; here it disables explorer auto refresh, and
			// dispatchNaviToRealData treats it as navigation end.
			routeExplorer.enableAutoRefresh(false);
		}
		dispatchNaviToRealData(eventId,msg);
	}

	/**
	 * Mirrors lifecycle events into Real3dDataDriver: 14 sends the taken route, 20 and 16 begin,
	 * 56 and 17 end, 25 removes the route, 59 pauses and 58 resets simulation; other ids do
	 * nothing.
	 */
	private void dispatchNaviToRealData(int eventId, Object msg) {
		if(eventId == 14){
			//提醒当前线路信息给本地渲染
			Real3dDataDriver.getInstance().newRouteTakenWithBase(naviSession.getRoute());
		}else  if(eventId == 20 ||
				eventId == 16){
			Real3dDataDriver.getInstance().naviBegan();
		}else if(eventId == 56 ||
				eventId == 17){
			Real3dDataDriver.getInstance().naviEnded();
		}else if(eventId == 25 ){
			Real3dDataDriver.getInstance().routeRemoved();
		}else  if(eventId == 59 ){
			Real3dDataDriver.getInstance().simNaviPaused();
		}else  if(eventId == 58 ){
			Real3dDataDriver.getInstance().simNaviReset();
		}
		
	}

	// 步行导航
	@Override
	public void onPedestrianGuide(int eventId, String data) {
		// Both ids only log when WALK_NAVI info logging is on; the data string is logged for id 1
		// only, and other ids are ignored.
		if(eventId == 0){
			if(Log.isLoggable(LogTag.WALK_NAVI,Log.INFO)){
				Log.i(LogTag.WALK_NAVI,"步行导航回调了,event: %s",eventId);   
			}
		}else if (eventId == 1) {
			if(Log.isLoggable(LogTag.WALK_NAVI,Log.INFO)){
				Log.i(LogTag.WALK_NAVI,"步行导航回调了,event: %s, data: %s",eventId,data);
			}    
		}
	}

	// 导航类型为0时只通知一次进入导航状态，其他类型时复位
	private void notifySuccinctState(int navType){
		// Fires once per run of navType 0 snapshots. Example: types 0, 0, 1, 0 notify on the first
		// and fourth snapshot only.
		if(navType == 0){
			if(succinctReady){
				if(naviStartedListeners!=null){
					naviStartedListeners.conveyEvent();
				}
				succinctReady = false;
			}
		}else{
			succinctReady = true;
		}
	}
	public NaviSession getNaviSession() {
		return naviSession;
	}

	public void setSimulationSpeed(float speed) {
		naviSession.setSimulationSpeed(speed);
	}
	/**
	 * Returns early when already simulating, so a second call neither restarts nor changes speed;
	 * the speed is set after the start call.
	 */
	public void startSimulation(float speed) {
		if (isInSimulation()) {
			return;
		}
		naviSession.startSimulation();
		setSimulationSpeed(speed);
	}
	public void stopSimulation() {
		if (!isInSimulation()) {
			return;
		}
		naviSession.endSimulation();
	}

	/**
	 * 是否在模拟导航状态。
	 */
	public boolean isInSimulation() {
		return naviSession.isInSimulation();
	}

	public void pauseSimulation() {
		naviSession.pauseSimulation();
	}
	public void resumeSimulation() {
		naviSession.resumeSimulation();
	}


	public void planRoute(RoutePoisInfo routePoisInfo) {
		if (Log.isLoggable(LogTag.ROUTE, Log.INFO)) {
			Log.is(LogTag.ROUTE," -->> , routePoisInfo = "+routePoisInfo);
		}
		// Home, company or traffic routes force preference 1, labelled online only in the log
		// below; other routes take the saved setting.
		if (routePoisInfo.isHomeOrCompanyOrTmcRoute()) {
			naviSession.setDataPreference(1);
		} else {
			updateDataPreference();
		}

		// 步行算路不使用途经点
		RoutePlan routePlan = null;
		// Walking uses the plan without via points and method 0; other modes keep via points and
		// use method 2.
		if (NaviStatus.NAVI_WALK.isActive()) {
			routePlan = routePoisInfo.getRoutePlanNoVia();
		} else {
			routePlan = routePoisInfo.getRoutePlan();
		}

		int calRouteMethod =  NaviStatus.NAVI_WALK.isActive() ? 0 : 2;

		int overWeightPercent = 0;
		// In follow mode the overweight percent applies only when commonNavi is set, otherwise 0;
		// outside follow mode it always applies. Example: follow mode, commonNavi false,
		// overWeight 20 gives 0.
		if(NaviStateManager.getInstance().isFollowMode()){
			overWeightPercent = NaviPrefs.commonNavi.get() ? NaviPrefs.overWeight.get() : 0;
		}else{
			overWeightPercent = NaviPrefs.overWeight.get();
		}
		routePlan.setOverWeigthPercent(overWeightPercent);
		routePlan.setAllowWalkToDestination(false);

		// Avoidance areas and FDLogic flags are updated here so they are set before startRoute
		// runs at the end.
		AvoidanceAreaUpdater.getInstance().updateAvoidanceAreas();

		// The value comes from isNightMode and switches FDLogic's strict route mode.
		boolean avoidCamera  =  NaviStateManager.getInstance().isNightMode();
		FDLogic.getInstance().SetStrictRouteMode(avoidCamera);
		FDLogic.getInstance().SetOverLoad(NaviStateManager.getInstance().isOverweight());
		NaviStateManager.getInstance().setTrafficEnabled(true);
		
		boolean considerExp  =  routePoisInfo.isConsiderExp();
		String url  =  routePoisInfo.getExpUrl();
		FDLogic.getInstance().SetExpRouteUrl(considerExp, url);
		
		// Overrides whichever preference was set above with 3, labelled online first, so this step
		// decides the final value.
		if(considerExp || avoidCamera){
			naviSession.setDataPreference(3);
		}
		// The summary is built after all preference changes, so it reports the preference actually
		// used.
		if (NaviStateManager.getInstance().isRouteGen()) {

			//保存算路使用的参数
			StringBuilder routeInfo  =  new StringBuilder();
			routeInfo.append("起点:").append(routePoisInfo.getStartPoi().getLon()+
					","+routePoisInfo.getStartPoi().getLat());
			if(routePoisInfo.getEndPoi() != null){
				routeInfo.append("\n终点:").append(routePoisInfo.getEndPoi().getLon()+
						","+routePoisInfo.getEndPoi().getLat());
			}
			else{
				routeInfo.append("\n终点:").append("未知的终点");
			}
			routeInfo.append("\n是否经验算路:").append(considerExp);
			routeInfo.append("\n是否安全算路:").append(avoidCamera);
            String strMode  =  "在线优先";
			// Values outside 0 to 3 keep the online-first default label.
			switch(naviSession.getDataPreference()){
			case 1:
				strMode  =  "仅在线";
				break;
			case 0:
				strMode  =  "仅离线";
				break;
			case 2:
				strMode  =  "离线优先";
				break;
		 	case 3:
				strMode  =  "在线优先";
				break;
			}
			routeInfo.append("\n算路模式:").append(strMode);
			routeInfo.append("\n允许超重百分比:").append(overWeightPercent);
			routeInfo.append("\n是否超重:").append(NaviStateManager.getInstance().isOverweight());
			// Written to storage first, then the same text goes to the callback.
			saveRouteInfo(routeInfo.toString());
			
			// 通知路线信息回调
			if (routeInfoCallback != null) {
			    routeInfoCallback.onRouteInfo(routeInfo.toString());
			}
		}
		
	    // Runs only after every preference and FDLogic setting above has been applied.
	    naviSession.startRoute(routePlan, calRouteMethod);
	}
	
	//保存算路使用的参数
	private void saveRouteInfo(String info){
		// Empty text writes nothing.
		if(TextUtils.isEmpty(info)){
			return;
		}
		String parentPathName = StoragePaths.getRootPath();
		// Fixed file name under the storage root, overwritten on each call, so it holds only the
		// latest plan.
		File file  =  new File(parentPathName + "/last_route_info");
		FileWriter fileWriter = null;
		// An IOException from opening or writing is caught and ignored, so route planning carries
		// on.
		try {
			fileWriter  =  new FileWriter(file);
			fileWriter.write(info);
			fileWriter.flush();
			fileWriter.close();
		} catch (IOException e) {
		}
	}
	/**
	 * Called from init and from planRoute for ordinary routes; onlineRoute true gives 3, false
	 * gives 2.
	 */
	public void updateDataPreference() {
		// 导航层对外的模式只有两种：在线和离线
		if (NaviPrefs.onlineRoute.get()) {
			naviSession.setDataPreference(3);
		} else {
			naviSession.setDataPreference(DATA_PREFERENCE_OFFLINE_FIRST);
		}
	}

	/**
	 * naviStarting is true only while the route is being taken; the simulated path uses
	 * takeRouteQuietly instead of takeRoute, and both paths then set up the speeding reporter.
	 */
	public void startNavi(RouteBase route,boolean isSimu) {
		naviStarting = true;
		if(Log.isLoggable(LogTag.ENGINE_NAVI,Log.INFO)){
			Log.is(LogTag.ENGINE_NAVI,"findBUG startNavi(RouteBase routeBase, boolean simulation)   naviStarting = true");
		}
		if(isSimu == true){
			getNaviSession().takeRouteQuietly(route);
		}else{
			getNaviSession().takeRoute(route);
		}
		if(Log.isLoggable(LogTag.ENGINE_NAVI,Log.INFO)){
			Log.is(LogTag.ENGINE_NAVI,"findBUG startNavi(RouteBase routeBase, boolean simulation)   naviStarting = false");
		}
		CameraManager.getInstance().initSpeedingReporter();
		naviStarting = false;

	}

	// GPS≧≧≧≧≧≧≧≧≧≧≧≧≧≧≧≧≧

	/**
	 * 获取当前GPS切换状态
	 */
	public int getGpsSwitchChoice() {
		return GpsTracker.getInstance().getSwitchChoice();
	}

	/**
	 * 切换GPS状态
	 */
	public void setGpsSwitchChoice(int choice) {
		GpsTracker.getInstance().setSwitchChoice(choice);
	}
	@Override
	public void onGPSEvent(int eventId, Object msg) {
		if (eventId == 0) {
			gpsStatusListeners.conveyEvent(GPSStatus.GPS_CONNECTED);
		} else if (eventId == 1) {
			gpsStatusListeners.conveyEvent(GPSStatus.GPS_DISCONNECTED);
		} else if (eventId == 5) {
			GpsEventInfo lo = new GpsEventInfo();
			lo.eventType = eventId;
			// Unboxing means msg must be a non-null Integer for these ids.
			lo.infoFlags = (Integer) msg;
			gpsEventListeners.conveyEvent(lo);
		} else if (eventId == 6) {
			GpsEventInfo lo = new GpsEventInfo();
			lo.eventType = eventId;
			lo.infoFlags = (Integer) msg;
			gpsEventListeners.conveyEvent(lo);
		}
	}


	// GPS LOG ≧≧≧≧≧≧≧≧≧≧≧≧
	public boolean isGpsDebugLoaded() {
		return gpsDebugLoaded;
	}

	/**
	 * Only returns the session's result; gpsDebugLoaded is set from it in init, not here.
	 */
	public boolean loadGpsDebugFile(String filename) {
		return naviSession.GPSDebuggerLoad(filename);
	}

	/**
	 * The speed is applied before play; setGpsDebugSpeed repeats the loaded check.
	 */
	public void startGpsDebug(int speed) {
		if (!gpsDebugLoaded) {
			return;
		}
		setGpsDebugSpeed(speed);
		naviSession.GPSDebuggerPlay();
	}

	public void stopGpsDebug() {
		if (!gpsDebugLoaded) {
			return;
		}
		naviSession.GPSDebuggerStop();
	}

	public void pauseGpsDebug() {
		if (!gpsDebugLoaded) {
			return;
		}
		naviSession.GPSDebuggerPause();
	}

	public int getGpsDebugSpeed() {
		return gpsDebugSpeed;
	}

	public void setGpsDebugSpeed(int speed) {
		if (!gpsDebugLoaded) {
			return;
		}
		gpsDebugSpeed = speed;
		naviSession.GPSDebuggerSetSpeed(speed);
	}

	public int getGpsDebugFrameNumber() {
		// Returns 0 when no log is loaded instead of asking the session.
		if (!gpsDebugLoaded) {
			return 0;
		}
		return naviSession.GPSDebuggerGetFrameNumber();
	}

	public void setGpsDebugFrame(int index) {
		if (!gpsDebugLoaded) {
			return;
		}
		naviSession.GPSDebuggerSetFrameByIndex(index);
	}

	/**
	 * 返回Engine版本
	 */
	public String getEngineVersion() {
		if (Log.isLoggable(LogTag.ENGINE_NAVI, Log.INFO)) {
			Log.i(LogTag.ENGINE_NAVI," -->> getEngineVersion");
		}
		return NaviCore.getVersion();
	}




	// UTILITY ≧≧≧≧≧≧≧≧≧≧≧≧≧≧≧≧≧≧≧≧≧≧≧≧≧≧≧≧≧

	private String eventName(int eventId) {
		// Used only for log text; ids without a case, such as 56 or 57, come out as "eventId: "
		// followed by the number.
		switch (eventId) {
		case 1:
			return "routeStarted";
		case 10:
			return "routeCancelled";
		case 3:
			return "routeComplete";
		case 5:
			return "routeFailed";
		case 2:
			return "rerouteStarted";
		case 11:
			return "rerouteCancelled";
		case 4:
			return "rerouteComplete";
		case 6:
			return "rerouteFailed";
		case 9:
			return "routing";
		case 15:
			return "needsReroute";
		case 7:
			return "destArrived";
		case 25:
			return "routeRemoved";
		case EVENT_ROUTE_TMC_UPDATED:
			return "routeTmcUpdated";
		case 12:
			return "manualStartStateBegin";
		case 13:
			return "manualStartStateEnd";
		case 14:
			return "newRouteTaken";
		case 16:
			return "simNaviBegin";
		case 17:
			return "simNaviEnd";
		case 18:
			return "cameraAuthFailed";
		case 19:
			return "wayPointArrived";
		case 20:
			return "naviBegin";
		case 27:
			return "newArrow";
		case 28:
			return "deleteArrow";
		case 8:
			return "tracking";
		case 34:
			return "offlineRouteFaildInAutoMode";
		default:
			break;
		}
		return "eventId: " + eventId;
	}

	public boolean getRouteCalcPending() {
		return routeCalcPending;
	}
	public void setRouteCalcPending(boolean pending) {
		this.routeCalcPending = pending;
	}

	public boolean getRouteRequested() {
		return routeRequested;
	}
	public void setRouteRequested(boolean pending) {
		this.routeRequested = pending;
	}
	
	
	// 平滑过滤数据监听
	private WeakGenericListeners<NaviEventInfo> smoothDataListeners = new WeakGenericListeners<NaviEventInfo>();
	
	
	/**
	 * Paces delivery of smooth data: startTracking begins polling once, and each poll takes and
	 * clears pendingData, rescheduling itself on GlobalUtil's handler after delayMs only when a
	 * value was pending and stopping otherwise.
	 */
	private   static class SmoothTracker{
		private   SmoothNaviData pendingData;
		private   boolean scheduled = false;
		
	     public static SmoothTracker getInstance(){
	    	 return SmoothTrackerHolder.INSTANCE;
	     }
		 private static final class SmoothTrackerHolder {
			private final static SmoothTracker INSTANCE  =  new SmoothTracker();
		}
		
		public  void addSmoothListener(Listener.GenericListener<NaviEventInfo> listener){};

		public void startTracking(final long delayMs) {
			
			// scheduled keeps a second polling chain from starting while one is running.
			if (!scheduled) {
				scheduled = true;
				pollSmoothData(delayMs);
			}
		}

		public void pollSmoothData(final long delayMs) {
			if (Log.isLoggable(LogTag.NAVI, Log.INFO)) {
				Log.i(LogTag.NAVI, " -->> smoothTrackingData = " + pendingData);
			}
			SmoothNaviData data  =  pendingData;
			pendingData = null;
			// No pending data ends the chain and clears scheduled, so the next startTracking
			// begins a new one.
			if (data == null) {
				scheduled = false;
			} else {
				scheduled = true;
				NaviEventInfo	info =  new NaviEventInfo(data);
				GlobalUtil.getHandler().postDelayed(new Runnable() {

					@Override
					public void run() {
						pollSmoothData(delayMs);
					}
				}, delayMs);

			}

		}

	
		
	}
}

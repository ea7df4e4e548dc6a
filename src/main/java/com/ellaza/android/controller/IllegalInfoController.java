/*
 * Drives the illegal-info POI overlay and its pop-up panel: each wrapper method packs its
 * arguments into a closure and passes it to ControllerAspect.weaveJoinPoint, and the shown
 * closures call the matching static do method, which holds the real logic. illegalPageSwitch
 * stores the overlay type, turns the controller active and registers a result listener with
 * IllegalInfoManager. It then clears the list and normal overlays where the preferences say they
 * are on, and schedules a request through a shared reducer. The request checks the active flag,
 * network and zoom before querying the manager, and IllegalEventListener either draws the returned
 * POIs or clears them and raises a no-data toast. A click on a mark of the illegal overlay stores
 * that POI and shows the panel. exitIllegalInfo hides the panel, clears and deactivates, then
 * redraws whichever of the history and favourite overlays were on at switch time.
 */
package com.ellaza.android.controller;

import android.content.Context;

import com.ellaza.android.config.PanelPrefs;
import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.listener.MapListenerEvent;
import com.ellaza.android.listener.MarkEventType;
import com.ellaza.android.manager.IllegalInfoManager;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.manager.overlay.poi.ParkingOverlayManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.db.FavoriteProviderUtil;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.reducer.MutexLastFrequencyReducer;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.util.AppInfo2;

import java.util.ArrayList;
import java.util.Vector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Controller
 * @description 违章信息controller，监听标注点击事件，控制违章Poi图层与面板
 * */

@ControllerProxy
public class IllegalInfoController {

	/**
	 * Toast kinds for sendIllegalToastEvent; doSendIllegalToastEvent maps each to its own cycle
	 * event id and sends nothing for any other value, and IllegalEventListener passes the literal
	 * 1, which equals this one.
	 */
	private static final int TYPE_NO_DATA = 1;
	// 功能为开启且网络不连接
	private static final int TYPE_NET_ALERT = 2;
	// 地图层级过小
	private static final int TYPE_MAP_TOO_SMALL = 3;

	// 各方法执行时交给 ControllerAspect 的连接点信息
	private static JoinPoint.StaticPart illegalPageSwitchPart;
	private static JoinPoint.StaticPart setIllegalPoiListPart;
	private static JoinPoint.StaticPart setIllegalTypePart;
	private static JoinPoint.StaticPart initListenerPart;
	private static JoinPoint.StaticPart showIllegalPoiPart;
	private static JoinPoint.StaticPart requestIllegalInfoPart;
	private static JoinPoint.StaticPart requestIllegalPoiPart;
	private static JoinPoint.StaticPart exitIllegalInfoPart;
	private static JoinPoint.StaticPart showFavouritePart;
	private static JoinPoint.StaticPart showHistoryPart;
	private static JoinPoint.StaticPart runDelayedRequestPart;
	private static JoinPoint.StaticPart setIllegalPanelDataPart;
	private static JoinPoint.StaticPart sendIllegalPanelEventPart;
	private static JoinPoint.StaticPart sendIllegalPanelUpdateEventPart;
	private static JoinPoint.StaticPart sendIllegalToastEventPart;
	private static JoinPoint.StaticPart showIllegalPanelPart;
	private static JoinPoint.StaticPart hideIllegalPanelPart;

	static {
		// Runs at class load, so every static part exists before any instance can call a wrapper
		// that hands its part to Factory.makeJP.
		initJoinPoints();
	}

	/**
	 * Builds one method-execution static part per wrapped method from its name, declaring type,
	 * parameter types and names, and return type; these fields are assigned only here and are
	 * never reassigned afterwards.
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("IllegalInfoController.java", IllegalInfoController.class);
		illegalPageSwitchPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "illegalPageSwitch", "com.ellaza.android.controller.IllegalInfoController",
				"com.ellaza.android.manager.IllegalInfoManager$IllegalOverlayConfigs$NetOverlayType", "type", "",
				"void"), 107);
		setIllegalPoiListPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "setIllegalPoiList", "com.ellaza.android.controller.IllegalInfoController",
				"java.util.Vector", "poiList", "", "void"), 128);
		runDelayedRequestPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "runDelayedRequest", "com.ellaza.android.controller.IllegalInfoController",
				"", "", "", "void"), 299);
		setIllegalPanelDataPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "setIllegalPanelData", "com.ellaza.android.controller.IllegalInfoController",
				"com.ellaza.android.query.bean.Poi", "poiData", "", "void"), 322);
		sendIllegalPanelEventPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "sendIllegalPanelEvent",
				"com.ellaza.android.controller.IllegalInfoController", "", "", "", "void"), 330);
		sendIllegalPanelUpdateEventPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "sendIllegalPanelUpdateEvent",
				"com.ellaza.android.controller.IllegalInfoController", "", "", "", "void"), 345);
		sendIllegalToastEventPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "sendIllegalToastEvent",
				"com.ellaza.android.controller.IllegalInfoController", "int", "eventID", "", "void"), 359);
		showIllegalPanelPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "showIllegalPanel", "com.ellaza.android.controller.IllegalInfoController",
				"", "", "", "void"), 406);
		hideIllegalPanelPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "hideIllegalPanel", "com.ellaza.android.controller.IllegalInfoController",
				"", "", "", "void"), 417);
		setIllegalTypePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setillegalType", "com.ellaza.android.controller.IllegalInfoController",
				"com.ellaza.android.manager.IllegalInfoManager$IllegalOverlayConfigs$NetOverlayType", "type", "",
				"void"), 147);
		initListenerPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "initListener", "com.ellaza.android.controller.IllegalInfoController", "",
				"", "", "void"), 161);
		showIllegalPoiPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "showIllegalPoi", "com.ellaza.android.controller.IllegalInfoController",
				"java.util.Vector", "illegalPoiList", "", "void"), 201);
		requestIllegalInfoPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "requestIllegalInfo", "com.ellaza.android.controller.IllegalInfoController",
				"", "", "", "void"), 222);
		requestIllegalPoiPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "requestIllegalPoi", "com.ellaza.android.controller.IllegalInfoController",
				"com.ellaza.android.manager.IllegalInfoManager$IllegalOverlayConfigs$NetOverlayType", "mNetOverlayType",
				"", "void"), 249);
		exitIllegalInfoPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "exitIllegalInfo", "com.ellaza.android.controller.IllegalInfoController", "",
				"", "", "void"), 261);
		showFavouritePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "showFavourite", "com.ellaza.android.controller.IllegalInfoController", "",
				"", "", "void"), 281);
		showHistoryPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "showHistory", "com.ellaza.android.controller.IllegalInfoController", "", "",
				"", "void"), 290);
	}

	/**
	 * Set by doIllegalPageSwitch and cleared by doExitIllegalInfo; doRequestIllegalInfo and
	 * doShowIllegalPoi test it, so a delayed request or a query result arriving after exit does
	 * nothing.
	 */
	private boolean active = false;

	/** 是否显示了泡泡界面*/
	private boolean panelShown;
	/** 专门保存panel控制相关的Event */
	private AnnotationPanelController.AnnotationPanelEvent panelEvent = AnnotationPanelController.AnnotationPanelEvent.DISMISS;

	/**
	 * Instance field initializers run before this body whatever their position in the class, so
	 * eventListener is already built when it is added to the illegal overlay here.
	 */
	private IllegalInfoController() {
		ParkingOverlayManager.getIllegal().addListener(eventListener);
	}

	/**
	 * The instance is created when SingletonHolder is first initialised, and the JVM initialises a
	 * class only once, so every caller shares one controller.
	 */
	public static final class SingletonHolder {
		public static final IllegalInfoController instance = new IllegalInfoController();
	}

	/**
	 * Filled lazily by getOverlayManager; read it through that method, because the field stays
	 * null until the first call.
	 */
	private ParkingOverlayManager overlayManager;

	/**
	 * Stored by doSetIllegalType and passed to requestIllegalPoi on every request, so it must be
	 * set before a request runs.
	 */
	private IllegalInfoManager.IllegalOverlayConfigs.NetOverlayType overlayType;
	/**
	 * Last clicked POI, set by doSetIllegalPanelData; doShowIllegalPanel does nothing while it is
	 * null.
	 */
	private Poi illegalPoi;

	/**
	 * active is set before runDelayedRequest, because doRequestIllegalInfo returns at once while
	 * it is false. The two preference flags are kept so that doExitIllegalInfo can redraw the
	 * history (list) and favourite (normal) overlays that are cleared here.
	 */
	static final void doIllegalPageSwitch(IllegalInfoController controller,
			IllegalInfoManager.IllegalOverlayConfigs.NetOverlayType type, JoinPoint point) {
		controller.setIllegalType(type);
		controller.active = true;
		controller.initListener();
		controller.netOverlayOpened = PanelPrefs.isPanelHistory();
		if (controller.netOverlayOpened) {
			ParkingOverlayManager.getList().clearPois();
		}
		controller.otherOverlayOpened = PanelPrefs.isFavorite();
		if (controller.otherOverlayOpened) {
			ParkingOverlayManager.getNormal().clearPois();
		}
		controller.runDelayedRequest();
	}

	/**
	 * @param type 图层覆盖物类型
	 */
	public void illegalPageSwitch(
			final IllegalInfoManager.IllegalOverlayConfigs.NetOverlayType type) {
		// Every wrapper follows this shape: the state array order must match the casts in its
		// closure (here controller, type, join point), the int given to linkClosureAndJoinPoint is
		// the same in each wrapper, and any Throwable is passed on unchanged through rethrow.
		try {
			JoinPoint point = Factory.makeJP(illegalPageSwitchPart, this, this, type);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, type, point};
			aspect.weaveJoinPoint(new IllegalPageSwitchClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Snapshots of PanelPrefs taken at page switch; they are only read again on exit to decide
	 * which overlays to redraw.
	 */
	private boolean netOverlayOpened;
	private boolean otherOverlayOpened;

	/**
	 * Only forwards to showIllegalPoi, so a result list passes through two aspect-wrapped steps
	 * before it is drawn.
	 */
	static final void doSetIllegalPoiList(IllegalInfoController controller, Vector poiList, JoinPoint point) {
		controller.showIllegalPoi(poiList);
	}

	/**
	 * Entry for a successful query result, called by IllegalEventListener.handleEvent.
	 */
	private void setIllegalPoiList(Vector<Poi> poiList) {
		try {
			JoinPoint point = Factory.makeJP(setIllegalPoiListPart, this, this, poiList);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, poiList, point};
			aspect.weaveJoinPoint(new SetIllegalPoiListClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public IllegalInfoManager.IllegalOverlayConfigs.NetOverlayType getOverlayType() {
		return overlayType;
	}

	/**
	 * Logs and stores the type with no check, so a null type is stored as given and used by the
	 * next request.
	 */
	static final void doSetIllegalType(IllegalInfoController controller,
			IllegalInfoManager.IllegalOverlayConfigs.NetOverlayType type, JoinPoint point) {
		if (Log.isLoggable(LogTag.ILLEGAL, Log.DEBUG)) {
			Log.d(LogTag.ILLEGAL, " -->> , this = " + controller 
					+ ", type = " + type);
		}
		controller.overlayType = type;
	}

	public void setIllegalType(IllegalInfoManager.IllegalOverlayConfigs.NetOverlayType type) {
		try {
			JoinPoint point = Factory.makeJP(setIllegalTypePart, this, this, type);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, type, point};
			aspect.weaveJoinPoint(new SetIllegalTypeClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Creates a new IllegalEventListener bound to this controller on every call, and every page
	 * switch makes that call.
	 */
	static final void doInitListener(IllegalInfoController controller, JoinPoint point) {
		IllegalInfoManager.IllegalInfoHolder.instance.setListener(new IllegalEventListener(controller));
	}

	private void initListener() {
		try {
			JoinPoint point = Factory.makeJP(initListenerPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, point};
			aspect.weaveJoinPoint(new InitListenerClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * The first call fetches the illegal overlay manager and caches it; there is no locking, so
	 * concurrent first calls may each fetch it.
	 */
	final ParkingOverlayManager getOverlayManager() {
		if (overlayManager == null) {
			overlayManager = ParkingOverlayManager.getIllegal();
		}
		return overlayManager;
	}

	/**
	 * Dropped when inactive. The Vector is copied into a new ArrayList, so a null list throws
	 * NullPointerException here; the panel is hidden before the new POIs replace the old ones on
	 * the overlay.
	 */
	static final void doShowIllegalPoi(IllegalInfoController controller, Vector illegalPoiList, JoinPoint point) {
		if (controller.active) {
			ArrayList<Poi> mPoiList = new ArrayList<Poi>(illegalPoiList);
			controller.hideIllegalPanel();
			controller.getOverlayManager().showPois(mPoiList);
		}
	}

	private void showIllegalPoi(Vector<Poi> illegalPoiList) {
		try {
			JoinPoint point = Factory.makeJP(showIllegalPoiPart, this, this, illegalPoiList);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, illegalPoiList, point};
			aspect.weaveJoinPoint(new ShowIllegalPoiClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * One reducer shared by all requests, built with 500 when ReducerHolder is first touched,
	 * which happens in doRunDelayedRequest.
	 */
	private static final class ReducerHolder {
		private static final MutexLastFrequencyReducer reducer = new MutexLastFrequencyReducer(
				500);
	}

	/**
	 * Query result carrier: handleEvent treats eventType 1 as success and draws poiList, and
	 * treats any other value as no data.
	 */
	public static class IllegalEventInfo extends BaseEventInfo {

		private Vector<Poi> poiList;
		private int eventType;

		public Vector<Poi> getPoiList() {
			return poiList;
		}

		public void setPoiList(Vector<Poi> poiList) {
			this.poiList = poiList;
		}

		public int getEventType() {
			return eventType;
		}

		public void setEventType(int eventType) {
			this.eventType = eventType;
		}
	}

	/**
	 * Checks in order: inactive returns silently, no network sends the TYPE_NET_ALERT toast and
	 * leaves the current POIs, too small a zoom clears them and sends the TYPE_MAP_TOO_SMALL
	 * toast, and otherwise the panel is hidden and a query is issued for the stored overlay type.
	 */
	static final void doRequestIllegalInfo(IllegalInfoController controller, JoinPoint point) {
		if (!controller.isActive()) {
			return;
		}

		if (!NetStatusManager.getInstance().isConnected()) {
			controller.sendIllegalToastEvent(TYPE_NET_ALERT);
			return;
		}

		// 地图层级小于 8 时不请求
		if (8 > 
		(int) MapManager.getInstance().getMapRenderer().getZoomLevel()) {
			// The cast truncates the zoom, so 7.9 becomes 7 and ends here, while 8.0 passes;
			// clearing keeps no POIs drawn at a level where none are fetched.
			controller.getOverlayManager().clearPois();
			controller.sendIllegalToastEvent(TYPE_MAP_TOO_SMALL);
			return;
		}
		controller.hideIllegalPanel();
		controller.requestIllegalPoi(controller.getOverlayType());
	}

	/**
	 * Package-private so that RequestRunnable can call it when the reducer runs the delayed task.
	 */
	final void requestIllegalInfo() {
		try {
			JoinPoint point = Factory.makeJP(requestIllegalInfoPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, point};
			aspect.weaveJoinPoint(new RequestInfoClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Collects the app version code, app id and the car logo from NaviController and sends them
	 * with the overlay type to the same IllegalInfoManager instance that doInitListener registered
	 * its listener with.
	 */
	static final void doRequestIllegalPoi(IllegalInfoController controller,
			IllegalInfoManager.IllegalOverlayConfigs.NetOverlayType mNetOverlayType, JoinPoint point) {
		Context context = GlobalUtil.getContext();
		int appVersion = AppInfo2.getVersionCode(context);
		String appId = AppInfo2.getAppId(context);
		String carLogo = NaviController.Holder.INSTANCE.getCarLogo();
		IllegalInfoManager.IllegalInfoHolder.instance.queryIllegalOverlays(mNetOverlayType,
				appVersion, appId, carLogo);
	}

	/**
	* @param mNetOverlayType
	*/
	private void requestIllegalPoi(
			IllegalInfoManager.IllegalOverlayConfigs.NetOverlayType mNetOverlayType) {
		try {
			JoinPoint point = Factory.makeJP(requestIllegalPoiPart, this, this, mNetOverlayType);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, mNetOverlayType, point};
			aspect.weaveJoinPoint(new RequestPoiClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * The panel is hidden only while panelEvent shows it as visible. Clearing and clearing active
	 * come before the restores, so a pending request or late result no longer touches the overlay,
	 * and the history and favourite overlays are redrawn from the flags saved at page switch.
	 */
	static final void doExitIllegalInfo(IllegalInfoController controller, JoinPoint point) {
		if (controller.isPanelVisible()) {
			controller.hideIllegalPanel();
		}
		controller.getOverlayManager().clearPois();
		controller.active = false;
		if (controller.netOverlayOpened) {
			controller.showHistory();
		}
		if (controller.otherOverlayOpened) {
			controller.showFavourite();
		}
	}

	public void exitIllegalInfo() {
		try {
			JoinPoint point = Factory.makeJP(exitIllegalInfoPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, point};
			aspect.weaveJoinPoint(new ExitInfoClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Loads the rows of category 1 from FavoriteProviderUtil and draws them on the normal overlay,
	 * the one doIllegalPageSwitch clears when otherOverlayOpened is set.
	 */
	static final void doShowFavourite(IllegalInfoController controller, JoinPoint point) {
		Vector<Poi> datas = FavoriteProviderUtil.queryDatasByCategory(
				GlobalUtil.getContext(), 1);
		ArrayList<Poi> mPoiList = new ArrayList<Poi>(datas);
		ParkingOverlayManager.getNormal().showPois(mPoiList);
	}

	private void showFavourite() {
		try {
			JoinPoint point = Factory.makeJP(showFavouritePart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, point};
			aspect.weaveJoinPoint(new ShowFavouriteClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Loads the rows of category 4 and draws them on the list overlay, the one doIllegalPageSwitch
	 * clears when netOverlayOpened is set.
	 */
	static final void doShowHistory(IllegalInfoController controller, JoinPoint point) {
		Vector<Poi> datas = FavoriteProviderUtil.queryDatasByCategory(
				GlobalUtil.getContext(), 4);
		ArrayList<Poi> mPoiList = new ArrayList<Poi>(datas);
		ParkingOverlayManager.getList().showPois(mPoiList);
	}

	private void showHistory() {
		try {
			JoinPoint point = Factory.makeJP(showHistoryPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, point};
			aspect.weaveJoinPoint(new ShowHistoryClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Every call submits a new RequestRunnable under the same fixed key, so how repeated calls
	 * combine depends on the shared reducer.
	 */
	static final void doRunDelayedRequest(IllegalInfoController controller, JoinPoint point) {
		MutexLastFrequencyReducer reducer = ReducerHolder.reducer;
		reducer.runDelayed("requestIllegalInfo", new RequestRunnable(controller));
	}

	/**
	 * Schedules a request through the reducer instead of running doRequestIllegalInfo at once.
	 */
	public void runDelayedRequest() {
		try {
			JoinPoint point = Factory.makeJP(runDelayedRequestPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, point};
			aspect.weaveJoinPoint(new RunDelayedRequestClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public Poi getIllegalPoi() {
		return illegalPoi;
	}

	/**
	 * Stores the clicked POI; handleMarkEvent calls this before showIllegalPanel, whose non-null
	 * check depends on it.
	 */
	static final void doSetIllegalPanelData(IllegalInfoController controller, Poi poiData, JoinPoint point) {
		controller.illegalPoi = poiData;
	}

	private void setIllegalPanelData(Poi poiData) {
		try {
			JoinPoint point = Factory.makeJP(setIllegalPanelDataPart, this, this, poiData);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, poiData, point};
			aspect.weaveJoinPoint(new SetIllegalPanelDataClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * The cycle event carries no data and is sent for both show and dismiss; receivers can tell
	 * them apart through isPanelVisible and getIllegalPoi.
	 */
	static final void doSendIllegalPanelEvent(IllegalInfoController controller, JoinPoint point) {
		if (Log.isLoggable(LogTag.ILLEGAL, Log.DEBUG)) {
			Log.d(LogTag.ILLEGAL, " -->> , this = " + controller 
					+ ", event = event_illegal_panel_operation");
		}
		EventManager.getInstance().sendToCycle(100150);
	}

	public void sendIllegalPanelEvent() {
		try {
			JoinPoint point = Factory.makeJP(sendIllegalPanelEventPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, point};
			aspect.weaveJoinPoint(new SendIllegalPanelEventClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Same pattern as doSendIllegalPanelEvent, with its own cycle event id.
	 */
	static final void doSendIllegalPanelUpdateEvent(IllegalInfoController controller, JoinPoint point) {
		if (Log.isLoggable(LogTag.ILLEGAL, Log.DEBUG)) {
			Log.d(LogTag.ILLEGAL, " -->> , this = " + controller 
					+ ", event = event_illegal_panel_update");
		}
		EventManager.getInstance().sendToCycle(100151);
	}

	public void sendIllegalPanelUpdateEvent() {
		try {
			JoinPoint point = Factory.makeJP(sendIllegalPanelUpdateEventPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, point};
			aspect.weaveJoinPoint(new SendIllegalPanelUpdateEventClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * eventID is boxed with Conversions.intObject for both the join point argument and state[1] of
	 * the closure.
	 */
	public void sendIllegalToastEvent(int eventID) {
		try {
			JoinPoint point = Factory.makeJP(sendIllegalToastEventPart, this, this, Conversions.intObject(eventID));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, Conversions.intObject(eventID), point};
			aspect.weaveJoinPoint(new SendIllegalToastEventClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Example: doRequestIllegalInfo passes 2 when offline, and that selects the second branch and
	 * its cycle event.
	 */
	static final void doSendIllegalToastEvent(IllegalInfoController controller, int eventID, JoinPoint point) {
		if (eventID == TYPE_NO_DATA) {
			if (Log.isLoggable(LogTag.ILLEGAL, Log.DEBUG)) {
				Log.d(LogTag.ILLEGAL, " -->> , this = " + controller 
						+ ", event = event_illegal_no_data_in_current_area");
			}
			EventManager.getInstance().sendToCycle(100152);
		} else if (eventID == TYPE_NET_ALERT) {
			if (Log.isLoggable(LogTag.ILLEGAL, Log.DEBUG)) {
				Log.d(LogTag.ILLEGAL, " -->> , this = " + controller 
						+ ", event = event_illegal_net_alert_open");
			}
			EventManager.getInstance().sendToCycle(100153);
		} else if (eventID == TYPE_MAP_TOO_SMALL) {
			if (Log.isLoggable(LogTag.ILLEGAL, Log.DEBUG)) {
				Log.d(LogTag.ILLEGAL, " -->> , this = " + controller 
						+ ", event = event_illegal_alert_map_is_too_small");
			}
			EventManager.getInstance().sendToCycle(100154);
		}
	}

	/**
	 * Read from panelEvent, not panelShown; only SHOW and UPDATE count as visible, and the initial
	 * DISMISS does not.
	 */
	public boolean isPanelVisible() {
		return panelEvent == AnnotationPanelController.AnnotationPanelEvent.SHOW
				|| panelEvent == AnnotationPanelController.AnnotationPanelEvent.UPDATE;
	}

	/**
	 * Sets panelShown and panelEvent before sending, so listeners that query the controller see
	 * the new state; the active flag is not checked here.
	 */
	static final void doShowIllegalPanel(IllegalInfoController controller, JoinPoint point) {
		if (controller.illegalPoi != null) {
			controller.panelShown = true;
			controller.panelEvent = AnnotationPanelController.AnnotationPanelEvent.SHOW;
			controller.sendIllegalPanelEvent();
		}
	}

	private void showIllegalPanel() {
		try {
			JoinPoint point = Factory.makeJP(showIllegalPanelPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, point};
			aspect.weaveJoinPoint(new ShowIllegalPanelClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Acts only when panelShown is set, so doRequestIllegalInfo and doShowIllegalPoi can call it
	 * freely and at most one dismiss event follows a show.
	 */
	static final void doHideIllegalPanel(IllegalInfoController controller, JoinPoint point) {
		if (controller.panelShown) {
			controller.panelShown = false;
			controller.panelEvent = AnnotationPanelController.AnnotationPanelEvent.DISMISS;
			controller.sendIllegalPanelEvent();
		}
	}

	public void hideIllegalPanel() {
		try {
			JoinPoint point = Factory.makeJP(hideIllegalPanelPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, point};
			aspect.weaveJoinPoint(new HideIllegalPanelClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// 把切面中抛出的任意 Throwable 原样抛出，不需要在方法上声明
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so the unchecked cast lets checked
		// exceptions through; the method never returns, and its return type only lets callers
		// write throw rethrow(...).
		throw (T) thrown;
	}

	/**
	 * 弹出Panel的事件
	 */
	public Listener.GenericListener<MapListenerEvent> eventListener = new Listener.GenericListener<MapListenerEvent>() {
		@Override
		public void onEvent(final MapListenerEvent event) {
			handleMarkEvent(event);
		}

		// Only CLICK marks are handled. The target is cast to Poi, which throws ClassCastException
		// for any other type, and it is stored before showIllegalPanel because that call needs a
		// non-null POI.
		void handleMarkEvent(MapListenerEvent info) {
			final MarkEventType event = info.getEvent();
			if (event == MarkEventType.CLICK) {
				if (Log.isLoggable(LogTag.ILLEGAL, Log.DEBUG)) {
					Log.d(LogTag.ILLEGAL, " -->> , this = " + this 
							+ ", poi = " + info.getMark().getTarget());
				}
				setIllegalPanelData((Poi) info.getMark().getTarget());
				showIllegalPanel();
			}
		}
	};

	/**
	 * Registered with IllegalInfoManager by doInitListener and holds the controller that query
	 * results are routed to.
	 */
	static class IllegalEventListener implements
			Listener.GenericListener<IllegalEventInfo> {

		final IllegalInfoController controller;

		IllegalEventListener(IllegalInfoController illegalInfoController) {
			controller = illegalInfoController;
		}

		@Override
		public void onEvent(IllegalEventInfo event) {
			handleEvent(event);
		}

		/**
		 * @param eventInfo 封装poiList的eventInfo
		 */
		void handleEvent(IllegalEventInfo eventInfo) {
			if (Log.isLoggable(LogTag.ILLEGAL, Log.DEBUG)) {
				Log.d(LogTag.ILLEGAL, " -->> , this = " + this 
						+ ", eventInfo = " + eventInfo.getEventType());
			}
			// Any type other than 1 clears the overlay and sends toast kind 1; type 1 goes through
			// setIllegalPoiList to doShowIllegalPoi, which still drops it if the controller is
			// inactive.
			if (eventInfo.getEventType() != 1) {
				controller.getOverlayManager().clearPois();
				controller.sendIllegalToastEvent(1);
			} else {
				controller.setIllegalPoiList(eventInfo.getPoiList());
			}
		}
	}
}

package com.ellaza.android.controller;

import com.ellaza.android.bean.NaviConfig;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.NaviEventType;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.manager.NightModeManager;
import com.ellaza.android.manager.RouteEventInfo;
import com.ellaza.android.manager.RouteEventInfo2;
import com.ellaza.android.manager.RouteEventType;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.manager.overlay.RouteOverlayManager2;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;

/**
 * 地图控制模式：各页面（导航、电子眼等）进入/退出时记录并恢复地图的锁定模式，
 * 以及地图缩放、跟随、路况等控制动作的执行体
 */
public class MapControlAspect {

	public static final class InstanceHolder {
		public static final MapControlAspect INSTANCE = new MapControlAspect();
	}

	/**
	 * 需要地图控制的页面模式，导航状态在提交中改变时得到通知
	 */
	public interface MapControlMode {
		default void onNaviExit() {
		}

		default void onSimulationStateChange() {
		}
	}

	private final ArrayList<MapControlMode> modes = new ArrayList<MapControlMode>();
	private LockMapMode lockMode = LockMapMode.HEAD_UP_3D;
	private LockMapMode elecEyeLockMode = LockMapMode.LOCK;
	private boolean elecEyeCollected = false;
	private boolean walkMode = false;
	private boolean overview = false;
	private boolean routing = false;
	private boolean started = false;

	private static final Factory factory = new Factory("MapControlAspect.java", MapControlAspect.class);
	private static final JoinPoint.StaticPart stopFollowPart = factory.makeSJP("method-execution",
			factory.makeMethodSig("1", "stopFollow", "com.ellaza.android.controller.MapControlAspect", "", "", "", "void"), 0);
	private static final JoinPoint.StaticPart startFollowPart = factory.makeSJP("method-execution",
			factory.makeMethodSig("1", "startFollow", "com.ellaza.android.controller.MapControlAspect", "", "", "", "void"), 0);

	private static MapController2 map() {
		return MapController2.InstanceHolder.INSTANCE;
	}

	/**
	 * @return 是否有页面进入了地图控制模式
	 */
	public boolean hasCollectedModes() {
		return !modes.isEmpty();
	}

	public boolean hasElecEyeCollectedModes() {
		return elecEyeCollected;
	}

	public void setLockMode(LockMapMode lockMode) {
		this.lockMode = lockMode;
	}

	public LockMapMode getLockMapMode() {
		return lockMode;
	}

	public void setElecEyeLockMode(LockMapMode elecEyeLockMode) {
		this.elecEyeCollected = true;
		this.elecEyeLockMode = elecEyeLockMode;
	}

	/**
	 * 全览时触摸地图不解锁
	 */
	public boolean canUnlockOnTouch() {
		return !overview;
	}

	public void setWalkMode(boolean walkMode) {
		if (this.walkMode == walkMode) {
			return;
		}
		this.walkMode = walkMode;
		NaviStatus.commit(new Runnable() {
			@Override
			public void run() {
				NaviStatus.NAVI_WALK.setActive(MapControlAspect.this.walkMode);
			}
		});
	}

	/**
	 * 退出导航（模拟导航或真实导航）
	 * @param keepRoute 是否保留路线
	 */
	public void exitNavi(boolean keepRoute) {
		NaviManager naviManager = NaviManager.getInstance();
		if (naviManager.isInSimulation()) {
			naviManager.stopSimulation();
		}
		if (!keepRoute) {
			naviManager.getNaviSession().removeRoute();
		}
		commitNaviStatus(false, false);
		overview = false;
		map().lockMapMode(LockMapMode.LOCK);
	}

	/**
	 * 提交导航状态；页面在提交中（isChange() 仍为真时）收到通知
	 */
	private void commitNaviStatus(final boolean navigating, final boolean simulating) {
		NaviStatus.commit(new Runnable() {
			@Override
			public void run() {
				NaviStatus.NAVIGATING.setActive(navigating);
				NaviStatus.SIMULATING.setActive(simulating);
				NaviStatus.REAL_NAVI.setActive(navigating && !simulating);
				for (MapControlMode mode : new ArrayList<MapControlMode>(modes)) {
					mode.onSimulationStateChange();
					mode.onNaviExit();
				}
			}
		});
	}

	private final Listener.GenericListener<RouteEventInfo> naviListener = new Listener.GenericListener<RouteEventInfo>() {
		@Override
		public void onEvent(RouteEventInfo info) {
			NaviEventType event = info.getEvent();
			if (event == NaviEventType.NAVI_BEGIN) {
				setNaviRunning(true);
				// The plan of a guidance that began is kept, so a later start can offer to continue it.
				RouteManager.getInstance().getRoutePoisInfo().saveRoutePlanInfo();
			} else if (event == NaviEventType.SIM_NAVI_BEGIN) {
				commitNaviStatus(true, true);
			} else if (event == NaviEventType.SIM_NAVI_END || event == NaviEventType.NAVI_END) {
				// The ended drive's car data goes, so the next guidance does not show it.
				NaviController.Holder.INSTANCE.clearNaviData();
				commitNaviStatus(false, false);
			}
		}
	};

	private final Listener.GenericListener<RouteEventInfo2> rerouteListener = new Listener.GenericListener<RouteEventInfo2>() {
		@Override
		public void onEvent(RouteEventInfo2 info) {
			setRouting(info.getEvent() == RouteEventType.STARTED);
		}
	};

	/**
	 * 开始跟踪导航与偏航重算事件
	 */
	public void start() {
		if (started) {
			return;
		}
		started = true;
		NaviManager.getInstance().addNaviEventListener(naviListener);
		NaviManager.getInstance().addRerouteListener(rerouteListener);
	}

	public void setNaviRunning(boolean running) {
		if (running) {
			commitNaviStatus(true, NaviManager.getInstance().isInSimulation());
		} else {
			exitNavi(false);
		}
	}

	public void setRouting(boolean routing) {
		this.routing = routing;
	}

	/**
	 * @return 偏航重算是否正在进行
	 */
	public boolean isRoutePending() {
		return routing;
	}

	public void registerListener(MapControlMode mode) {
		enterModeAction(this, mode, null);
	}

	public void unregisterListener(MapControlMode mode) {
		exitModeAction(this, mode, null);
	}

	/**
	 * 步行导航时地图锁定跟随，否则为设置中的锁定模式
	 */
	public LockMapMode getDefaultLockMode() {
		return walkMode ? LockMapMode.LOCK : lockMode;
	}

	public void applyDefaultMode() {
		overview = false;
		startFollow();
	}

	/**
	 * 导航中用户移动地图：停止跟随车辆，地图解锁
	 */
	public void stopFollow() {
		try {
			Object[] state = {this, Factory.makeJP(stopFollowPart, this, this)};
			ControllerAspect.aspectOf().weaveJoinPoint(new StopFollowClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw new RuntimeException(thrown);
		}
	}

	/**
	 * 恢复跟随车辆：地图回到默认锁定模式
	 */
	public void startFollow() {
		try {
			Object[] state = {this, Factory.makeJP(startFollowPart, this, this)};
			ControllerAspect.aspectOf().weaveJoinPoint(new StartFollowClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw new RuntimeException(thrown);
		}
	}

	public void applyLockMode() {
		startFollowAction(this, null);
	}

	public void restoreLockMode() {
		map().lockMapMode(overview ? LockMapMode.UNLOCK_2D : lockMode);
	}

	public void resetMapMode() {
		backToCarAction(this, null);
	}

	public void exitOverview() {
		hideOverviewAction(this, null);
	}

	/**
	 * 样式状态有变化（昼夜、导航样式等）时重新应用
	 */
	public void refreshMapState() {
		MapManager.getInstance().updateStyle();
	}

	public void refresh() {
		refreshMapAction(this, null);
	}

	public void stopAnimation() {
		MapManager.getInstance().getMapRenderer().cancelAnimations();
	}

	/**
	 * 回到浏览地图：退出全览，地图锁定到车位
	 */
	public void onEnterBrowse() {
		overview = false;
		map().lockMapMode(LockMapMode.LOCK);
	}

	public void switchRoute(int index) {
		RouteManager.getInstance().setSelectedIndex(index);
		RouteOverlayManager2.getInstance().showRoutes(RouteManager.getInstance().getRouteInfos(), index);
	}

	public void startGpsDebug() {
		NaviManager naviManager = NaviManager.getInstance();
		naviManager.startGpsDebug(naviManager.getGpsDebugSpeed());
	}

	/**
	 * 强制升级时取消下载会再次提示升级
	 */
	public void cancelDownload() {
		if (SoftwareUpdateController.SoftwareUpdateControllerHolder.INSTANCE.isForceUpdate()) {
			EventManager.getInstance().sendToCycle(100333);
		}
	}

	public void closeMap() {
		clearAll();
	}

	public void endNavigation(boolean keepRoute) {
		exitNavi(keepRoute);
	}

	public void stopNavigation(boolean keepRoute) {
		exitNavi(keepRoute);
	}

	/**
	 * 退出导航并结束程序
	 */
	public void exitApp() {
		exitNavi(false);
		PageManager.finishActivity(GlobalUtil.getMainActivity());
	}

	public void quit() {
		exitApp();
	}

	public void invokeExitApp() {
		exitApp();
	}

	/**
	 * 程序回到前台时解除暂停，重新应用页面的锁定模式
	 */
	public void setPaused(boolean paused) {
		if (!paused && hasCollectedModes()) {
			map().lockMapMode(overview ? LockMapMode.UNLOCK_2D : lockMode);
		}
	}

	public void pauseSimulation() {
		NaviManager.getInstance().pauseSimulation();
	}

	public void resumeSimulation() {
		NaviManager.getInstance().resumeSimulation();
	}

	public float getSimulationSpeed() {
		return NaviManager.getInstance().getNaviSession().getSimulationSpeed();
	}

	public void setSimulationSpeed(float speed) {
		NaviManager.getInstance().setSimulationSpeed(speed);
	}

	/**
	 * 导航底栏中间按钮：在全览与跟随车辆之间切换
	 */
	public void onMiddleButtonClick() {
		if (overview) {
			hideOverviewAction(this, null);
		} else {
			showOverviewAction(this, null);
		}
	}

	/**
	 * 清除算路结果，地图回到锁定跟随
	 */
	public void clearAll() {
		RouteManager.getInstance().clearRoutes();
		overview = false;
		map().lockMapMode(LockMapMode.LOCK);
	}

	/**
	 * 以选中的路线开始导航（路线算好、导航页打开时），并突出显示路线
	 */
	public void showGuideRoute() {
		RouteInfo route = RouteManager.getInstance().getCurrentRoute();
		if (route != null) {
			NaviManager.getInstance().startNavi(route.getRouteBase(), NaviManager.getInstance().isInSimulation());
		}
		map().highlightRoute();
	}

	public void removeRouteAt(int index) {
		RouteManager.getInstance().removeRouteAt(index);
	}

	static final void initMapAction(MapControlAspect aspect, JoinPoint joinPoint) {
		map().lockMapMode(aspect.lockMode);
	}

	static final void enterModeAction(MapControlAspect aspect, MapControlMode mode, JoinPoint joinPoint) {
		if (!aspect.modes.contains(mode)) {
			aspect.modes.add(mode);
		}
		map().lockMapMode(aspect.lockMode);
	}

	static final void exitModeAction(MapControlAspect aspect, MapControlMode mode, JoinPoint joinPoint) {
		aspect.modes.remove(mode);
		if (aspect.modes.isEmpty()) {
			aspect.overview = false;
			map().lockMapMode(LockMapMode.LOCK);
		}
	}

	static final void applyNaviConfigAction(MapControlAspect aspect, boolean walk, NaviConfig config,
			JoinPoint joinPoint) {
		aspect.setWalkMode(walk);
		map().lockMapMode(walk ? LockMapMode.LOCK : aspect.lockMode);
	}

	static final void backToCarAction(MapControlAspect aspect, JoinPoint joinPoint) {
		aspect.overview = false;
		map().lockMapMode(aspect.hasCollectedModes() ? aspect.lockMode : LockMapMode.LOCK);
	}

	static final void lockMapAction(MapControlAspect aspect, LockMapMode mode, JoinPoint joinPoint) {
		map().lockMapMode(mode);
	}

	static final void unlockMapAction(MapControlAspect aspect, LockMapMode mode, JoinPoint joinPoint) {
		map().lockMapMode(mode);
	}

	static final void startFollowAction(MapControlAspect aspect, JoinPoint joinPoint) {
		map().lockMapMode(aspect.getDefaultLockMode());
		NaviStatus.commit(new Runnable() {
			@Override
			public void run() {
				// 只有导航中才跟随
				NaviStatus.TRACK_NAVI.setActive(NaviStatus.NAVIGATING.isActive());
			}
		});
	}

	static final void stopFollowAction(MapControlAspect aspect, JoinPoint joinPoint) {
		map().lockMapMode(LockMapMode.UNLOCK);
		NaviStatus.commit(new Runnable() {
			@Override
			public void run() {
				NaviStatus.UNTRACK_NAVI.setActive(true);
			}
		});
	}

	static final void showOverviewAction(MapControlAspect aspect, JoinPoint joinPoint) {
		aspect.overview = true;
		map().lockMapMode(LockMapMode.UNLOCK_2D);
	}

	static final void hideOverviewAction(MapControlAspect aspect, JoinPoint joinPoint) {
		aspect.overview = false;
		map().lockMapMode(aspect.lockMode);
	}

	static final void showRouteAction(MapControlAspect aspect, JoinPoint joinPoint) {
		map().highlightRoute();
	}

	static final void hideRouteAction(MapControlAspect aspect, JoinPoint joinPoint) {
		map().trashToMap();
	}

	static final void zoomInAction(MapControlAspect aspect, JoinPoint joinPoint) {
		map().zoomIn(true);
	}

	static final void zoomOutAction(MapControlAspect aspect, JoinPoint joinPoint) {
		map().zoomIn(false);
	}

	static final void setZoomLevelAction(MapControlAspect aspect, float zoomLevel, JoinPoint joinPoint) {
		map().setMapZoomLevel(zoomLevel);
	}

	static final void setViewModeAction(MapControlAspect aspect, int viewMode, JoinPoint joinPoint) {
		LockMapMode[] values = LockMapMode.values();
		if (viewMode >= 0 && viewMode < values.length) {
			aspect.lockMode = values[viewMode];
			map().lockMapMode(aspect.lockMode);
		}
	}

	static final void setHeadingUpAction(MapControlAspect aspect, boolean headingUp, JoinPoint joinPoint) {
		aspect.lockMode = headingUp ? LockMapMode.HEAD_UP_2D : LockMapMode.LOCK;
		map().lockMapMode(aspect.lockMode);
	}

	static final void set3DModeAction(MapControlAspect aspect, boolean mode3D, JoinPoint joinPoint) {
		aspect.lockMode = mode3D ? LockMapMode.HEAD_UP_3D : LockMapMode.HEAD_UP_2D;
		map().lockMapMode(aspect.lockMode);
	}

	static final void resetNorthAction(MapControlAspect aspect, JoinPoint joinPoint) {
		map().setHeading(0f);
	}

	static final void setTrafficVisibleAction(MapControlAspect aspect, boolean visible, JoinPoint joinPoint) {
		map().enableTraffic(visible);
	}

	static final void setPoiVisibleAction(MapControlAspect aspect, boolean visible, JoinPoint joinPoint) {
		MapManager.getInstance().getMapRenderer().enableBasicMap(visible);
	}

	static final void setNightModeAction(MapControlAspect aspect, boolean night, JoinPoint joinPoint) {
		NightModeManager.getInstance().saveModeSetting(night ? NightModeManager.MODE_NIGHT : NightModeManager.MODE_DAY);
		NightModeManager.getInstance().forceCheck();
	}

	static final void setAutoZoomAction(MapControlAspect aspect, boolean autoZoom, JoinPoint joinPoint) {
		NaviPrefs.autoMagnify.set(autoZoom);
	}

	static final void pauseRenderAction(MapControlAspect aspect, JoinPoint joinPoint) {
		MapManager.getInstance().getMapView().onPause();
	}

	static final void resumeRenderAction(MapControlAspect aspect, JoinPoint joinPoint) {
		MapManager.getInstance().getMapView().onResume();
	}

	static final void refreshMapAction(MapControlAspect aspect, JoinPoint joinPoint) {
		MapManager.getInstance().refreshStyle();
	}
}

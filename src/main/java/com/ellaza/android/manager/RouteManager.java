package com.ellaza.android.manager;

import android.graphics.Rect;

import androidx.annotation.Nullable;

import com.ellaza.android.bean.NaviConfig;
import com.ellaza.android.listener.RouteTmcEvent;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.manager.bean.RoutePoisInfo;
import com.ellaza.android.manager.bean.RouteStore;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakGenericListeners;
import com.ellaza.navi.RouteBase;

import java.util.ArrayList;

/**
 * 路线管理：保存算路的起终点与途经点、算出的路线及当前选中的路线，并转发算路事件
 */
public class RouteManager {

	private static final class InstanceHolder {
		private static final RouteManager INSTANCE = new RouteManager();
	}

	public static RouteManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private RoutePoisInfo routePoisInfo;
	private final RouteStore routeStore = new RouteStore();
	private int selectedIndex = 0;
	private RouteTask currentTask;
	private final WeakGenericListeners<NaviConfigEventInfo> listeners = new WeakGenericListeners<NaviConfigEventInfo>();
	private final ArrayList<TmcUpdateListener> tmcUpdateListeners = new ArrayList<TmcUpdateListener>();

	private final Listener.GenericListener<RouteEventInfo2> taskListener = new Listener.GenericListener<RouteEventInfo2>() {
		@Override
		public void onEvent(RouteEventInfo2 info) {
			NaviConfigEventInfo eventInfo = new NaviConfigEventInfo();
			eventInfo.setConfig(info.getNaviConfig());
			if (info.getEvent() == RouteEventType.STARTED) {
				eventInfo.setEvent(NaviRouteEventType.START);
			} else if (info.getEvent() == RouteEventType.COMPLETE) {
				currentTask = null;
				routeStore.selectMode();
				RouteInfo[] routes = info.getRoutes();
				routeStore.setRouteInfos(routes);
				routeStore.setRouteCount(routes == null ? 0 : routes.length);
				selectedIndex = 0;
				eventInfo.setEvent(NaviRouteEventType.COMPLETE);
			} else if (info.getEvent() == RouteEventType.CANCELLED) {
				currentTask = null;
				eventInfo.setEvent(NaviRouteEventType.CANCEL);
			} else {
				currentTask = null;
				eventInfo.setEvent(NaviRouteEventType.FAIL);
			}
			listeners.conveyEvent(eventInfo);
		}
	};

	// Held here: NaviManager keeps its listeners weakly.
	private final Listener.GenericListener<RouteTmcEvent> routeTmcListener = new Listener.GenericListener<RouteTmcEvent>() {
		@Override
		public void onEvent(RouteTmcEvent event) {
			for (TmcUpdateListener listener : new ArrayList<TmcUpdateListener>(tmcUpdateListeners)) {
				if (listener.route == event.getRoute()) {
					listener.listener.onEvent();
				}
			}
		}
	};

	private RouteManager() {
		NaviManager.getInstance().addRouteTmcListener(routeTmcListener);
	}

	public void addListener(Listener.GenericListener<NaviConfigEventInfo> listener) {
		listeners.add(listener);
	}

	public void addRouteListener(Listener.GenericListener<NaviConfigEventInfo> listener) {
		addListener(listener);
	}

	/**
	 * 编辑中的起终点与途经点
	 */
	public RoutePoisInfo getRoutePoisInfo() {
		// Made on first use, not with this manager: RoutePoisInfo keeps the manager it looks up.
		if (routePoisInfo == null) {
			routePoisInfo = new RoutePoisInfo();
		}
		return routePoisInfo;
	}

	/**
	 * 以当前的起终点发起算路，config 随算路事件回传
	 */
	public void setNaviConfig(@Nullable NaviConfig config) {
		cancelRoute();
		currentTask = new RouteTask(getRoutePoisInfo(), taskListener, config);
		RouteTaskManager.getInstance().addTask(currentTask);
	}

	/**
	 * 取消正在进行的算路
	 */
	public void cancelRoute() {
		if (currentTask != null) {
			RouteTask task = currentTask;
			currentTask = null;
			task.cancel();
		}
	}

	public void cancelRouting() {
		cancelRoute();
	}

	public RouteInfo[] getRouteInfos() {
		return routeStore.getRouteInfos();
	}

	public RouteInfo[] getRoutes() {
		return getRouteInfos();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public int getSelectedRouteIndex() {
		return getSelectedIndex();
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	/**
	 * @return 选中的路线，无路线时为 null
	 */
	public RouteInfo getCurrentRoute() {
		RouteInfo[] routes = getRouteInfos();
		if (routes == null || selectedIndex < 0 || selectedIndex >= routes.length) {
			return null;
		}
		return routes[selectedIndex];
	}

	public Integer getRouteDistance() {
		RouteInfo route = getCurrentRoute();
		return route == null ? null : route.getLength();
	}

	/**
	 * @return 所有路线的外接矩形，无路线时为 null
	 */
	public Rect getRouteBounds() {
		RouteInfo[] routes = getRouteInfos();
		Rect bounds = null;
		if (routes != null) {
			for (RouteInfo route : routes) {
				if (route == null || route.getRect() == null) {
					continue;
				}
				if (bounds == null) {
					bounds = new Rect(route.getRect());
				} else {
					bounds.union(route.getRect());
				}
			}
		}
		return bounds;
	}

	public Rect getRouteRect() {
		return getRouteBounds();
	}

	public Rect getBoundRect() {
		return getRouteBounds();
	}

	public void clearRoutes() {
		routeStore.setRouteInfos(null);
		routeStore.setRouteCount(0);
		routeStore.reset();
		selectedIndex = 0;
	}

	public void clear() {
		clearRoutes();
	}

	/**
	 * 去掉指定的一条路线，选中第一条
	 */
	public void removeRouteAt(int index) {
		RouteInfo[] routes = getRouteInfos();
		if (routes == null || index < 0 || index >= routes.length) {
			return;
		}
		RouteInfo[] rest = new RouteInfo[routes.length - 1];
		System.arraycopy(routes, 0, rest, 0, index);
		System.arraycopy(routes, index + 1, rest, index, routes.length - index - 1);
		routeStore.setRouteInfos(rest);
		routeStore.setRouteCount(rest.length);
		selectedIndex = 0;
	}

	/**
	 * 监听指定路线的路况更新
	 */
	public void addTmcUpdateListener(Listener.SuccinctListener listener, RouteBase route) {
		tmcUpdateListeners.add(new TmcUpdateListener(listener, route));
	}

	public void clearTmcUpdateListener() {
		tmcUpdateListeners.clear();
	}

	public String getDebugInfo() {
		RouteInfo[] routes = getRouteInfos();
		return "RouteManager [routes=" + (routes == null ? 0 : routes.length) + ", selectedIndex=" + selectedIndex
				+ ", routing=" + (currentTask != null) + ", poisInfo=" + getRoutePoisInfo() + "]";
	}

	private static class TmcUpdateListener {
		private final Listener.SuccinctListener listener;
		private final RouteBase route;

		TmcUpdateListener(Listener.SuccinctListener listener, RouteBase route) {
			this.listener = listener;
			this.route = route;
		}
	}
}

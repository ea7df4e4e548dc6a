package com.ellaza.navi;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.ellaza.mapdal.PoiFavorite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in, under Robolectric, for the engine's turn-by-turn list behind RouteDetailBrowser: a
 * route's list is its start, then one item a leg (see ShadowRouteBase), each leg named by the
 * plan point it reaches and holding one sub-item, the drive over the leg to that point. Loading
 * answers at once on the main thread, with the whole list.
 */
@Implements(RouteDetailBrowser.class)
public class ShadowRouteDetailBrowser {
	private static final Map<Long, List<RouteDetailItem>> lists = new HashMap<>();
	private static final Map<Long, RouteDetailBrowser.RouteDetailBrowserLoadedListener> listeners = new HashMap<>();
	private static final Map<Long, Integer> loaded = new HashMap<>();
	private static long lastHandle = 3000000;

	private static RouteDetailItem item(String description, String roadName, int length, Point position, int segment) {
		RouteDetailItem item = new RouteDetailItem();
		item.description = description;
		item.roadName = roadName;
		item.length = length;
		item.position = position;
		item.startSegIndex = segment;
		item.endSegIndex = segment;
		item.subRouteDescriptionItems = new RouteDetailItem[0];
		return item;
	}

	@Implementation
	protected static synchronized long nativeCreate(long routehandle, RouteDetailBrowser.RouteDetailBrowserLoadedListener l) {
		ShadowRouteBase.Route route = ShadowRouteBase.route(routehandle);
		List<RouteDetailItem> items = new ArrayList<>();
		List<PoiFavorite> plan = ShadowRoutePlan.plan(route.plan).destinations;
		items.add(item(plan.get(0).name, "当前道路", 0, new Point(route.points.get(0)), 0));
		for (int i = 1; i < route.points.size(); i++) {
			int length = route.starts.get(i) - route.starts.get(i - 1);
			RouteDetailItem leg = item("行驶" + length + "米到达" + plan.get(i).name, plan.get(i).name, length,
					new Point(route.points.get(i - 1)), i - 1);
			// The leg's one sub-item: the drive over its segment to the plan point it reaches.
			RouteDetailItem arrival = item(leg.description, leg.roadName, length, new Point(route.points.get(i)), i - 1);
			arrival.endSegIndex = i;
			leg.subRouteDescriptionItems = new RouteDetailItem[] { arrival };
			items.add(leg);
		}
		long handle = ++lastHandle;
		lists.put(handle, items);
		listeners.put(handle, l);
		loaded.put(handle, 0);
		return handle;
	}

	@Implementation
	protected static synchronized int nativeGetLoadedDetailItemNumber(long handle) {
		return loaded.getOrDefault(handle, 0);
	}

	@Implementation
	protected static synchronized RouteDetailItem nativeGetDetailItemAtIndex(long handle, int index) {
		List<RouteDetailItem> items = lists.get(handle);
		return items == null || index >= loaded.getOrDefault(handle, 0) ? null : items.get(index);
	}

	@Implementation
	protected static synchronized void nativeLoadMore(long handle, int count) {
		List<RouteDetailItem> items = lists.get(handle);
		if (items == null) return;
		int from = loaded.get(handle);
		int to = Math.min(items.size(), from + count);
		loaded.put(handle, to);
		RouteDetailBrowser.RouteDetailBrowserLoadedListener l = listeners.get(handle);
		new Handler(Looper.getMainLooper()).post(() -> l.onRouteDetailBrowserLoaded(from, to - from, to < items.size()));
	}

	@Implementation
	protected static boolean nativeIsLoading(long handle) {
		return false;
	}

	@Implementation
	protected static synchronized boolean nativeHasMore(long handle) {
		List<RouteDetailItem> items = lists.get(handle);
		return items != null && loaded.get(handle) < items.size();
	}
}

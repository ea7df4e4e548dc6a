package com.ellaza.navi;

import android.graphics.Point;
import android.graphics.Rect;

import com.ellaza.mapdal.NaviCoreUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in, under Robolectric, for the engine's routes behind RouteBase: a route runs straight
 * from each point of its plan to the next (one segment each), its length is the sum of those
 * distances, and its estimated time is that length driven at 60 km/h. It has no toll, traffic
 * light or restriction.
 */
@Implements(RouteBase.class)
public class ShadowRouteBase {
	/** Metres per second at 60 km/h. */
	static final double SPEED = 60 / 3.6;

	static final class Route {
		long plan;
		final List<Point> points = new ArrayList<>();
		final List<Integer> starts = new ArrayList<>();
		int length;
	}

	private static final Map<Long, Route> routes = new HashMap<>();
	private static long lastHandle = 2000000;

	/** A new route along the points of the given plan. */
	static synchronized long create(long planHandle) {
		Route route = new Route();
		route.plan = ShadowRoutePlan.nativeCopy(planHandle);
		route.points.addAll(ShadowRoutePlan.points(planHandle));
		for (int i = 0; i < route.points.size(); i++) {
			route.starts.add(route.length);
			if (i + 1 < route.points.size()) route.length += NaviCoreUtil.distance(route.points.get(i), route.points.get(i + 1));
		}
		long handle = ++lastHandle;
		routes.put(handle, route);
		return handle;
	}

	static synchronized Route route(long handle) {
		return routes.get(handle);
	}

	/** The point at a driven distance along the route. */
	static Point pointAt(Route route, int distance) {
		for (int i = 0; i + 1 < route.points.size(); i++) {
			int start = route.starts.get(i);
			int end = route.starts.get(i + 1);
			if (distance <= end) {
				double f = end == start ? 1 : (distance - start) / (double) (end - start);
				Point a = route.points.get(i);
				Point b = route.points.get(i + 1);
				return new Point((int) Math.round(a.x + (b.x - a.x) * f), (int) Math.round(a.y + (b.y - a.y) * f));
			}
		}
		return new Point(route.points.get(route.points.size() - 1));
	}

	/** The driven distance along the route at its point nearest the given one (legs taken as flat). */
	static int distanceAt(Route route, Point p) {
		int best = 0;
		double bestOff = Double.MAX_VALUE;
		for (int i = 0; i + 1 < route.points.size(); i++) {
			Point a = route.points.get(i);
			Point b = route.points.get(i + 1);
			double k = Math.cos(Math.toRadians(a.y / 100000.0));
			double dx = (b.x - a.x) * k, dy = b.y - a.y, px = (p.x - a.x) * k, py = p.y - a.y;
			double f = dx == 0 && dy == 0 ? 0 : Math.max(0, Math.min(1, (px * dx + py * dy) / (dx * dx + dy * dy)));
			double off = Math.hypot(px - f * dx, py - f * dy);
			if (off < bestOff) {
				bestOff = off;
				best = (int) Math.round(route.starts.get(i) + f * (route.starts.get(i + 1) - route.starts.get(i)));
			}
		}
		return best;
	}

	private static int segments(long handle) {
		Route route = route(handle);
		return route == null ? 0 : Math.max(0, route.points.size() - 1);
	}

	@Implementation
	protected static int nativeGetLength(long routeBase) {
		Route route = route(routeBase);
		return route == null ? 0 : route.length;
	}

	@Implementation
	protected static int nativeGetEstimatedTime(long routeBase) {
		return (int) Math.round(nativeGetLength(routeBase) / SPEED);
	}

	@Implementation
	protected static RoutePlan nativeGetPlan(long routeBase) {
		try {
			Constructor<RoutePlan> c = RoutePlan.class.getDeclaredConstructor(long.class);
			c.setAccessible(true);
			return c.newInstance(ShadowRoutePlan.nativeCopy(route(routeBase).plan));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Implementation
	protected static Rect nativeGetBoundingBox(long routeBase) {
		Rect box = null;
		for (Point p : route(routeBase).points) {
			if (box == null) box = new Rect(p.x, p.y, p.x, p.y); else box.union(p.x, p.y);
		}
		return box;
	}

	@Implementation
	protected static Point nativeGetFirstShapePoint(long routeBase) {
		return new Point(route(routeBase).points.get(0));
	}

	@Implementation
	protected static Point nativeGetLastShapePoint(long routeBase) {
		List<Point> points = route(routeBase).points;
		return new Point(points.get(points.size() - 1));
	}

	@Implementation
	protected static int nativeGetSegmentNumber(long routeBase) {
		return segments(routeBase);
	}

	@Implementation
	protected static Point[] nativeGetSegmentFinePoints(long routeBase, int segmentNum) {
		return new Point[] { nativeGetSegmentFirstPoint(routeBase, segmentNum), nativeGetSegmentLastPoint(routeBase, segmentNum) };
	}

	@Implementation
	protected static Point nativeGetSegmentFirstPoint(long routeBase, int segmentNum) {
		return new Point(route(routeBase).points.get(segmentNum));
	}

	@Implementation
	protected static Point nativeGetSegmentLastPoint(long routeBase, int segmentNum) {
		return new Point(route(routeBase).points.get(segmentNum + 1));
	}

	@Implementation
	protected static int nativeGetSegmentStartDistance(long routeBase, int segmentNum) {
		return route(routeBase).starts.get(segmentNum);
	}

	@Implementation
	protected static int nativeGetSegmentEndDistance(long routeBase, int segmentNum) {
		return route(routeBase).starts.get(segmentNum + 1);
	}

	@Implementation
	protected static int nativeGetSegmentLength(long routeBase, int segmentNum) {
		return nativeGetSegmentEndDistance(routeBase, segmentNum) - nativeGetSegmentStartDistance(routeBase, segmentNum);
	}

	@Implementation
	protected static int nativeGetSegmentIndexByDistance(long routeBase, int distance) {
		Route route = route(routeBase);
		for (int i = segments(routeBase) - 1; i >= 0; i--) {
			if (distance >= route.starts.get(i)) return i;
		}
		return 0;
	}
}

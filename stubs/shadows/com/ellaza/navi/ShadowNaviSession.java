package com.ellaza.navi;

import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.mapdal.GpsTracker;
import com.ellaza.mapdal.MapbarGpsInfo;
import com.ellaza.mapdal.ShadowGpsTracker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in, under Robolectric, for the engine's navigation session behind NaviSession. Routing
 * answers on the main thread as the engine does (started, then complete with one route along the
 * plan's points, see ShadowRouteBase). Taking a route begins navigation on it: each second the car
 * is where the last GPS fix the app handed the engine lies along the route (nearest point of it),
 * if it has one. A taken route can be driven in simulation: each second the car moves along the
 * route at its speed level. Either way the session data (car position, travelled and remaining
 * distance, distance to the next plan point) is updated, the progress monitor is told the remaining
 * time (the remaining length at the route's estimated speed), tracking is told, and at the route's
 * end the destination is reached. Simulation without a taken route drives the last planned one.
 */
@Implements(NaviSession.class)
public class ShadowNaviSession {
	private static final int TICK_MS = 1000;

	private static NaviSession.EventHandler listener;
	private static NaviDataHolder holder;
	private static Handler handler;
	private static boolean routing;
	private static long takenRoute;
	private static long lastRoute;
	private static boolean simulating;
	private static boolean simulationPaused;
	/** The speed level (1 low, 2 middle, 3 high): the car drives 60 km/h a level. */
	private static float simulationSpeed = 1;
	private static int travelled;
	private static long driveStart;
	private static int dataPreference;

	private static void fire(int event, Object args) {
		if (listener != null) listener.onNaviSessionEvent(event, args);
	}

	@Implementation
	protected static void nativeInit(NaviSession.EventHandler eventHandler, NaviDataHolder naviDataHolder,
			int enableModuleMask, boolean autoReroute, boolean autoRemoveRoute, boolean voiceFeedback,
			boolean debugGPSMode, boolean enableEtaLog, boolean needNavInfoId, boolean enableOnlineJunctionView,
			boolean needPhysicalRestrictions) {
		listener = eventHandler;
		holder = naviDataHolder;
		handler = new Handler(Looper.getMainLooper());
	}

	@Implementation
	protected static void nativeSetDataPreference(int preference) {
		dataPreference = preference;
	}

	@Implementation
	protected static int nativeGetDataPreference() {
		return dataPreference;
	}

	@Implementation
	protected static void nativeStartRoute(long routePlan, int routeMethod) {
		routing = true;
		long route = ShadowRoutePlan.nativeGetDestinationNum(routePlan) < 2 ? 0 : ShadowRouteBase.create(routePlan);
		handler.post(() -> {
			if (!routing) return;
			fire(NaviSession.Event.routeStarted, null);
			routing = false;
			if (route == 0) {
				fire(NaviSession.Event.routeFailed, null);
				return;
			}
			lastRoute = route;
			try {
				Constructor<RouteCollection> c = RouteCollection.class.getDeclaredConstructor(long.class, long.class,
						long.class, long.class, long.class, int.class);
				c.setAccessible(true);
				fire(NaviSession.Event.routeComplete, c.newInstance(route, route, 0L, 0L, 0L, 1));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	@Implementation
	protected static void nativeCancelRouting() {
		if (routing) {
			routing = false;
			handler.post(() -> fire(NaviSession.Event.routeCancelled, null));
		}
	}

	@Implementation
	protected static boolean nativeIsRouting() {
		return routing;
	}

	@Implementation
	protected static void nativeTakeRoute(long routeBase) {
		takenRoute = routeBase;
		travelled = 0;
		fire(NaviSession.Event.newRouteTaken, null);
		fire(NaviSession.Event.naviBegin, null);
		driveStart = SystemClock.uptimeMillis();
		handler.postDelayed(() -> follow(routeBase), TICK_MS);
	}

	/**
	 * Guidance on a taken route (outside simulation): the car follows the GPS fixes the app hands
	 * the engine, placed on the map as the app places the device (GISUtils.getLocation02).
	 */
	private static void follow(long routeBase) {
		if (takenRoute != routeBase) return;
		MapbarGpsInfo fix = simulating ? null : GpsTracker.getInstance().getGpsInfo();
		if (fix != null && fix.valid) {
			ShadowGpsTracker.fix();
			ShadowRouteBase.Route route = ShadowRouteBase.route(routeBase);
			Location device = new Location(LocationManager.GPS_PROVIDER);
			device.setLongitude(fix.longitude / 100000.0);
			device.setLatitude(fix.latitude / 100000.0);
			Point position = new Point();
			GISUtils.locationToPoint(GISUtils.getLocation02(device), position);
			if (drive(route, ShadowRouteBase.distanceAt(route, position), fix.speed / 128f * 3.6f)) {
				fire(NaviSession.Event.destArrived, null);
				return;
			}
		}
		handler.postDelayed(() -> follow(routeBase), TICK_MS);
	}

	@Implementation
	protected static void nativeTakeRouteQuietly(long routeBase) {
		takenRoute = routeBase;
		travelled = 0;
	}

	@Implementation
	protected static RouteBase nativeGetRoute() {
		return takenRoute == 0 ? null : new RouteBase(takenRoute);
	}

	@Implementation
	protected static RoutePlan nativeGetPlan() {
		return takenRoute == 0 ? null : ShadowRouteBase.nativeGetPlan(takenRoute);
	}

	@Implementation
	protected static void nativeRemoveRoute() {
		if (takenRoute == 0) return;
		takenRoute = 0;
		simulating = false;
		fire(NaviSession.Event.routeRemoved, null);
	}

	@Implementation
	protected static NaviSessionData nativeGetNaviData() {
		return holder == null ? null : holder.naviSessionData;
	}

	@Implementation
	protected static void nativeStartSimulation() {
		if (takenRoute == 0) takenRoute = lastRoute;
		if (takenRoute == 0 || simulating) return;
		simulating = true;
		simulationPaused = false;
		travelled = 0;
		driveStart = SystemClock.uptimeMillis();
		fire(NaviSession.Event.simNaviBegin, null);
		handler.postDelayed(ShadowNaviSession::tick, TICK_MS);
	}

	private static void tick() {
		if (!simulating || takenRoute == 0) return;
		ShadowRouteBase.Route route = ShadowRouteBase.route(takenRoute);
		if (!simulationPaused && drive(route, Math.min(route.length, travelled + Math.round(60 * simulationSpeed / 3.6f * TICK_MS / 1000)),
				60 * simulationSpeed)) {
			simulating = false;
			fire(NaviSession.Event.destArrived, null);
			return;
		}
		handler.postDelayed(ShadowNaviSession::tick, TICK_MS);
	}

	/** Puts the car at a driven distance along the taken route; true when that reached the destination. */
	private static boolean drive(ShadowRouteBase.Route route, int distance, float speed) {
		travelled = distance;
		NaviSessionData data = holder.naviSessionData;
		data.carPos = ShadowRouteBase.pointAt(route, travelled);
		data.travelledDistance = travelled;
		data.routeLength = route.length;
		data.remainingDistance = route.length - travelled;
		data.segmentIndex = ShadowRouteBase.nativeGetSegmentIndexByDistance(takenRoute, travelled);
		data.distanceToTurn = ShadowRouteBase.nativeGetSegmentEndDistance(takenRoute, data.segmentIndex) - travelled;
		// Roads have no names here: the road is named by the plan point it leads to.
		data.currentRoadName = ShadowRoutePlan.plan(route.plan).destinations.get(data.segmentIndex + 1).name;
		data.nextRoadName = data.currentRoadName;
		data.carSpeed = speed;
		data.gpsValid = true;
		progress(data);
		fire(NaviSession.Event.tracking, data);
		return travelled >= route.length;
	}

	/** Tells the progress monitor (which the engine calls back) the progress along the taken route. */
	private static void progress(NaviSessionData data) {
		int tripTime = (int) ((SystemClock.uptimeMillis() - driveStart) / 1000);
		NaviProgressData progress = new NaviProgressData(data.segmentIndex, data.routeLength, data.remainingDistance,
				System.currentTimeMillis() - tripTime * 1000L, tripTime,
				(int) Math.round(data.remainingDistance / ShadowRouteBase.SPEED), null);
		try {
			Method m = NaviProgressMonitor.class.getDeclaredMethod("onDataUpdated", NaviProgressData.class);
			m.setAccessible(true);
			m.invoke(NaviProgressMonitor.getInstance(), progress);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Implementation
	protected static void nativeEndSimulation() {
		if (!simulating) return;
		simulating = false;
		fire(NaviSession.Event.simNaviEnd, null);
	}

	@Implementation
	protected static boolean nativeIsInSimulation() {
		return simulating;
	}

	@Implementation
	protected static void nativePauseSimulation() {
		simulationPaused = true;
	}

	@Implementation
	protected static void nativeResumeSimulation() {
		simulationPaused = false;
	}

	@Implementation
	protected static boolean nativeIsSimulationPaused() {
		return simulationPaused;
	}

	@Implementation
	protected static void nativeSetSimulationSpeed(float speed) {
		simulationSpeed = speed;
	}

	@Implementation
	protected static float nativeGetSimulationSpeed() {
		return simulationSpeed;
	}
}

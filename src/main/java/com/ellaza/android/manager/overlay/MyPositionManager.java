/*
 * Holds the car marker's current position and pushes it, with bearing, accuracy and a one-shot
 * angle, to the car overlay, map lock and cursor helper through refreshCursor. Outside navigation
 * mode, the position comes from location updates delivered to refreshListener. Heading then comes
 * from the GPS bearing while moving, or from the orientation listener while standing still. In
 * navigation mode, location updates are ignored and the position comes from route updates and the
 * smoothed navigation data delivered to RouteEventListener. setNaviMode switches between the two
 * sources, and smoothPoint separately picks whether the marker follows a supplied point or the raw
 * location.
 */
package com.ellaza.android.manager.overlay;

import android.graphics.Point;
import android.location.Location;

import androidx.annotation.NonNull;

import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.controller.GpsInfoController;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.listener.NaviEventInfo;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.manager.MapLockManager;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.manager.overlay.cursor.MapCursorHelper;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.util.LocationUtil;
import com.ellaza.mapdal.NaviCoreUtil;
import com.ellaza.mapdal.NdsPoint;

import java.util.List;

public class MyPositionManager {

	/**
	 * Created lazily by smoothPoint and reused on every call to avoid allocating a Point each
	 * time.
	 */
	private Point tempPoint;/* 在更新myPoint之前用来存储从LocationManager2获取的location */
	/**
	 * Returned by smoothPoint itself, so callers hold this shared instance and see it change on
	 * the next call.
	 */
	private NdsPoint lastPoint;/* 存放上次使用的myPoint */
	private NdsPoint myPoint;
	private float accuracy;
	/**
	 * One-shot value for mapLockManager; refreshCursor hands it over once and then resets it to
	 * -1.
	 */
	private float angle = -1;
	private float bearing;
	private boolean naviMode = false;
	private boolean cursorRefreshed = false;

	private final Listener.GenericListener<OverlayInfo> cursorListener = new GpsEventListener();
	private final Listener.GenericListener<NaviEventInfo> routeListener = new RouteEventListener();
	private Listener.SuccinctListener refreshListener = new Listener.SuccinctListener() {
		public void onEvent() {
			if (Log.isLoggable(LogTag.MY_POSITION, Log.VERBOSE)) {
				Log.vs(LogTag.MY_POSITION, " -->> " + ", isNaviMode() = " + isNaviMode() + ", mapManager.isMapReady() = " + mapManager.isMapReady() + ", mapManager.isMapReady() = " + mapManager.isMapReady());
			}

			// In navigation mode the position is driven by route data instead, so raw location
			// updates are skipped here.
			if (mapManager.isMapReady() && !isNaviMode()) {
				Location location = locationManager.getLocation();
				updateLocation(location);
			}
			// The auto-lock runs only on the first location event after construction; the flag is
			// never cleared.
			if (!cursorRefreshed) {
				mapLockManager.lockIfAutoLock();
				cursorRefreshed = true;
			}
		}
	};

	private MapLockManager mapLockManager;
	private LocationManager2 locationManager;
	private MapManager mapManager;
	private NaviManager naviManager;
	private OrientationManager orientationManager;
	private CarPositionOverlayManager carPositionOverlayManager;

	private static final class SingletonHolder {
		private static final MyPositionManager INSTANCE = new MyPositionManager();
	}

	private MyPositionManager() {

		mapLockManager = MapLockManager.getInstance();
		locationManager = LocationManager2.getInstance();
		mapManager = MapManager.getInstance();
		naviManager = NaviManager.getInstance();
		orientationManager = OrientationManager.getInstance();
		carPositionOverlayManager = CarPositionOverlayManager.getInstance();
		myPoint = new NdsPoint();
		// The constructor registers both listeners, so the first getInstance call starts receiving
		// location and navigation data.
		locationManager.addLocationListener(refreshListener);

		naviManager.addSmoothDataListener(routeListener);
	}

	public static MyPositionManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	protected void updateLocation(@NonNull Location location) {
		if (!isNaviMode()) {
			locationToNds(location, myPoint);
			if (Log.isLoggable(LogTag.MY_POSITION, Log.VERBOSE)) {
				Log.vs(LogTag.MY_POSITION, " -->> " + ", myPoint = " + myPoint.toString());
			}
			accuracy = location.getAccuracy();

			// While moving, the GPS bearing is used and the orientation listener is detached; when
			// stationary, the sensor heading takes over through GpsEventListener.
			if (LocationUtil.isMoving(location)) { // 移动中
				bearing = location.getBearing();
				orientationManager.removeListener(cursorListener);
			} else {
				orientationManager.addListener(cursorListener);
			}
			refreshCursor();// 更新车标、精度圈等
		}
	}

	public void setAngle(float angle) {
		this.angle = angle;
		refreshCursor();// 更新车标、精度圈等
	}

	public void refresh() {
		refreshCursor();// 更新车标、精度圈等
	}

	/**
	 * 描述：地图转屏幕坐标,将当前点地图坐标绘制到地图上
	 */
	private void refreshCursor() {
		// A point at 0,0 is treated as not yet set, so it is filled from the current location
		// before drawing.
		if (myPoint.x == 0 && myPoint.y == 0) {
			Location location = locationManager.getLocation();
			locationToNds(location, myPoint);
		}

		carPositionOverlayManager.setCarNdsPoint(myPoint);
		carPositionOverlayManager.setHeading(bearing);
		carPositionOverlayManager.setHeadingOffset(accuracy);
		carPositionOverlayManager.refreshOverlays(false, false);
		carPositionOverlayManager.refreshSmallCarOverlay();
		// angle is passed here and then reset, so a value from setAngle or onGpsUpdate affects
		// only this one refresh.
		mapLockManager.onMapStateUpdate(myPoint, bearing, angle);
		MapCursorHelper.InstanceHolder.instance.setMyPoint(myPoint);
		resetAngle();
	}

	private void resetAngle() {
		angle = -1;
	}

	public void relocate() {
		if (Log.isLoggable(LogTag.MY_POSITION, Log.INFO)) {
			Log.i(LogTag.MY_POSITION, " -->> ");
		}
		if (locationManager.hasValidLocation()) {
			updateLocation(locationManager.getLocation());
		}
	}

	public boolean isNaviMode() {
		return naviMode;
	}

	public void setNaviMode(boolean naviMode) {
		// Repeated calls with the same mode do nothing, so car mode and listeners are not
		// re-applied.
		if (isNaviMode() == naviMode) {
			return;
		}
		this.naviMode = naviMode;
		carPositionOverlayManager.setCarMode(naviMode);
		if (naviMode) { // 导航模式
			// Walking navigation keeps the sensor heading for the marker; other navigation types
			// drop it.
			if (NaviStatus.NAVI_WALK.isActive()) {
				orientationManager.addListener(cursorListener);
			} else {
				orientationManager.removeListener(cursorListener);
			}
		} else {
			// When leaving navigation, the marker jumps back to the device location, but only if
			// that location is valid.
			Location location = locationManager.getLocation();
			if (locationManager.hasValidLocation()) {
				updateLocation(location);
			}
		}
	}

	public void onRouteUpdate(RouteInfo routeInfo) {
		if (Log.isLoggable(LogTag.MY_POSITION, Log.INFO)) {
			Log.i(LogTag.MY_POSITION, " -->> " + ", isNaviMode() = " + isNaviMode() + ", routeInfo = " + routeInfo);
		}
		if (isNaviMode()) {
			List<?> lineList = routeInfo.getLinePath();
			// Only the first path entry is read, and its first two points give the position and
			// bearing.
			Point[] points = (Point[]) lineList.get(0);
			// A single point cannot give a direction, so shorter arrays leave position and bearing
			// unchanged, though the cursor is still redrawn.
			if (points != null && points.length > 1) {// 点集的长度必须大于1
				Point pot1 = points[0];
				// Replaces myPoint with a new object rather than writing into the old one, unlike
				// setMyPoint.
				myPoint = new NdsPoint(pot1);
				Point pot2 = points[1];
				bearing = (float) GISUtils.calculateAngel(pot1, pot2);
				if (NaviStatus.NAVI_WALK.isActive()) {
					float angle = GISUtils.calAngle(pot1, pot2);
					carPositionOverlayManager.setYaw(angle);
				}
			}
			refreshCursor();// 更新车标、精度圈等
		}
	}

	protected void onGpsUpdate(NaviEventInfo info) {
		// Also active during GPS-log playback when navi mode is off. A null event is ignored
		// before any state changes.
		if (isNaviMode()||NaviStatus.GPS_LOG_NAVI.isActive()) {
			if (info == null) {
				return;
			}
			myPoint = info.getPoint();
			bearing = NaviCoreUtil.car2Map((int) info.getCarAngle());// 将车上角设为地图上角
			int autoMagnify = info.getAutoMagnify();
			if (NaviPrefs.autoMagnify.get()) {
				// The auto-magnify value from the engine becomes the one-shot angle only while the
				// preference is on.
				angle = autoMagnify;
			}
			refreshCursor();// 更新车标、精度圈等
		}
	}

	private boolean idle = true;

	public boolean isPaused() {
		// True after smoothPoint last switched to following the raw location, false after it last
		// followed the supplied point.
		return !idle;
	}

	/**************************************************************************************************
	 * 方法：smoothPoint
	 * <p/>
	 * 注释：实现车标的跳点移动
	 **************************************************************************************************/
	public NdsPoint smoothPoint(NdsPoint point) {
		if (NaviStatus.GPS_LOG_NAVI.isActive()) {
			return point;
		}
		if (tempPoint == null) {
			tempPoint = new Point();
		}
		if (lastPoint == null) {
			lastPoint = new NdsPoint();
		}
		LocationManager2 l = LocationManager2.getInstance();
		Location location = l.getLocation();
		GISUtils.locationToPoint(location, tempPoint);
		// 获取到的Mygreenpoint于绿点之间的距离
		int distance = GISUtils.calculateDistance(point.toPoint(), tempPoint);
		if (Log.isLoggable(LogTag.YAW, Log.INFO)) {
			Log.i(LogTag.YAW, " -->> , this = " + this + ",  = " + "distance----->" + distance);
		}
		if (Log.isLoggable(LogTag.YAW, Log.INFO)) {
			Log.i(LogTag.YAW, " -->> , this = " + this + ",  = " + "gpsHop----->" + GpsInfoController.getInstance().getGpsHop());
		}
		// Distance bands from the supplied point to the current location. At 0–8, follow the point
		// and set idle. At 15 or more, with gpsHop under 10, follow the location and clear idle.
		// At 9–14, keep whichever source idle names, e.g. distance 12 right after a 20 keeps
		// following the location. At 15 or more with gpsHop of 10 or more, no branch runs and
		// lastPoint keeps its old value.
		if (distance <= 8 && distance >= 0) {
			lastPoint.set(point);
			idle = true;
		} else if (distance >= 15 && GpsInfoController.getInstance().getGpsHop() < 10) {
			idle = false;
			locationToNds(location, lastPoint);
		} else if (distance > 8 && distance < 15) {

			if (idle) {
				lastPoint.set(point);
			} else {
				locationToNds(location, lastPoint);
			}

		}
		return lastPoint;
	}

	/**************************************************************************************************
	 * 方法：getAngleTo
	 * <p/>
	 * 注释：方向角区域绿点所在的位置，还原到地图上到角度
	 **************************************************************************************************/
	public float getAngleTo(Point mapPoint) {
		LocationManager2 l = LocationManager2.getInstance();
		Location location = l.getLocation();
		Point locationPoint = new Point();
		GISUtils.locationToPoint(location, locationPoint);// 当前点的经度纬度转化为地图上的点的坐标
		float angle = GISUtils.calAngle(locationPoint, mapPoint);

		if (Log.isLoggable(LogTag.YAW, Log.INFO)) {
			Log.i(LogTag.YAW, " -->> , this = " + this + ",  = " + "angle--->" + angle + " mapToGreenDotAngle--->" + angle);
		}
		return angle;
	}

	public void resetToLocation() {
		locationToNds(locationManager.getLocation(), myPoint);
		refreshCursor();
	}

	/**
	 * Writes the coordinates into the existing myPoint instead of replacing it.
	 */
	public void setMyPoint(Point point) {
		NdsPoint ndsPoint = new NdsPoint(point);
		myPoint.x = ndsPoint.x;
		myPoint.y = ndsPoint.y;
		refreshCursor();
	}

	private class GpsEventListener implements Listener.GenericListener<OverlayInfo> {
		public void onEvent(OverlayInfo info) {
			handleStateEvent(info);
		}

		/**
		 * During GPS-log playback the sensor heading is ignored entirely. In real walking
		 * navigation, the heading goes to the overlay's alternate heading rather than to bearing.
		 */
		public void handleStateEvent(OverlayInfo info) {
		    if(NaviStatus.GPS_LOG_NAVI.isActive()){
                return;
            }
			if (!isNaviMode()) { // 不是导航模式
				bearing = info.getHeading();
				refreshCursor();
			} else if (isNaviMode() && NaviStatus.NAVI_WALK.isActive()) {
				if (NaviStatus.REAL_NAVI.isActive()) { // 真导航
					carPositionOverlayManager.setAltHeading(info.getHeading());
					refreshCursor();
				}
			}
		}
	}

	private class RouteEventListener implements Listener.GenericListener<NaviEventInfo> {
		public void onEvent(NaviEventInfo info) {
			handleGpsEvent(info);
		}

		public void handleGpsEvent(NaviEventInfo info) {
			onGpsUpdate(info);
		}
	}

	/**
	 * Converts through a Point and copies the result into nds, so the caller's instance is updated
	 * in place.
	 */
	private static void locationToNds(Location location, NdsPoint nds) {
		Point point = new Point();
		GISUtils.locationToPoint(location, point);
		nds.set(new NdsPoint(point));
	}
}

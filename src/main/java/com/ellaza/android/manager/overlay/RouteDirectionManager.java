/*
 * Maintains one polyline overlay drawn from the route's first destination to the display position
 * of its last destination. updateRoute stores both end points and must run before showLine. The
 * first showLine call creates and adds the overlay, which builds its line from the points held
 * then. Later calls push the current points to the existing line, and removeLine takes the overlay
 * off the map and discards it.
 */
package com.ellaza.android.manager.overlay;

import android.graphics.Color;
import android.graphics.Point;

import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.map.PolylineOverlay;
import com.ellaza.mapdal.NdsPoint;
import com.ellaza.navi.RoutePlan;

public class RouteDirectionManager {
	private OverlayManager routeManager = OverlayManager.getInstance();
	private NdsPoint startPoint = new NdsPoint();
	private NdsPoint endPoint = new NdsPoint();

	private static final class SingletonHolder {
		private static final RouteDirectionManager INSTANCE = new RouteDirectionManager();
	}

	private RouteDirectionManager() {

	}

	public static RouteDirectionManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	protected void setStartPoint(Point startPoint) {
		this.startPoint = new NdsPoint(startPoint);
	}
	/**
	 * Copies into the existing start point, unlike setStartPoint, which replaces the object.
	 */
	protected void updateStartPoint(NdsPoint ndsPoint) {
		this.startPoint.set(ndsPoint);
	}

	private void setEndPoint(Point endPoint) {
		this.endPoint = new NdsPoint(endPoint);
	}

	protected void removeLine() {
		if (directionLine != null) {
			routeManager.removeOverlay(directionLine);
			directionLine = null;
		}
	}

	private DirectionLineOverlay directionLine;

	protected void showLine() {
		if (directionLine == null) {
			directionLine = new DirectionLineOverlay("终点方向线");
			routeManager.addOverlay(directionLine);
		} else {
			// setStartPoint and setEndPoint swap in new objects, so the current points are pushed
			// explicitly on each later call.
			directionLine.updatePoints(startPoint, endPoint);
		}
	}

	private class DirectionLineOverlay extends MarkWrapper<String> {

		PolylineOverlay polyline;

		public DirectionLineOverlay(String markSign) {
			super(markSign);
		}

		@Override
		public int getZLevel() {
			return 27600;
		}

		@Override
		public void createMark() {
			// Built from the start and end objects held when the mark is created.
			polyline = new PolylineOverlay(new NdsPoint[] { startPoint, endPoint }, false);
			polyline.setColor(Color.parseColor("#FF42A596"));
			polyline.setStrokeStyle(5);
			polyline.setWidth(2.0f * density);
			// 设置图层
			polyline.setLayer(1);
			bindPolylineOverlay(polyline);
		}

		public void updatePoints(NdsPoint start, NdsPoint end) {
			if (polyline != null) {
				polyline.setPoints(start, end);
			}
		}
	}

	protected void updateRoute(RouteInfo routeInfo) {
		RoutePlan routePlan = routeInfo.getRoutePlan();
		Point startPoint = routePlan.getDestination(0).pos;
		if (!this.startPoint.equals(startPoint)) {
			setStartPoint(startPoint);
		}
		// The last destination index, e.g. 3 destinations give index 2; its display position
		// rather than pos ends the line.
		int num = routePlan.getDestinationNum() - 1;
		Point endPoint = routePlan.getDestination(num).displayPos;
		if (!this.endPoint.equals(endPoint)) {
			setEndPoint(endPoint);
		}
	}

}

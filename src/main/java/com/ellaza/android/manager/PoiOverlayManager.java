package com.ellaza.android.manager;

import android.graphics.Point;

import com.ellaza.android.manager.overlay.MarkWrapper;
import com.ellaza.android.manager.overlay.OverlayManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.map.PolygonOverlay;
import com.ellaza.map.PolylineOverlay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PoiOverlayManager {
	private static final class SingletonHolder {
		private static final PoiOverlayManager instance = new PoiOverlayManager();
	}

	private PoiOverlayManager() {
		overlays = new ArrayList<MarkWrapper>();
	}

	public static PoiOverlayManager getInstance() {
		return SingletonHolder.instance;
	}

	private OverlayManager overlayManager = OverlayManager.getInstance();
	private ArrayList<MarkWrapper> overlays;

	public void showPoi(Poi poi) {

		// 先清除原来的覆盖物
		for (MarkWrapper wrapper : overlays) {
			overlayManager.removeOverlay(wrapper);
		}

		if (!StringUtil.isEmpty(poi.getBorder())) {
			BorderFillOverlay borderFillOverlay = new BorderFillOverlay(poi);
			BorderLineOverlay borderLineOverlay = new BorderLineOverlay(poi);
			overlayManager.addOverlay(borderFillOverlay);
			overlayManager.addOverlay(borderLineOverlay);
			overlays.add(borderFillOverlay);
			overlays.add(borderLineOverlay);
		}

		if (!StringUtil.isEmpty(poi.getRoad())) {
			String[] pois = poi.getRoad().split("\\|");
			List<Point> points = new ArrayList<Point>();
			for (int j = 0; j < pois.length; j++) {
				String[] pois2 = pois[j].split(";");
				for (int i = 0; i < pois2.length; i++) {
					String[] xy = pois2[i].split(",");
					points.add(new Point(
							(int) (Double.valueOf(xy[0]).doubleValue() * 100000),
							(int) (Double.valueOf(xy[1]).doubleValue() * 100000)));
				}
				RoadPolylineOverlay overlay = new RoadPolylineOverlay(
						points.toArray(new Point[points.size()]));
				points.clear();
				overlays.add(overlay);
				overlayManager.addOverlay(overlay);
			}
		}

	}

	public void clearOverlays() {
		for (MarkWrapper wrapper : overlays) {
			overlayManager.removeOverlay(wrapper);
		}
	}

	public void showRoutes(List<Point[]> routes) {

		for (MarkWrapper wrapper : overlays) {
			overlayManager.removeOverlay(wrapper);
		}

		if (routes == null || routes.size() < 1) {
			return;
		}

		List<Point> snLinks = new ArrayList<Point>();
		for (int i = 0; i < routes.size(); i++) {
			Point[] points = routes.get(i);
			if (points == null || points.length == 0) {
				continue;
			}
			List<Point> pointsList = Arrays.asList(points);
			if (points.length > 1 && points[0].equals(points[points.length - 1])) {
				RoutePolygonOverlay rpo = new RoutePolygonOverlay(points);
				overlayManager.addOverlay(rpo);
				overlays.add(rpo);
			}
			if (!snLinks.isEmpty()) {
				snLinks.add(new Point(Integer.MAX_VALUE, Integer.MAX_VALUE));
			}
			snLinks.addAll(pointsList);
		}
		if (!snLinks.isEmpty()) {
			RoutePolylineOverlay rpo = new RoutePolylineOverlay(
					snLinks.toArray(new Point[snLinks.size()]));
			overlayManager.addOverlay(rpo);
			overlays.add(rpo);
		}

	}

	private class BorderFillOverlay extends MarkWrapper<Poi> {

		public BorderFillOverlay(Poi poi) {
			super(poi);
		}

		@Override
		public void createMark() {
			Poi poi = getTarget();
			String[] borders = poi.getBorder().split(";");
			Point[] points = new Point[borders.length];
			for (int i = 0; i < borders.length; i++) {
				String[] xy = borders[i].split(",");
				points[i] = new Point((int) (Double.valueOf(xy[0]).doubleValue() * 100000),
						(int) (Double.valueOf(xy[1]).doubleValue() * 100000));
			}

			PolygonOverlay polygonOverlay = new PolygonOverlay(points);
			polygonOverlay.setStyle(1);
			polygonOverlay.setColor(LayoutUtils.getColorById(R.color.fdnavitruck_search_border_fill_color));
			bindPolygonOverlay(polygonOverlay);
		}

		@Override
		public int getZLevel() {
			return 27600;
		}

	}

	private class RoutePolygonOverlay extends MarkWrapper<Point[]> {

		public RoutePolygonOverlay(Point[] points) {
			super(points);
		}

		@Override
		public void createMark() {
			Point[] points = getTarget();
			PolygonOverlay polygonOverlay = new PolygonOverlay(points);
			polygonOverlay.setStyle(3);
			polygonOverlay.setColor(LayoutUtils.getColorById(R.color.fdnavi_restriction_border_inner));
			bindPolygonOverlay(polygonOverlay);
		}

		@Override
		public int getZLevel() {
			return 27600;
		}

	}

	private class RoutePolylineOverlay extends MarkWrapper<Point[]> {

		public RoutePolylineOverlay(Point[] points) {
			super(points);
		}

		@Override
		public void createMark() {
			Point[] points = getTarget();
			PolylineOverlay polygonOverlay = new PolylineOverlay(points, false);
			polygonOverlay.setColor(LayoutUtils.getColorById(R.color.fdnavi_restriction_border_outer));
			polygonOverlay.setStrokeStyle(3);
			polygonOverlay.setWidth(2 * density);
			polygonOverlay.setLayer(1);
			bindPolylineOverlay(polygonOverlay);
		}

		@Override
		public int getZLevel() {
			return 27600;
		}

	}

	private class BorderLineOverlay extends MarkWrapper<Poi> {

		public BorderLineOverlay(Poi poi) {
			super(poi);
		}

		@Override
		public void createMark() {
			Poi poi = getTarget();
			String[] borders = poi.getBorder().split(";");
			Point[] points = new Point[borders.length];
			for (int i = 0; i < borders.length; i++) {
				String[] xy = borders[i].split(",");
				points[i] = new Point((int) (Double.valueOf(xy[0]).doubleValue() * 100000),
						(int) (Double.valueOf(xy[1]).doubleValue() * 100000));
			}
			PolylineOverlay borderLineOverlay = new PolylineOverlay(points, false);
			borderLineOverlay.setColor(LayoutUtils.getColorById(R.color.fdnavitruck_search_border_line_color));
			borderLineOverlay.setStrokeStyle(3);
			borderLineOverlay.setWidth(2 * density);
			borderLineOverlay.setLayer(1);
			bindPolylineOverlay(borderLineOverlay);
		}

		@Override
		public int getZLevel() {
			return 27600;
		}

	}

	private class RoadPolylineOverlay extends MarkWrapper<Point[]> {

		public RoadPolylineOverlay(Point[] points) {
			super(points);
		}

		@Override
		public void createMark() {
			Point[] points = getTarget();
			PolylineOverlay polylineOverlay = new PolylineOverlay(points, false);
			polylineOverlay.setColor(LayoutUtils.getColorById(R.color.fdnavitruck_search_road_color));
			polylineOverlay.setStrokeStyle(3);
			polylineOverlay.setWidth(2 * density);
			polylineOverlay.setLayer(1);
			bindPolylineOverlay(polylineOverlay);
		}

		@Override
		public int getZLevel() {
			return 27600;
		}

	}

}

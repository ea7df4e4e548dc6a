/*
 * Manages the map overlays used for route display. It draws the navigation session's route on the
 * small map, and an overview of candidate routes with one highlighted. It also draws per-section
 * arrows with roughly one visible at a time, and weather icons thinned out by distance. Its state
 * lives in a few fields: routeItems, arrowOverlays, weatherItems and highlightedRouteId. Arrows
 * must be built by showArrowRoute or showArrowRouteDetailed before highlightArrow acts, and
 * weather items must be added before refreshWeatherItems draws them. Clicks on route and weather
 * items go through eventRelay to one external listener.
 */
package com.ellaza.android.manager.overlay;

import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;

import com.fenmerex.navi.util.MapPopupController;
import com.fenmerex.navi.util.weather.WeatherManager2.PointWeather;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.SmallMapManager;
import com.ellaza.android.listener.MapListenerEvent;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.map.Annotation;
import com.ellaza.map.ArrowOverlay;
import com.ellaza.map.PolylineOverlay;
import com.ellaza.map.RouteOverlay;
import com.ellaza.map.Vector2DF;
import com.ellaza.navi.NaviSession;
import com.ellaza.navi.RouteBase;
import com.ellaza.navi.RouteDetailBrowser;
import com.ellaza.navi.RoutePlan;

import java.util.ArrayList;

public class RouteOverlayManager2 {
	private OverlayManager overlayController = OverlayManager.getInstance();
	private MapManager mapManager = MapManager.getInstance();
	private SmallMapManager mapOverlayLayer = SmallMapManager.getInstance();
	// 外部监听器
	private Listener.GenericListener<MapListenerEvent> listener;

	/**
	 * Session route on the small map; null when none is drawn. updateRouteOverlay compares against
	 * its RouteBase by reference to skip redrawing.
	 */
	private RouteOverlay routeOverlay;
	// 规划好的路线目标对象
	private ArrayList<RouteItem> routeItems = new ArrayList<RouteItem>();
	// 粗路线上的箭头
	private ArrayList<ArrowOverlay> arrowOverlays = new ArrayList<ArrowOverlay>();
	// 高亮的路线id
	private long highlightedRouteId = -1;
	// 天气管理item目标对象
	private ArrayList<WeatherItem> weatherItems = new ArrayList<WeatherItem>();

	public static class RouteOverlayHolder {
		private static final RouteOverlayManager2 instance = new RouteOverlayManager2();
	}

	public static RouteOverlayManager2 getInstance() {
		return RouteOverlayHolder.instance;
	}

	private RouteOverlayManager2() {
	}

	// 清除路线
	public void clearRouteOverlay() {
		// The null check makes repeated calls a no-op once the overlay is gone.
		if (this.routeOverlay != null) {
			this.mapOverlayLayer.removeOverlay(this.routeOverlay);
			this.routeOverlay = null;
		}
	}

	// 绘制路线
	public void updateRouteOverlay() {
		RouteBase route = NaviSession.getInstance().getRoute();
		if (route == null) {
			clearRouteOverlay();
			return;
		}
		// Reference comparison: a new RouteBase object replaces the overlay even if it describes
		// the same path, while the same object leaves it untouched.
		if (this.routeOverlay != null && route == this.routeOverlay.getRouteBase()) {
			return;
		}
		clearRouteOverlay();
		this.routeOverlay = new RouteOverlay(route);
		this.mapOverlayLayer.addOverlay(this.routeOverlay);
	}

	// ----------路线概览------------------
	/**
	 * 清除路线概览图层中的图标
	 */
	public void clearRouteExplorer() {
		// Empties the renderer's explorer layer first, then removes each RouteItem from
		// OverlayManager; highlightedRouteId is left unchanged.
		this.mapManager.getMapRenderer().clearRouteExplorerLayer();
		if (routeItems.size() > 0) {
			for (RouteItem item : this.routeItems) {
				overlayController.removeOverlay(item);
			}
			routeItems.clear();
		}
	}

	/**
	 * routeInfos 显示路线信息 focus 需要高亮的路线索引
	 */
	public void showRoutes(RouteInfo[] routeInfos, int focus) {
		// Precondition: focus is non-negative. A focus at or past the array length is handled like
		// an empty set, and the overview is cleared instead of drawn.
		if (routeInfos == null || routeInfos.length == 0 || focus >= routeInfos.length) {
			Log.i("RouteOverlay", "routeInfos == null");
			clearRouteExplorer();
			return;
		} else {
			Log.i("RouteOverlay", "routeInfos.length" + routeInfos.length);
		}

		// The same ids in the same order, plus the same focused id, mean the drawn overview
		// already matches, so nothing is rebuilt.
		if (isSameRouteSet(routeInfos, focus)) {
			return;
		}
		// 记录高亮的路线id
		highlightedRouteId = routeInfos[focus].getId();
		// 清楚所有图层中的items
		clearRouteExplorer();

		// Overlays are kept in input order, so index i in the explorer layer, in routeItems and in
		// RouteItem.applyIcon all refer to the same route.
		RouteOverlay[] overlays = new RouteOverlay[routeInfos.length];
		RouteItem item;
		for (int i = 0; i < routeInfos.length; i++) {
			RouteInfo route = routeInfos[i];
			item = new RouteItem(route);
			item.setIndex(i);
			// Giving each item the relay rather than the external listener sends its clicks to
			// whichever listener is set at click time.
			item.setListener(eventRelay);
			routeItems.add(item);

			overlays[i] = (RouteOverlay) item.getOverlay();
			// Every route whose id equals the focused id gets DEFAULT; all others are dimmed.
			// Example: ids {7, 9, 4} with focus 1 highlight only the route with id 9.
			if (highlightedRouteId == route.getId()) {
				overlays[i].enableHighlighted(true);
				overlays[i].selectStyleClass("DEFAULT");
			} else {
				overlays[i].enableHighlighted(false);
				overlays[i].selectStyleClass("dimmed");
			}

			overlayController.addOverlay(item);
		}
		// 设置路线概览图层
		mapManager.getMapRenderer().setRouteExplorerLayer(overlays);
		// Brings the focused route to the top and gives it z level 27000, above the 26900 level of
		// the other routes.
		setRouteHighlighted(routeItems.get(focus), true);// 设置高亮
	}

	// 按路线分段绘制箭头
	public void showArrowRoute(RouteInfo routeInfo) {
		// Builds one arrow per second-level section by joining the fine points of segments from
		// startSegIndex up to, but not including, endSegIndex. Sections are used only while i is
		// below both the first-point count and the section count, and a null section list draws
		// nothing.
		clearArrows();// 清除箭头
		RouteBase routeBase = routeInfo.getRouteBase();
		ArrayList<Point> segmentDestPoints = routeInfo.getSegmentOFirstPoint();
		ArrayList<RouteInfo.RouteSectionInfo> routeSectionInfo = routeInfo.getRouteSecondSectionInfos();
		int segmentNumber = routeBase.getSegmentNumber();
		int pointsSize = segmentDestPoints.size();
		ArrayList<Point> plist = new ArrayList<Point>();
		Point[] points;
		for (int i = 0; i < pointsSize && routeSectionInfo != null && routeSectionInfo.size() > i; i++) {
			RouteInfo.RouteSectionInfo sectionInfo = routeSectionInfo.get(i);
			for (int k = sectionInfo.getStartSegIndex(); k < sectionInfo.getEndSegIndex(); k++) {
				points = routeBase.getSegmentFinePoints(k);
				for (Point p : points) {
					plist.add(p);
				}
			}
			// plist collects one section's points and is cleared after each arrow, so sections
			// never share points.
			points = new Point[plist.size()];
			plist.toArray(points);
			ArrowOverlay arrowOverlay = new ArrowOverlay(points);
			styleArrow(arrowOverlay);// 设置样式（初始隐藏）
			arrowOverlays.add(arrowOverlay);
			mapManager.addOverlay(arrowOverlay);
			plist.clear();
		}
		// Only the first arrow starts visible; highlightArrow changes visibility later.
		if (!arrowOverlays.isEmpty()) {
			arrowOverlays.get(0).setHidden(false);
		}
	}

	/**
	 * 绘制箭头，比粗路线多，需要详细的点
	 * @param routeInfo
	 */
	public void showArrowRouteDetailed(RouteInfo routeInfo) {
		clearArrows();// 清除箭头
		RouteBase routeBase = routeInfo.getRouteBase();
		RouteDetailBrowser routeDetailBrowser = new RouteDetailBrowser(routeBase);
		ArrayList<Point> segmentDestPoints = routeInfo.getSegmentOFirstPoint();
		int segmentNumber = routeBase.getSegmentNumber();
		int pointsSize = segmentDestPoints.size();
		int index = 0;
		ArrayList<Point> plist = new ArrayList<Point>();

		// isBooon closes the current arrow when a fine point equals the next segment-first point,
		// or on reaching the last segment. The matching point and the rest of that segment are not
		// added. The last segment closes on its first point, so it adds no points of its own.
		// Example: with first points [A, B, C], the points before B form arrow 0 and those before
		// C form arrow 1.
		boolean isBooon = false;
		// The loop stops once index reaches pointsSize - 1, so at most one arrow is made per gap
		// between consecutive segment-first points.
		for (int i = 0; i < segmentNumber && index < pointsSize - 1; i++) {
			// 只有找到下一个目的点后才前进到它
			int nextIndex = index + 1;
			Point p = segmentDestPoints.get(nextIndex);
			Point[] points = routeBase.getSegmentFinePoints(i);
			for (Point p1 : points) {
				// Requires exact integer equality. If no point matches, points keep building up
				// into the same arrow across segments.
				if (p1.x == p.x && p1.y == p.y) {
					isBooon = true;
					break;
				}
				if (i == segmentNumber - 1) {// 最后一段
					isBooon = true;
					break;
				}
				plist.add(p1);
			}
			if (isBooon) {
				points = new Point[plist.size()];
				plist.toArray(points);
				ArrowOverlay arrowOverlay = new ArrowOverlay(points);
				styleArrow(arrowOverlay);// 设置样式（初始隐藏）
				arrowOverlays.add(arrowOverlay);
				mapManager.addOverlay(arrowOverlay);
				plist.clear();
				index = nextIndex;
				isBooon = false;
			}
		}
		if (!arrowOverlays.isEmpty()) {
			arrowOverlays.get(0).setHidden(false);
		}
	}

	private void styleArrow(ArrowOverlay arrowOverlay) {
		// Every arrow shares layer 0 and resource-based width and colour, starts hidden, and sits
		// at z level 1000000, above the 26900 to 27900 levels of the routes and icons here.
		arrowOverlay.setLayer(0);// 所在的图层
		arrowOverlay.setWidth(LayoutUtils.getPxByDimens(R.dimen.fdnavi_OM19));// 箭头宽度
		arrowOverlay.setColor(LayoutUtils.getColorById(R.color.fdnavi_FC9));// 箭头颜色
		arrowOverlay.setHidden(true);// 初始隐藏
		arrowOverlay.setZLevel(1000000);// 设置z层级
	}

	// 清除箭头
	public void clearArrows() {
		for (ArrowOverlay arrow : arrowOverlays) {
			mapManager.removeOverlay(arrow);
		}
		// Clearing the list after removing each overlay keeps highlightArrow from acting on arrows
		// that are no longer on the map.
		arrowOverlays.clear();
	}

	// 高亮某个箭头
	public void highlightArrow(int high) {
		// Shows arrow high and hides arrow 0 and high's immediate neighbours only; other arrows
		// keep their state. Stepping one index at a time therefore leaves one arrow visible.
		// Example: with 5 arrows and high 2, arrows 0, 1 and 3 are hidden and 2 is shown.
		if (arrowOverlays == null || arrowOverlays.size() == 0) {
			return;
		}
		// A high at or past the count only hides the last arrow and shows none.
		if (high >= arrowOverlays.size()) {
			arrowOverlays.get(arrowOverlays.size() - 1).setHidden(true);
			return;
		}
		if (high != 0) {
			arrowOverlays.get(0).setHidden(true);
		}
		// 过滤
		if (arrowOverlays.size() > 1) {
			if (high == 0) {// 高亮第一个箭头时
				arrowOverlays.get(high + 1).setHidden(true);
			} else if (high == arrowOverlays.size() - 1) {// 高亮最后一个箭头时
				arrowOverlays.get(high - 1).setHidden(true);
			} else {
				arrowOverlays.get(high - 1).setHidden(true);
				arrowOverlays.get(high + 1).setHidden(true);
			}
		}
		arrowOverlays.get(high).setHidden(false);
	}

	// 获取路线概览的items
	public RouteItem getRouteItem(int index) {
		// Returns null for an empty list or an out-of-range index instead of throwing.
		return routeItems == null || routeItems.size() == 0 || index < 0 || index >= routeItems.size() ? null : routeItems
				.get(index);
	}

	// 路线数相同且所有路线id相同，并且焦点路线仍是当前高亮路线时返回true
	private boolean isSameRouteSet(RouteInfo[] routeInfos, int focus) {
		boolean differs = routeInfos.length != routeItems.size();
		// When the counts differ, differs is true and the method returns false.
		if (routeInfos.length == routeItems.size()) {
			for (int i = 0; i < routeInfos.length; i++) {
				if (routeItems.get(i).getTarget().getId() != routeInfos[i].getId()) {
					differs = true;
					break;
				}
			}
		}
		// Needs both the id sequence and the focused id to match, so a new focus on the same
		// routes returns false and forces a full rebuild.
		return !differs && routeInfos[focus] != null && highlightedRouteId == routeInfos[focus].getId();
	}

	private void setRouteHighlighted(RouteItem routeitem, boolean b) {
		RouteOverlay routeOverlay = routeitem.getRouteOverlay();
		if (b) {
			mapManager.getMapRenderer().bringOverlayToTop(routeOverlay);// 置顶
			routeOverlay.selectStyleClass("DEFAULT");// 高亮
			routeOverlay.setZLevel(27000);// 比其他路线高
		} else {
			// The dimmed branch restores 26900, the level RouteItem reports through getZLevel.
			routeOverlay.selectStyleClass("dimmed");
			routeOverlay.setZLevel(26900);
		}

	}

	/**
	 * Wraps one RouteInfo for OverlayManager; its position in the overview comes from setIndex.
	 */
	public static class RouteItem extends MarkWrapper<RouteInfo> {
		private int index = 0;

		public RouteItem(RouteInfo target) {
			super(target);
		}

		@Override
		public void createMark() {// 初次绘制路线
			RouteOverlay routeOverlay = new RouteOverlay(getTarget().getRouteBase());
			// TMC colouring on the route base is turned on except while walking navigation is
			// active. The clickable overlay uses the map's route style loader.
			getTarget().getRouteBase().enableTmcColors(!NaviStatus.NAVI_WALK.isActive());
			routeOverlay.setStyleLoader(MapManager.getInstance().getRouteOverlayStyleLoader());
			routeOverlay.setClickable(true);
			routeOverlay.setLayer(0);
			bindRouteOverlay(routeOverlay);
		}

		/**
		 * 设置路线序号
		 */
		public void setIndex(int i) {
			index = i;
		}

		/**
		 * 返回index
		 */
		public int applyIcon() {
			// Returns the index set by setIndex, which matches the route's position in the
			// routeInfos array passed to showRoutes.
			return index;
		}

		@Override
		public int getZLevel() {
			return 26900;
		}
	}

	/**
	 * Connector from the first overview route's first shape point to the display position of plan
	 * destination 0. It reads routeItems.get(0), so routeItems must not be empty when createMark
	 * runs.
	 */
	private class RouteStartLine extends MarkWrapper<String> {

		public RouteStartLine(String target) {
			super(target);
		}

		@Override
		public void createMark() {
			Point[] points = new Point[2];
			RouteInfo routeInfo = routeItems.get(0).getTarget();
			points[0] = routeInfo.getRouteBase().getFirstShapePoint();
			RoutePlan routePlan = routeInfo.getRoutePlan();// 检索计划
			points[1] = routePlan.getDestination(0).displayPos;// 显示坐标
			PolylineOverlay startOverlay = new PolylineOverlay(points, false);
			startOverlay.setColor(Color.parseColor("#FF42A596"));
			startOverlay.setStrokeStyle(5);
			startOverlay.setWidth(2 * density);// 单位为像素
			startOverlay.setLayer(0);
			bindPolylineOverlay(startOverlay);
		}

		@Override
		public int getZLevel() {
			return 27100;
		}
	}

	/**
	 * Connector from the first overview route's last shape point to the display position of the
	 * plan's last destination; like the start line, it needs a non-empty routeItems.
	 */
	private class RouteEndLine extends MarkWrapper<String> {

		public RouteEndLine(String target) {
			super(target);
		}

		@Override
		public void createMark() {
			Point[] points = new Point[2];
			RouteInfo routeInfo = routeItems.get(0).getTarget();
			points[0] = routeInfo.getRouteBase().getLastShapePoint();
			RoutePlan routePlan = routeInfo.getRoutePlan();
			points[1] = routePlan.getDestination(routePlan.getDestinationNum() - 1).displayPos;// 显示坐标
			PolylineOverlay endOverlay = new PolylineOverlay(points, false);
			endOverlay.setColor(Color.parseColor("#FF42A596"));
			endOverlay.setStrokeStyle(5);
			endOverlay.setWidth(2 * density);// 单位为像素
			endOverlay.setLayer(0);
			bindPolylineOverlay(endOverlay);
		}

		@Override
		public int getZLevel() {
			return 27100;
		}
	}

	/**
	 * 外部监听器设置
	 */
	public void setListener(Listener.GenericListener<MapListenerEvent> listener) {
		// Only one external listener is held; each call replaces the previous one, and null
		// disables forwarding.
		this.listener = listener;
	}

	public void addListener(Listener.GenericListener<MapListenerEvent> listener) {
		// Behaves like setListener, replacing the listener rather than adding another.
		setListener(listener);
	}

	/**
	 * 外部监听器删除
	 */
	public void clearListener() {
		this.listener = null;
	}

	// 监听标注物被点击事件
	private Listener.GenericListener<MapListenerEvent> eventRelay = new Listener.GenericListener() {

		@Override
		public void onEvent(BaseEventInfo eventInfo) {
			// Incoming events must be MapListenerEvent instances, or the cast throws
			// ClassCastException.
			dispatchEvent((MapListenerEvent) eventInfo);
		}

		public void dispatchEvent(MapListenerEvent info) {
			if (listener != null) {
				listener.onEvent(info);
			}
		}
	};

	// ---------- 天气相关 ----------
	/**
	 * 清除天气icon
	 */
	public void clearWeather() {
		// Unlike removeWeatherItems, this also empties the list and hides all map popups, so
		// refreshWeatherItems has nothing left to draw.
		for (int i = 0; i < weatherItems.size(); i++) {
			OverlayManager.getInstance().removeOverlay(weatherItems.get(i));
		}
		weatherItems.clear();
		MapPopupController.getInstance().hideAll();
	}

	/**
	 * 删除天气的item
	 */
	public void removeWeatherItems() {
		// Takes the icons off the map but keeps the list and each item's active flag, so a later
		// refreshWeatherItems can draw them again.
		for (int i = 0; i < weatherItems.size(); i++) {
			OverlayManager.getInstance().removeOverlay(weatherItems.get(i));
		}
	}

	/**
	 * 隐藏天气item
	 */
	public void hideWeatherItem(WeatherItem item) {
		for (int i = 0; i < weatherItems.size(); i++) {
			// Items match by cityCode, so every item sharing item's code is deactivated and
			// removed, and refreshWeatherItems then skips it.
			if (weatherItems.get(i).getTarget().cityCode == item.getTarget().cityCode) {
				weatherItems.get(i).setActive(false);
				OverlayManager.getInstance().removeOverlay(weatherItems.get(i));
			}
		}
	}

	/**
	 * 显示天气item
	 */
	public void showWeatherItem(WeatherItem item) {
		for (int i = 0; i < weatherItems.size(); i++) {
			if (weatherItems.get(i).getTarget().cityCode == item.getTarget().cityCode) {
				// Each match is removed, rebuilt with a new annotation, reactivated and added
				// again.
				OverlayManager.getInstance().removeOverlay(weatherItems.get(i));
				weatherItems.get(i).createMark();
				weatherItems.get(i).setActive(true);
				OverlayManager.getInstance().addOverlay(weatherItems.get(i));
			}
		}
	}

	/**
	 * 添加天气item
	 */
	public void addWeatherItem(PointWeather pointWeather) {
		// The constructor already builds the annotation, but nothing appears on the map until
		// refreshWeatherItems or showWeatherItem adds the item.
		WeatherItem weatherItem = new WeatherItem(pointWeather);
		weatherItem.setListener(eventRelay);
		weatherItems.add(weatherItem);
	}

	/**
	 * 刷新天气item
	 */
	public void refreshWeatherItems() {

		try {
			// Every item is removed first, then a subset is added back in list order.
			for (int i = 0; i < weatherItems.size(); i++) {
				if (weatherItems.get(i) != null) {
					OverlayManager.getInstance().removeOverlay(weatherItems.get(i));
				}
			}

			WeatherItem mark = null;
			for (int j = 0; j < weatherItems.size(); j++) {
				if (weatherItems.get(j) != null) {
					if (weatherItems.get(j).getTarget() != null) {
						if (weatherItems.get(j).applyIcon()) {
							// Only the first active item is shown without a distance check. Each
							// shown icon becomes the reference for the next.
							if (mark == null) {
								mark = weatherItems.get(j);
								weatherItems.get(j).createMark();
								OverlayManager.getInstance().addOverlay(weatherItems.get(j));
							} else {
								// 与上一个显示的天气图标距离大于比例尺的0.8倍时才显示
								int distrance = GISUtils.calculateDistance(weatherItems.get(j).getTarget().point,
										mark.getTarget().point);
								float scale = mapManager.getMapView().getMapRenderer().getScale();
								mapManager.getMapView().getMapRenderer().getZoomLevel();
								if (distrance > scale * 0.8) {
									weatherItems.get(j).createMark();
									OverlayManager.getInstance().addOverlay(weatherItems.get(j));
									mark = weatherItems.get(j);
									Log.e("weather", "天气: " + weatherItems.get(j).getTarget().weather.description);
								}
							}
						}
					}

				}
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * 天气标注对象
	 */
	public class WeatherItem extends MarkWrapper<PointWeather> {
		boolean active = true;
		Annotation annotation4;
		public WeatherItem(PointWeather target) {
			super(target);
			createMark();
		}

		@Override
		public void createMark() {
			// Weather codes 0 to 33, then 49 and 53 to 58, map in order to icon ids 6001 to 6041;
			// any other code gets 6042.
			int weatherResId = getTarget().weather.weatherCode;
			int resId = 0;
			if (weatherResId == 0) {
				resId = 6001;
			} else if (weatherResId == 1) {
				resId = 6002;
			} else if (weatherResId == 2) {
				resId = 6003;
			} else if (weatherResId == 3) {
				resId = 6004;
			} else if (weatherResId == 4) {
				resId = 6005;
			} else if (weatherResId == 5) {
				resId = 6006;
			} else if (weatherResId == 6) {
				resId = 6007;
			} else if (weatherResId == 7) {
				resId = 6008;
			} else if (weatherResId == 8) {
				resId = 6009;
			} else if (weatherResId == 9) {
				resId = 6010;
			} else if (weatherResId == 10) {
				resId = 6011;
			} else if (weatherResId == 11) {
				resId = 6012;
			} else if (weatherResId == 12) {
				resId = 6013;
			} else if (weatherResId == 13) {
				resId = 6014;
			} else if (weatherResId == 14) {
				resId = 6015;
			} else if (weatherResId == 15) {
				resId = 6016;
			} else if (weatherResId == 16) {
				resId = 6017;
			} else if (weatherResId == 17) {
				resId = 6018;
			} else if (weatherResId == 18) {
				resId = 6019;
			} else if (weatherResId == 19) {
				resId = 6020;
			} else if (weatherResId == 20) {
				resId = 6021;
			} else if (weatherResId == 21) {
				resId = 6022;
			} else if (weatherResId == 22) {
				resId = 6023;
			} else if (weatherResId == 23) {
				resId = 6024;
			} else if (weatherResId == 24) {
				resId = 6025;
			} else if (weatherResId == 25) {
				resId = 6026;
			} else if (weatherResId == 26) {
				resId = 6027;
			} else if (weatherResId == 27) {
				resId = 6028;
			} else if (weatherResId == 28) {
				resId = 6029;
			} else if (weatherResId == 29) {
				resId = 6030;
			} else if (weatherResId == 30) {
				resId = 6031;
			} else if (weatherResId == 31) {
				resId = 6032;
			} else if (weatherResId == 32) {
				resId = 6033;
			} else if (weatherResId == 33) {
				resId = 6034;
			} else if (weatherResId == 49) {
				resId = 6035;
			} else if (weatherResId == 53) {
				resId = 6036;
			} else if (weatherResId == 54) {
				resId = 6037;
			} else if (weatherResId == 55) {
				resId = 6038;
			} else if (weatherResId == 56) {
				resId = 6039;
			} else if (weatherResId == 57) {
				resId = 6040;
			} else if (weatherResId == 58) {
				resId = 6041;
			} else {
				resId = 6042;
			}
					
				// Each call replaces annotation4 with a new clickable annotation at z level 27900,
				// the same level getZLevel reports, with empty icon text.
				annotation4 = new Annotation(27900,
						getTarget().point, resId, new Vector2DF(0.9f, 0.9f));
				annotation4.setIconText("", -1, -1, new Vector2DF(0.9f, 0.9f));
			annotation4.setClickable(true);
			bindAnnotation(annotation4);
		}

		@Override
		public int getZLevel() {
			return 27900;
		}
		
		public boolean applyIcon() {
			return active;
		}

		public void setActive(boolean b) {
			active = b;
		}

	}
}

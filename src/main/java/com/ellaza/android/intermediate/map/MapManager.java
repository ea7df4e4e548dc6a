package com.ellaza.android.intermediate.map;

import android.graphics.Point;
import android.graphics.PointF;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.weather.WeatherManager;
import com.ellaza.android.AppConstants;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.listener.MapClickEventInfo;
import com.ellaza.android.listener.MapLongPressEventInfo;
import com.ellaza.android.listener.MarkEventInfo;
import com.ellaza.android.listener.OverlayEventInfo;
import com.ellaza.android.listener.PanelListener;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakGenericListeners;
import com.ellaza.android.mapbarmap.util.listener.WeakSuccinctListeners;
import com.ellaza.map.Annotation;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.MapState;
import com.ellaza.map.Overlay;
import com.ellaza.map.RouteOverlayStyleLoader;
import com.ellaza.mapdal.PointD;
import com.ellaza.navi.ExpandView3;

/**
 * Process-wide holder for the map view, the renderer, style state and the event listener sets.
 * Most methods dereference mapRenderer or mapView without a null check, so they must run after
 * setMapRenderer and setMapView.
 */
public class MapManager {

	private NaviMapView mapView;
	private MapRenderer mapRenderer;
	private RouteOverlayStyleLoader routeOverlayStyleLoader;
	/**
	 * 罗盘模式
	 */
	private boolean compassMode;
	private boolean routeBrowserStyle;
	private boolean naviStyle;
	private boolean nightStyle;
	private RoamingMapStyle roamingMapStyle = RoamingMapStyle.COMMON;
	private boolean tmcEnabled;
	/**
	 * Assigning this field directly does not mark the style dirty. setStyleIndex marks it and
	 * applies it.
	 */
	public int styleIndex = 0;

	private WeakGenericListeners<MapLoadedEvent> loadListeners;
	private WeakGenericListeners<MapLongPressEventInfo> longPressListeners;
	private WeakGenericListeners<MarkEventInfo> markSelectedListeners;
	private WeakSuccinctListeners doubleClickListeners;
	private WeakGenericListeners<MapClickEventInfo> mapClickListeners;
	private WeakGenericListeners<PanelListener> poiSelectedListeners;
	private WeakGenericListeners<OverlayEventInfo> overlayListeners;
	private WeakSuccinctListeners refreshListeners;

	/**
	 * Dirty flag for the style class. Setters raise it and applyStyle clears it. updateStyle does
	 * nothing while it is false.
	 */
	private boolean styleChanged = false;

	private MapManager() {
		loadListeners = new WeakGenericListeners<MapLoadedEvent>();
		longPressListeners = new WeakGenericListeners<MapLongPressEventInfo>();
		markSelectedListeners = new WeakGenericListeners<MarkEventInfo>();
		doubleClickListeners = new WeakSuccinctListeners();
		mapClickListeners = new WeakGenericListeners<MapClickEventInfo>();
		poiSelectedListeners = new WeakGenericListeners<PanelListener>();
		overlayListeners = new WeakGenericListeners<OverlayEventInfo>();
		refreshListeners = new WeakSuccinctListeners();
		routeBrowserStyle = false;
	}

	/**
	 * Gets the single instance of MapManager.
	 *
	 * @return single instance of MapManager
	 */
	public static MapManager getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * The instance is created on the first getInstance call. JVM class initialization makes the
	 * creation happen once, even across threads.
	 */
	public static class InstanceHolder {
		private static final MapManager instance = new MapManager();
	}

	/**
	 * Gets the map renderer.
	 *
	 * @return the map renderer
	 */
	public MapRenderer getMapRenderer() {
		return mapRenderer;
	}

	/**
	 * Sets the map renderer.
	 *
	 * @param mapRenderer the new map renderer
	 */
	public void setMapRenderer(MapRenderer mapRenderer) {
		this.mapRenderer = mapRenderer;
	}

	/**
	 * Gets the route overlay style loader.
	 *
	 * @return the route overlay style loader
	 */
	public RouteOverlayStyleLoader getRouteOverlayStyleLoader() {
		return routeOverlayStyleLoader;
	}

	/**
	 * Sets the route overlay style loader.
	 *
	 * @param routeOverlayStyleLoader the new route overlay style loader
	 */
	public void setRouteOverlayStyleLoader(RouteOverlayStyleLoader routeOverlayStyleLoader) {
		this.routeOverlayStyleLoader = routeOverlayStyleLoader;
	}

	/**
	 * Gets the map view.
	 *
	 * @return the map view
	 */
	public NaviMapView getMapView() {
		return mapView;
	}

	/**
	 * Sets the map view.
	 *
	 * @param mapView the new map view
	 */
	public void setMapView(NaviMapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Sets the night style.
	 *
	 * @param nightStyle the new night style
	 */
	public void setNightStyle(boolean nightStyle) {
		// Does nothing when the value is unchanged. Refresh listeners are notified before the new
		// style class reaches the renderer.
		if (nightStyle == this.nightStyle) {
			return;
		}
		styleChanged = true;

		this.nightStyle = nightStyle;
		if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
			Log.d(LogTag.MAP, " -->> 昼夜样式切换：" + "isNIghtStyle" + this.nightStyle);
		}
		conveyNightStyleChangeEvent();
		applyStyle();
	}

	/**
	 * Update style.
	 */
	public void updateStyle() {
		if (!styleChanged) {
			if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
				Log.d(LogTag.MAP, " -->> 更新地图样式失败：状态没有变化");
			}
			return;
		}
		applyStyle();
	}

	/**
	 * Refresh style.
	 */
	public void refreshStyle() {
		// Unlike updateStyle, this applies the style even when nothing has changed.
		styleChanged = true;
		applyStyle();
	}

	/**
	 * Apply style.
	 */
	private void applyStyle() {
		// The flag is cleared before any renderer call. If a later step throws, updateStyle will
		// not retry until something marks the style dirty again.
		styleChanged = false;

		if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
			Log.d(LogTag.MAP, " -->> 更新地图样式：" + "isNightStyle" + nightStyle + "    " + "isNaviStyle:" + naviStyle);
		}
		// Layer visibility is set before the style class string is built.
		applySatelliteLayer();
		// Route-browser style takes precedence over navi style. Example: night, naviStyle, TMC on,
		// no satellite info, null weather key, font MAP_FONT_NORMAL gives
		// "navigation-night,navigation-ti-night,normalFont". Day with plain style and TMC on
		// starts "day,day-ti".
		String nightOrDay = nightStyle ? "night" : "day";

		String classes = nightOrDay;
		if (routeBrowserStyle) {
			classes = "preview-" + nightOrDay;
		} else if (naviStyle) {
			classes = "navigation-" + nightOrDay;
		}

		if (tmcEnabled) {
			if (routeBrowserStyle || naviStyle) {
				classes = classes.concat(",navigation-ti-" + nightOrDay);
			} else {
				classes = classes.concat("," + nightOrDay + "-ti");
			}
		}

		// Only the combined imagery-and-info style adds the satellite class. Imagery-only is
		// handled by the layer toggles alone.
		if (roamingMapStyle == RoamingMapStyle.SATELLITE_IMAGERY_AND_INFO) {
			classes = classes.concat(",satellite");
		}

		// A null key adds no weather class. Otherwise, for example, night with key K appends
		// ",night-K".
		String weatherType = WeatherManager.getInstance().getWeatherIconKey(styleIndex);

		if (weatherType != null) {
			classes = classes.concat("," + nightOrDay + "-" + weatherType);
		}

		// The font preference is compared to MAP_FONT_NORMAL and MAP_FONT_SMALL. Any other value falls
		// through to bigFont.
		if (NaviPrefs.mapFontSize.get() == AppConstants.MAP_FONT_NORMAL) {
			classes = classes.concat(",normalFont");
		} else if (NaviPrefs.mapFontSize.get() == AppConstants.MAP_FONT_SMALL) {
			classes = classes.concat(",smallFont");
		} else {
			classes = classes.concat(",bigFont");
		}

		if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
			Log.d(LogTag.MAP, " -->> StyleClass = " + classes);
		}

		mapRenderer.setStyleClass(classes);
	}

	/**
	 * Apply satellite layer.
	 */
	private void applySatelliteLayer() {
		// Navi style overrides the roaming style: the satellite layer is off and the basic map is
		// on.
		if (naviStyle) {
			mapRenderer.enableSatelliteLayer(false);
			mapRenderer.enableBasicMap(true);
			return;
		}
		if (roamingMapStyle == RoamingMapStyle.SATELLITE_IMAGERY_ONLY) {
			mapRenderer.enableSatelliteLayer(true);
			mapRenderer.enableBasicMap(false);
		} else if (roamingMapStyle == RoamingMapStyle.SATELLITE_IMAGERY_AND_INFO) {
			mapRenderer.enableSatelliteLayer(true);
			mapRenderer.enableBasicMap(true);
		} else {
			mapRenderer.enableSatelliteLayer(false);
			mapRenderer.enableBasicMap(true);
		}
	}

	/**
	 * Format distance.
	 *
	 * @param scaleLevel the scale level
	 * @return the string
	 */
	public String formatDistance(int scaleLevel) {
		// Uses the level-to-distance table in getScaleDistance. For example, level 15 gives 25.
		int value = getScaleDistance(scaleLevel);
		return GISUtils.formatDistance(value, GISUtils.DistanceUnit.CN, false);
	}

	/**
	 * Reload.
	 */
	public void reload() {
		mapRenderer.reload();
	}

	/**
	 * Meter to pixel.
	 *
	 * @param distance the distance
	 * @return the int
	 */
	public int meterToPixel(int distance) {
		return mapRenderer.meter2Pixel(distance);
	}

	/**
	 * Screen unit to world.
	 *
	 * @param distance the distance
	 * @return the float
	 */
	public float screenUnitToWorld(float distance) {
		return mapRenderer.unitScreen2World(distance);
	}

	/**
	 * Gets the map state.
	 *
	 * @return the map state
	 */
	public MapState getMapState() {
		return mapRenderer.getMapState();
	}

	/**
	 * Sets the map state.
	 *
	 * @param state the new map state
	 */
	public void setMapState(MapState state) {
		mapRenderer.setMapState(state);
	}

	/**
	 * 开启tmc Refreshes the state of the tmc.
	 *
	 * @param enable the new tmc enabled
	 */
	public void setTmcEnabled(boolean enable) {
		if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
			Log.is(LogTag.ENGINE_MAP, " -->> , " + "enable = " + enable);
		}
		// Returns early when the value is unchanged. Otherwise it marks the style dirty so that
		// the updateStyle below applies it.
		if (enable == tmcEnabled) {
			return;
		}
		tmcEnabled = enable;
		styleChanged = true;
		mapRenderer.enableTmc(enable);
		updateStyle();
	}

	/**
	 * Checks if is tmc enabled.
	 *
	 * @return true, if is tmc enabled
	 */
	public boolean isTmcEnabled() {
		// Reads the renderer's own state, not the tmcEnabled field kept by setTmcEnabled.
		boolean tmcEnable = mapRenderer.isTmcEnabled() ;
		if (Log.isLoggable(LogTag.ENGINE_MAP, Log.DEBUG)) {
			Log.d(LogTag.ENGINE_MAP, " -->> , " + "tmcEnabled = " + tmcEnable);
		}
		return tmcEnable;
	}
	
	/**
	 * 禁用罗盘模式
	 */
	public void disableCompassMode() {
		if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
			Log.d(LogTag.MAP, " -->> 罗盘模式关闭");
		}
		compassMode = false;
	}

	/**
	 * 是否为罗盘模式
	 *
	 * @return the compassMode
	 */
	public boolean isCompassMode() {
		return compassMode;
	}

	/**
	 * Checks if is tilted.
	 *
	 * @return true, if is tilted
	 */
	public boolean isTilted() {
		// Exact float comparison. The map counts as flat only with heading 0 and elevation 90, and
		// set2DMode does not reset the heading.
		return mapRenderer.getHeading() != 0.0f || mapRenderer.getElevation() != 90.0f;
	}

	/**
	 * Sets the 3d mode.
	 */
	public void set3DMode() {
		if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
			Log.d(LogTag.MAP, " -->> set3DMode:");
		}
		// Elevation 0 is used for 3D. set2DMode uses 90, which isTilted treats as untilted.
		mapRenderer.setElevation(0);
	}

	/**
	 * Sets the 2d mode.
	 */
	public void set2DMode() {
		if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
			Log.d(LogTag.MAP, " -->> set2DMode:");
		}

		mapRenderer.setElevation(90);
	}

	/**
	 * Adds the overlay.
	 *
	 * @param overlay the overlay
	 */
	public void addOverlay(Overlay overlay) {
		if ( Log.isLoggable(LogTag.OVERLAY, Log.INFO) ) {
			Log.is(LogTag.OVERLAY, " -->> , " + "overlay = " + overlay);
		}
		mapRenderer.addOverlay(overlay);
	}

	/**
	 * Removes the overlay.
	 *
	 * @param overlay the overlay
	 */
	public void removeOverlay(Overlay overlay) {
		if ( Log.isLoggable(LogTag.OVERLAY, Log.INFO) ) {
			Log.is(LogTag.OVERLAY, " -->> , " + "overlay = " + overlay);
		}
		mapRenderer.removeOverlay(overlay);
	}

	/**
	 * Insert overlay.
	 *
	 * @param overlay the overlay
	 * @param atIndex the at index
	 */
	public void insertOverlay(Overlay overlay, int atIndex) {
		if ( Log.isLoggable(LogTag.OVERLAY, Log.INFO) ) {
			Log.is(LogTag.OVERLAY,
					" -->> , " + "overlay = " + overlay + ", index = " + atIndex);
		}
		mapRenderer.insertOverlayAtIndex(overlay, atIndex);
	}

	/**
	 * Adds the annotation.
	 *
	 * @param annotation the annotation
	 */
	public void addAnnotation(Annotation annotation) {
		mapRenderer.addAnnotation(annotation);
	}

	/**
	 * Removes the annotation.
	 *
	 * @param annotation the annotation
	 */
	public void removeAnnotation(Annotation annotation) {
		mapRenderer.removeAnnotation(annotation);
	}

	/**
	 * Load style sheet.
	 *
	 * @param classes the classes
	 */
	public void loadStyleSheet(String classes) {
		mapRenderer.loadStyleSheet(classes);
	}

	/**
	 * Adds the load listener.
	 *
	 * @param listener the listener
	 */
	public void addLoadListener(Listener.GenericListener<MapLoadedEvent> listener) {
		loadListeners.add(listener);
	}

	/**
	 * Reset load listeners.
	 */
	public void resetLoadListeners() {
		// Replaces the set, so every load listener registered so far is dropped.
		loadListeners = new WeakGenericListeners<MapLoadedEvent>();
	}

	/**
	 * Adds the long press listener.
	 *
	 * @param listener the listener
	 */
	public void addLongPressListener(Listener.GenericListener<MapLongPressEventInfo> listener) {
		longPressListeners.add(listener);
	}

	/**
	 * Adds the mark selected listener.
	 *
	 * @param listener the listener
	 */
	public void addMarkSelectedListener(Listener.GenericListener<MarkEventInfo> listener) {
		markSelectedListeners.add(listener);
	}

	/**
	 * Adds the overlay listener.
	 *
	 * @param listener the listener
	 */
	public void addOverlayListener(Listener.GenericListener<OverlayEventInfo> listener) {
		overlayListeners.add(listener);
	}

	/**
	 * Adds the map click listener.
	 *
	 * @param listener the listener
	 */
	public void addMapClickListener(Listener.GenericListener<? super MapClickEventInfo> listener) {
		mapClickListeners.add(listener);
	}

	/**
	 * Adds the poi selected listener.
	 *
	 * @param listener the listener
	 */
	public void addPoiSelectedListener(Listener.GenericListener<? super PanelListener> listener) {
		if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
			Log.d(LogTag.MAP, " -->> addPoiSelectedListener:");
		}
		poiSelectedListeners.add(listener);
	}

	/**
	 * Adds the refresh listener.
	 *
	 * @param listener the listener
	 */
	public void addRefreshListener(Listener.SuccinctListener listener) {
		refreshListeners.add(listener);
	}

	/**
	 * Convey refresh event.
	 */
	public void conveyRefreshEvent() {
		if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
			Log.d(LogTag.MAP, " -->> conveyRefreshEvent:");
		}
		refreshListeners.conveyEvent();
	}

	/**
	 * Convey load event.
	 *
	 * @param event the event
	 */
	public void conveyLoadEvent(MapLoadedEvent event) {
		if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
			Log.d(LogTag.MAP, " -->> conveyLoadEvent:");
		}
		loadListeners.conveyEvent(event);
	}

	/**
	 * Convey long press event.
	 *
	 * @param event the event
	 */
	public void conveyLongPressEvent(MapLongPressEventInfo event) {
		if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
			Log.d(LogTag.MAP, " -->> conveyLongPressEvent:");
		}
		longPressListeners.conveyEvent(event);
	}

	/**
	 * Convey mark selected event.
	 *
	 * @param event the event
	 */
	public void conveyMarkSelectedEvent(MarkEventInfo event) {
		if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
			Log.d(LogTag.MAP, " -->> conveyMarkSelectedEvent:");
		}
		markSelectedListeners.conveyEvent(event);
	}

	/**
	 * Convey overlay event.
	 *
	 * @param event the event
	 */
	public void conveyOverlayEvent(OverlayEventInfo event) {
		overlayListeners.conveyEvent(event);
	}

	/**
	 * Convey map click event.
	 *
	 * @param px the px
	 * @param isOverlay the is overlay
	 */
	public void conveyMapClickEvent(Point px, boolean isOverlay) {
		if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
			Log.d(LogTag.MAP, " -->> conveyMapClickEvent:");
		}
		MapClickEventInfo event = new MapClickEventInfo();
		event.setPoint(px);
		event.setOverlay(isOverlay);
		// This overload sets pointOnly false. The single-point overload sets overlay false and
		// pointOnly true.
		event.setPointOnly(false);
		mapClickListeners.conveyEvent(event);
	}

	/**
	 * Convey map click event.
	 *
	 * @param px the px
	 */
	public void conveyMapClickEvent(Point px) {
		if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
			Log.d(LogTag.MAP, " -->> conveyMapClickEvent:");
		}
		MapClickEventInfo event = new MapClickEventInfo();
		event.setPoint(px);
		event.setOverlay(false);
		event.setPointOnly(true);
		mapClickListeners.conveyEvent(event);
	}

	/**
	 * Convey double click event.
	 *
	 * @param px the px
	 */
	public void conveyDoubleClickEvent(Point px) {
		if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
			Log.d(LogTag.MAP, " -->> conveyDoubleClickEvent:");
		}
		// The point is not passed on. Double-click listeners are called with no arguments.
		doubleClickListeners.conveyEvent();
	}

	/**
	 * Convey poi selected event.
	 *
	 * @param event the event
	 */
	public void conveyPoiSelectedEvent(PanelListener event) {
		if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
			Log.d(LogTag.MAP, " -->> conveyPoiSelectedEvent:");
		}
		poiSelectedListeners.conveyEvent(event);
	}

	/**
	 * Convey night style change event.
	 */
	public void conveyNightStyleChangeEvent() {
		if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
			Log.d(LogTag.MAP, " -->> conveyNightStyleChangeEvent:");
		}
		// Day/night changes go through the same refreshListeners set as conveyRefreshEvent.
		refreshListeners.conveyEvent();
	}

	/**
	 * Sets the route browser style.
	 *
	 * @param navi the new route browser style
	 */
	public void setRouteBrowserStyle(boolean navi) {
		// Only marks the style dirty. The change appears on the next updateStyle or refreshStyle,
		// or on any setter that applies the style.
		if (navi == routeBrowserStyle) {
			return;
		}
		styleChanged = true;
		this.routeBrowserStyle = navi;
		if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
			Log.d(LogTag.MAP, " -->> routeBrowerStyle:" + navi);
		}
	}

	/**
	 * Sets the navi style.
	 *
	 * @param navi the new navi style
	 */
	public void setNaviStyle(boolean navi) {
		// Only marks the style dirty. The change appears on the next updateStyle or refreshStyle,
		// or on any setter that applies the style.
		if (navi == naviStyle) {
			return;
		}
		styleChanged = true;
		this.naviStyle = navi;
		if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
			Log.d(LogTag.MAP, " -->> enabledNaviStyle:" + navi);
		}
	}

	/**
	 * If map renderer not NULL(不为空).
	 *
	 * @return true, if successful
	 */
	public boolean isMapReady() {
		// Checks only the renderer. Methods that use mapView can still fail when this returns
		// true.
		return mapRenderer != null;
	}

	/**
	 * 设置刷新时间间隔
	 *
	 * @param refreshInterval the refresh interval
	 */
	public void setTmcRefreshInterval(int refreshInterval) {
		if (Log.isLoggable(LogTag.ENGINE_MAP, Log.INFO)) {
			Log.is(LogTag.ENGINE_MAP, " -->> , " + "interval = " + refreshInterval);
		}
		mapRenderer.setTmcRefreshInterval(refreshInterval);
	}

	/**
	 * 启用罗盘模式
	 */
	public void enableCompassMode() {
		if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
			Log.d(LogTag.MAP, " -->> 罗盘模式开启");
		}
		compassMode = true;
	}

	/**
	 * 设置UrlPrefix
	 *
	 * @param urlType the url type
	 * @param value the value
	 */
	public void setDataUrlPrefix(int urlType, String value) {
		if (Log.isLoggable(LogTag.MAP, Log.INFO)) {
			Log.i(LogTag.MAP, " -->> , " + "urlType = " + urlType + ", value = " + value);
		}
		mapRenderer.setDataUrlPrefix(urlType, value);
	}

	public void setMapUrl(int urlType, String url) {
		setDataUrlPrefix(urlType, url);
	}

	/**
	 * 修改Trafficurl
	 *
	 * @param url the url
	 */
	public void setTrafficUrl(String url) {
		mapRenderer.setTrafficUrl(url);
	}

	
	public boolean isNaviStyle() {
		return naviStyle;
	}

	public boolean isNightStyle() {
		return nightStyle;
	}

	public RoamingMapStyle getRoamingMapStyle() {
		return roamingMapStyle;
	}

	public void setRoamingMapStyle(RoamingMapStyle roamingMapStyle) {
		// Unlike the navi and route-browser setters, this applies the style immediately.
		if (roamingMapStyle == this.roamingMapStyle) {
			return;
		}
		styleChanged = true;
		if (Log.isLoggable(LogTag.MAP, Log.DEBUG)) {
			Log.d(LogTag.MAP, " -->> 卫星图样式：" + "setRoamingMapStyle" + roamingMapStyle.name());
		}

		this.roamingMapStyle = roamingMapStyle;
		applyStyle();
	}

	/**
	 * Screen to world.
	 *
	 * @param point the point
	 * @return the point d
	 */
	public PointD screenToWorld(PointF point) {
		return mapRenderer.screen2WorldNds(point).toPointD();
	}

	/**
	 * 设置电子眼图标是否可见
	 *
	 * @param isVisible the new regulation layers visible
	 */
	public void setRegulationLayersVisible(boolean isVisible) {
		if (isVisible) {
			mapRenderer.OpenAllRegulationLayer();
		} else {
			mapRenderer.CloseAllRegulationLayer();
		}
	}

	/**
	 * 获取天气样式
	 *
	 * @return the style index
	 */
	public int getStyleIndex() {
		return styleIndex;
	}

	/**
	 * 设置天气样式
	 *
	 * @param styleIndex the new style index
	 */
	public void setStyleIndex(int styleIndex) {
		// Always marks the style dirty and reapplies it, even when the index is unchanged.
		this.styleIndex = styleIndex;
		styleChanged = true;
		updateStyle();

	}

	public enum RoamingMapStyle {
		COMMON, SATELLITE_IMAGERY_ONLY, SATELLITE_IMAGERY_AND_INFO,
	}

	// 全息界面相关接口 -----------------------------------------------------------------------------------

	/**
	 * 初始化real 3D 和扩展图(设置样式之后调用)
	 */
	public void initReal3dAndExpandView() {
		// Real 3D is initialised before the expand view. Per the doc above, call this after the
		// style has been set.
		mapView.initReal3d();
		mapView.initExpandView();
	}

	/**
	 * 设置实时路口大图的动态区域
	 */
	public void setDrawJunctionRect(int l,int t,int r,int b){
		mapView.setDrawJunctionRect(l, t, r, b);
	}
	
	/**
	 * 获取地图高度
	 *
	 * @return the map height
	 */
	public int getMapHeight(){
		return mapView.getMapHeight();
	}
	
	/**
	 * 获取地图宽度
	 *
	 * @return the map width
	 */
	public int getMapWidth(){
		return mapView.getMapWidth();
	}
	
	/**
	 * 是否正在展示实时路口大图
	 *
	 * @return true, if is showing junction
	 */
	public boolean isShowingJunction() {
		return mapView.getShowJunction();
	}
	
	/**
	 * 路口的监听器
	 *
	 * @param listener the new junction listener
	 */
	public void setJunctionListener(OnStartStopListener listener){
		mapView.setJunctionListener(listener);
	}

	/**
	 * 销毁实时路口大图
	 */
	public void destroyJunction() {
		mapView.destroyJunction();
	}

	public void destroy() {
		if (mapView != null) {
			mapView.destroyJunction();
			mapView.destroyReal3d();
		}
		mapView = null;
		mapRenderer = null;
	}

	/**
	 * 设置路口区域是否可被点击
	 *
	 * @param enable the new enable junction
	 */
	public void setEnableJunction(boolean enable) {
			mapView.setEnableJunction(enable);
	}

	/**
	 * 设置全息扩展图样式(异步)
	 *
	 * @param isDay the is day
	 */
	public void selectExpandViewStyle(boolean isDay) {
		// Day selects class "DEFAULT" and night selects "NIGHT".
		if (isDay) {
			ExpandView3.selectClass("DEFAULT");
		} else {
			ExpandView3.selectClass("NIGHT");
		}
	}

	/**
	 * 设置实时路口大图的内容改变监听
	 *
	 * @param listener the new junction explorer listener
	 */
	public void addJunctionExplorerListener(OnIntValueListener listener) {
		mapView.addExplorerLayerListener(listener);
	}

	/**
	 * 移除实时路口大图的监听
	 *
	 * @param listener the new junction explorer listener
	 */
	public void removeJunctionExplorerListener(OnIntValueListener listener) {
		mapView.removeExplorerLayerListener(listener);
	}

	public void addIntValueListener(OnIntValueListener listener) {
		addJunctionExplorerListener(listener);
	}

	public void removeIntValueListener(OnIntValueListener listener) {
		removeJunctionExplorerListener(listener);
	}

	/**
	 * 设置当前的路线上是否可触摸
	 *
	 * @param isEnabled the new enroute touch enabled
	 */
	public void setEnrouteTouchEnabled(boolean isEnabled){
		mapView.setIsmEnableTouchEnroute(isEnabled);
	}

	public boolean isTapOnSomething(Point point) {
		return mapView.isTapSomething(point);
	}

	public void setDataPreference() {
		// The online-route preference selects data preference 3. Otherwise 2 is used.
		if (NaviPrefs.onlineRoute.get()) {
			mapRenderer.setDataPreference(3);
		} else {
			mapRenderer.setDataPreference(2);
		}
	}

	/**
	 * 勿扰道路
	 */
	public void updateAvoidLayer() {
		getMapRenderer().updateAvoidLayer();
	}

	/**
	 * 开启拥堵系数
	 * @param enable
	 */
	public void enableTrafficEventLayer(boolean enable){
		mapRenderer.enableTrafficEventLayer(enable);
	}

	/**
	 * 拥堵监听
	 * @param listener
	 */
	public void addTrafficEventListener(OnTrafficEventListener listener) {
		mapView.addTrafficEventListener(listener);
	}

	/**
	 * 移除拥堵监听
	 * @param listener
	 */
	public void removeTrafficEventListener(OnTrafficEventListener listener){
		mapView.delTrafficEventListener(listener);
	}

	/**
	 * 设置路线规划电子眼图标
	 *
	 * @param regulationLayerID 图标对应的电子眼层的ID
	 */
	public void setRouteRegulationIndex(int regulationLayerID) {
		mapRenderer.setRouteRegulationIndex(regulationLayerID);
	}

	/**
	 * 清空路线规划上的的电子眼图标
	 */
	public void clearRouteRegulation() {
		mapRenderer.clearRouteRegulation();
	}

	/**
	 * 跳转POI 详情（在导航过程中，显示POI点图标，点击该图标进入该POI点详情。）
	 */
	public void selectPoi(String poiID) {
		// Ignored unless navigation has started.
		if(!NaviStateManager.getInstance().isNaviStarted()){
			return;
		}
		mapRenderer.OnSelectPoi(poiID);
	}
	/**
	 * Gets the zoom level
	 *
	 * @return the zoomLevel
	 */
	public float getZoomLevel() {
		return mapRenderer.getZoomLevel();
	}
	/**
	 * Sets the zoom level
	 *
	 * @param zoomLevel the new zoom level
	 */
	public void setZoomLevel( float zoomLevel ) {
		mapRenderer.setZoomLevel(zoomLevel);
	}
	
	/**
	 * Gets the map heading
	 *
	 * @return the heading
	 */
	public float getHeading(){
		return mapRenderer.getHeading();
	}
	
	/**
	 * Sets the map heading.
	 *
	 * @param heading the heading
	 */
	public void setHeading(float heading){
		mapRenderer.setHeading(heading);
	}
	
	
	public void initSatelliteLayer(){
		mapRenderer.initSatelliteLayer();
	}

	public void destroySatelliteLayer(){
		mapRenderer.destroySatelliteLayer();
	}
	
	
	
	/**
	 * Gets the scale distance.
	 *
	 * @param level the level
	 * @return the scale distance
	 */
	public int getScaleDistance(int level) {
		// Maps an integer zoom level to a scale distance, getting larger as the level drops.
		// Examples: 17 or higher gives 5, 15 gives 25, 10 gives 1000, 0 gives 1000000. Negative
		// levels fall back to 5.
		int unit;
	
		if(level >=  17){
			unit = 5;
		}else if(17 > level && level >=  16){
			unit = 10;
		}else if(16 > level && level >=  15){
			unit = 25;
		}else if(15 > level && level >=  14){
			unit = 50;
		}else if(14 > level && level >=  13){
			unit = 100;
		}else if(13 > level && level >=  12){
			unit = 200;
		}else if(12 > level && level >=  11){
			unit = 500;
		}else if(11 > level && level >=  10){
			unit = 1000;
		}else if(10 > level && level >=  9){
			unit = 2000;
		}else if(9 > level && level >=  8){
			unit = 5000;
		}else if(8 > level && level >=  7){
			unit = 10000;
		}else if(7 > level && level >=  6){
			unit = 20000;
		}else if(6 > level && level >=  5){
			unit = 30000;
		}else if(5 > level && level >=  4){
			unit = 50000;
		}else if(4 > level && level >=  3){
			unit = 100000;
		}else if(3 > level && level >=  2){
			unit = 200000;
		}else if(2 > level && level >=  1){
			unit = 500000;
		}else if(1 > level && level >=  0){
			unit = 1000000;
		}else{
			unit = 5;
		}
		
		return unit;
	}

}

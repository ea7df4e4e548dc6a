/*
 * Draws a parking lot's entrance and exit ports on the main map. Each port with a location gets an
 * icon annotation at the port and a line from the lot's point to the port, both registered through
 * OverlayManager. updatePoi filters the lot's ports into parkPorts and then draws at once, defers
 * to a 500 ms debounced refresh, or clears. refreshOverlays, also run by the camera listener,
 * draws or clears by zoom level, using 15 as the threshold. The flags hasPorts, showing and dirty
 * are shared by these paths and by reset, which clears everything and marks the manager dirty.
 */
package com.ellaza.android.manager.overlay;

import android.content.res.Resources;
import android.graphics.Point;

import com.ellaza.android.intermediate.map.CameraTouchDownEvent;
import com.ellaza.android.intermediate.map.MapController2;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.reducer.MutexLastFrequencyReducer;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.map.Annotation;
import com.ellaza.map.PolylineOverlay;
import com.ellaza.map.Vector2DF;
import com.ellaza.mapdal.NdsPoint;

import java.util.ArrayList;

/**
 * 停车场出入口管理类。
 * <p>主要管理停车场出入口标签图标和连接线的展现、移除</p>
 */
public class ParkPortOverlayManager {

	/**
	 * 入口
	 */
	public final static int TYPE_ENTRANCE = 0;

	/**
	 * 出口
	 */
	public final static int TYPE_EXIT = 1;

	/**
	 * 出入口
	 */
	public final static int TYPE_ENTRANCE_EXIT = 2;
	
	/**
	 * 有坐标的出入口集合
	 */
	private ArrayList<Poi.ParkPortObject> parkPorts = new ArrayList<Poi.ParkPortObject>();
	
	/**
	 * 图标Overlay的集合
	 */
	private ArrayList<ParkPortIconOverlay> iconOverlays = new ArrayList<ParkPortIconOverlay>();
	
	/**
	 * 地脉线Overlay的集合
	 */
	private ArrayList<ParkPortLineOverlay> lineOverlays = new ArrayList<ParkPortLineOverlay>();
	
	/**
	 * 判断当前是否显示。
	 */
	private boolean showing = false;
	
	/**
	 * 判断出入口是否改变。
	 */
	private boolean dirty = true;
	
	/**
	 * 判断是否绘图
	 */
	private boolean hasPorts =false;
	
	/**
	 * 资源。
	 */
	private Resources resources = GlobalUtil.getResources();
	
	/**
	 * The lot last passed to updatePoi with a port list. ParkPortLineOverlay reads its point as
	 * the start of every line, so it must be set before drawing.
	 */
	private Poi poi;
	
	/**
	 * Registered in the constructor. While ports are held, every camera event re-runs the
	 * debounced zoom check.
	 */
	private Listener.GenericListener<CameraTouchDownEvent> mapEventListener = new Listener.GenericListener() {
		@Override
		public void onEvent(BaseEventInfo cameraTouchDownEvent) {
			handleCameraTouchDown((CameraTouchDownEvent) cameraTouchDownEvent);
		}

		public void handleCameraTouchDown(CameraTouchDownEvent cameraTouchDownEvent) {
			if (hasPorts) {
				refreshOverlays();
			}
		}
	};

	private ParkPortOverlayManager() {
		MapController2.getInstance().addZoomListener(mapEventListener);
	}
	
	/**
	 * Does nothing unless ports are held. Afterwards dirty sends the next lot with ports through
	 * the debounced refresh instead of an immediate draw.
	 */
	public void reset() {
		if (hasPorts) {
			clearOverlays();
			clearParkPorts();
			dirty = true;
			hasPorts = false;
		}
	}
	
	
	/**
	 * 清除所有Overlay。
	 */
	public void clearOverlays() {
		// Guarded by hasPorts, so calls made before any lot with ports leave the map alone.
		if(hasPorts){
			clearLineOverlays();
			clearIconOverlays();
		}
	}
	
	/**
	 * 清除地脉线Overlays
	 */
	private void clearLineOverlays() {
		if (null != lineOverlays && lineOverlays.size() > 0) {
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> " + ", this = " + this
						+ ", parkPortConnectLineOverlay.size() = " + lineOverlays.size());
			}
			for (ParkPortLineOverlay overlay : lineOverlays) {
				OverlayManager.getInstance().removeOverlay(overlay);
			}
			// Clearing the list after removal keeps later calls from removing the same overlays
			// again.
			lineOverlays.clear();
		}
	}

	/**
	 * 清除图标Overlays
	 */
	private void clearIconOverlays() {
		if (null != iconOverlays && iconOverlays.size() > 0) {
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> " + ", this = " + this
						+ ", ParkPortIconOverlay.size() = " + iconOverlays.size());
			}
			for (ParkPortIconOverlay overlay : iconOverlays) {
				OverlayManager.getInstance().removeOverlay(overlay);
			}
			iconOverlays.clear();
		}
	}

	/**
	 * 清除出入口记录集合
	 */
	private void clearParkPorts() {
		if (null != parkPorts && parkPorts.size() > 0) {
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> " + ", this = " + this
						+ ", parkPort.size() = " + parkPorts.size());
			}
			parkPorts.clear();
		}
	}
	
	/**
	 * 绘制地脉线。
	 */
	private void drawLines() {
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY, " -->> " + ", this = " + this
					+ ", drawLine ");
		}
		// Old lines are removed first, so repeated draws replace overlays rather than stack them.
		clearLineOverlays();
		for (Poi.ParkPortObject parkPort : parkPorts) {
			ParkPortLineOverlay lineOverlay = new ParkPortLineOverlay(parkPort);
			lineOverlays.add(lineOverlay);
		}
		// All wrappers are built before any is added. Each constructor has already created its
		// mark.
		for (ParkPortLineOverlay overlay : lineOverlays) {
			OverlayManager.getInstance().addOverlay(overlay);
		}
	}

	/**
	 * 绘制标签图标。
	 */
	private void drawIcons() {
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY, " -->> " + ", this = " + this
					+ ", drawIcon ");
		}
		clearIconOverlays();
		for (Poi.ParkPortObject parkPort : parkPorts) {
			ParkPortIconOverlay iconOverlay = new ParkPortIconOverlay(parkPort);
			iconOverlays.add(iconOverlay);
		}
		for (ParkPortIconOverlay overlay : iconOverlays) {
			OverlayManager.getInstance().addOverlay(overlay);
		}
	}

	/**
	 * 解析停车场的坐标位。
	 * @param location 待转换的坐标
	 * @return 坐标。
	 */
	private Point parseLocation(String location) {
		// Expects "longitude,latitude", scales both by 100000 and truncates, so "116.25,39.5"
		// becomes Point(11625000, 3950000). A string without a comma, or with a part that is not a
		// number, throws.
		String[] coordinate = location.split(",");
		double longitude = Double.parseDouble(coordinate[0]);
		double latitude = Double.parseDouble(coordinate[1]);
		return new Point((int) (longitude * 100000), (int) (latitude * 100000));
	}

	/**
	 * 解析停车场出入口信息。
	 * @param poi
	 */
	public void updatePoi(Poi poi) {
		// A null lot is ignored and leaves current overlays as they are. A lot with no port list
		// is treated as not a parking lot and reset.
		if (poi == null) {
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> " + ", this = " + this
						+ ", POI is null! ");
			}
			return;
		}
		if (poi.getPorts() == null) {
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> " + ", this = " + this
						+ ", not parking! ");
			}
			reset();
			return;
		}
		// The lot is stored and the previous ports are dropped before filtering, so ports from
		// different lots never mix.
		this.poi = poi;
		clearParkPorts();
		for (Poi.ParkPortObject parkPort : poi.getPorts()) {
			// Ports without a location are skipped, since parseLocation has nothing to place.
			if (StringUtil.isEmpty(parkPort.getLocation())) {
				if (Log.isLoggable(LogTag.QUERY, Log.ERROR)) {
					Log.d(LogTag.QUERY, " -->> " + ", this = " + this
							+ ", 出入口坐标点为空!检查服务器返回值! " + ", ports = "
							+ parkPort);
				}
				continue;
			}
			parkPorts.add(parkPort);
		}
		// When no port has a location, overlays are cleared but hasPorts and poi keep their
		// earlier values.
		if (parkPorts.size() == 0) {
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> " + ", this = " + this
						+ ", parking has no port! ");
			}
			clearOverlays();
			return;
		}
		hasPorts = true;
		// Below zoom 15 overlays are cleared and drawing is left to refreshOverlays.
		if (MapManager.getInstance().getMapRenderer().getZoomLevel() < 15) {
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> " + ", this = " + this
						+ ", ZoomLevel < 14 ,clean overlay");
			}
			clearOverlays();
			return;
		}
		// While dirty, drawing waits for the debounced refresh. Otherwise lines and icons are
		// redrawn at once for this lot.
		if (dirty) {
			refreshOverlays();
		} else {
			drawLines();
			drawIcons();
		}
	}

	/**
	 * 刷新展现Overlays
	 * <p>经延迟后按当前缩放级别显示或清除出入口Overlay。</p>
	 */
	public void refreshOverlays() {
		// Scheduled on the shared reducer under a fixed key, using its 500 ms setting. The zoom is
		// read when the task runs, not when it is scheduled.
		ParkPortReducerHolder.REDUCER.runDelayed("clearAllParkPortOverlay",
				new Runnable() {
					@Override
					public void run() {
						if (MapManager.getInstance().getMapRenderer()
								.getZoomLevel() >= 15) {
							// At zoom 15 or more, overlays are drawn only when not already showing
							// or when dirty. Repeated camera events at high zoom therefore do not
							// redraw.
							if (!showing || dirty) {
								if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
									Log.d(LogTag.QUERY, " -->> "
											+ ", this = " + this
											+ ", show ParkPortOverlay ");
								}
								showing = true;
								dirty = false;
								drawLines();
								drawIcons();
							}
						} else {
							// Below zoom 15 showing is dropped, so the next refresh at zoom 15 or
							// more draws again.
							showing = false;
							clearOverlays();
						}
					}
				});
	}

	/**
	 * 标签图标Overlay
	 */
	private class ParkPortIconOverlay extends MarkWrapper<Poi.ParkPortObject> {
		Annotation annotation3;

		public ParkPortIconOverlay(Poi.ParkPortObject item) {
			super(item);
			// createMark runs in the constructor, so the mark exists as soon as the wrapper is
			// built.
			createMark();
		}

		@Override
		public void createMark() {
			// The annotation sits at the parsed port location. Its text depends on the port type,
			// and a type other than the three constants gets no text.
			annotation3 = new Annotation(ZLevels.zLevel27900, parseLocation(getTarget().getLocation())
					, 2015, BOTTOM_CENTER);
			if (getTarget().getType() == TYPE_ENTRANCE) {
				annotation3.setIconText(
						resources.getString(R.string.fdnavi_search_parking_port_entrance), -1, -1, new Vector2DF(0.47f, 0.40f));
			} else if (getTarget().getType() == TYPE_EXIT) {
				annotation3.setIconText(
						resources.getString(R.string.fdnavi_search_parking_port_exit), -1, -1, new Vector2DF(0.47f, 0.40f));
			} else if (getTarget().getType() == TYPE_ENTRANCE_EXIT) {
				annotation3.setIconText(
						resources.getString(R.string.fdnavi_search_parking_port_entrance_exit), -1, -1, new Vector2DF(0.5f, 0.40f));
			}
			annotation3.setClickable(true);
			bindAnnotation(annotation3);
		}

		@Override
		public int getZLevel() {
			return ZLevels.zLevel27900;
		}
	}

	/**
	 * 地脉线Overlay
	 */
	private class ParkPortLineOverlay extends MarkWrapper<Poi.ParkPortObject> {
		public ParkPortLineOverlay(Poi.ParkPortObject item) {
			super(item);
			createMark();
		}

		@Override
		public void createMark() {
			NdsPoint[] nodes = new NdsPoint[2];
			nodes[0] = new NdsPoint(poi.getPoint());
			nodes[1] = new NdsPoint(parseLocation(getTarget().getLocation()));
			PolylineOverlay overlay = new PolylineOverlay(nodes, false);
			// The stroke style is 5 when the style resource string equals "163" and 2 otherwise.
			// The width is the integer resource multiplied by density.
			overlay.setStrokeStyle("163".equals(resources.getString(R.string.fdnavi_line_park_ports_style))?5:2);
			overlay.setColor(resources.getColor(R.color.fdnavi_line_park_ports_color));
			overlay.setWidth(resources
					.getInteger(R.integer.fdnavi_line_park_ports_width)
					* density);
			// Layer 1 and the z-level are set here. OverlayManager sets the same z-level again
			// from getZLevel when it adds the line.
			overlay.setLayer(1);
			overlay.setZLevel(ZLevels.zLevel27700);
			bindPolylineOverlay(overlay);
		}

		@Override
		public int getZLevel() {
			return ZLevels.zLevel27700;
		}
	}
	
	/**
	 * <p>延迟500ms计算出入口的展现。</p>
	 */
	private static final class ParkPortReducerHolder{
		private static final MutexLastFrequencyReducer REDUCER = 
			new MutexLastFrequencyReducer(500);
	}
	/**
	 * A public holder. The instance, and with it the camera listener registration, is created on
	 * the first access to INSTANCE.
	 */
	public static final class ParkPortManagerHolder{
		/**
         * @info  申明静态全局变量,确保一个类一个缓存
         */
        public static final ParkPortOverlayManager INSTANCE = new ParkPortOverlayManager();
	}

}

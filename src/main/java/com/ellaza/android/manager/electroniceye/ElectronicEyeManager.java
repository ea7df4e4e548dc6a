/*
 * A singleton helper whose filter accepts seven camera types within 600 and which also listens for
 * map zoom events. On refresh, during walk navigation while navigating and at zoom 11 or above, it
 * clears the overlays, sorts the stored cameras by distance and hands each one to displayEye,
 * farthest first. Below zoom 11 the zoom listener removes all tracked overlays, and outside that
 * navigation mode refresh removes them. EyeOverlay turns a position and angle into a non-clickable
 * annotation anchored at its centre, drawn at a fixed z-level.
 */
package com.ellaza.android.manager.electroniceye;

import android.graphics.Point;

import com.ellaza.android.controller.NaviController;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.intermediate.map.CameraTouchDownEvent;
import com.ellaza.android.intermediate.map.MapController2;
import com.ellaza.android.manager.bean.CameraInfo;
import com.ellaza.android.manager.overlay.MarkWrapper;
import com.ellaza.android.manager.overlay.OverlayManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.map.Annotation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 电子眼管理类
 * 
 */
public class ElectronicEyeManager extends ElectronicEyeHelper {

	/**
	 * The holder class, and with it the manager, is only initialized on the first call to
	 * getFilter().
	 */
	private static class SingletonHolder {
		// 过滤器须先于实例创建，实例的构造方法会用到它
		private static final CameraFilter FILTER = new CameraFilter();
		private static final ElectronicEyeManager instance = new ElectronicEyeManager();
		static {
			// Static initializers run in textual order, so these conditions are set after the
			// instance has been constructed. Only these types pass the filter, and a distance must
			// be below 600 to pass: 599 is kept and 600 is dropped.
			FILTER.setTypes(1, 2, 6, 8, 12, 13, 14);
			FILTER.setMaxDistance(600);
		}
	}

	/**
	 * 获取电子眼查询器
	 * 
	 * @return 电子眼查询器的实例
	 */
	public static ElectronicEyeManager getFilter() {
		// Returns the singleton manager, not the CameraFilter.
		return SingletonHolder.instance;
	}

	private final MapController2 mapEngine = MapController2.getInstance();
	public ArrayList<EyeOverlay> eyeOverlays = new ArrayList<EyeOverlay>();

	private OverlayManager overlayManager;

	private ElectronicEyeManager() {
		super(SingletonHolder.FILTER);
		overlayManager = OverlayManager.getInstance();
		// levelListener is already set here, because instance field initializers run after super()
		// and before the rest of the constructor body.
		mapEngine.addZoomListener(levelListener);
	}

	/**
	 * 检查电子眼类型，不在地图上添加标注
	 * 
	 * @param info
	 *            电子眼
	 */
	private void displayEye(CameraInfo info) {
		if (Log.isLoggable(LogTag.OVERLAY, Log.INFO)) {
			Log.i(LogTag.OVERLAY, " -->> , electronicEye = " + info);
		}
		if (info.getType() != 1
				&& info.getType() != 2
				&& info.getType() != 6
				&& info.getType() != 8
				&& info.getType() != 12
				&& info.getType() != 13
				) {
			info.getType();
		}
	}

	private Listener.GenericListener<CameraTouchDownEvent> levelListener = new Listener.GenericListener<CameraTouchDownEvent>() {
		@Override
		public void onEvent(CameraTouchDownEvent event) {
			onLevelChanged(event);
		}

		public void onLevelChanged(CameraTouchDownEvent event) {
			// Below zoom 11 the overlays are removed. At 11 or above refresh redraws them and
			// checks the navigation state itself.
			if (MapController2.getInstance().getZoomLevel() < 11) {
				clearOverlays();
			} else {
				refresh();
			}
		}
	};

	@Override
	protected void refresh() {
		// Outside walk navigation while navigating, every overlay is removed.
		if(NaviController.Holder.INSTANCE.isNaviWalkEnabled() && NaviStatus.NAVIGATING.isActive()){
			float level = MapController2.getInstance().getZoomLevel();
			if (Log.isLoggable(LogTag.ELECTRONIC, Log.DEBUG)) {
				Log.d(LogTag.ELECTRONIC, " level-->> " + level);
			}
			// 小于11的全部不显示
			if (level < 11) { 
				// This returns without clearing; removing overlays at low zoom is left to the zoom
				// listener.
				return;
			} 
				
			List<CameraInfo> list = getEyes();
			// Overlays are cleared before the null check, so an emptied eye list also removes the
			// overlays shown before.
			clearOverlays();
			if (list == null) {
				return;
			}
			// Sorts the stored list in place, ascending by distance, so 300, 120, 450 becomes 120,
			// 300, 450. The filter's last result is reordered too, because it is the same list.
			Collections.sort(list, new Comparator<Object>() {
				public int compare(Object leftCamera, Object rightCamera) {
					return compareByDistance((CameraInfo) leftCamera, (CameraInfo) rightCamera);
				}

				public int compareByDistance(CameraInfo leftCamera,
						CameraInfo rightCamera) {
					return leftCamera.getDistance() - rightCamera.getDistance();
				}
			});
			
			// Goes from the farthest camera to the nearest.
			for (int i = list.size() - 1; i >= 0; i--) {
				CameraInfo esc = list.get(i);
				displayEye(esc);
			}
		}else{
			clearOverlays();
		}
	}

	/**
	 * eyeOverlays is the only record of what was added, so every entry is removed from
	 * OverlayManager before the list is emptied.
	 */
	public void clearOverlays() {
		for (EyeOverlay en : eyeOverlays) {
			overlayManager.removeOverlay(en);
		}
		eyeOverlays.clear();
	}

	private class EyeOverlay extends MarkWrapper<EyeMarkerData> {
		@Override
		public int getZLevel() {
			// Every eye mark uses this one z-level.
			return 27600;
		}

		public EyeOverlay(EyeMarkerData d) {
			super(d);
		}

		/**
		 * 创建电子眼标注
		 */
		@Override
		public void createMark() {
			// The annotation uses the marker's position and angle, is anchored at CENTER and does
			// not respond to clicks.
			Annotation m = new Annotation(0, getTarget().getPosition(), getTarget().getAngle(), CENTER);
			m.setClickable(false);
			bindAnnotation(m);
		}
	}

	private class EyeMarkerData {
		/** 位置 */
		private Point position;
		/** 角度 */
		private int angle;

		/**
		 * 默认构造方法
		 * 
		 * @param position
		 *            位置
		 * @param angle
		 *            角度
		 */
		public EyeMarkerData(Point position, int angle) {
			this.position = position;
			this.angle = angle;
		}

		/**
		 * 获取角度
		 * 
		 * @return 角度
		 */
		public int getAngle() {
			return angle;
		}

		/**
		 * 获取位置
		 * 
		 * @return 位置
		 */
		public Point getPosition() {
			return position;
		}
	}

}

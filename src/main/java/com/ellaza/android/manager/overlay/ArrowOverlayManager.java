/*
 * Keeps at most one navigation guidance arrow on the main map and resizes it with the zoom level.
 * setArrowInfo is the entry point. A non-null ArrowInfo is turned into an ArrowOverlayItem and
 * handed to the shared OverlayManager, while null removes the current item. A zoom listener,
 * registered once in the private constructor, reads the current zoom on each event and changes the
 * width of the existing arrow. arrowItem is the state that both paths share.
 */
package com.ellaza.android.manager.overlay;

import com.ellaza.android.intermediate.map.CameraTouchDownEvent;
import com.ellaza.android.intermediate.map.MapController2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.map.ArrowOverlay;
import com.ellaza.navi.ArrowInfo;

/**
 * 处理导航中的引导箭头
 */
public class ArrowOverlayManager {

	private ArrowInfo arrowInfo;
	private ArrowOverlayItem arrowItem;
	private boolean layerVisible;
	private MapController2 zoomController = MapController2.getInstance();
	private static final float ZOOM_THRESHOLD = 15;
	/**
	 * Runs for every zoom event from MapController2. It does nothing until an arrow exists, and it
	 * reads the zoom from the controller, not from the event.
	 */
	private Listener.GenericListener<CameraTouchDownEvent> zoomListener = new Listener.GenericListener() {
		@Override
		public void onEvent(BaseEventInfo cameraTouchDownEvent) {
			handleCameraTouchDown((CameraTouchDownEvent) cameraTouchDownEvent);
		}

		public void handleCameraTouchDown(CameraTouchDownEvent cameraTouchDownEvent) {
			if(arrowItem!=null){				
				float zoom = zoomController.getZoomLevel();
				ArrowOverlay arrow = (ArrowOverlay) arrowItem.getMark();
				// Zoom 15 or above picks the OM2 dimension. Anything below keeps the OM19 width
				// the arrow was created with, so zoom 14.5 stays at OM19.
				int width = LayoutUtils
						.getPxByDimens(zoom >= ZOOM_THRESHOLD ? R.dimen.fdnavi_OM2:R.dimen.fdnavi_OM19);
				arrow.setWidth(width);
			}
		}
	};
	private OverlayManager overlayManager = OverlayManager.getInstance();

	public static class ArrowManagerHolder {
		/**
		 * Built when the holder class is first used, so the constructor, and with it the zoom
		 * listener registration, runs once.
		 */
		private static final ArrowOverlayManager INSTANCE = new ArrowOverlayManager();
	}

	private ArrowOverlayManager() {
		zoomController.addZoomListener(zoomListener);
	}

	public static ArrowOverlayManager getInstance() {
		return ArrowManagerHolder.INSTANCE;
	}

	public void setArrowInfo(ArrowInfo arrowInfo) {
		this.arrowInfo = arrowInfo;
		if (arrowInfo != null) {
			updateArrow();
		} else {
			removeArrow();
		}
	}

	protected synchronized void updateArrow() {
		// An existing arrow is replaced only when the info reports both needUpdate() and valid().
		// Otherwise the arrow already on the map stays as it is.
		if (arrowInfo != null && arrowInfo.needUpdate()) {
			if (arrowInfo.valid()) {
				if (arrowItem != null) {
					// The old item is removed before the new one is added, so the previous arrow
					// is not left on the map beside the new one.
					overlayManager.removeOverlay(arrowItem);
				}
				arrowItem = new ArrowOverlayItem(arrowInfo);
				overlayManager.addOverlay(arrowItem);
			}
		}
	}

	protected synchronized void removeArrow() {
		overlayManager.removeOverlay(arrowItem);
		arrowItem = null;
	}

	/**
	 * Moves the current arrow's overlay to layer 1, while createMark starts it on layer 0.
	 */
	synchronized public void resetLayer() {
		if (arrowItem != null&&arrowItem.getOverlay()!=null) {
			arrowItem.getOverlay().setLayer(1);
		}
	}

	private class ArrowOverlayItem extends MarkWrapper<ArrowInfo> {
		public ArrowOverlayItem(ArrowInfo arrowInfo) {
			super(arrowInfo);
		}

		@Override
		public void createMark() {
			// The arrow starts with OM19 width, FC9 colour, layer 0, no border and height 3.
			// bindArrowOverlay then attaches it to this wrapper.
			ArrowOverlay arrow = new ArrowOverlay(getTarget());
			int width = LayoutUtils
					.getPxByDimens(R.dimen.fdnavi_OM19);
			arrow.setWidth(width );
			int color = LayoutUtils.getColorById(R.color.fdnavi_FC9);
			arrow.setColor(color);
			arrow.setLayer(0);
			arrow.enableBorder(false);
			arrow.setHeight(3);
			bindArrowOverlay(arrow);
		}
		
		@Override
		public int getZLevel()
		{
			return ZLevels.zLevel27300;
		}
	}
}

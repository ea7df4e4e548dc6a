/*
 * Places map marks on the main map or the small map and keeps, for each Mark, the MarkWrapper that
 * produced it. addOverlay and removeOverlay work on the main map through overlayItems.
 * addLayerItem and removeLayerItem work on the small map through layerItems. Each wrapper's
 * hasOverlay() decides whether its Mark is handled as an Overlay or an Annotation. Mark selection
 * events from the main map go back to the owning wrapper, which is refreshed and may pass the
 * event to its own listener.
 */
package com.ellaza.android.manager.overlay;

import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.SmallMapManager;
import com.ellaza.android.listener.MapListenerEvent;
import com.ellaza.android.listener.MarkEventInfo;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.map.Annotation;
import com.ellaza.map.Mark;
import com.ellaza.map.Overlay;
import com.ellaza.map.RouteOverlay;

import java.util.HashMap;
import java.util.Map;

public class OverlayManager {
	private MapManager mapManager = MapManager.getInstance();
	private SmallMapManager mapLayer = SmallMapManager.getInstance();
	/**
	 * Keyed by the Mark itself, so adding a wrapper whose Mark is already a key replaces the
	 * earlier wrapper.
	 */
	private HashMap<Mark, MarkWrapper> overlayItems = new HashMap<Mark, MarkWrapper>();
	private HashMap<Mark, MarkWrapper> layerItems = new HashMap<Mark, MarkWrapper>();
	
	private static class OverlayManagerHolder{
		private static final OverlayManager INSTANCE = new OverlayManager();
	}

	private OverlayManager() {
		mapManager.addMarkSelectedListener(markEventListener);
	}
	
	public static OverlayManager getInstance(){
        return OverlayManagerHolder.INSTANCE;
    }
	
	/**
	 * 添加Overlay。
	 * <p>用于地图的展示所有info。</p>
	 * 
	 * @param markWrapper
	 */
	public void addOverlay(MarkWrapper markWrapper) {
		Mark mark = markWrapper.getMark();
		// Only the map put is locked. Adding to the renderer and setting the z-level happen
		// outside the lock.
		synchronized (OverlayManager.this) {
			overlayItems.put(mark, markWrapper);
		}
		if (markWrapper.hasOverlay()) {
			Overlay overlay = (Overlay) mark;
			mapManager.addOverlay(overlay);
			// The z-level from the wrapper's getZLevel() is applied after the mark has been added.
			overlay.setZLevel(markWrapper.getZLevel());
		} else {
			Annotation annotation = (Annotation) mark;
			mapManager.addAnnotation(annotation);
			annotation.setZLevel(markWrapper.getZLevel());
		}
	}
	
	/**
	 * 移除Overlay。
	 * <p>用于地图的展示所有info。</p>
	 * 
	 * @param markWrapper 
	 * @return 对应的Overlay。 
	 */
	public synchronized Mark removeOverlay(MarkWrapper markWrapper) {
		Mark mark = null;
		// A wrapper not tracked here is ignored and null is returned. A match also needs the
		// stored key to equal the wrapper's current getMark(), so a wrapper whose mark has since
		// changed is not removed.
		if (overlayItems.containsValue(markWrapper)) {
			synchronized (OverlayManager.this) {
				for (Map.Entry<Mark, MarkWrapper> entry : overlayItems.entrySet()) {
					if (entry.getValue().equals(markWrapper) 
							&& entry.getKey().equals(markWrapper.getMark())) {
						mark = entry.getKey();
						break;
					}
				}
			}
			if (null != mark) {
				if (markWrapper.hasOverlay()) {
					mapManager.removeOverlay((Overlay) mark);
				} else {
					mapManager.removeAnnotation((Annotation) mark);
				}
				// The entry is dropped only after the renderer has removed the mark.
				overlayItems.remove(mark);
			}
		}
		return mark;
	}
	
	/**
	 * 添加图层项。
	 * <p>用于显示小地图info。</p>
	 * 
	 * @param markWrapper
	 */
	public synchronized void addLayerItem(MarkWrapper markWrapper) {
		Mark mark = markWrapper.getMark();
		if (markWrapper.hasOverlay()) {
			if(mark instanceof RouteOverlay){
				RouteOverlay ro = (RouteOverlay) mark;
			}
			Overlay overlay = (Overlay) mark;
			// This Overlay branch sets no z-level, unlike the Annotation branch and addOverlay.
			layerItems.put(mark, markWrapper);
			mapLayer.addOverlay(overlay);
		} else {
			Annotation annotation = (Annotation) mark;
			layerItems.put(mark, markWrapper);
			mapLayer.addAnnotation(annotation);
			annotation.setZLevel(markWrapper.getZLevel());
		}
	}
	
	/**
	 * 移除图层项。
	 * <p>用于移除小地图的info。</p>
	 * 
	 * @param markWrapper
	 */
	public synchronized void removeLayerItem(MarkWrapper markWrapper) {
		Mark mark = markWrapper.getMark();
		if (markWrapper.hasOverlay()) {
			Overlay overlay = (Overlay) mark;
			mapLayer.removeOverlay(overlay);
			layerItems.remove(mark);
		} else {
			Annotation annotation = (Annotation) mark;
			mapLayer.removeAnnotation(annotation);
			layerItems.remove(mark);
		}

	}
	

	/**
	 * Registered with MapManager in the constructor. Only overlayItems is searched, so items added
	 * through addLayerItem are not routed here.
	 */
	private Listener.GenericListener<MarkEventInfo> markEventListener = 
		new Listener.GenericListener() {
		@Override
		public void onEvent(BaseEventInfo event) {
			handleMarkEvent((MarkEventInfo) event);
		}
		
		public void handleMarkEvent(MarkEventInfo markEventInfo) {
			if (Log.isLoggable(LogTag.OVERLAY, Log.INFO)) {
				Log.i(LogTag.OVERLAY, " -->> "
						+ ", markEventInfo = " + markEventInfo);
			}
			MarkWrapper markItem;
			synchronized (OverlayManager.this) {
				// Only the lookup holds the lock. refresh and the wrapper's listener then run
				// without holding this manager's monitor.
				markItem = overlayItems.get(markEventInfo.getMark());
			}
			if (markItem != null) {
				markItem.refresh();
				Listener.GenericListener<MapListenerEvent> listener = markItem
						.getListener();
				if (null != listener) {
					listener.onEvent(new MapListenerEvent(markEventInfo,
							markItem));
				}
			}
		}
	};

}

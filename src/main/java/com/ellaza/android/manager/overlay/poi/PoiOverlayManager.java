/*
 * Builds on OverlayCollection to show pages of POIs: subclasses decide each marker's look in
 * createOverlay, and a key-to-marker map kept beside the collection lets markers be found,
 * removed, hidden or shown by Poi.Key. Every marker gets one shared listener that first conveys
 * events to registered listeners and then calls handleEvent, the subclass hook. Subclasses read
 * singlePoi and singleMode while creating markers; showPois sets singlePoi itself, but singleMode
 * must be set before POIs are added.
 */
package com.ellaza.android.manager.overlay.poi;

import androidx.annotation.Nullable;

import com.ellaza.android.listener.MapListenerEvent;
import com.ellaza.android.manager.overlay.MarkWrapper;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakGenericListeners;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.Poi.Key;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 周边POI查询结果标记管理类
 */
public abstract class PoiOverlayManager extends OverlayCollection {

	private boolean singlePoi;
	private WeakGenericListeners<MapListenerEvent> listeners = new WeakGenericListeners<MapListenerEvent>();
	/**
	 * Filled only when the collection accepts a marker, so a POI equal to one already shown keeps
	 * its first marker and the map stays in step with the set.
	 */
	private HashMap<Key, MarkWrapper<Poi>> poiOverlays = new HashMap<Key, MarkWrapper<Poi>>();
    /**
     * poi 是否按编号显示
     */
    private boolean singleMode = false;

    public boolean isSingleMode() {
        return this.singleMode;
    }

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

	private Listener.GenericListener<MapListenerEvent> eventListener = new Listener.GenericListener() {
		@Override
		public void onEvent(BaseEventInfo eventInfo) {
			dispatchEvent((MapListenerEvent) eventInfo);
		}

        public void dispatchEvent(MapListenerEvent event) {
            listeners.conveyEvent(event);
            handleEvent(event);
        }

    };
	public void addListener(Listener.GenericListener<MapListenerEvent> listener) {
		listeners.add(listener);
	}

	/** 获取覆盖物，不存在时返回null */
	public @Nullable MarkWrapper<Poi> getOverlay(Key key) {
		return poiOverlays.get(key);
	}

	protected abstract MarkWrapper<Poi> createOverlay(Poi poi);

	/** 添加一页poi列表 */
	public void showPois(ArrayList<Poi> poiList) {
        // Clearing first makes getCount start at 0 for numbering, and singlePoi is set before the
        // loop so createOverlay sees the right value.
        clearPois();
        if (null != poiList && 1 == poiList.size()) {
            setSinglePoi(true);
        } else {
            setSinglePoi(false);
        }
		for (Poi poi : poiList) {
			addPoi(poi);
		}
	}

	public void addPoi(Poi poi) {
		MarkWrapper<Poi> overlay = createOverlay(poi);
		overlay.setListener(eventListener);
		// If an equal POI is already held, add returns false and the new wrapper is dropped
		// without touching the map.
		if (add(overlay)) {
			poiOverlays.put(poi.generateKey(), overlay);
		}
	}

	public void removePoi(Key key) {
		MarkWrapper<Poi> overlay = poiOverlays.get(key);
		if (Log.isLoggable(LogTag.OVERLAY, Log.INFO)) {
			Log.i(LogTag.OVERLAY, " -->> , key = " + key + ", overlay = " + overlay);
		}
		if (overlay != null) {
			remove(overlay);
			poiOverlays.remove(key);
		}
	}

	/** 清空所有Poi覆盖物 */
	public void clearPois() {
		clearAll();
		poiOverlays.clear();
	}

	public void showAll() {
		if (poiOverlays != null && poiOverlays.size() > 0) {
			Set<Key> keys = poiOverlays.keySet();
			for (Key key : keys) {
				MarkWrapper<Poi> markWrapper = poiOverlays.get(key);
                // Showing and hiding only change visibility; the markers stay in both the
                // collection and the map.
                markWrapper.setHidden(false);
			}
		}
	}

	public void hideAll() {
		if (poiOverlays != null && poiOverlays.size() > 0) {
			Set<Key> keys = poiOverlays.keySet();
			for (Key key : keys) {
				MarkWrapper<Poi> MarkWrapper = poiOverlays.get(key);
                MarkWrapper.setHidden(true);
			}
		}
	}

    /**
     * 是否单个poi条目
     */
    public boolean isSinglePoi() {
        return singlePoi;
    }

    public void setSinglePoi(boolean singlePoi) {
        this.singlePoi = singlePoi;
    }

	/**
	 * 自定义事件处理，消息已下发
	 */
	protected void handleEvent(MapListenerEvent event){

	}
}

/*
 * Drives the small map. It holds the small NaviMapView and a MapRenderer, and forwards overlays,
 * annotations, area fitting and day or night style classes to that renderer. It also tells
 * registered listeners when the small map shows or hides. setSmallMapView and setRenderer must be
 * called before the other methods. A viewport only takes effect while the map is shown, and the
 * first viewport also loads a pending style sheet.
 */
package com.ellaza.android.intermediate.map;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.ellaza.android.manager.overlay.MarkWrapper;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakSuccinctListeners;
import com.ellaza.map.Annotation;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.Overlay;

/**
 * 小地图管理类
 */
public class SmallMapManager {

	private SmallMapManager() {
	}

	public static SmallMapManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private NaviMapView smallMapView;

	protected void setSmallMapView(NaviMapView smallMapView) {
		this.smallMapView = smallMapView;
	}
	public MapRenderer getRenderer() {
		// Reads the renderer from the small map view, not the field set by setRenderer.
		return smallMapView.getSmallMapRenderer();
	}
	
	

	private MapRenderer renderer;

	public void setRenderer(MapRenderer renderer) {
		this.renderer = renderer;
		// The dpi factor is 0.32 times GlobalUtil.getOriginalDpi().
		renderer.setDpiFactor(GlobalUtil.getOriginalDpi() * 0.32F);
	}

	private WeakSuccinctListeners listeners = new WeakSuccinctListeners();

	public void addListener(Listener.SuccinctListener listener) {
		listeners.add(listener);
	}

	private String styleSheet;

	public void setStyleSheet(String styleSheet) {
		this.styleSheet = styleSheet;
		renderer.loadStyleSheet(this.styleSheet);
	}

	private static class SingletonHolder {
		private static final SmallMapManager INSTANCE = new SmallMapManager();
	}

	private boolean visible = false;

	public boolean isShow() {
		return visible;
	}

	/**
	 * Acts only when visibility changes, then updates the view and notifies listeners; returns
	 * whether it changed.
	 */
	public boolean show(boolean show) {
		boolean changed = false;
		if (isShow() != show) {
			changed = true;
			visible = show;
			
			smallMapView.setSmallViewVisiable(show);
			listeners.conveyEvent();
		}
		if (Log.isLoggable(LogTag.SMAP, Log.INFO)) {
			Log.is(LogTag.SMAP, " -->> , isShow() = " + isShow() + ", show = " + show + ", changed = " + changed);
		}
		return changed;
	}

	private Rect viewportRect = null;
	

	public Rect getViewportRect() {
		return viewportRect;
	}
	
	public void setViewportRect(@NonNull final Rect viewpoortRect) {
		if (Log.isLoggable(LogTag.SMAP, Log.INFO)) {
			Log.is(LogTag.SMAP, " -->> , isShow() = " + isShow() + ", getViewportRect() = " + getViewportRect() + ", rect = " + viewpoortRect);
		}
		if (isShow()) {
			Rect tmpRect = getViewportRect();
			if (viewpoortRect.equals(tmpRect)) {
				return;
			}
			// The caller's Rect is stored and then shifted in place into map-view coordinates, so
			// getViewportRect returns the shifted rect; with the map view at top 100, a top of 120
			// becomes 20.
			viewportRect = viewpoortRect;
			Rect rect = MapController2.getInstance().getMapViewRect();
			viewpoortRect.offset(-rect.left, -rect.top);
			renderer.setViewport(viewpoortRect,false);
			
			// Only the first viewport loads the pending style sheet, once, and makes the view
			// visible.
			if (tmpRect == null) {
				// 初始化阶段，设置初始 styleSheet
				if (styleSheet != null) {
					renderer.loadStyleSheet(styleSheet);
					styleSheet = null;
				}
				
				smallMapView.setSmallViewVisiable(true);
				listeners.conveyEvent();
			}
		}
	}
	public void bringOverlayToTop(MarkWrapper mark) {
		// Returns with no effect when the view has no renderer or the mark does not wrap an
		// Overlay.
		if(getRenderer() == null || !(mark.getMark() instanceof Overlay)) return;
		renderer.bringOverlayToTop((Overlay) mark.getMark());
	}

	public void addOverlay(Overlay overlay) {
		if(getRenderer() == null) return;
		renderer.addOverlay(overlay);
	}

	public void removeOverlay(Overlay overlay) {
		renderer.removeOverlay(overlay);
	}

	public void addAnnotation(Annotation annotation) {
		renderer.addAnnotation(annotation);
	}
	
	public void removeAnnotation(Annotation annotation) {
		renderer.removeAnnotation(annotation);
	}

	public void fitArea(Rect rect) {
		renderer.fitWorldArea(rect);
	}
	
	/**
	 * <b>描述:</b><br>
	 * 设置地图外观样式
	 */
	public boolean applyStyleClass() {
		// Returns the renderer's result for the chosen class; the background is set either way.
		boolean ret = false;
		if (nightMode) {
			ret = renderer.setStyleClass("small-map-night");
		} else {
			ret = renderer.setStyleClass("small-map-day");
		}
		smallMapView.setSmallMapBackGround(true);
		return ret;
	}

	private boolean nightMode;

	public void setNightMode(boolean nightMode) {
		// An unchanged mode returns early, so the style class is not applied again.
		if (nightMode == this.nightMode) {
			return;
		}
		this.nightMode = nightMode;
		applyStyleClass();
	}
	
	
}

/*
 * Lazily created singleton that forwards each call to MapController2.getInstance() and keeps no
 * state or checks of its own. Callers attach the view with addMapView, then drive the map through
 * the resume and pause calls, camera, zoom, style and listener setters. Every result comes
 * straight back from the controller. Several wrappers call controller methods whose names differ
 * from their own, so read each body to see what is actually changed.
 */
package com.fenmerex.fdnavimanager;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.fenmerex.sdk.MapController2;

/**
 * Manager class for the embedded map view. Wraps map placement, camera
 * control, viewport, style, and coordinate conversion utilities.
 */
public class FDMapViewManager {

    public enum FDRoamingMapStyle {
        ROAMING_STYLE_2D, ROAMING_STYLE_3D, ROAMING_STYLE_SATELLITE
    }

    /**
     * Package-visible static that holds the single instance; getInstance creates it on the first
     * call and returns the same object afterwards.
     */
    static FDMapViewManager g_instance = null;

    public static FDMapViewManager getInstance() {
        if (g_instance == null) {
            g_instance = new FDMapViewManager();
        }
        return g_instance;
    }

    public void addMapView(ViewGroup viewGroup) {
        MapController2.getInstance().attachMapView(viewGroup);
    }

    public void onMapViewResume() {
        MapController2.getInstance().resumeMap();
    }

    public void onMapViewPause() {
        MapController2.getInstance().pauseMap();
    }

    public Point getPosition() {
        return MapController2.getInstance().getCenter();
    }

    public void setMapCenter(Point point, boolean animate) {
        MapController2.getInstance().setCenter(point, animate);
    }

    /**
     * This calls setCenterNds rather than setCenter, so the point is read by the controller's Nds
     * method. Keep it apart from points meant for setMapCenter.
     */
    public void setMapCenterNds(Point point, boolean animate) {
        MapController2.getInstance().setCenterNds(point, animate);
    }

    public void boundArea(Rect rect) {
        MapController2.getInstance().setBoundArea2(rect);
    }

    public void setHeading(float value) {
        MapController2.getInstance().setHeading2(value);
    }

    public float getHeading() {
        return MapController2.getInstance().getHeading2();
    }

    public void setViewShift(float offset) {
        MapController2.getInstance().setViewShift2(offset);
    }

    /**
     * The flag goes to setLabelsVisible. getNightMode below reads isOverlayShown, which is a
     * separate controller query.
     */
    public void setNightMode(boolean isNightMode) {
        MapController2.getInstance().setLabelsVisible(isNightMode);
    }

    public boolean getNightMode() {
        return MapController2.getInstance().isOverlayShown();
    }

    public void setZoomLevel(float level, boolean isAnimate) {
        MapController2.getInstance().setZoomLevel2(level, isAnimate);
    }

    public float getZoomLevel() {
        return MapController2.getInstance().getZoomLevel();
    }

    public void setZoomIn() {
        MapController2.getInstance().zoomIn();
    }

    public void setZoomOut() {
        MapController2.getInstance().zoomOut();
    }

    /**
     * enableTmc forwards to setMapLocked and isEnableTmc reads isMapLocked, so the getter reports
     * the same controller value this setter writes.
     */
    public void enableTmc(boolean enable) {
        MapController2.getInstance().setMapLocked(enable);
    }

    public boolean isEnableTmc() {
        return MapController2.getInstance().isMapLocked();
    }

    /**
     * Each of the three listener setters calls an add method on the controller:
     * addMapChangeListener, addLongPressListener and addClickListener, in that order.
     */
    public void setMapClickListener(FDGenericListener listener) {
        MapController2.getInstance().addMapChangeListener(listener);
    }

    public void setLongPressListener(FDGenericListener listener) {
        MapController2.getInstance().addLongPressListener(listener);
    }

    public void setPoiSelectedListener(FDGenericListener listener) {
        MapController2.getInstance().addClickListener(listener);
    }

    /**
     * The enum value is passed to setRoamingStyle unchanged.
     */
    public void setRoamingMapStyle(FDRoamingMapStyle fdRoamingMapStyle) {
        MapController2.getInstance().setRoamingStyle(fdRoamingMapStyle);
    }

    /**
     * Forwards the flag to the controller's setNightStyle.
     */
    public void openAllRegulationLayer(boolean open) {
        MapController2.getInstance().setNightStyle(open);
    }

    /**
     * world2screen and screen2World use toScreen and toWorld, while the Nds pair below uses
     * toScreenNds and toWorldNds. A point should be converted back with the same pair it was
     * converted with.
     */
    public PointF world2screen(Point point) {
        return MapController2.getInstance().toScreen(point);
    }

    public Point screen2World(PointF screenPos) {
        return MapController2.getInstance().toWorld(screenPos);
    }

    public PointF world2screenNds(Point point) {
        return MapController2.getInstance().toScreenNds(point);
    }

    public Point screen2WorldNds(PointF screenPos) {
        return MapController2.getInstance().toWorldNds(screenPos);
    }

    public boolean isPointVisible(Point point) {
        return MapController2.getInstance().isPointVisible2(point);
    }

    public boolean isRectVisible(Rect rect) {
        return MapController2.getInstance().isRectVisible2(rect);
    }

}

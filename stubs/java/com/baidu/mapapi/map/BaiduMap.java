package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu map SDK's BaiduMap, the controller of a MapView. It is a plain stand-in for
 * the map renderer: it keeps the overlays, the info window and the map status (center and zoom; the
 * visible area follows from the view size), reports status changes, and finds the marker under a
 * tap; it draws no map.
 */
public class BaiduMap {
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 21f;

    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<>();
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12f;
    private InfoWindow infoWindow;
    private boolean trafficEnabled;
    private OnMapLoadedCallback onMapLoadedCallback;
    private OnMapStatusChangeListener onMapStatusChangeListener;
    private OnMarkerClickListener onMarkerClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.extraInfo = options.extraInfo;
        overlay.visible = options.visible;
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> result = new ArrayList<>();
        for (OverlayOptions option : options) {
            result.add(addOverlay(option));
        }
        return result;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    public void clear() {
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        this.infoWindow = infoWindow;
        mapView.showInfoWindowView(infoWindow.view);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeInfoWindowView(infoWindow.view);
            infoWindow = null;
        }
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    private double pixelsPerDegree(float atZoom) {
        return 256 * Math.pow(2, atZoom) / 360.0;
    }

    public MapStatus getMapStatus() {
        double ppd = pixelsPerDegree(zoom);
        double halfLon = mapView.getWidth() / 2.0 / ppd;
        double halfLat = mapView.getHeight() / 2.0 / ppd;
        LatLngBounds bound = new LatLngBounds.Builder()
                .include(new LatLng(target.latitude + halfLat, target.longitude + halfLon))
                .include(new LatLng(target.latitude - halfLat, target.longitude - halfLon))
                .build();
        return new MapStatus(target, zoom, bound);
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (onMapStatusChangeListener != null) {
            onMapStatusChangeListener.onMapStatusChangeStart(getMapStatus());
            onMapStatusChangeListener.onMapStatusChangeStart(getMapStatus(), OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
        }
        if (update.bounds != null) {
            int width = update.width > 0 ? update.width : mapView.getWidth();
            int height = update.height > 0 ? update.height : mapView.getHeight();
            LatLngBounds b = update.bounds;
            target = b.getCenter();
            double lonSpan = Math.max(1e-6, b.northeast.longitude - b.southwest.longitude);
            double latSpan = Math.max(1e-6, b.northeast.latitude - b.southwest.latitude);
            double fit = Math.min(width * 360.0 / (256 * lonSpan), height * 360.0 / (256 * latSpan));
            zoom = clampZoom(width > 0 && height > 0 ? (float) (Math.log(fit) / Math.log(2)) : zoom);
        } else {
            if (update.target != null) {
                target = update.target;
            }
            if (update.zoom >= 0) {
                zoom = clampZoom(update.zoom);
            }
        }
        if (onMapStatusChangeListener != null) {
            onMapStatusChangeListener.onMapStatusChange(getMapStatus());
            onMapStatusChangeListener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    private static float clampZoom(float value) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, value));
    }

    boolean onTap(float x, float y) {
        double ppd = pixelsPerDegree(zoom);
        float slop = 24 * mapView.getResources().getDisplayMetrics().density;
        Marker hit = null;
        double best = slop;
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && overlay.visible) {
                Marker marker = (Marker) overlay;
                double mx = (marker.position.longitude - target.longitude) * ppd + mapView.getWidth() / 2.0;
                double my = (target.latitude - marker.position.latitude) * ppd + mapView.getHeight() / 2.0;
                double d = Math.hypot(mx - x, my - y);
                if (d <= best) {
                    best = d;
                    hit = marker;
                }
            }
        }
        return hit != null && onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(hit);
    }

    void mapLoaded() {
        if (onMapLoadedCallback != null) {
            onMapLoadedCallback.onMapLoaded();
        }
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
        mapView.onMapLoadedCallbackSet();
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        onMapStatusChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}

/*
 * Holds the trip circle data and the map overlays built from it as a process-wide singleton, and
 * turns map events into listener calls. startLoading runs a TripDataLoader that fills the public
 * lists; when loading ends, the callback centres a single destination or reports the bounds of
 * several through onBoundsChanged. updateForZoom shows only one of the city, road or destination
 * layers for a given zoom and sizes its circles. Mark click events are mapped back to their data
 * through tag values stored on each overlay. The lists are shared with the loader thread and are
 * read and changed while holding NativeEnv.lockSync.
 */
package com.fenmerex.navi.util.tripcircle2;

import android.graphics.Point;
import android.graphics.Rect;

import com.ellaza.android.controller.MapController2;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.listener.MarkEventInfo;
import com.ellaza.android.listener.MarkEventType;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.tripplan.TripDestCircleInfo;
import com.ellaza.android.tripplan.stTripDest;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.Overlay;
import com.ellaza.mapdal.NativeEnv;
import com.fenmerex.navi.util.tripcircle.TripCircleOverlay;
import com.fenmerex.navi.util.tripcircle.TripDestCircleList;

import java.util.ArrayList;

/**
 * 智能行程圈 Overlay 管理
 */
public class TripOverlayManager {

    static TripOverlayManager instance;

    /**
     * Created on first call; the constructor also registers the map click listener.
     */
    public static TripOverlayManager getInstance() {
        if (instance == null) {
            instance = new TripOverlayManager();
        }
        return instance;
    }

    public interface TripOverlayListener {
        void onCityCircleClick(TripDestCircleInfo info);
        void onRoadCircleClick(TripDestCircleInfo info);
        void onDestClick(stTripDest dest);
        void onBoundsChanged(android.graphics.Rect bounds);
    }

    private TripOverlayListener listener;
    public void setListener(TripOverlayListener l) { this.listener = l; }

    /**
     * Data lists filled by TripDataLoader; the overlay lists below use indexes into these lists.
     */
    public ArrayList<stTripDest> destList = new ArrayList<>();
    public ArrayList<TripDestCircleInfo> cityCircles = new ArrayList<>();
    public ArrayList<TripDestCircleList> roadGroups = new ArrayList<>();

    public ArrayList<TripCircleOverlay> cityOverlays = new ArrayList<>();
    public ArrayList<TripCircleOverlay> roadOverlays = new ArrayList<>();
    public ArrayList<TripCircleOverlay> destOverlays = new ArrayList<>();

    /**
     * Circle radii in screen units, chosen by destination count and converted to world units in
     * updateForZoom.
     */
    static final int RADIUS_LEVEL1 = 24;
    static final int RADIUS_LEVEL2 = 36;
    static final int RADIUS_LEVEL3 = 48;
    static final int RADIUS_LEVEL4 = 60;

    private float radius1;
    private float radius2;
    private float radius3;
    private float radius4;

    private com.fenmerex.navi.util.tripcircle2.TripDataLoader loader;
    private boolean running = false;

    /**
     * running is checked by the load callback, so results from a loader are shown only while
     * loading has not been stopped.
     */
    public void startLoading() {
        loader = new com.fenmerex.navi.util.tripcircle2.TripDataLoader();
        loader.setCallback(loaderCallback);
        loader.start();
        running = true;
    }

    /**
     * Waits for any loader to finish before clearing, so the loader cannot refill lists after they
     * were emptied; a callback that runs after this returns does nothing, since running is then
     * false.
     */
    public void stopLoading() {
        if (loader != null) {
            try { loader.join(); } catch (InterruptedException e) { e.printStackTrace(); }
        }
        clearAll();
        running = false;
    }

    private com.fenmerex.navi.util.tripcircle2.TripDataLoader.LoadCallback loaderCallback = new com.fenmerex.navi.util.tripcircle2.TripDataLoader.LoadCallback() {
        @Override
        public void onLoaded() {
            if (!running) return;
            NativeEnv.lockSync();
            if (destList != null) {
                if (destList.size() == 0) {
                    NativeEnv.unlockSync();
                } else if (destList.size() == 1) {
                    stTripDest dest = destList.get(0);
                    NativeEnv.unlockSync();
                    if (dest != null) {
                        MapController2.InstanceHolder.INSTANCE.setMapCenter(new Point(dest.getLon(), dest.getLat()));
                        MapController2.InstanceHolder.INSTANCE.setMapZoomLevel(10.1f);
                    }
                } else {
                    // Several destinations: computes their longitude and latitude extent, seeded
                    // from the first entry.
                    int minlat = 0, minlon = 0, maxlat = 0, maxlon = 0;
                    final Rect rectTemp = new Rect();
                    for (int i = 0; i < destList.size(); i++) {
                        stTripDest dest = destList.get(i);
                        if (i == 0) {
                            minlon = dest.getLon();
                            maxlon = dest.getLon();
                            minlat = dest.getLat();
                            maxlat = dest.getLat();
                        } else {
                            if (dest.getLon() <= minlon) minlon = dest.getLon();
                            if (dest.getLon() > maxlon) maxlon = dest.getLon();
                            if (dest.getLat() <= minlat) minlat = dest.getLat();
                            if (dest.getLat() > maxlat) maxlat = dest.getLat();
                        }
                    }
                    // Left and right take longitude, top and bottom latitude; for (lon 100, lat
                    // 20) and (lon 105, lat 18) the rect is left 100, right 105, top 18, bottom
                    // 20.
                    rectTemp.left = minlon;
                    rectTemp.right = maxlon;
                    rectTemp.top = minlat;
                    rectTemp.bottom = maxlat;
                    if (listener != null) {
                        listener.onBoundsChanged(rectTemp);
                    }
                    NativeEnv.unlockSync();
                }
            }
        }
    };

    /**
     * The listener field is assigned before this body runs, so the registered listener is
     * non-null.
     */
    public TripOverlayManager() {
        MapManager.getInstance().addMarkSelectedListener(mapEventListener);
    }

    private Listener.GenericListener<MarkEventInfo> mapEventListener = new Listener.GenericListener() {
        @Override
        public void onEvent(BaseEventInfo eventInfo) {
            onMarkEvent((MarkEventInfo) eventInfo);
        }

        // Only CLICK events on Overlay marks are handled, under the native lock because
        // onOverlayClick reads the shared lists.
        public void onMarkEvent(MarkEventInfo mei) {
            if (mei != null && mei.getEvent() == MarkEventType.CLICK) {
                if (mei.getMark() instanceof Overlay) {
                    NativeEnv.lockSync();
                    onOverlayClick((Overlay) mei.getMark());
                    NativeEnv.unlockSync();
                }
            }
        }
    };

    /**
     * Each overlay is removed from the map and released before its list is emptied.
     */
    public void clearAll() {
        NativeEnv.lockSync();
        if (destList != null) destList.clear();
        if (cityCircles != null) cityCircles.clear();
        if (roadGroups != null) roadGroups.clear();
        removeOverlays(cityOverlays);
        removeOverlays(roadOverlays);
        removeOverlays(destOverlays);
        NativeEnv.unlockSync();
    }

    private void removeOverlays(ArrayList<TripCircleOverlay> list) {
        if (list == null) return;
        for (TripCircleOverlay overlay : list) {
            if (overlay != null) {
                MapManager.getInstance().removeOverlay(overlay);
                overlay.relese();
            }
        }
        list.clear();
    }

    public void addOverlays(ArrayList<TripCircleOverlay> list) {
        if (list == null) return;
        for (TripCircleOverlay overlay : list) {
            if (overlay != null) {
                MapManager.getInstance().addOverlay(overlay);
            }
        }
    }

    /**
     * Radii are recomputed from the current renderer scale on every call, so circles keep the same
     * screen size at any zoom.
     */
    public void updateForZoom(MapRenderer mr) {
        radius1 = mr.unitScreen2World(RADIUS_LEVEL1);
        radius2 = mr.unitScreen2World(RADIUS_LEVEL2);
        radius3 = mr.unitScreen2World(RADIUS_LEVEL3);
        radius4 = mr.unitScreen2World(RADIUS_LEVEL4);
        float zoom = mr.getZoomLevel();
        // Zoom above 10 shows destinations, above 7 up to 10 road circles, and 7 or below city
        // circles; only the visible layer's radii are updated.
        if (zoom > 10.0f) {
            setCityLayerVisible(false);
            setRoadLayerVisible(false);
            setDestLayerVisible(true);
            if (destOverlays != null) {
                for (TripCircleOverlay overlay : destOverlays) applyRadius(overlay);
            }
        } else if (zoom > 7.0f) {
            setCityLayerVisible(false);
            setRoadLayerVisible(true);
            setDestLayerVisible(false);
            if (roadOverlays != null) {
                for (TripCircleOverlay overlay : roadOverlays) applyRadius(overlay);
            }
        } else {
            setCityLayerVisible(true);
            setRoadLayerVisible(false);
            setDestLayerVisible(false);
            if (cityOverlays != null) {
                for (TripCircleOverlay overlay : cityOverlays) applyRadius(overlay);
            }
        }
    }

    private void setCityLayerVisible(boolean visible) {
        if (cityOverlays != null) {
            for (TripCircleOverlay overlay : cityOverlays) {
                if (overlay != null) overlay.setHidden(!visible);
            }
        }
    }

    private void setRoadLayerVisible(boolean visible) {
        if (roadOverlays != null) {
            for (TripCircleOverlay overlay : roadOverlays) {
                if (overlay != null) overlay.setHidden(!visible);
            }
        }
    }

    private void setDestLayerVisible(boolean visible) {
        if (destOverlays != null) {
            for (TripCircleOverlay overlay : destOverlays) {
                if (overlay != null) overlay.setHidden(!visible);
            }
        }
    }

    // 按圈内目的地数量选择半径
    private void applyRadius(TripCircleOverlay overlay) {
        // The z-index holds the destination count set in TripDataLoader: 1 gives radius1, 2 to 29
        // radius2, 30 to 49 radius3, and anything else, including 0, gives radius4; a count of 35
        // gets unitScreen2World(48).
        if (overlay == null) return;
        int level = overlay.getZIndex();
        if (level == 1) {
            overlay.setRadius(radius1);
        } else if (level >= 2 && level < 30) {
            overlay.setRadius(radius2);
        } else if(level >= 30 && level < 50){
            overlay.setRadius(radius3);
        } else {
            overlay.setRadius(radius4);
        }
    }

    // 圈类型：0 城市圈，1 道路圈，2 目的地
    private void onOverlayClick(Overlay overlay) {
        // Lists are searched in city, road, destination order, and the first match ends the
        // search; the fill colour tag and index bounds are checked before any listener call.
        TripCircleOverlay item = findOverlayItem(cityOverlays, overlay);
        if (item != null) {
            if (item.getFillColor() == 0) {
                int idx = item.getStrokeColor();
                if (cityCircles != null && idx >= 0 && idx < cityCircles.size()) {
                    if (listener != null) listener.onCityCircleClick(cityCircles.get(idx));
                }
            }
            return;
        }
        item = findOverlayItem(roadOverlays, overlay);
        if (item != null) {
            if (item.getFillColor() == 1) {
                int idx = item.getStrokeColor();
                // Road overlays need two indexes, the group from the stroke colour and the circle
                // within it from the stroke width.
                int idx1 = item.getStrokeWidth();
                if (roadGroups != null && idx >= 0 && idx < roadGroups.size()) {
                    TripDestCircleList group = roadGroups.get(idx);
                    if (group != null && group.circles != null && idx1 >= 0 && idx1 < group.circles.size()) {
                        if (listener != null) listener.onRoadCircleClick(group.circles.get(idx1));
                    }
                }
            }
            return;
        }
        item = findOverlayItem(destOverlays, overlay);
        if (item != null) {
            if (item.getFillColor() == 2) {
                int idx = item.getStrokeColor();
                if (destList != null && idx >= 0 && idx < destList.size()) {
                    if (listener != null) listener.onDestClick(destList.get(idx));
                }
            }
        }
    }

    private TripCircleOverlay findOverlayItem(ArrayList<TripCircleOverlay> list, Overlay overlay) {
        if (overlay == null) return null;
        if (list != null) {
            for (TripCircleOverlay item : list) {
                // Matches by the underlying handle from getOverlay(), not by Java object identity,
                // since the clicked mark is the Overlay reported by the event.
                if (item != null && item.getOverlay() == overlay.getOverlay()) {
                    return item;
                }
            }
        }
        return null;
    }
}

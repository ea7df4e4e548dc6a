/*
 * Six fixed instances of one POI marker manager, each reached through its own getter and created
 * lazily by a holder class. createOverlay chooses icon ids, anchor and z-level by checking which
 * holder instance this is, so the instance a caller picks decides how every POI it shows is drawn.
 * Clicks are handled as in the base class and, unless IllegalInfoController is active, also bind a
 * map animation on the clicked marker.
 */
package com.ellaza.android.manager.overlay.poi;

import com.ellaza.android.controller.IllegalInfoController;
import com.ellaza.android.listener.MapListenerEvent;
import com.ellaza.android.listener.MarkEventType;
import com.ellaza.android.manager.overlay.MarkWrapper;
import com.ellaza.android.query.bean.POIType;
import com.ellaza.android.query.bean.Poi;

public class ParkingOverlayManager extends PoiOverlayManager {

    /**
     * Private, so the holder instances are the only ones and the identity checks in createOverlay
     * can tell them apart.
     */
    private ParkingOverlayManager() {
    }

    public static ParkingOverlayManager getNormal() {
        return ParkingOverlayManager.NormalHolder.instance;
    }

    public static ParkingOverlayManager getList() {
        return ParkingOverlayManager.ListHolder.instance;
    }

    public static ParkingOverlayManager getCompany() {
        return ParkingOverlayManager.CompanyHolder.instance;
    }

    public static ParkingOverlayManager getIllegal() {
        return ParkingOverlayManager.IllegalHolder.instance;
    }

    public static ParkingOverlayManager getNumbered() {
        return ParkingOverlayManager.NumberedHolder.instance;
    }

    public static ParkingOverlayManager getZone() {
        return ParkingOverlayManager.ZoneHolder.instance;
    }

    private static final class NormalHolder {
        private static final ParkingOverlayManager instance = new ParkingOverlayManager();
    }

    private static final class ListHolder {
        private static final ParkingOverlayManager instance = new ParkingOverlayManager();
    }

    private static final class CompanyHolder {
        private static final ParkingOverlayManager instance = new ParkingOverlayManager();
    }

    private static final class IllegalHolder {
        private static final ParkingOverlayManager instance = new ParkingOverlayManager();
    }

    private static final class NumberedHolder {
        private static final ParkingOverlayManager instance = new ParkingOverlayManager();
    }

    private static final class ZoneHolder {
        private static final ParkingOverlayManager instance = new ParkingOverlayManager();
    }

    @Override
    protected MarkWrapper<Poi> createOverlay(Poi poi) {
        PoiMarkWrapper markWrapper = new PoiMarkWrapper(poi);
        if (this == NormalHolder.instance) {
            markWrapper.setIcon(2008, MarkWrapper.CENTER);
            markWrapper.setSelectedIcon(2008, MarkWrapper.CENTER);
            markWrapper.setZLevel(27200);
        } else if (this == ListHolder.instance) {
            markWrapper.setIcon(2007,
                    MarkWrapper.BOTTOM_CENTER);
            markWrapper.setSelectedIcon(2013,
                    MarkWrapper.BOTTOM_CENTER);
            markWrapper.setZLevel(27300);
        } else if (this == NumberedHolder.instance) {
            // Numbered markers take their z-level from setZLevel instead of PoiMarkWrapper's fixed
            // value.
            markWrapper.setNumbered(true);

            // The label is getCount() + 1, the number of markers already held plus one; showPois
            // clears first, so on a page of four POIs in single mode the third gets "3", while a
            // one-POI page gets no number.
            if (!isSinglePoi() && isSingleMode()) {
                markWrapper.setIconText(String.valueOf(getCount() + 1));
            }
            markWrapper.setIcon(2003, MarkWrapper.BOTTOM_CENTER);
            markWrapper.setZLevel(27900);
        } else if (this == CompanyHolder.instance) {
            // Company-tagged POIs get a different icon; both cases use the same icon whether
            // selected or not.
            if (poi.getPOITags().contains(POIType.COMPANY)) {
                markWrapper.setIcon(2010, MarkWrapper.CENTER);
                markWrapper.setSelectedIcon(2010,
                        MarkWrapper.CENTER);
            } else {
                markWrapper.setIcon(2009, MarkWrapper.CENTER);
                markWrapper.setSelectedIcon(2009,
                        MarkWrapper.CENTER);
            }
            markWrapper.setZLevel(27400);
        } else if (this == IllegalHolder.instance) {
            // Type substrings are checked in this order and the first match wins; a type matching
            // none gets no icon here, only the z-level.
            if (poi.getType().contains("BRIDGE_THREE_LIMIT")) {
                markWrapper.setIcon(4000, MarkWrapper.BOTTOM_CENTER);
                markWrapper.setSelectedIcon(4004, MarkWrapper.BOTTOM_CENTER);
            } else if (poi.getType().contains("HIGH_INCIDENCE_ILLEGAL")) {
                markWrapper.setIcon(4001, MarkWrapper.BOTTOM_CENTER);
                markWrapper.setSelectedIcon(4005, MarkWrapper.BOTTOM_CENTER);
            } else if (poi.getType().contains("ILLEGAL_PARKING")) {
                markWrapper.setIcon(4002, MarkWrapper.BOTTOM_CENTER);
                markWrapper.setSelectedIcon(4006, MarkWrapper.BOTTOM_CENTER);
            }
            markWrapper.setZLevel(27500);
        } else if (this == ZoneHolder.instance) {
            markWrapper.setIcon(4003, MarkWrapper.BOTTOM_CENTER);
            markWrapper.setSelectedIcon(4007, MarkWrapper.BOTTOM_CENTER);
            markWrapper.setZLevel(27800);
        } else {
            markWrapper.setIcon(2003, MarkWrapper.BOTTOM_CENTER);
        }
        return markWrapper;
    }

    @Override
    protected void handleEvent(MapListenerEvent event) {
        super.handleEvent(event);
        // Runs after the registered listeners have the event, because the base dispatcher conveys
        // it before calling handleEvent.
        if (event.getEvent() == MarkEventType.CLICK && !IllegalInfoController.SingletonHolder.instance.isActive()) {
            event.getMarkWrapper().bindMapAnimation();
        }
    }
}

/*
 * Reverse-geocode reply handler used by getCursorPointPoiObject. It replaces currentPoi with the
 * result, adds direction and distance from the current location, and sends the update code.
 */
package com.ellaza.android.controller;

import android.graphics.Point;

import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.query.inverse.InverseGeocodeResult;
import com.ellaza.android.query.inverse.OnInverseGeocodeListener;

class InverseGeocodeListener implements OnInverseGeocodeListener {

    final AnnotationPanelController controller;
    final Point point;

    InverseGeocodeListener(final AnnotationPanelController controller, final Point point){
        this.controller = controller;
        this.point = point;
    }

    @Override
    public void onInverseGeocode(InverseGeocodeResult result) {
        // Unlike CheckedInverseGeocodeListener, there is no pendingPoint or null-result check, so
        // a late reply for an older point still overwrites currentPoi.
        controller.currentPoi = result.toPOI();
        Point locationPoint = new Point();
        GISUtils.locationToPoint(controller.locationManager.getLocation(), locationPoint);
        controller.currentPoi.setDirection(GISUtils.calculateDirection(locationPoint,
                point));
        controller.currentPoi.setDistance(GISUtils.formatDistance(GISUtils.calculateDistance(
                locationPoint, point),
                GISUtils.DistanceUnit.EN));
        controller.sendAnnotationPanelUpdateEvent();
    }

}

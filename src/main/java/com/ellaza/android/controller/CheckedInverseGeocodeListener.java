/*
 * Handles replies to inverseGeocode requests. A reply is dropped if its point is not the
 * controller's pendingPoint or it has no geocode object. Otherwise it replaces currentPoi with the
 * result, adds direction and distance from the current location, runs the caller's callback and
 * sends the update code.
 */
package com.ellaza.android.controller;

import android.graphics.Point;

import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.query.inverse.InverseGeocodeResult;
import com.ellaza.android.query.inverse.OnInverseGeocodeListener;

class CheckedInverseGeocodeListener implements OnInverseGeocodeListener {

    final AnnotationPanelController controller;
    final Point point;
    final PoiObjInverseGeocodeListener callback;

    CheckedInverseGeocodeListener(final AnnotationPanelController controller,
            final Point point, final PoiObjInverseGeocodeListener callback){
        this.controller = controller;
        this.point = point;
        this.callback = callback;
    }

    @Override
    public void onInverseGeocode(InverseGeocodeResult result) {
        // 只处理最近一次请求的点
        if (!point.equals(controller.pendingPoint.x, controller.pendingPoint.y)) {
            return;
        }
        if (result.getInverseGeocodeObject() == null) {
            return;
        }
        controller.currentPoi = result.toPOI();

        Point locationPoint = new Point();
        GISUtils.locationToPoint(controller.locationManager.getLocation(), locationPoint);
        controller.currentPoi.setDirection(GISUtils.calculateDirection(locationPoint,
                point));
        controller.currentPoi.setDistance(GISUtils.formatDistance(GISUtils.calculateDistance(
                locationPoint, point),
                GISUtils.DistanceUnit.EN));
        // The callback runs after currentPoi has been replaced, so it can patch tags on the new
        // object before the update code is sent.
        callback.onPoiSelected(controller.currentPoi);
        controller.sendAnnotationPanelUpdateEvent();
    }

}

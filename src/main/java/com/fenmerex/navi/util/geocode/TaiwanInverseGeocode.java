/*
 * Reverse geocoding that answers any point FDLogic.isMatchTW accepts with a fixed placeholder
 * result and passes every other point to the parent implementation.
 */
package com.fenmerex.navi.util.geocode;

import android.graphics.Point;

import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.query.inverse.InverseGeocodeResult;
import com.ellaza.android.query.inverse.OnInverseGeocodeListener;
import com.ellaza.android.query.inverse.impl.InverseGeocodeData;
import com.ellaza.android.query.inverse.impl.InverseGeocodeImpl;

public class TaiwanInverseGeocode extends InverseGeocodeImpl {
    @Override
    public void query(Point point) {
        // A matching point gets the address 台湾省 and the name 暂无详细信息 at once, without the parent's
        // lookup; if no listener is set, the result is dropped.
        if (FDLogic.getInstance().isMatchTW(point.x, point.y)) {
            InverseGeocodeData data = new InverseGeocodeData();
            data.setAddress("台湾省");
            data.setName("暂无详细信息");
            data.setPoint(point);
            if (inverseGeocodeListener != null) {
                inverseGeocodeListener.onInverseGeocode(new InverseGeocodeResult(point,data));
            }
        } else {
            super.query(point);
        }
    }

    /**
     * Replaces the inherited listener, so the new listener also receives the results of later
     * query calls.
     */
    public void queryWithListener(Point point, OnInverseGeocodeListener listener) {
        inverseGeocodeListener = listener;
       query(point);
    }

}

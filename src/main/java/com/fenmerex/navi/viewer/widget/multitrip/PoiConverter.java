/*
 * Builds a new Poi from each of three source types, copying the name and position. The trip-plan
 * and trip-destination overloads also copy the address, while the trail overload sets the location
 * from one combined lonlat value and leaves the address unset. A single shared instance is handed
 * out through a holder class.
 */
package com.fenmerex.navi.viewer.widget.multitrip;

import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.tripplan.TripPlanPointInfo;
import com.ellaza.android.tripplan.stTripDest;
import com.ellaza.trail.TrailName;

public class PoiConverter {

    public static final class InstanceHolder {
        public static final PoiConverter INSTANCE = new PoiConverter();
    }

    public static PoiConverter getInstance() {
        return  InstanceHolder.INSTANCE;
    }

    public Poi toPoi(TripPlanPointInfo pointInfo) {
        Poi poi = new Poi();
        poi.setName(pointInfo.getName());
        poi.setAddress(pointInfo.getAddress());
        poi.setLat(pointInfo.getLat());
        poi.setLon(pointInfo.getLon());
        return poi;
    }
    public Poi convert(TrailName trailName){
        Poi poi = new Poi();
        poi.setName(trailName.getName());
        poi.setLocation(trailName.getLonlat());
        return  poi;
    }
    public Poi toPoi(stTripDest sttripDest) {
        Poi poi = new Poi();
        poi.setName(sttripDest.getName());
        poi.setAddress(sttripDest.getAddress());
        poi.setLon(sttripDest.getLon());
        poi.setLat(sttripDest.getLat());
        return poi;
    }

}

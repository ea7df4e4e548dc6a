/*
 * Pairs a TripPageInfo with a selection flag that starts false. The default constructor leaves
 * tripPageInfo null, and the class carries no item type.
 */
package com.fenmerex.navi.model;

import com.ellaza.android.tripplan.TripPageInfo;

public class MultiTripPageInfo {

    private TripPageInfo tripPageInfo;

    private  boolean isSelect = false;

    public MultiTripPageInfo() {
    }

    public MultiTripPageInfo(TripPageInfo tripPageInfo) {
        this.tripPageInfo = tripPageInfo;
    }

    public  boolean isSelect() {
        return isSelect;
    }

    public void setSelect( boolean select) {
        isSelect = select;
    }


    public TripPageInfo getTripPageInfo() {
        return tripPageInfo;
    }

    public void setTripPageInfo(TripPageInfo tripPageInfo) {
        this.tripPageInfo = tripPageInfo;
    }
}

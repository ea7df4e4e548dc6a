/*
 * Holds one start point and a list of destinations. Both are null until set, and setDest keeps the
 * caller's list object itself.
 */
package com.fenmerex.fdnavimanager.bean;

import java.util.ArrayList;

/**
 * Route planning options: start point and destinations, used by
 * {@code FDNavimanager.presentRoutePlanViewWithOptions}.
 */
public class FDNaviCompositeOption {

    private ArrayList<FDDestinationInfo> dest;

    private FDDestinationInfo start;

    public FDDestinationInfo getStart() {
        return start;
    }

    public void setStart(FDDestinationInfo start) {
        this.start = start;
    }

    /**
     * Returns the stored list, so changes made through it alter this option.
     */
    public ArrayList<FDDestinationInfo> getDest() {
        return dest;
    }

    public void setDest(ArrayList<FDDestinationInfo> dest) {
        this.dest = dest;
    }
}

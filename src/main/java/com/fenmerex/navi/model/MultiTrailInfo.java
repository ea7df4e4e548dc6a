/*
 * Pairs a TrailInfo with a selection flag that starts false; unlike the other Multi wrappers it
 * implements no MultiItemEntity, so it carries no item type.
 */
package com.fenmerex.navi.model;

import com.ellaza.trail.TrailInfo;

public class MultiTrailInfo{

    private TrailInfo trailInfo;
    private boolean isSelect = false;

    public TrailInfo getTrailInfo() {
        return trailInfo;
    }

    public void setTrailInfo(TrailInfo trailInfo) {
        this.trailInfo = trailInfo;
    }

    public MultiTrailInfo() {
    }

    public MultiTrailInfo(TrailInfo trailInfo) {
        this.trailInfo = trailInfo;
    }

    public  boolean isSelect() {
        return isSelect;
    }

    public void setSelect( boolean select) {
        isSelect = select;
    }


}

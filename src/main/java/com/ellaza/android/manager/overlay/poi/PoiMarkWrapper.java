/*
 * A POI marker whose identity is its POI: equals and hashCode go to the target, so an
 * OverlayCollection holds at most one wrapper per equal POI. It draws an annotation at the POI's
 * lon/lat with the configured icon id and, unless numbered, reports a fixed z-level.
 */
package com.ellaza.android.manager.overlay.poi;

import android.graphics.Point;

import com.ellaza.android.manager.overlay.MarkWrapper;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.map.Annotation;
import com.ellaza.map.Vector2DF;

public class PoiMarkWrapper extends MarkWrapper<Poi> {

    private boolean numbered = false;

    public PoiMarkWrapper(Poi target) {
        super(target);
    }

    public void setNumbered(boolean numbered) {
        this.numbered = numbered;
    }

    /**
     * Empty, so a POI marker is never repositioned or unhidden through onReady.
     */
    @Override
    public void onReady() {
    }

    @Override
    public boolean hasOverlay() {
       return false;
    }

    @Override
    public int hashCode() {
        return getTarget().hashCode();
    }

    @Override
    public boolean equals(Object anObject) {
        return getTarget().equals(((MarkWrapper) anObject).getTarget());
    }

    @Override
    public void createMark() {
        Poi poi = getTarget();
        // x is the longitude and y the latitude; the (0.5, 1) anchor puts the point at the icon's
        // bottom centre.
        Annotation annatation = new Annotation(16385, new Point(
                poi.getLon(), poi.getLat()), getIconId(), new Vector2DF(0.5f, 1f));
        annatation.setIconTextSize(14);
        bindAnnotation(annatation);
    }

    @Override
    public int getZLevel() {
        // Numbered markers return the z-level set by the manager (27900 for numbered parking); all
        // others return 16385.
        if(numbered)
            return super.getZLevel();
        return 16385;
    }
}
